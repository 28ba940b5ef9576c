/*
 * Tracks which stretches of a video were watched and sends them for upload. Player callbacks open
 * a segment at the play, prepare or seek position and close it at pause, finish, error or the
 * position just before a seek, storing both positions in whole seconds. Closed segments collect in
 * a shared list. On finish, and again on unload, segments whose pause exceeds the video length or
 * comes before their start are dropped, and the rest go to a StudyProgressUploadTask. The finish
 * path sends a copy and clears the list, so unload does not resend those segments.
 */
package com.nd.up91.industry.view.video.plugins.study;

import android.os.Bundle;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.view.video.MediaData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频观看进度记录插件
 */
public class StudyPlugin extends MediaPlugin {
    /**
     * Closed segments waiting for upload; each holds one start and one pause in whole seconds.
     */
    private List<StudyProgressInfo> studyProgressInfoList = new ArrayList<StudyProgressInfo>();
    private MediaListener mediaListener = new MediaListener();
    /**
     * The open segment. It is replaced on every start, set to null when a pause closes it, and
     * kept across the pause that comes before a seek.
     */
    private StudyProgressInfo studyProgressInfo;
    private MediaData mediaData;
    // 记录视频最大时长
    private long maxSize = 0;

    public StudyPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onLoad() {
        getMediaPlayer().addVideoListener(mediaListener);
        Bundle bundle = getMediaPlayer().getArguments();
        if (bundle != null) {
            // setVideoStart reads its ids from mediaData, so starting a segment depends on this
            // argument being present.
            mediaData = (MediaData) bundle.getSerializable("resourceData");
        }

    }

    /**
     * On unload the open segment, if there is one, is closed at the current player time, invalid
     * segments are filtered out and the list is uploaded in the background.
     */
    @Override
    public void onUnLoad() {
        // 停止播放则手工调用setVideoPause，此处把未设置停顿位置的视频进度补全
        setVideoPause(getMediaPlayer().getTime(), true);
        // 过滤错误播放记录
        filterWatchInfo(studyProgressInfoList);
        // 此处提交数据是在退出播放的最后上交
        new StudyProgressUploadTask(getContext(), studyProgressInfoList).execute();
    }

    @Override
    public void onCreated() {
        // Do Nothing
    }

    // 过滤错误播放记录，主要记录的最大播放位置大于视频播放的最长时间
    private void filterWatchInfo(List<StudyProgressInfo> studyProgressInfoList) {
        Iterator<StudyProgressInfo> iterator = studyProgressInfoList.iterator();
        while (iterator.hasNext()) {
            StudyProgressInfo studyProgressInfo = iterator.next();
            // maxSize is in milliseconds and positions are in seconds. With maxSize 60000, a pause
            // of 61 gives 61000 > 60000 and the segment is removed, as is start 30 with pause 20.
            // While maxSize is still 0, every segment with a positive pause is removed.
            if (studyProgressInfo.getPause() * 1000 > maxSize || studyProgressInfo.getPause() < studyProgressInfo.getStart()) {
                iterator.remove();
                Ln.e(StudyPlugin.class.getName(),
                        " start = " + studyProgressInfo.getStart()
                                + " pause = " + studyProgressInfo.getPause()
                                + " max = " + maxSize);
            }
        }
    }

    // 设置开始位置，单位毫秒
    private void setVideoStart(long time) {
        // Constructor order is user, train, course, catalog, unit, resource. The start is
        // truncated to seconds, so 12345 ms becomes 12.
        studyProgressInfo = new StudyProgressInfo(
                mediaData.userId,
                mediaData.trainId,
                mediaData.courseId,
                mediaData.catalogId,
                mediaData.unitId,
                mediaData.resourceId);
        // 播放时清空观看位置信息
        studyProgressInfo.setStart((int) (time / 1000));
        Ln.v(StudyPlugin.class.getName(),
                " >>>>>>>> setVideoStart = " + studyProgressInfo.getStart()
                        + " max = " + maxSize);
    }

    // 设置暂停位置，单位毫秒
    private void setVideoPause(long time, boolean isSyncInfo) {
        if (studyProgressInfo != null) {
            // A second pause on the same open segment overwrites the first. contains uses
            // StudyProgressInfo equality so the segment is listed only once.
            studyProgressInfo.setPause((int) (time / 1000));
            // 停顿时保存观看位置信息
            if (!studyProgressInfoList.contains(studyProgressInfo)) {
                studyProgressInfoList.add(studyProgressInfo);
            }
            Ln.v(StudyPlugin.class.getName(), " >>>>>>>> setVideoPause = " + studyProgressInfo.getPause());
            // 结束当前这段观看记录
            if (isSyncInfo) {
                // With isSyncInfo false (the call before a seek) the segment stays open here, but
                // onVideoAfterSeek then replaces it with a new segment at the seek target.
                studyProgressInfo = null;
            }
        } else {
            Ln.e(StudyPlugin.class.getName(), "setVideoPause not start position");
        }

    }

    /**
     * 媒体播放监听回调类
     */
    class MediaListener extends BaseMediaListener {
        /**
         * Set by prepare so the first play after it keeps the start taken from the prepare seek
         * position instead of opening a second segment at the current time.
         */
        private boolean isFirstPlay = false;

        @Override
        public void onVideoPrepare(long seekTo) {
            isFirstPlay = true;
            setVideoStart(seekTo);
        }

        @Override
        public void onVideoAfterPlay() {
            if (maxSize <= 0) {
                // Taken once, from the first play that sees a non-positive maxSize; it is the
                // player length in milliseconds used by filterWatchInfo.
                maxSize = getMediaPlayer().getLength();
            }
            if (!isFirstPlay) {
                setVideoStart(getMediaPlayer().getTime());
            }
            isFirstPlay = false;
        }

        @Override
        public void onVideoAfterPause() {
            setVideoPause(getMediaPlayer().getTime(), true);
        }

        @Override
        public void onVideoFinish() {
            setVideoPause(getMediaPlayer().getTime(), true);
            filterWatchInfo(studyProgressInfoList);
            // The task gets a copy because the list is cleared on the next line while the upload
            // is still running in the background.
            new StudyProgressUploadTask(getContext(), new ArrayList<StudyProgressInfo>(studyProgressInfoList)).execute();
            studyProgressInfoList.clear();
        }

        @Override
        public void onVideoError(Exception ex) {
            setVideoPause(getMediaPlayer().getTime(), true);
        }

        @Override
        public boolean onVideoBeforeSeek(long seekTo) {
            // The segment is closed at the position before the jump, so the skipped part is not
            // counted as watched.
            setVideoPause(getMediaPlayer().getTime(), false);
            return true;
        }

        @Override
        public void onVideoAfterSeek(long seekTo) {
            setVideoStart(seekTo);
        }
    }

}
