/*
 * Posts a new question on a course of a training. createRequest stores the training id, course id,
 * catalog id and text. execute fills the submit command with the two ids, sends the catalog id as
 * an int and the text as content, ignores the response and returns an empty bundle. No local rows
 * are written.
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
 * 提问答疑: a new question of the user on a course of a training, in a chapter (catalog) of it or,
 * with catalog id 0, on the whole course. The question list fetches it afterwards.
 */
public class QuizCreateOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_POST_QUIZ_CREATE, QuizCreateOperation.class);
    }

    public static Request createRequest(String trainId, String courseId, int catalogId, String content) {
        Request request = new Request(REQUEST_POST_QUIZ_CREATE);
        request.put(BundleKey.TRAIN_ID, trainId);
        request.put(BundleKey.COURSE_ID, courseId);
        // Stored as an int, and execute reads it back with getInt.
        request.put(BundleKey.CATALOG_ID, catalogId);
        request.put(BundleKey.QUIZ_CONTENT, content);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        ReqWrapper req = new ReqWrapper()
                .setCommand(String.format(Protocol.Commands.DISABUSE_SUBMIT, request.getString(BundleKey.TRAIN_ID), request.getString(BundleKey.COURSE_ID)))
                .setMethod(Method.POST)
                .addParam(Protocol.Fields.CATALOG_ID, request.getInt(BundleKey.CATALOG_ID))
                .addParam(Protocol.Fields.CONTENT, request.getString(BundleKey.QUIZ_CONTENT));
        // Exceptions from the request are not caught here, so a failed post reaches the caller and
        // no bundle is returned.
        AppClient.INSTANCE.doRequest(req);
        return new Bundle();
    }
}
