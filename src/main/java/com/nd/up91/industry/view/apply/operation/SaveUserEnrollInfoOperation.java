/*
 * Sends the user's filled-in enrolment form for a training. createRequest stores the target id and
 * the form model. execute, run later by the request manager, builds a POST carrying the model as
 * JSON. It returns the server's reply string under "EnrollStatus".
 */
package com.nd.up91.industry.view.apply.operation;

import android.content.Context;
import android.os.Bundle;

import com.fuckhtc.gson.Gson;
import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.view.apply.model.Enrollmodel;

/**
 * 保存用户报名信息: sends the enrolment form (as JSON in "enrollmodel") for a training and returns
 * the enrolment's status as a String under "EnrollStatus" ("3" = enrolled and learning).
 */
public class SaveUserEnrollInfoOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_POST_SAVE_USER_RENROLL_INFO, SaveUserEnrollInfoOperation.class);
    }

    public static Request createRequest(String targetId, Enrollmodel enrollmodel) {
        Request r = new Request(OperationRegistry.getTypeByClass(SaveUserEnrollInfoOperation.class));
        r.put("targetId", targetId);
        // A null form is replaced by an empty Enrollmodel, so execute always has an object to turn
        // into JSON and the server receives an empty form rather than a null body.
        r.put(Protocol.Fields.ENROLLMODEL, enrollmodel == null ? new Enrollmodel() : enrollmodel);
        return r;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
            CustomRequestException {
        // The command takes two format arguments in this order: the target id, then the signed-in
        // user's access token read at execute time, not when the request was created.
        String cmd = String.format(Protocol.Commands.USER_ENROLL_INFO_SAVE, request.getString("targetId"),
                AuthProvider.INSTANCE.getUserAccessToken());
        Enrollmodel enrollmodel = (Enrollmodel) request.getSerializable(Protocol.Fields.ENROLLMODEL);
        ReqWrapper req = new ReqWrapper()
                .setCommand(cmd)
                .setMethod(Method.POST)
                .addParam(Protocol.Fields.ENROLLMODEL, new Gson().toJson(enrollmodel));
        // The reply is read as a plain String; callers compare it with status codes such as "3".
        String status = AppClient.INSTANCE.doRequest(req, String.class);

        Bundle b = new Bundle();
        b.putString("EnrollStatus", status);
        return b;
    }
}
