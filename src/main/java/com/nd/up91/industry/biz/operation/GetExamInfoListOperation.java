/*
 * Downloads the exam info list of a target through ExamInfoDao, saves it under the signed-in user,
 * and reports whether anything came back and how many items it has. The user id is read from
 * AuthProvider when execute runs, not carried in the request.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Priority;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.ExamInfoDao;
import com.nd.up91.industry.biz.exception.AuthException;
import com.nd.up91.industry.biz.model.ExamInfo;

import java.util.List;

public class GetExamInfoListOperation extends BaseOperation {
    static {
        OperationRegistry.registerOperation(REQUEST_GET_EXAM_INFO_LIST, GetExamInfoListOperation.class);
    }

    public static Request createRequest(String targetId) {
        Request r = new Request(REQUEST_GET_EXAM_INFO_LIST);
        // High priority and memory caching are fixed when the request is built; execute does not
        // change them.
        r.setPriority(Priority.HIGH);
        r.setMemoryCacheEnabled(true);
        r.put("targetId", targetId);
        return r;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
            CustomRequestException {
        String targetId = request.getString("targetId");
        long userId = AuthProvider.INSTANCE.getUserId();
        // A user id of 0 counts as not signed in and stops with AuthException before any network
        // call.
        if(userId == 0) {throw new AuthException();}
        ExamInfoDao dao = new ExamInfoDao();
        List<ExamInfo> examInfos = dao.remoteList(targetId);
        dao.updateList(context, userId, targetId, examInfos);

        Bundle b = new Bundle();
        // Both values allow a null list: null gives hasData false and pageSize 0, while a list of
        // 3 items gives true and 3.
        b.putBoolean("hasData", examInfos != null && examInfos.size() > 0 );
        b.putInt("pageSize", examInfos != null ? examInfos.size(): 0);
        return b;
    }

}
