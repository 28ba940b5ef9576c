/*
 * Deletes one note on the server and then from the local note table. execute posts the note id to
 * the remove command built from the training and course ids. It then deletes the DBNote rows
 * matching that note id and the signed-in user's id, and returns an empty bundle.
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
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBNote;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

/**
 * 删除笔记: deletes the note on the server, then its rows of DBNote, so the lists drop it.
 */
public class NoteRemoveOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_POST_NOTE_REMOVE, NoteRemoveOperation.class);
    }

    public static Request createRequest(String trainId, String courseId, String noteId) {
        Request request = new Request(REQUEST_POST_NOTE_REMOVE);
        request.put(BundleKey.TRAIN_ID, trainId);
        request.put(BundleKey.COURSE_ID, courseId);
        request.put(BundleKey.NOTE_ID, noteId);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String noteId = request.getString(BundleKey.NOTE_ID);
        ReqWrapper req = new ReqWrapper()
                .setCommand(String.format(Protocol.Commands.NOTE_REMOVE, request.getString(BundleKey.TRAIN_ID), request.getString(BundleKey.COURSE_ID)))
                .setMethod(Method.POST)
                .addParam(Protocol.Fields.NOTE_ID, noteId);
        // The local delete follows the server call, so an exception here leaves the stored note in
        // place.
        AppClient.INSTANCE.doRequest(req);
        // The arguments follow the column order, note id then user id; a note with no stored row
        // deletes nothing and raises no error.
        context.getContentResolver().delete(DBNote.CONTENT_URI,
                SelectionUtil.getSelectionByColumns(DBNote.Columns.NOTE_ID.getName(), DBNote.Columns.USER_ID.getName()),
                new String[]{noteId, String.valueOf(AuthProvider.INSTANCE.getUserId())});
        return new Bundle();
    }
}
