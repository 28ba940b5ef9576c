/*
 * Reads the signed-in user's resource study statuses for one training, whose id comes from
 * generateArguments. Each row is pushed into the ResourceStatusWriter, keyed by its course id. The
 * listener then gets null as a signal that the writer is up to date. The CursorLoader repeats this
 * when the stored statuses change.
 */
package com.nd.up91.industry.view.course.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.up91.core.base.App;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.UserResourceStatus;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBResourceStatus;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.base.SimpleCursorLoader;
import com.nd.up91.industry.view.course.status.ResourceStatusWriter;
import com.nd.up91.industry.view.helper.IUpdateListener;

/**
 * Loads the signed-in user's study status of the resources of a training (given by
 * generateArguments) into the writer, then tells the listener (with null); again whenever the
 * stored statuses change.
 */
public class ResourceStatusLoader extends SimpleCursorLoader<Void> {

    private static final String ARG_TRAIN_ID = "trainId";

    /**
     * Receives every loaded row; the listener's update carries no data, so consumers must read
     * statuses from the state this writer fills.
     */
    private final ResourceStatusWriter mWriter;

    public ResourceStatusLoader(IUpdateListener<Void> listener, ResourceStatusWriter writer) {
        super(listener);
        mWriter = writer;
    }

    public static Bundle generateArguments(String trainId) {
        Bundle args = new Bundle();
        args.putString(ARG_TRAIN_ID, trainId);
        return args;
    }

    @Override
    public Loader<Cursor> createLoader(int id, Bundle args) {
        String selection = SelectionUtil.getSelectionByColumns(DBResourceStatus.Columns.USER_ID.getName(),
                DBResourceStatus.Columns.TRAIN_ID.getName());
        // Values match the column order: user id, then the training id from the arguments; null
        // args throws NullPointerException.
        String[] selectionArgs = {String.valueOf(AuthProvider.INSTANCE.getUserId()), args.getString(ARG_TRAIN_ID)};
        return new CursorLoader(App.getApplication(), DBResourceStatus.CONTENT_URI, DBResourceStatus.PROJECTION,
                selection, selectionArgs, null);
    }

    @Override
    protected Void convertData(Cursor c) {
        if (c != null && c.moveToFirst()) {
            do {
                // The course id is read from its own column of the current row and paired with the
                // status built from the same row.
                mWriter.putResourceStatus(c.getString(DBResourceStatus.Columns.COURSE_ID.getIndex()),
                        UserResourceStatus.fromCursor(c));
            } while (c.moveToNext());
        }
        // Void has no instance, so null is the only possible result; it only tells the listener
        // that the writer has been filled.
        return null;
    }
}
