/*
 * Fetches the user's last enrolment in a training. createRequest stores the target id in a Request
 * typed through this class's registration. execute formats the id into the USER_ENROLL_INFO_GET
 * command and sends it through AppClient. It returns the parsed LastEnrollInfoResult under
 * "LastEnrollInfo".
 */
package com.nd.up91.industry.view.apply.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.view.apply.result.LastEnrollInfoResult;

/**
 * 获取用户的报名信息: the user's last enrolment in a training (audit state and form values), under
 * "LastEnrollInfo"; null when the user never enrolled there.
 */
public class GetUserEnrollInfoOperation extends BaseOperation {

    static {
        // Runs on first initialization of the class, before createRequest's body, so this request
        // type already maps to this operation when a request is built.
        OperationRegistry.registerOperation(REQUEST_POST_GET_USER_RENROLL_INFO, GetUserEnrollInfoOperation.class);
    }

    public static Request createRequest(String targetId) {
        Request r = new Request(OperationRegistry.getTypeByClass(GetUserEnrollInfoOperation.class));
        r.put("targetId", targetId);
        return r;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
            CustomRequestException {
        // Same command shape as the form-field request: the target id is the sole format argument.
        String cmd = String.format(Protocol.Commands.USER_ENROLL_INFO_GET, request.getString("targetId"));
        ReqWrapper req = new ReqWrapper().setCommand(cmd);
        LastEnrollInfoResult result = AppClient.INSTANCE.doRequest(req, LastEnrollInfoResult.class);

        Bundle b = new Bundle();
        // Unlike the form-field operation, a null reply is stored as null, which the class comment
        // reads as "never enrolled here"; readers of "LastEnrollInfo" must check for it before
        // calling getEnrollmodel.
        b.putSerializable("LastEnrollInfo", result);
        return b;
    }
}
