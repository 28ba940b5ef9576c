/*
 * loadCounts starts two lookups that answer separately: a loader for the offline request entries
 * and VideoWatchedLoadHelper for the number of watched segments. Each callback stores its own part
 * in mRecords or mVideoWatchedCount and calls showCounts, which adds both, so the total is right
 * whichever answers first. A tap on the button checks for a current training and a network, sets
 * mSyncing and starts SendOfflineRequestTask with the records and the segment count. The task
 * reports through "syncProgressNotify" events; onSyncProgress ignores them unless mSyncing is set,
 * and on the final one clears it and calls loadCounts again. mSyncing also keeps the button
 * disabled if counts arrive while sending is under way.
 */
package com.nd.up91.industry.view.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.biz.task.SendOfflineRequestTask;
import com.nd.up91.industry.data.dto.SyncProgress;
import com.nd.up91.industry.data.offline.OfflineRequestEntry;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.helper.IUpdateListener;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.ui.widget.CustomHeaderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步学习记录: how many study records of the current training wait to be sent (the requests
 * made offline and the watched-video segments), and a button that sends them, with the progress
 * as they go. The counts are read again once the sending is over.
 */
public class SyncFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(id = R.id.frg_sync_header)
    private CustomHeaderFragment mHeader;

    @InjectView(id = R.id.tv_sync_record_num)
    private TextView mTvRecordNum;

    @InjectView(id = R.id.tv_sync_info)
    private TextView mTvSyncInfo;

    @InjectView(id = R.id.progress_bar)
    private ProgressBar mPbSync;

    @InjectView(id = R.id.btn_sync)
    private Button mBtnSync;

    /**
     * Kept so each reload restarts the same loader instead of creating a new one.
     */
    private int mLoaderId;
    /**
     * Never null: it starts empty and a null result is replaced by an empty list.
     */
    private List<OfflineRequestEntry> mRecords = new ArrayList<OfflineRequestEntry>();
    private int mVideoWatchedCount;
    private boolean mSyncing;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_sync_record, container, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        HeaderHelper.setGrayStyle(mHeader, false);
        mHeader.setCenterText(R.string.sync_record);
        mHeader.setDefaultLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mBtnSync.setOnClickListener(this);
        mLoaderId = createLoaderId();
        loadCounts();
    }

    private void loadCounts() {
        // restartLoader drops the earlier loader with this id, so the reload after a sync reads
        // the records again instead of returning a cached result.
        getLoaderManager().restartLoader(mLoaderId, null, new SyncRecordLoader(App.getApplication(),
                new IUpdateListener<List<OfflineRequestEntry>>() {
                    @Override
                    public void onUpdate(List<OfflineRequestEntry> result) {
                        mRecords = result != null ? result : new ArrayList<OfflineRequestEntry>();
                        showCounts();
                    }
                }));
        VideoWatchedLoadHelper.INSTANCE.getTrainSyncData(App.getApplication(), new IUpdateListener<Integer>() {
            @Override
            public void onUpdate(Integer result) {
                // Stored even when the fragment is detached; only the display, which needs the
                // fragment attached, is skipped.
                mVideoWatchedCount = result;
                if (isAdded()) {
                    showCounts();
                }
            }
        });
    }

    private void showCounts() {
        // For example, 3 offline requests and 2 watched segments give 5, shown with the
        // sync_record_num text.
        int count = mRecords.size() + mVideoWatchedCount;
        if (count > 0) {
            mTvRecordNum.setText(getString(R.string.sync_record_num, count));
        } else {
            mTvRecordNum.setText(R.string.sync_record_num_none);
        }
        // Enabled only with something to send and no sync running.
        mBtnSync.setEnabled(count > 0 && !mSyncing);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_sync) {
            return;
        }
        // Records are sent for the current training, so without one nothing is sent.
        Train train = TrainDao.getCurrTrain();
        if (train == null) {
            ToastHelper.toast(R.string.train_no_study);
            return;
        }
        if (!NetStateManager.onNet2()) {
            ToastHelper.toast(R.string.net_none_tip);
            return;
        }
        mSyncing = true;
        mBtnSync.setEnabled(false);
        mPbSync.setVisibility(View.VISIBLE);
        // A first maximum from the local counts; the task's own total replaces it at the first
        // progress event.
        mPbSync.setMax(mRecords.size() + mVideoWatchedCount);
        mPbSync.setProgress(0);
        mTvSyncInfo.setText(R.string.sync_doing);
        new SendOfflineRequestTask(App.getApplication(), train.getId(), mRecords, mVideoWatchedCount).execute();
    }

    @ReceiveEvents(name = "syncProgressNotify")
    private void onSyncProgress(SyncProgress progress) {
        // Events that arrive while this screen has no sync running are ignored.
        if (!mSyncing) {
            return;
        }
        // For example, 2 done of 5 fills the bar to 40% and shows both numbers in the
        // sync_progress text.
        mPbSync.setMax(progress.getTotal());
        mPbSync.setProgress(progress.getDone());
        mTvSyncInfo.setText(getString(R.string.sync_progress, progress.getDone(), progress.getTotal()));
        if (progress.isFinish()) {
            mSyncing = false;
            mPbSync.setVisibility(View.GONE);
            mTvSyncInfo.setText("同步完成");
            // Reads what is left after sending, which updates the count and enables the button
            // again if records remain.
            loadCounts();
        }
    }
}
