/*
 * Fetches the hour setting of one course in a training and caches it. createRequest packs the two
 * ids. execute, run by the request framework for GET_COURSE_HOUR_SETTING_MESSAGE, sends the
 * command with the training id formatted into it and the course id as a parameter. It then clears
 * the stored row for that pair and writes the new one. The caller gets an empty bundle and reads
 * the result from DBCourseHourTips.
 */
package com.nd.up91.industry.biz.operation;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.model.CourseHourSetting;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBCourseHourTips;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

/**
 * 获取课程的学时设置: how videos, documents and exercises of a course count towards its hours,
 * kept in DBCourseHourTips by training and course.
 */
public class GetCourseHourSettingInfoOperation extends BaseOperation {

    static {
        // The static block ties the message type to this class when the class is loaded.
        OperationRegistry.registerOperation(GET_COURSE_HOUR_SETTING_MESSAGE, GetCourseHourSettingInfoOperation.class);
    }

    public static Request createRequest(String trainId, String courseId) {
        Request request = new Request(GET_COURSE_HOUR_SETTING_MESSAGE);
        request.put("trainId", trainId);
        request.put("courseId", courseId);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String trainId = request.getString("trainId");
        String courseId = request.getString("courseId");
        ReqWrapper req = new ReqWrapper()
                .setCommand(String.format(Protocol.Commands.GET_COURSE_HOUR_SETTING_MESSAGE, trainId))
                .addParam(Protocol.Fields.COURSE_ID, courseId);
        CourseHourSetting setting = AppClient.INSTANCE.doRequest(req, CourseHourSetting.class);

        ContentResolver cr = context.getContentResolver();
        // The old row goes first, so after this call there is at most one row per training and
        // course; a null reply leaves none.
        cr.delete(DBCourseHourTips.CONTENT_URI,
                SelectionUtil.getSelectionByColumns(DBCourseHourTips.Columns.TRAIN_ID.getName(), DBCourseHourTips.Columns.COURSE_ID.getName()),
                new String[]{trainId, courseId});
        // With no setting returned, nothing is inserted, and the course then has no stored hour
        // tips.
        if (setting != null) {
            cr.insert(DBCourseHourTips.CONTENT_URI, setting.toContentValues(trainId, courseId));
        }
        return new Bundle();
    }
}
