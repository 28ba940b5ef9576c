/*
 * Changes the text of a question or of one reply to it, on the server and then locally. Two
 * request types map to this class: createRequest builds a question edit, and createReplyRequest
 * builds a reply edit carrying the reply id. execute picks the case from the request type and
 * posts the question id, reply flag, content and, for replies, the reply id. After that call
 * returns it updates the content column of the matching local rows: one reply row found by
 * question and reply id, or the question rows found by question id.
 */
package com.nd.up91.industry.biz.operation;

import android.content.ContentValues;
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
import com.nd.up91.industry.data.provider.IndustryEduContent.DBQuizList;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBQuizReply;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

/**
 * 修改答疑 / 修改回复: the new text of one of the user's questions or of one of their answers
 * (isReply, with the answer's id). The stored row takes the new text.
 */
public class QuizUpdateOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_POST_QUIZ_EDIT, QuizUpdateOperation.class);
        // Both types are served by this class, and execute branches on getRequestType.
        OperationRegistry.registerOperation(REQUEST_POST_QUIZ_REPLY_EDIT, QuizUpdateOperation.class);
    }

    public static Request createRequest(int quizId, String content) {
        Request request = new Request(REQUEST_POST_QUIZ_EDIT);
        request.put(BundleKey.QUIZ_ID, quizId);
        request.put(BundleKey.QUIZ_CONTENT, content);
        return request;
    }

    public static Request createReplyRequest(int quizId, int replyId, String content) {
        Request request = new Request(REQUEST_POST_QUIZ_REPLY_EDIT);
        request.put(BundleKey.QUIZ_ID, quizId);
        // The reply id is kept with the protocol field name as the bundle key, and execute reads
        // it with the same key.
        request.put(Protocol.Fields.ID, replyId);
        request.put(BundleKey.QUIZ_REPLY_CONTENT, content);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        boolean isReply = request.getRequestType() == REQUEST_POST_QUIZ_REPLY_EDIT;
        // The id is turned into text because it serves both as the posted id and as a selection
        // argument.
        String quizId = String.valueOf(request.getInt(BundleKey.QUIZ_ID));
        String content = request.getString(BundleKey.QUIZ_CONTENT);
        ReqWrapper req = new ReqWrapper()
                .setCommand(Protocol.Commands.DISABUSE_UPDATE)
                .setMethod(Method.POST)
                .addParam(Protocol.Fields.DISABUSE_ID, quizId)
                .addParam(Protocol.Fields.DISABUSE_IS_REPLY, isReply)
                .addParam(Protocol.Fields.CONTENT, content);
        // The reply id is added only for reply edits; question edits send just the id, the flag
        // and the content.
        if (isReply) {
            req.addParam(Protocol.Fields.ID, request.getInt(Protocol.Fields.ID));
        }
        // Local rows change only after this call returns; if it throws, the stored text stays as
        // it was.
        AppClient.INSTANCE.doRequest(req);

        if (isReply) {
            ContentValues values = new ContentValues();
            values.put(DBQuizReply.Columns.CONTENT.getName(), content);
            // The question id and reply id fill the selection in column order; for example,
            // question 42 and reply 7 update only that reply's row.
            context.getContentResolver().update(DBQuizReply.CONTENT_URI, values,
                    SelectionUtil.getSelectionByColumns(DBQuizReply.Columns.QUIZ_ID.getName(), DBQuizReply.Columns.REPLY_ID.getName()),
                    new String[]{quizId, String.valueOf(request.getInt(Protocol.Fields.ID))});
        } else {
            ContentValues values = new ContentValues();
            values.put(DBQuizList.Columns.CONTENT.getName(), content);
            // Every stored question row with this id takes the new content.
            context.getContentResolver().update(DBQuizList.CONTENT_URI, values,
                    SelectionUtil.getSelectionByColumns(DBQuizList.Columns.QUIZ_ID.getName()), new String[]{quizId});
        }
        return new Bundle();
    }
}
