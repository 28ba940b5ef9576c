/*
 * Fetches the enrolment form fields of one training from the server. createRequest packs the
 * target id into a Request whose type comes from this class's registration. The request manager
 * later runs execute, which formats that id into the GET_REG_FIELDS command and sends it through
 * AppClient. execute then hands back the parsed GetRegFieldsResult in a Bundle.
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
import com.nd.up91.industry.view.apply.result.GetRegFieldsResult;

/**
 * 获取报名项: the enrolment form fields of a training, under "getRegFields".
 */
public class GetRegFieldOperation extends BaseOperation {

    static {
        // A static block runs when the class is first initialized, which happens before
        // createRequest's body can run, so this mapping is in place whenever a request of this
        // class is built.
        OperationRegistry.registerOperation(REQUEST_POST_GET_REG_FIELDS, GetRegFieldOperation.class);
    }

    public static Request createRequest(String targetId) {
        Request r = new Request(OperationRegistry.getTypeByClass(GetRegFieldOperation.class));
        r.put("targetId", targetId);
        return r;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
            CustomRequestException {
        // The target id stored by createRequest is the only format argument of the command.
        String cmd = String.format(Protocol.Commands.GET_REG_FIELDS, request.getString("targetId"));
        ReqWrapper req = new ReqWrapper().setCommand(cmd);
        GetRegFieldsResult result = AppClient.INSTANCE.doRequest(req, GetRegFieldsResult.class);

        Bundle b = new Bundle();
        // When doRequest gives null, an empty result is stored instead, so readers of
        // "getRegFields" always get a result whose getFieldList is an empty list rather than a
        // missing value.
        b.putSerializable("getRegFields", result == null ? new GetRegFieldsResult() : result);
        return b;
    }
}
