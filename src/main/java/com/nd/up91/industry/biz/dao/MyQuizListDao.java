package com.nd.up91.industry.biz.dao;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.QuizInfo;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBQuizList;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the questions of a course of a training: fetched from the server and kept in
 * DBQuizList under the training and the question type. A course id of "0" means all courses of
 * the training.
 */
public class MyQuizListDao {

    private static final String ALL_COURSES = "0";

    private final String mTrainId;
    private final String mCourseId;
    private final int mQuizType;
    private final int mPageIndex;
    private final int mPageSize;

    public MyQuizListDao(String trainId, String courseId, int quizType, int pageIndex, int pageSize) {
        mTrainId = trainId;
        mCourseId = courseId;
        mQuizType = quizType;
        mPageIndex = pageIndex;
        mPageSize = pageSize;
    }

    /** The page from the server: its questions (Items) and the total over all pages. */
    public QuizInfo remoteList() throws BizException {
        ReqWrapper req = new ReqWrapper().setCommand(String.format(Protocol.Commands.DISABUSE_LIST_V3, mTrainId))
                .addParam(Protocol.Fields.COURSE_ID, mCourseId)
                .addParam(Protocol.Fields.DISABUSE_TYPE, mQuizType)
                .addParam(Protocol.Fields.PAGE_INDEX, mPageIndex)
                .addParam(Protocol.Fields.PAGE_SIZE, mPageSize);
        return AppClient.INSTANCE.doRequest(req, QuizInfo.class);
    }

    /** Replaces the stored questions of this training, type and course with these, in one batch. */
    public void clearAndInsertList(Context context, List<QuizInfo> quizzes) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        String selection = SelectionUtil.getSelectionByColumns(DBQuizList.Columns.TRAIN_ID.getName(),
                DBQuizList.Columns.QUIZ_TYPE.getName());
        String[] args = {mTrainId, String.valueOf(mQuizType)};
        if (!ALL_COURSES.equals(mCourseId)) {
            selection += " AND " + SelectionUtil.getSelectionByColumns(DBQuizList.Columns.COURSE_ID.getName());
            args = new String[]{mTrainId, String.valueOf(mQuizType), mCourseId};
        }
        operations.add(ContentProviderOperation.newDelete(DBQuizList.CONTENT_URI).withSelection(selection, args).build());
        appendInserts(operations, quizzes);
        DaoHelper.applyOperations(context, operations);
    }

    /** Adds these questions to the stored ones; a question stored already is replaced. */
    public void updateList(Context context, List<QuizInfo> quizzes) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        if (quizzes != null) {
            String selection = SelectionUtil.getSelectionByColumns(DBQuizList.Columns.TRAIN_ID.getName(),
                    DBQuizList.Columns.QUIZ_TYPE.getName(), DBQuizList.Columns.QUIZ_ID.getName());
            for (QuizInfo quiz : quizzes) {
                operations.add(ContentProviderOperation.newDelete(DBQuizList.CONTENT_URI)
                        .withSelection(selection, new String[]{mTrainId, String.valueOf(mQuizType), String.valueOf(quiz.getQuizId())})
                        .build());
            }
        }
        appendInserts(operations, quizzes);
        DaoHelper.applyOperations(context, operations);
    }

    private void appendInserts(ArrayList<ContentProviderOperation> operations, List<QuizInfo> quizzes) {
        if (quizzes == null) {
            return;
        }
        for (QuizInfo quiz : quizzes) {
            operations.add(ContentProviderOperation.newInsert(DBQuizList.CONTENT_URI)
                    .withValues(quiz.toContentValues(mTrainId, mQuizType))
                    .build());
        }
    }
}
