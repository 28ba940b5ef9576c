/*
 * Fetches the course list of one training from the server through CourseDaoV2, saves it locally
 * for a user, and returns only the number of courses. createRequest records the training id and
 * the signed-in user id when the request is built. execute reads both back from the request, so
 * the saved rows belong to the user who built the request, even if another user is signed in when
 * it runs.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.CourseDaoV2;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.CourseV2;

import java.util.List;

/**
 * 请求课程列表
 */
public class GetCourseInfoOperationV2 extends BaseOperation {
    static {
        // Runs when the class is first initialised and maps the request type to this class, so
        // requests of that type are dispatched to this execute.
        OperationRegistry.registerOperation(REQUEST_GET_COURSE_V2, GetCourseInfoOperationV2.class);
    }

    private final TypeToken typeToken = new TypeToken<List<Course>>(){};
    public static Request createRequest(String targetId) {
        Request r = new Request(REQUEST_GET_COURSE_V2);
        r.put("trainId", targetId);
        r.put("userId", AuthProvider.INSTANCE.getUserId());
        r.setMemoryCacheEnabled(true);
        return r;
    }

    /**
     * @param request 请求参数
     * @return 含课程数量的结果
     */
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
            CustomRequestException {
        String targetId = request.getString("trainId");
        long userId = request.getLong("userId");
        CourseDaoV2 dao = new CourseDaoV2();
        List<CourseV2> courseList = dao.remoteList(targetId);
        // The list is saved before it is counted, so the local store is updated even though only
        // the size leaves this method.
        dao.updateList(context, userId, targetId, courseList, true);

        int size = courseList.size();
        final Bundle b = new Bundle();
        // The bundle holds just the course count under "msgCount"; callers read the courses
        // themselves from local storage.
        b.putInt("msgCount", size);
        return b;
    }
}
