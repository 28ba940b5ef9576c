/*
 * Performs one content-resolver update on the background operation pool. It sets both the finished
 * flag and the download status of every DBDownloadInfo row whose DOWNLOAD_MANAGER_ID equals the
 * given id.
 */
package com.nd.up91.industry.biz.task;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;

import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.industry.base.AppThreadPools;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

/**
 * Marks the download-info rows of one download-centre download as finished (status successful)
 * or, when it starts again, as not finished (status running).
 */
public class DownloadInfoUpdateDBTask extends SafeAsyncTask<Void> {

    private final Context mContext;
    /**
     * This is the id the rows keep in DOWNLOAD_MANAGER_ID; it is the one selection argument of the
     * update.
     */
    private final long mDownloaderId;
    private final boolean mIsFinished;

    public DownloadInfoUpdateDBTask(Context context, long downloaderId, boolean isFinished) {
        // The update runs on the shared background pool rather than the caller's thread.
        super(AppThreadPools.BACKGROUND_OPERATION_POOLS);
        mContext = context;
        mDownloaderId = downloaderId;
        mIsFinished = isFinished;
    }

    @Override
    public Void call() throws Exception {
        ContentValues values = new ContentValues();
        values.put(IndustryEduContent.DBDownloadInfo.Columns.IS_FINISHED.getName(), mIsFinished);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.DOWNLOAD_STATUS.getName(),
                mIsFinished ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_RUNNING);
        // Several matching rows are all updated. No match changes nothing, and the provider still
        // notifies the URI.
        mContext.getContentResolver().update(IndustryEduContent.DBDownloadInfo.CONTENT_URI, values,
                SelectionUtil.getSelectionByColumns(IndustryEduContent.DBDownloadInfo.Columns.DOWNLOAD_MANAGER_ID.getName()),
                new String[]{String.valueOf(mDownloaderId)});
        return null;
    }
}
