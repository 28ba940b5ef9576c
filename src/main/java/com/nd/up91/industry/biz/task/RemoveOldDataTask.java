/*
 * Deletes the DBOfflineRequest rows whose SEND_TIME is above 0 and returns how many were removed.
 */
package com.nd.up91.industry.biz.task;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.up91.core.base.App;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBOfflineRequest;

/**
 * Removes, at start, the offline requests that were already sent.
 */
public class RemoveOldDataTask extends SafeAsyncTask<Integer> {

    @Override
    public Integer call() throws Exception {
        // An entry keeps sendTime 0 until it is marked sent, so unsent requests survive this
        // delete.
        return App.getApplication().getContentResolver().delete(DBOfflineRequest.CONTENT_URI,
                DBOfflineRequest.Columns.SEND_TIME.getName() + ">?", new String[]{"0"});
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        // A failure is only logged, and the rows are kept.
        Ln.e(e);
    }
}
