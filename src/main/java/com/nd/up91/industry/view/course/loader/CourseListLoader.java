/*
 * Loads every stored course of the signed-in user in the current training. Rows are sorted by the
 * ID column and converted one by one into Course objects. The whole list goes to the listener.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the signed-in user's courses of the current training, as GetCourseInfoOperation stores
 * them, in the server's order.
 */
public class CourseListLoader extends SimpleCursorLoader<List<Course>> {

    private final Context mContext;

    public CourseListLoader(Context context, IUpdateListener<List<Course>> listener) {
        super(listener);
        mContext = context;
    }

    @Override
    public Loader<Cursor> createLoader(int id, Bundle args) {
        String selection = SelectionUtil.getSelectionByColumns(DBCourse.Columns.USER_ID.getName(),
                DBCourse.Columns.TRAIN_ID.getName());
        // Value order must match the column order above: user id, then the training current at
        // loader creation.
        String[] selectionArgs = {String.valueOf(AuthProvider.INSTANCE.getUserId()), TrainDao.getCurrTrain().getId()};
        return new CursorLoader(mContext, DBCourse.CONTENT_URI, DBCourse.PROJECTION, selection, selectionArgs,
                DBCourse.Columns.ID.getName());
    }

    @Override
    protected List<Course> convertData(Cursor c) {
        List<Course> courses = new ArrayList<Course>();
        // A null or empty cursor yields an empty list, never null, so the listener can iterate
        // without checks.
        if (c != null && c.moveToFirst()) {
            do {
                courses.add(Course.fromCursor(c));
            } while (c.moveToNext());
        }
        return courses;
    }
}
