package com.nd.up91.industry.view.more;

import android.content.Context;
import android.database.Cursor;

import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBStudyProcess;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.helper.IUpdateListener;

/**
 * Counts the watched-video segments of the current training that are stored for the signed-in
 * user and not uploaded yet (a segment's row is deleted once the server has it).
 */
public enum VideoWatchedLoadHelper {
    INSTANCE;

    /** Counts in the background and hands the count (0 without a current training) to the listener on the main thread. */
    public void getTrainSyncData(final Context context, final IUpdateListener<Integer> listener) {
        new SafeAsyncTask<Integer>() {
            @Override
            public Integer call() throws Exception {
                Train train = TrainDao.getCurrTrain();
                if (train == null) {
                    return 0;
                }
                Cursor c = context.getContentResolver().query(DBStudyProcess.CONTENT_URI,
                        new String[]{DBStudyProcess.Columns.ID.getName()},
                        SelectionUtil.getSelectionByColumns(DBStudyProcess.Columns.USER_ID.getName(),
                                DBStudyProcess.Columns.TRAIN_ID.getName()),
                        new String[]{String.valueOf(AuthProvider.INSTANCE.getUserId()), train.getId()}, null);
                if (c == null) {
                    return 0;
                }
                try {
                    return c.getCount();
                } finally {
                    c.close();
                }
            }

            @Override
            protected void onSuccess(Integer count) throws Exception {
                listener.onUpdate(count);
            }
        }.execute();
    }
}
