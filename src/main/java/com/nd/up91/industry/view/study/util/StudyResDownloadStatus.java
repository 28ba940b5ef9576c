/*
 * Maps android DownloadManager status codes to five UI states, each carrying a button drawable id,
 * and holds size, per and the state for one resource's local download. The state's helpers decide
 * whether progress is shown, whether the item takes clicks, and whether the user must go to the
 * download manager.
 */
package com.nd.up91.industry.view.study.util;

import android.app.DownloadManager;

import com.nd.up91.industry.p124.R;

/**
 * 资源在本地的下载状态
 * 状态包括：没有开始下载，下载中，下载暂停，下载完成，下载失败 5种状态
 */
public class StudyResDownloadStatus {

    private long size;
    private int per;
    private State state;

    /**
     * resId is 0 for the states that have no dedicated button drawable.
     */
    public enum State{
        NO_YET(R.drawable.btn_resource_download_selector),
        DOING(0),
        PAUSE(0),
        ERROR(R.drawable.btn_resource_download_error_selector),
        FINISH(0);

        private int resId;
        State(int resId) {
            this.resId = resId;
        }

        public boolean isShowProgress(){
            // Progress shows while the download is running or paused, but not once it has finished
            // or failed.
            return this == DOING || this == PAUSE;
        }

        public int getResId(){
            return this.resId;
        }

        public boolean isFinish(){
            return this == FINISH;
        }

        /** 是否可给予点击事件 */
        public boolean isClickable(){
            // Only a download that has not started or has failed takes clicks. FINISH, DOING and
            // PAUSE are handled elsewhere.
            return this == NO_YET || this == ERROR;
        }

        public boolean mustGoManager(){
            return this == ERROR;
        }
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getPer() {
        return per;
    }

    public void setPer(int per) {
        this.per = per;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * For example, STATUS_PENDING maps to DOING, the same as RUNNING. Any code outside the four
     * handled cases, such as 0 when no download exists, maps to NO_YET.
     */
    public static State stateOf(int state){
        State rtnState;
        switch (state) {
            case DownloadManager.STATUS_PAUSED:
                rtnState = State.PAUSE;
                break;
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                rtnState = State.DOING;
                break;
            case DownloadManager.STATUS_FAILED:
                rtnState = State.ERROR;
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                rtnState = State.FINISH;
                break;
            default:
                rtnState = State.NO_YET;
                break;
        }
        return rtnState;
    }
}
