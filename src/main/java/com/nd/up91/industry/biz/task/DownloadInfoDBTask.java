/*
 * Runs a download-record database operation on the background pool, but only when an SD card is
 * present. The constructor builds the DownloadInfoDBOperation request right away and keeps the
 * records; call either runs that operation or, with no card, shows a toast and takes the records
 * out of the download executor.
 */
package com.nd.up91.industry.biz.task;

import android.content.Context;

import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.sdcard.SdCardStatus;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.industry.base.AppThreadPools;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.operation.DownloadInfoDBOperation;
import com.nd.up91.industry.data.provider.helper.DBOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.study.util.ResourceDownloadExecutor;

/**
 * 操作下载数据库
 */
public class DownloadInfoDBTask extends SafeAsyncTask<Void> {

	private Context mContext;
	private Request mRequest;
	private DownloadInfo[] downloadInfos;

	public DownloadInfoDBTask(Context context, DBOperation dbOperation, DownloadInfo ... downloadInfos) {
		// Passing the pool makes this task run on the app's background operation threads instead
		// of the default executor.
		super(AppThreadPools.BACKGROUND_OPERATION_POOLS);
		mContext = context;
		// The request is built once, at construction, from the records as they are then.
		mRequest = DownloadInfoDBOperation.createRequest(dbOperation, downloadInfos);
		this.downloadInfos = downloadInfos;
	}

	@Override
	public Void call() throws Exception {
		if(! SdCardStatus.hasSdCard()){
			// With no card the database is left unchanged and the records are removed from the
			// executor, so they are never downloaded.
			ToastHelper.toast(mContext, R.string.sdcard_unmounted);
			// 从下载集合中移除任务
			ResourceDownloadExecutor.removeTask(downloadInfos);
		}
		else{
			// Executes synchronously on the pool thread; its result is not used.
			new DownloadInfoDBOperation().execute(mContext, mRequest);
		}
		return null;
	}
}
