/*
 * Fetches the point open/closed status once in the background so that it gets cached. It builds
 * the operation's request and runs the operation directly on the task's thread, then logs the
 * pointIsOpen flag on success or the exception on failure.
 */
package com.nd.up91.industry.biz.task;

import android.os.Bundle;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.operation.GetPointOpenStatusOperation;

/**
 * 缓存考点开关状态
 */
public class CachePointStatusTask extends SafeAsyncTask<Bundle> {

    @Override
    public Bundle call() throws Exception {
        Request req = GetPointOpenStatusOperation.createRequest();
        // Calls execute synchronously with the application context rather than going through the
        // request manager queue.
        return new GetPointOpenStatusOperation().execute(App.getApplication(), req);
    }

    @Override
    protected void onSuccess(Bundle bundle) throws Exception {
        super.onSuccess(bundle);
        Ln.d("cache PointStatus finish:[%s]", bundle.getBoolean("pointIsOpen"));
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        Ln.e(e);
    }

}
