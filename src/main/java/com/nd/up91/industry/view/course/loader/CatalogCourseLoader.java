/*
 * Loads one stored course for the signed-in user in the current training, matched on user,
 * training and course id. The subclass builds the CursorLoader, and SimpleCursorLoader passes the
 * converted course to the listener.
 */
package com.nd.up91.industry.view.course.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBCourse;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.base.SimpleCursorLoader;
import com.nd.up91.industry.view.helper.IUpdateListener;

/**
 * Loads one course of the current training as stored for the signed-in user, or null when it is
 * not stored.
 */
public class CatalogCourseLoader extends SimpleCursorLoader<Course> {

    private final Context mContext;
    private final String mCourseId;

    public CatalogCourseLoader(Context context, String courseId, IUpdateListener<Course> listener) {
        super(listener);
        mContext = context;
        mCourseId = courseId;
    }

    @Override
    public Loader<Cursor> createLoader(int id, Bundle args) {
        String selection = SelectionUtil.getSelectionByColumns(DBCourse.Columns.USER_ID.getName(),
                DBCourse.Columns.TRAIN_ID.getName(), DBCourse.Columns.COURSE_ID.getName());
        // Values follow the column order given to getSelectionByColumns: user id, training id,
        // course id. The current training is read when the loader is created, so switching
        // training needs a new loader to take effect.
        String[] selectionArgs = {String.valueOf(AuthProvider.INSTANCE.getUserId()), TrainDao.getCurrTrain().getId(), mCourseId};
        return new CursorLoader(mContext, DBCourse.CONTENT_URI, DBCourse.PROJECTION, selection, selectionArgs, null);
    }

    @Override
    protected Course convertData(Cursor c) {
        // Only the first matching row is used; a null or empty cursor sends null to the listener.
        return c != null && c.moveToFirst() ? Course.fromCursor(c) : null;
    }
}
