/*
 * Fetches the course hours a user has for one course within a target and returns the parsed result
 * in a Bundle. createRequest stores the target and course ids. execute puts the target id into the
 * command template and sends the course id as a parameter.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.model.UserCourseHour;
import com.nd.up91.industry.data.connect.AppClient;

public class GetUserCourseHourOperation extends BaseOperation {
    static{
        OperationRegistry.registerOperation(REQUEST_GET_USER_HOUR, GetUserCourseHourOperation.class);
    }

    public static Request createRequest(String targetId, String courseId){
        // The request type is looked up from the class, so it resolves only once the static block
        // has run its registration.
        Request request = new Request(OperationRegistry.getTypeByClass(GetUserCourseHourOperation.class));
        request.put("targetId", targetId);
        request.put("courseId", courseId);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String targetId = request.getString("targetId");
        String courseId = request.getString("courseId");

        //构造请求
        String command = String.format(Protocol.Commands.GET_USER_COURSE_HOUR, targetId);

        // Named request1 to keep it apart from the incoming Request parameter.
        ReqWrapper request1 = new ReqWrapper();
        request1.setCommand(command).addParam("courseId", courseId);

        UserCourseHour getResult = AppClient.INSTANCE.doRequest(request1, UserCourseHour.class);

        Bundle data = new Bundle();
        // There is no null check, so a failed parse leaves course_hour null in the Bundle.
        data.putSerializable("course_hour", getResult);
        return data;
    }
}
