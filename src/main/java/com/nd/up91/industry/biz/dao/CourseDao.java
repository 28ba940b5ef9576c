package com.nd.up91.industry.biz.dao;

import android.content.Context;
import android.database.Cursor;

import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBCourse;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.List;

/**
 * Reads the signed-in user's courses that GetCourseInfoOperation stored per training.
 */
public class CourseDao {

    private final Context mContext;

    public CourseDao(Context context) {
        mContext = context;
    }

    /** The stored course with this id, of any training of the user, or null. */
    public Course query(String courseId) {
        Cursor c = mContext.getContentResolver().query(DBCourse.CONTENT_URI, DBCourse.PROJECTION,
                SelectionUtil.getSelectionByColumns(DBCourse.Columns.USER_ID.getName(), DBCourse.Columns.COURSE_ID.getName()),
                new String[]{userId(), courseId}, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? Course.fromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    /** The stored courses of a training, in the server's order; empty when none are stored. */
    public List<Course> queryCouserList(String targetId) {
        Cursor c = mContext.getContentResolver().query(DBCourse.CONTENT_URI, DBCourse.PROJECTION,
                SelectionUtil.getSelectionByColumns(DBCourse.Columns.USER_ID.getName(), DBCourse.Columns.TRAIN_ID.getName()),
                new String[]{userId(), targetId}, DBCourse.Columns.ID.getName());
        return Course.convertListAndClose(c);
    }

    private static String userId() {
        return String.valueOf(AuthProvider.INSTANCE.getUserId());
    }
}
