/*
 * Caches offline exam info for one user, train target, unit, exam and target exam.
 * remoteOfflineExamInfo fetches it from the server through AppClient, updateData replaces the
 * local copy, and queryData or queryDataAsync read it back through the content provider. Every
 * local read, delete and write filters with USER_AND_TRAIN_AND_EXAM_SELECTOR. Each argument array
 * therefore lists userId, targetId, unitId, examId and targetExamId in that order, to line up with
 * the selector's placeholders.
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.biz.common.AsyncUtils;
import com.nd.up91.industry.biz.common.Callback;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.OfflineExamInfo;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.concurrent.Callable;

public class OfflineExamInfoDao {

    public static final String USER_SELECTOR = IndustryEduContent.DBOfflineExamInfo.Columns.USER_ID.getName() + "=?";
    /**
     * Five-column filter whose placeholders take values in the column order listed here, which is
     * why every argument array in this class is built in exactly this order.
     */
    public static final String USER_AND_TRAIN_AND_EXAM_SELECTOR = SelectionUtil.getSelectionByColumns(
            IndustryEduContent.DBOfflineExamInfo.Columns.USER_ID.getName(),
            IndustryEduContent.DBOfflineExamInfo.Columns.TARGET_ID.getName(),
            IndustryEduContent.DBOfflineExamInfo.Columns.UNIT_ID.getName(),
            IndustryEduContent.DBOfflineExamInfo.Columns.EXAM_ID.getName(),
            IndustryEduContent.DBOfflineExamInfo.Columns.TARGET_EXAM_ID.getName());

    private String userIdColumnName = IndustryEduContent.DBOfflineExamInfo.Columns.USER_ID.getName();
    private String targetIdColumnName = IndustryEduContent.DBOfflineExamInfo.Columns.TARGET_ID.getName();
    private String targetExamIdColumnName = IndustryEduContent.DBOfflineExamInfo.Columns.TARGET_EXAM_ID.getName();

    public OfflineExamInfoDao() {
    }

    /**
     * Formats the command with targetId and sends the three numeric ids as request parameters. A
     * BizException from the request is not caught here and reaches the caller.
     */
    public OfflineExamInfo remoteOfflineExamInfo(String targetId, int unitId, int examId, int targetExamId) throws BizException {
        ReqWrapper req = new ReqWrapper();
        String cmd = String.format(Protocol.Commands.OFFLINE_EXAM_INFO, targetId);
        req.setCommand(cmd);
        req.addParam("unitId", unitId);
        req.addParam("examId", examId);
        req.addParam("targetExamId", targetExamId);
        return (OfflineExamInfo) AppClient.INSTANCE.doRequest(req, OfflineExamInfo.OBJ_TYPE_TOKEN);
    }

    /**
     * Returns the first matching row, or null when the cursor is null or empty. Numbers are turned
     * into strings for binding: userId 7, targetId "t1", unitId 2, examId 3, targetExamId 4 gives
     * {"7","t1","2","3","4"}.
     */
    public OfflineExamInfo queryData(Context context, long userId, String targetId, int unitId, int examId, int targetExamId) {
        final ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(
                IndustryEduContent.DBOfflineExamInfo.CONTENT_URI,
                IndustryEduContent.DBOfflineExamInfo.PROJECTION,
                USER_AND_TRAIN_AND_EXAM_SELECTOR,
                new String[]{String.valueOf(userId), targetId, unitId + "", examId + "", targetExamId + ""}, null);
        if (c != null) {
            // The finally block closes the cursor even when the method returns early from inside
            // the try.
            try {
                if (c.moveToFirst())
                    return OfflineExamInfo.fromCursor(c);
            } finally {
                c.close();
            }
        }
        return null;
    }

    /**
     * Hands queryData and the callback to AsyncUtils so the read runs off the caller's path; it
     * uses the application context, so no caller context is held by the task.
     */
    public void queryDataAsync(final long userId, final String targetId, final int unitId, final int examId, final int targetExamId, Callback<OfflineExamInfo> callback) {
        AsyncUtils.asyncExecute(callback, new Callable<OfflineExamInfo>() {
            @Override
            public OfflineExamInfo call() throws Exception {
                return queryData(App.getApplication(), userId, targetId, unitId, examId, targetExamId);
            }
        });
    }

    /**
     * Rows for this key are deleted before writing. When offlineExamInfo is null, saveData writes
     * nothing, so the call leaves the key with no local data.
     */
    public void updateData(Context context, long userId, String targetId, int unitId, int examId, int targetExamId, OfflineExamInfo offlineExamInfo) {
        final ContentResolver cr = context.getContentResolver();

        // remove old data
        cr.delete(IndustryEduContent.DBOfflineExamInfo.CONTENT_URI, USER_AND_TRAIN_AND_EXAM_SELECTOR, new String[]{String.valueOf(userId), targetId, unitId + "", examId + "", targetExamId + ""});

        // save data
        saveData(context, userId, targetId, unitId, examId, targetExamId, offlineExamInfo);
    }

    /**
     * Writes only non-null info, passing DaoHelper.updateOperation the same selector and arguments
     * plus values built from the object together with the five key fields.
     */
    private void saveData(Context context, long userId, String targetId, int unitId, int examId, int targetExamId, OfflineExamInfo offlineExamInfo) {
        if (offlineExamInfo != null) {
            DaoHelper.updateOperation(context, IndustryEduContent.DBOfflineExamInfo.CONTENT_URI, null, USER_AND_TRAIN_AND_EXAM_SELECTOR,
                    new String[]{String.valueOf(userId), targetId, unitId + "", examId + "", targetExamId + ""}, offlineExamInfo.toContentValues(userId, targetId, unitId, examId, targetExamId));
        }
    }
}
