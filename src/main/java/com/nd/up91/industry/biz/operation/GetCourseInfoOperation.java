/*
 * Downloads course progress for one train and replaces the local course rows of that user and
 * train with it. createRequest records the train and the user signed in at that moment; execute
 * fetches the list and builds one delete plus one insert per course. It applies them through
 * DaoHelper and returns summed study and total hours with the course count. An empty list still
 * deletes the old rows, so stale courses do not remain.
 */
package com.nd.up91.industry.biz.operation;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.dao.DaoHelper;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

public class GetCourseInfoOperation extends BaseOperation {
	/**
	 * Carries the generic type List<Course> so AppClient can parse the JSON array into courses.
	 */
	private final TypeToken typeToken = new TypeToken<List<Course>>() {
    };
	static {
		OperationRegistry.registerOperation(REQUEST_GET_COURSE, GetCourseInfoOperation.class);
	}

	public static Request createRequest(String trainId) {
		Request request = new Request(REQUEST_GET_COURSE);
		request.put("trainId", trainId);
		// The user id is taken when the request is created, not when it runs, so rows are written
		// for the user signed in at that time.
		request.put("userId", AuthProvider.INSTANCE.getUserId());
		request.setMemoryCacheEnabled(true);
		return request;
	}

	@Override
    @SuppressWarnings("unchecked")
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
		String trainId = request.getString("trainId");
        long userId = request.getLong("userId");

        // The train id is formatted into the course-progress command.
        String command = String.format(Protocol.Commands.COURSE_PROGRESS, trainId);
        ReqWrapper req = new ReqWrapper().setCommand(command);
        List<Course> courseList = (List<Course>)AppClient.INSTANCE.doRequest(req, typeToken);
        float userHours = 0.0f, totalHours = 0.0f;

		int size = courseList.size();
		if (size > 0) {
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
            // The delete is queued before the inserts, so old rows are removed before new ones
            // arrive; for example, 3 courses give 1 delete and 3 inserts.
            operationList.add(
                    ContentProviderOperation.newDelete(IndustryEduContent.DBCourse.CONTENT_URI)
		                    .withSelection(
                                    SelectionUtil.getSelectionByColumns(
                                    IndustryEduContent.DBCourse.Columns.USER_ID.getName(),
                                    IndustryEduContent.DBCourse.Columns.TRAIN_ID.getName()),
										new String[]{String.valueOf(userId), trainId})
		                    .build());

            for (Course course : courseList) {
	            ContentValues cv = course.toContentValues(trainId);
	            // USER_ID is added here because toContentValues receives only the train id.
	            cv.put(IndustryEduContent.DBCourse.Columns.USER_ID.getName(), userId);

	            operationList.add(
			            ContentProviderOperation.newInsert(IndustryEduContent.DBCourse.CONTENT_URI)
					            .withValues(cv)
					            .build());

	            // Hours are summed over every course; for example, study times of 1.5 and 2 give
	            // userHours 3.5.
	            userHours += course.getStudyTime();
	            totalHours += course.getTotalTime();
            }

			DaoHelper.applyOperations(context, operationList);
		} else {
			//没有课程则删除本地该学术对应的课程
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
            operationList.add(
                    ContentProviderOperation.newDelete(IndustryEduContent.DBCourse.CONTENT_URI)
		                    .withSelection(
                                    SelectionUtil.getSelectionByColumns(
                                    IndustryEduContent.DBCourse.Columns.USER_ID.getName(),
                                    IndustryEduContent.DBCourse.Columns.TRAIN_ID.getName()),
										new String[]{String.valueOf(userId), trainId})
		                    .build());
			// With no courses, both hour totals stay 0.0 and msgCount is 0.
			DaoHelper.applyOperations(context, operationList);
		}

		Bundle bundle = new Bundle();
		bundle.putFloat("userHours", userHours);
		bundle.putFloat("totalHours", totalHours);
		bundle.putInt("msgCount", courseList.size());
		return bundle;
	}
}
