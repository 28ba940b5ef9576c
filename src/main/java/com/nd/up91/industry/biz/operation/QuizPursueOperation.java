/*
 * Posts a follow-up question on an existing question. createRequest stores the question id and
 * text. execute posts them to the follow-up command with the id as an int parameter, ignores the
 * response and returns an empty bundle, writing nothing locally.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.data.connect.AppClient;

/**
 * 追问答疑: the asker's follow-up on a question, which the server adds to its answers. The
 * answers are fetched again afterwards.
 */
public class QuizPursueOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_POST_QUIZ_PURSURE_CREATE, QuizPursueOperation.class);
    }

    public static Request createRequest(int quizId, String content) {
        Request request = new Request(REQUEST_POST_QUIZ_PURSURE_CREATE);
        request.put(BundleKey.QUIZ_ID, quizId);
        request.put(BundleKey.QUIZ_REPLY_CONTENT, content);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        // Unlike the delete and update operations, which send the question id as text, this one
        // sends it as an int.
        ReqWrapper req = new ReqWrapper()
                .setCommand(Protocol.Commands.DISABUSE_PURSUE_CREATE)
                .setMethod(Method.POST)
                .addParam(Protocol.Fields.DISABUSE_ID, request.getInt(BundleKey.QUIZ_ID))
                .addParam(Protocol.Fields.CONTENT, request.getString(BundleKey.QUIZ_REPLY_CONTENT));
        // A failure here throws out of execute, so no bundle is returned.
        AppClient.INSTANCE.doRequest(req);
        return new Bundle();
    }
}
