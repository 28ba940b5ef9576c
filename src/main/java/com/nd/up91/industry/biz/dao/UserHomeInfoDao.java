/*
 * Stores one home-summary row per user id in the user home table through the content provider.
 * save turns a UserHomeInfo into column values with covertValues, then updates the rows whose user
 * id matches or inserts one if none exists. updateFlowerCount later rewrites just the two flower
 * counters of that row. The user id is passed in by callers rather than read from the session, so
 * each method writes whichever user it is given.
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.nd.up91.core.base.App;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.apply.result.UserHomeInfo;

public class UserHomeInfoDao {

    public void save(UserHomeInfo userHomeInfo, String userId) {

        // A null model writes nothing, so an existing row keeps its stored values.
        if (userHomeInfo != null) {
            ContentValues values = covertValues(userHomeInfo, userId);
            String selection = SelectionUtil.getSelectionByColumns(
                    IndustryEduContent.DBUserHomeInfo.Columns.USER_ID.getName());

            ContentResolver resolver = App.getApplication().getContentResolver();

            // The query only tells whether a row for this user exists; its contents are not read.
            Cursor cursor = resolver.query(
                    IndustryEduContent.DBUserHomeInfo.CONTENT_URI,
                    IndustryEduContent.DBUserHomeInfo.PROJECTION,
                    selection, new String[]{userId}, null);

            // One or more matching rows leads to an update of them with the full value set; zero
            // rows leads to an insert.
            if (cursor.getCount() > 0) {
                resolver.update(
                        IndustryEduContent.DBUserHomeInfo.CONTENT_URI,
                        values, selection, new String[]{userId});
            } else {
                resolver.insert(
                        IndustryEduContent.DBUserHomeInfo.CONTENT_URI,
                        values);
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 修改剩余鲜花数量
     */
    public void updateFlowerCount(String userId, int remainFlowerCount, int receiveFlowerCount) {

        // Only the user id column is matched, with userId as its single argument.
        String selection = SelectionUtil.getSelectionByColumns(IndustryEduContent.DBUserHomeInfo.Columns.USER_ID.getName());

        ContentResolver resolver = App.getApplication().getContentResolver();
        // Only the remaining and received flower counts are written and all other columns keep
        // their stored values; this method never inserts, so it changes nothing until save has
        // created the user's row.
        ContentValues values = new ContentValues();
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.REMAIN_FLOWER_COUNT.getName(), remainFlowerCount);
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.RECEIVE_FLOWER_COUNT.getName(), receiveFlowerCount);

        resolver.update(IndustryEduContent.DBUserHomeInfo.CONTENT_URI,
                values, selection, new String[]{userId});

    }

    /**
     * Maps 17 model fields onto their columns; the user id comes from the parameter, not from the
     * model, so the row's key equals the id used in save's selection.
     */
    public ContentValues covertValues(UserHomeInfo userHomeInfo, String userId) {

        ContentValues values = new ContentValues();
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.USER_LOGO_URL.getName(), userHomeInfo.getUserLogoUrl());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.REAL_NAME.getName(), userHomeInfo.getRealName());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.USER_INDEX.getName(), userHomeInfo.getIndex());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.FLOWER_INDEX.getName(), userHomeInfo.getFlowerIndex());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.LEARN_DAY_COUNT.getName(), userHomeInfo.getLearnDayCount());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.LEARN_HOUR_COUNT.getName(), userHomeInfo.getLearnHourCount());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.LEARN_COURSE_COUNT.getName(), userHomeInfo.getLearnCourseCount());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.LEARN_TARGET_COUNT.getName(), userHomeInfo.getLearnTargetCount());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.QUIZ_COUNT.getName(), userHomeInfo.getQuizCount());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.NOTE_COUNT.getName(), userHomeInfo.getNoteCount());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.USER_ID.getName(), userId);
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.POINT.getName(), userHomeInfo.getPoint());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.POINT_ALL.getName(), userHomeInfo.getPointAll());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.GAP.getName(), userHomeInfo.getGap());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.REMAIN_FLOWER_COUNT.getName(), userHomeInfo.getRemainFlowerCount());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.RECEIVE_FLOWER_COUNT.getName(), userHomeInfo.getReceiveFlowerCount());
        values.put(IndustryEduContent.DBUserHomeInfo.Columns.SEND_FLOWER_COUNT.getName(), userHomeInfo.getSendFlowerCount());
        return values;
    }
}
