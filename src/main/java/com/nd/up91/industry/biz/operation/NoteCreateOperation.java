/*
 * Adds a note to a course of a training on the server. createRequest stores the training id,
 * course id and note text. execute fills the command template with the two ids, posts the text as
 * the content parameter and returns an empty bundle, leaving local note rows unchanged.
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
 * 添加笔记: a new note of the user on a course of a training. The note list fetches it afterwards.
 */
public class NoteCreateOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_POST_NOTE_CREATE, NoteCreateOperation.class);
    }

    public static Request createRequest(String trainId, String courseId, String content) {
        Request request = new Request(REQUEST_POST_NOTE_CREATE);
        request.put(BundleKey.TRAIN_ID, trainId);
        request.put(BundleKey.COURSE_ID, courseId);
        request.put(BundleKey.NOTE_CONTENT, content);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        ReqWrapper req = new ReqWrapper()
                .setCommand(String.format(Protocol.Commands.NOTE_ADD, request.getString(BundleKey.TRAIN_ID), request.getString(BundleKey.COURSE_ID)))
                .setMethod(Method.POST)
                .addParam(Protocol.Fields.CONTENT, request.getString(BundleKey.NOTE_CONTENT));
        // The response body is not read, and exceptions from doRequest are not caught here, so the
        // caller sees any failure.
        AppClient.INSTANCE.doRequest(req);
        // The empty bundle only marks success; no new note id is returned.
        return new Bundle();
    }
}
