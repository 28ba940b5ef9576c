/*
 * Loads the signed-in user's study tasks for one training and turns each row into a TrainTask. The
 * training id is fixed at construction. The list is handed to the listener.
 */
package com.nd.up91.industry.view.course.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.up91.core.base.App;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.TrainTask;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainTask;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.base.SimpleCursorLoader;
import com.nd.up91.industry.view.helper.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the signed-in user's study tasks of a training (matched on the task's target id, as
 * TrainTaskDao does).
 */
public class UserTaskLoader extends SimpleCursorLoader<List<TrainTask>> {

    private final String mTrainId;

    public UserTaskLoader(String trainId, IUpdateListener<List<TrainTask>> listener) {
        super(listener);
        mTrainId = trainId;
    }

    @Override
    public Loader<Cursor> createLoader(int id, Bundle args) {
        String selection = SelectionUtil.getSelectionByColumns(DBTrainTask.Columns.USER_ID.getName(),
                DBTrainTask.Columns.TARGET_ID.getName());
        // Value order follows the column order: user id first, then the training id given to the
        // constructor.
        String[] selectionArgs = {String.valueOf(AuthProvider.INSTANCE.getUserId()), mTrainId};
        return new CursorLoader(App.getApplication(), DBTrainTask.CONTENT_URI, DBTrainTask.PROJECTION, selection,
                selectionArgs, null);
    }

    @Override
    protected List<TrainTask> convertData(Cursor c) {
        List<TrainTask> tasks = new ArrayList<TrainTask>();
        // A null or empty cursor yields an empty list rather than null.
        if (c != null && c.moveToFirst()) {
            do {
                tasks.add(TrainTask.fromCursor(c));
            } while (c.moveToNext());
        }
        return tasks;
    }
}
