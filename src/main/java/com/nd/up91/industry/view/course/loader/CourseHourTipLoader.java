/*
 * Loads the course-hour rules of one course in the current training. The course id comes from the
 * arguments built by generateArguments. The first stored row is converted into a CourseHourSetting
 * for the listener.
 */
package com.nd.up91.industry.view.course.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.CourseHourSetting;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBCourseHourTips;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.base.SimpleCursorLoader;
import com.nd.up91.industry.view.helper.IUpdateListener;

/**
 * Loads the course-hour rules of a course of the current training (the course id comes in the
 * arguments of generateArguments), or null when none are stored.
 */
public class CourseHourTipLoader extends SimpleCursorLoader<CourseHourSetting> {

    /**
     * The same key is written by generateArguments and read by createLoader; the two must stay in
     * step.
     */
    private static final String ARG_COURSE_ID = "courseId";

    private final Context mContext;

    public CourseHourTipLoader(Context context, IUpdateListener<CourseHourSetting> listener) {
        super(listener);
        mContext = context;
    }

    public static Bundle generateArguments(String courseId) {
        Bundle args = new Bundle();
        args.putString(ARG_COURSE_ID, courseId);
        return args;
    }

    @Override
    public Loader<Cursor> createLoader(int id, Bundle args) {
        String selection = SelectionUtil.getSelectionByColumns(DBCourseHourTips.Columns.TRAIN_ID.getName(),
                DBCourseHourTips.Columns.COURSE_ID.getName());
        // args must be the bundle from generateArguments; a null bundle throws
        // NullPointerException here, and a bundle without the key puts null into the selection
        // values.
        String[] selectionArgs = {TrainDao.getCurrTrain().getId(), args.getString(ARG_COURSE_ID)};
        return new CursorLoader(mContext, DBCourseHourTips.CONTENT_URI, DBCourseHourTips.PROJECTION, selection,
                selectionArgs, null);
    }

    @Override
    protected CourseHourSetting convertData(Cursor c) {
        // Only the first row is read; no row, or a null cursor, delivers null.
        return c != null && c.moveToFirst() ? CourseHourSetting.fromCursor(c) : null;
    }
}
