/*
 * Fetches offline exam details for one exam unit, saves them for the signed-in user, and returns
 * whether data came back plus the server time. The four identifying values are copied from an
 * ExamInfo into the request. The same four go to both the remote call and the local save, so the
 * saved record is keyed like the request.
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
import com.nd.up91.industry.biz.dao.OfflineExamInfoDao;
import com.nd.up91.industry.biz.exception.AuthException;
import com.nd.up91.industry.biz.model.ExamInfo;
import com.nd.up91.industry.biz.model.OfflineExamInfo;

public class GetOfflineExamInfoOperation extends BaseOperation {
	static {
		OperationRegistry.registerOperation(REQUEST_GET_OFFLINE_EXAM_INFO, GetOfflineExamInfoOperation.class);
	}

	/**
	 * Sets only priority and caching. The ExamInfo overload builds on it, so both requests share
	 * these settings.
	 */
	public static Request createRequest() {
		Request r = new Request(REQUEST_GET_OFFLINE_EXAM_INFO);
		r.setPriority(Priority.HIGH);
		r.setMemoryCacheEnabled(true);
		return r;
	}

	public static Request createRequest(ExamInfo examInfo) {
		final Request r = createRequest();
		// The keys written here must match the ones execute reads, including the "exma_" prefix.
		r.put("targetId", examInfo.getTargetId());
		r.put("exma_unit_id", examInfo.getUnitId());
		r.put("exma_exam_id", examInfo.getExamId());
		r.put("exma_target_exam_id", examInfo.getTargetExamId());
		return r;
	}

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
		String targetId =    request.getString("targetId");
		final int unitId =   request.getInt("exma_unit_id");
		final int examId =   request.getInt("exma_exam_id");
		final int targetExamId =  request.getInt("exma_target_exam_id");
		long userId = AuthProvider.INSTANCE.getUserId();
		
		// A user id of 0 counts as not signed in and stops with AuthException before the network
		// call.
		if(userId == 0) {throw new AuthException();}
		OfflineExamInfoDao dao = new OfflineExamInfoDao();
		OfflineExamInfo examInfo = dao.remoteOfflineExamInfo(targetId, unitId, examId, targetExamId);
		// updateData is called even when the remote result is null; what it keeps in that case
		// depends on the DAO.
		dao.updateData(context, userId, targetId, unitId, examId, targetExamId, examInfo);

		Bundle b = new Bundle();
		b.putBoolean("hasData", examInfo != null);
		// When examInfo is null, the key is still written, with a null value, so readers must
		// check for null.
		b.putSerializable("system_time", examInfo != null? examInfo.getServerTime() : null);
		return b;
	}
	
}
