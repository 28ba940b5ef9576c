/*
 * Fetches online exam details for one exam unit, saves them for the signed-in user, and returns
 * only whether data came back. createRequest copies four identifying values from an ExamInfo under
 * fixed keys. execute reads them back under the same keys and passes them to both the remote call
 * and the local save. Unlike the offline operation, no server time is returned.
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
import com.nd.up91.industry.biz.dao.OnlineExamInfoDao;
import com.nd.up91.industry.biz.exception.AuthException;
import com.nd.up91.industry.biz.model.ExamInfo;
import com.nd.up91.industry.biz.model.OnlineExamInfo;

/**
 * 获取在线考试信息并保存到本地
 */
public class GetOnlineExamInfoOperation extends BaseOperation {
    static {
        OperationRegistry.registerOperation(REQUEST_GET_ONLINE_EXAM_INFO, GetOnlineExamInfoOperation.class);
    }

    public static Request createRequest(ExamInfo examInfo) {
        Request r = new Request(REQUEST_GET_ONLINE_EXAM_INFO);
        r.setPriority(Priority.HIGH);
        // Memory caching and high priority are set once here. The four values below have to match
        // the keys read in execute.
        r.setMemoryCacheEnabled(true);
        r.put("targetId", examInfo.getTargetId());
        r.put("exma_unit_id", examInfo.getUnitId());
        r.put("exma_exam_id", examInfo.getExamId());
        r.put("exma_target_exam_id", examInfo.getTargetExamId());

        return r;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
            CustomRequestException {
        String targetId = request.getString("targetId");
        final int unitId = request.getInt("exma_unit_id");
        final int examId = request.getInt("exma_exam_id");
        final int targetExamId = request.getInt("exma_target_exam_id");
        long userId = AuthProvider.INSTANCE.getUserId();
        // A user id of 0 counts as not signed in and stops with AuthException before any network
        // call.
        if(userId == 0) {throw new AuthException();}

        OnlineExamInfoDao dao = new OnlineExamInfoDao();
        OnlineExamInfo examInfo = dao.remoteOnlineExamInfo(targetId, unitId, examId, targetExamId);
        // The save runs before hasData is set, and a null result is passed to the DAO as it is.
        dao.updateData(context, userId, targetId, unitId, examId, targetExamId, examInfo);

        Bundle b = new Bundle();
        b.putBoolean("hasData", examInfo != null);
        // Only a flag leaves this method, so callers read the details from local storage.
        return b;
    }
}
