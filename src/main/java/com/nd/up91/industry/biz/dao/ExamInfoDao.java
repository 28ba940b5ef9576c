/*
 * Fetches exam info for a target from the server and caches it in the content provider, keyed by
 * user id and target id, with the target exam id as a third key for single lookups. remoteList
 * formats the target id into the EXAM_INFO_LIST command. updateList deletes the cached rows for
 * the user and target, then batch-inserts the new list. query reads one row, queryList reads all
 * rows for the pair, and queryListAsync runs queryList through AsyncUtils and reports to a
 * callback.
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.biz.common.AsyncUtils;
import com.nd.up91.industry.biz.common.Callback;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.ExamInfo;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ExamInfoDao {

    public static final String USER_SELECTOR = IndustryEduContent.DBExamInfo.Columns.USER_ID.getName() + "=?";
    /**
     * Selection over the user-id and target-id columns; the arguments are passed as the user id in
     * decimal text, then the target id.
     */
    public static final String USER_AND_TRAIN_SELECTOR = SelectionUtil.getSelectionByColumns(
            IndustryEduContent.DBExamInfo.Columns.USER_ID.getName(),
            IndustryEduContent.DBExamInfo.Columns.TARGET_ID.getName()
    );

    /**
     * Column names kept for building the three-column selection in query.
     */
    private String userIdColumnName = IndustryEduContent.DBExamInfo.Columns.USER_ID.getName();
    private String targetIdColumnName = IndustryEduContent.DBExamInfo.Columns.TARGET_ID.getName();

    private String targetExamIdColumnName = IndustryEduContent.DBExamInfo.Columns.TARGET_EXAM_ID.getName();

    public List<ExamInfo> remoteList(String targetId) throws BizException {
        ReqWrapper req = new ReqWrapper();
        String cmd = String.format(Protocol.Commands.EXAM_INFO_LIST, targetId);
        req.setCommand(cmd);
        return AppClient.INSTANCE.doRequest(req, ExamInfo.LIST_TYPE_TOKEN);
    }

    /**
     * Returns the first row matching user, target and target exam, or null when nothing matches or
     * the provider gives no cursor. The finally closes the cursor even on the early return.
     */
    public ExamInfo query(Context ctx, long currentUserId, String targetId, String targetExamId) {
        ContentResolver resolver = ctx.getContentResolver();

        Cursor cs = resolver.query(IndustryEduContent.DBExamInfo.CONTENT_URI,
                IndustryEduContent.DBExamInfo.PROJECTION,
                SelectionUtil.getSelectionByColumns(userIdColumnName, targetIdColumnName, targetExamIdColumnName)
                , new String[] {String.valueOf(currentUserId), targetId, targetExamId}
                , null);

        try {
            if (cs != null && cs.moveToFirst()) {
                return ExamInfo.fromCursor(cs);
            }
        } finally {
            if (cs != null) {
                cs.close();
            }
        }

        return null;
    }

    /**
     * Always returns a list, empty when there is no cursor or no rows, with rows in the order the
     * provider yields them.
     */
    public List<ExamInfo> queryList(Context ctx, long currentUserId, String targetId) {
        ContentResolver resolver = ctx.getContentResolver();

        Cursor cs = resolver.query(IndustryEduContent.DBExamInfo.CONTENT_URI, IndustryEduContent.DBExamInfo.PROJECTION
                , ExamInfoDao.USER_AND_TRAIN_SELECTOR, new String[]{String.valueOf(currentUserId), targetId}, null);
        List<ExamInfo> examInfos = new ArrayList<>();

        if (cs != null) {
            try {
                if (cs.moveToFirst()) {
                    do {
                        examInfos.add(ExamInfo.fromCursor(cs));
                    } while (cs.moveToNext());
                }
            } finally {
                cs.close();
            }
        }

        return examInfos;
    }

    /**
     * Takes no Context and uses the application context instead. The ids are final so the
     * anonymous Callable can read them.
     */
    public void queryListAsync(final long currentUserId, final String targetId, Callback<List<ExamInfo>> callback) {
        AsyncUtils.asyncExecute(callback, new Callable<List<ExamInfo>>() {
            @Override
            public List<ExamInfo> call() throws Exception {
                return queryList(App.getApplication(), currentUserId, targetId);
            }
        });
    }

    /**
     * Unlike the other DAOs here, deleting is unconditional: a null or empty list leaves the user
     * and target with no rows. The delete is a separate call, not part of the insert batch.
     */
    public void updateList(Context ctx, long currentUserId, String targetId, List<ExamInfo> examInfos) {
        ContentResolver resolver = ctx.getContentResolver();

        //清除旧数据再插入新数据。
        resolver.delete(IndustryEduContent.DBExamInfo.CONTENT_URI
                , ExamInfoDao.USER_AND_TRAIN_SELECTOR
                , new String[]{String.valueOf(currentUserId), targetId});

        saveList(ctx, currentUserId, targetId,  examInfos);
    }

    /**
     * Builds one insert per item, each carrying the user and target ids, and applies them together
     * in one DaoHelper batch.
     */
    private void saveList(Context ctx, long currentUserId, String targetId, List<ExamInfo> examInfos) {
        if (examInfos == null || examInfos.isEmpty()) {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        ContentProviderOperation op;
        for (int i = 0; i < examInfos.size(); i++) {
            op = ContentProviderOperation.newInsert(IndustryEduContent.DBExamInfo.CONTENT_URI)
                    .withValues(examInfos.get(i).toContentValues(currentUserId, targetId))
                    .build();
            operations.add(op);
        }
        DaoHelper.applyOperations(ctx, operations);
    }
}
