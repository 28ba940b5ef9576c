/*
 * Loads the replies to one question and mirrors them into the local store. execute asks the server
 * using the question id as a string and treats a null reply as an empty list. It then builds one
 * batch: delete the question's old replies, insert each new one tagged with the id, and set
 * REPLY_COUNT on the question's list rows to the number received. DaoHelper applies the batch, and
 * the same count is returned to the caller.
 */
package com.nd.up91.industry.biz.operation;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.dao.DaoHelper;
import com.nd.up91.industry.biz.model.QuizReply;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBQuizList;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBQuizReply;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取回复列表: the answers to a question, oldest first. They replace the question's rows of
 * DBQuizReply, and its reply count in the question lists (DBQuizList) follows. The bundle holds
 * the count under "quizReplyInfo".
 */
public class GetQuizReplyListOperation extends BaseOperation {

    static {
        // The static block ties the message type to this class when the class is loaded.
        OperationRegistry.registerOperation(REQUEST_GET_MYQUIZS_REPLY, GetQuizReplyListOperation.class);
    }

    public static Request createRequest(int quizId) {
        Request request = new Request(REQUEST_GET_MYQUIZS_REPLY);
        // Stored as an int; execute turns it into a string for both the server parameter and the
        // selection arguments.
        request.put(BundleKey.QUIZ_ID, quizId);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String quizId = String.valueOf(request.getInt(BundleKey.QUIZ_ID));
        ReqWrapper req = new ReqWrapper()
                .setCommand(Protocol.Commands.DISABUSE_REPLY_LIST)
                .addParam(Protocol.Fields.DISABUSE_ID, quizId);
        List<QuizReply> replies = AppClient.INSTANCE.doRequest(req, new TypeToken<List<QuizReply>>() {
        });
        // A null reply becomes an empty list, so the delete still clears old replies and the count
        // is set to 0.
        if (replies == null) {
            replies = new ArrayList<QuizReply>();
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // The delete is added first, so when the batch is applied in order it cannot remove the
        // inserts that follow.
        operations.add(ContentProviderOperation.newDelete(DBQuizReply.CONTENT_URI)
                .withSelection(SelectionUtil.getSelectionByColumns(DBQuizReply.Columns.QUIZ_ID.getName()), new String[]{quizId})
                .build());
        for (QuizReply reply : replies) {
            ContentValues values = reply.toContentValues();
            // Set after toContentValues so that each row is filed under this question, whatever
            // that method put in the column.
            values.put(DBQuizReply.Columns.QUIZ_ID.getName(), quizId);
            operations.add(ContentProviderOperation.newInsert(DBQuizReply.CONTENT_URI).withValues(values).build());
        }
        // Updates every list row with this question id, so the count agrees wherever the question
        // is listed; for example, 3 replies received set REPLY_COUNT to 3.
        operations.add(ContentProviderOperation.newUpdate(DBQuizList.CONTENT_URI)
                .withSelection(SelectionUtil.getSelectionByColumns(DBQuizList.Columns.QUIZ_ID.getName()), new String[]{quizId})
                .withValue(DBQuizList.Columns.REPLY_COUNT.getName(), replies.size())
                .build());
        DaoHelper.applyOperations(context, operations);

        Bundle bundle = new Bundle();
        bundle.putInt(BundleKey.QUIZ_REPLY_INFO, replies.size());
        return bundle;
    }
}
