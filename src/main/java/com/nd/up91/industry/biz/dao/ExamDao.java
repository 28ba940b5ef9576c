/*
 * Fetches the exam list of one train and replaces the cached exams for that train and user. The
 * train and user ids come from the constructor. updateList first deletes the matching rows, then
 * saveList batch-inserts one row per exam through DaoHelper.
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;

import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.Exam;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ExamDao {

    private String mTrainId;
    private String mUserId;

    public ExamDao(String trainId, String userId) {
        mTrainId = trainId;
        mUserId = userId;
    }

    public List<Exam> remoteList() throws BizException {
        String cmd = String.format(Protocol.Commands.EXAM_LIST, mTrainId);
        ReqWrapper req = new ReqWrapper().setCommand(cmd);
        return AppClient.INSTANCE.doRequest(req, Exam.LIST_TYPE_TOKEN);
    }

    public void updateList(Context ctx, List<Exam> exams) {
        //删除旧数据，并插入新数据
        ContentResolver resolver = ctx.getContentResolver();
        // This selection lists the train-id column before the user-id column, so the arguments
        // follow that order. The delete runs on its own before the batch, so a null list just
        // clears the rows.
        String selection = SelectionUtil.getSelectionByColumns(IndustryEduContent.DBExam.Columns.TRAIN_ID.getName(),
                IndustryEduContent.DBExam.Columns.USER_ID.getName());
        resolver.delete(IndustryEduContent.DBExam.CONTENT_URI, selection
                , new String[] {mTrainId, mUserId});

        if (exams != null) {
            saveList(ctx, exams);
        }
    }

    /**
     * An empty list still reaches DaoHelper, which skips an empty batch.
     */
    private void saveList(Context ctx, List<Exam> exams) {
        ContentProviderOperation op;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (Exam exam : exams) {
            op = ContentProviderOperation.newInsert(IndustryEduContent.DBExam.CONTENT_URI)
                    .withValues(exam.toContentValues(mTrainId, mUserId)).build();
            operations.add(op);
        }

        DaoHelper.applyOperations(ctx, operations);
    }
}
