/*
 * Deletes either a whole question or one reply to it, on the server and then locally. Two request
 * types are registered to this one class: createRequest builds a question delete, and
 * createReplyRequest builds a reply delete that also carries the reply id. execute tells them
 * apart by request type and posts the question id, the reply flag and, for replies, the reply id.
 * Only after that call returns does it build one batch of deletes: for a reply, the single reply
 * row matching the question and reply ids; for a question, every reply row of the question and
 * then the question's own row.
 */
package com.nd.up91.industry.biz.operation;

import android.content.ContentProviderOperation;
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
import com.nd.up91.industry.biz.dao.DaoHelper;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBQuizList;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBQuizReply;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;

/**
 * 删除答疑 / 删除回复: deletes one of the user's questions, with its answers, or one of their
 * answers (isReply, with the answer's id), on the server and then from the stored rows, so the
 * lists drop it.
 */
public class QuizDeleteOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_POST_QUIZ_DELETE, QuizDeleteOperation.class);
        // Both types map to the same class, and execute relies on getRequestType to know which
        // factory built the request.
        OperationRegistry.registerOperation(REQUEST_POST_QUIZ_REPLY_DELETE, QuizDeleteOperation.class);
    }

    public static Request createRequest(int quizId) {
        Request request = new Request(REQUEST_POST_QUIZ_DELETE);
        request.put(BundleKey.QUIZ_ID, quizId);
        return request;
    }

    public static Request createReplyRequest(int quizId, int replyId) {
        Request request = new Request(REQUEST_POST_QUIZ_REPLY_DELETE);
        request.put(BundleKey.QUIZ_ID, quizId);
        // The reply id is stored with the protocol field name as the bundle key, and execute reads
        // it back with that same key.
        request.put(Protocol.Fields.ID, replyId);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        boolean isReply = request.getRequestType() == REQUEST_POST_QUIZ_REPLY_DELETE;
        // The int id becomes text because it serves both as a request parameter and as a selection
        // argument.
        String quizId = String.valueOf(request.getInt(BundleKey.QUIZ_ID));
        ReqWrapper req = new ReqWrapper()
                .setCommand(Protocol.Commands.DISABUSE_DELETE)
                .setMethod(Method.POST)
                .addParam(Protocol.Fields.DISABUSE_ID, quizId)
                .addParam(Protocol.Fields.DISABUSE_IS_REPLY, isReply);
        // Only reply deletes carry the reply id; question deletes send just the question id and
        // the false flag.
        if (isReply) {
            req.addParam(Protocol.Fields.ID, request.getInt(Protocol.Fields.ID));
        }
        AppClient.INSTANCE.doRequest(req);

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        if (isReply) {
            // The question id and reply id pair up with the two columns in that order; for
            // example, question 42 and reply 7 delete only the row holding 42 and 7.
            operations.add(ContentProviderOperation.newDelete(DBQuizReply.CONTENT_URI)
                    .withSelection(SelectionUtil.getSelectionByColumns(DBQuizReply.Columns.QUIZ_ID.getName(), DBQuizReply.Columns.REPLY_ID.getName()),
                            new String[]{quizId, String.valueOf(request.getInt(Protocol.Fields.ID))})
                    .build());
        } else {
            // Replies are removed along with their question, so no reply rows for the question
            // remain once its own row goes.
            operations.add(ContentProviderOperation.newDelete(DBQuizReply.CONTENT_URI)
                    .withSelection(SelectionUtil.getSelectionByColumns(DBQuizReply.Columns.QUIZ_ID.getName()), new String[]{quizId})
                    .build());
            operations.add(ContentProviderOperation.newDelete(DBQuizList.CONTENT_URI)
                    .withSelection(SelectionUtil.getSelectionByColumns(DBQuizList.Columns.QUIZ_ID.getName()), new String[]{quizId})
                    .build());
        }
        // The batch is applied only after the server call has returned without throwing.
        DaoHelper.applyOperations(context, operations);
        return new Bundle();
    }
}
