/*
 * Runs GetServerTimeOperation on a background task, outside the request manager, and passes the
 * returned ServerTime to TimeHelper.
 */
package com.nd.up91.industry.biz.task;

import android.os.Bundle;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.up91.core.base.App;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.dao.TimeHelper;
import com.nd.up91.industry.biz.model.ServerTime;
import com.nd.up91.industry.biz.operation.GetServerTimeOperation;

/**
 * Fetches the server's time at start, so TimeHelper's clock follows the server.
 */
public class CatchTimeTask extends SafeAsyncTask<Bundle> {

    @Override
    public Bundle call() throws Exception {
        // The operation runs directly on this task's thread with the application context.
        return new GetServerTimeOperation().execute(App.getApplication(), GetServerTimeOperation.createRequest());
    }

    @Override
    protected void onSuccess(Bundle bundle) throws Exception {
        ServerTime serverTime = (ServerTime) bundle.getSerializable("system_time");
        // When the bundle lacks a time, TimeHelper is left untouched and keeps its current clock.
        if (serverTime != null && serverTime.getNow() != null) {
            TimeHelper.INSTANCE.setServerTime(serverTime.getNow());
        }
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        // A failure is only logged, so the clock stays unsynchronised.
        Ln.e(e);
    }
}
