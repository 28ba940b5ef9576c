/*
 * Keeps online exam info for one user, train target, unit, exam and target exam in step between
 * the server and the local provider table. remoteOnlineExamInfo downloads it, updateData clears
 * and rewrites the local copy, and queryData or queryDataAsync read it back. All local access goes
 * through USER_AND_TRAIN_AND_EXAM_SELECTOR with arguments in userId, targetId, unitId, examId,
 * targetExamId order.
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
import com.nd.up91.industry.biz.model.OnlineExamInfo;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.concurrent.Callable;

/**
 * 在线考试Dao
 */
public class OnlineExamInfoDao {

    public static final String USER_SELECTOR = IndustryEduContent.DBOnlineExamInfo.Columns.USER_ID.getName() + "=?";
    /**
     * Selection over five key columns; bound values must follow this column order, as the argument
     * arrays below do.
     */
    public static final String USER_AND_TRAIN_AND_EXAM_SELECTOR = SelectionUtil.getSelectionByColumns(
            IndustryEduContent.DBOnlineExamInfo.Columns.USER_ID.getName(),
            IndustryEduContent.DBOnlineExamInfo.Columns.TARGET_ID.getName(),
            IndustryEduContent.DBOnlineExamInfo.Columns.UNIT_ID.getName(),
            IndustryEduContent.DBOnlineExamInfo.Columns.EXAM_ID.getName(),
            IndustryEduContent.DBOnlineExamInfo.Columns.TARGET_EXAM_ID.getName());

    private String userIdColumnName = IndustryEduContent.DBOnlineExamInfo.Columns.USER_ID.getName();
    private String targetIdColumnName = IndustryEduContent.DBOnlineExamInfo.Columns.TARGET_ID.getName();
    private String targetExamIdColumnName = IndustryEduContent.DBOnlineExamInfo.Columns.TARGET_EXAM_ID.getName();

    public OnlineExamInfoDao() {
    }

    /**
     * The command is built from targetId; unitId, examId and targetExamId travel as parameters.
     * BizException propagates to the caller rather than being turned into null.
     */
    public OnlineExamInfo remoteOnlineExamInfo(String targetId, int unitId, int examId, int targetExamId) throws BizException {
        ReqWrapper req = new ReqWrapper();
        String cmd = String.format(Protocol.Commands.ONLINE_EXAM_INFO, targetId);
        req.setCommand(cmd);
        req.addParam("unitId", unitId);
        req.addParam("examId", examId);
        req.addParam("targetExamId", targetExamId);
        return (OnlineExamInfo) AppClient.INSTANCE.doRequest(req, OnlineExamInfo.OBJ_TYPE_TOKEN);
    }

    /**
     * Gives the first matching row or null when nothing matches or the cursor is null. For userId
     * 12, targetId "a", unitId 1, examId 5, targetExamId 9, the bound values are
     * {"12","a","1","5","9"}.
     */
    public OnlineExamInfo queryData(Context context, long userId, String targetId, int unitId, int examId, int targetExamId) {
        final ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(
                IndustryEduContent.DBOnlineExamInfo.CONTENT_URI,
                IndustryEduContent.DBOnlineExamInfo.PROJECTION,
                USER_AND_TRAIN_AND_EXAM_SELECTOR,
                new String[]{String.valueOf(userId), targetId, unitId + "", examId + "", targetExamId + ""}, null);
        if (c != null) {
            // Closing in finally means the cursor is released on the early return as well as on
            // the null return.
            try {
                if (c.moveToFirst())
                    return OnlineExamInfo.fromCursor(c);
            } finally {
                c.close();
            }
        }
        return null;
    }

    /**
     * Wraps queryData in a Callable for AsyncUtils, which receives the callback. The application
     * context is used, so the caller does not supply one.
     */
    public void queryDataAsync(final long userId, final String targetId, final int unitId, final int examId, final int targetExamId, Callback<OnlineExamInfo> callback) {
        AsyncUtils.asyncExecute(callback, new Callable<OnlineExamInfo>() {
            @Override
            public OnlineExamInfo call() throws Exception {
                return queryData(App.getApplication(), userId, targetId, unitId, examId, targetExamId);
            }
        });
    }

    /**
     * Deletes the stored row for this key first. A null onlineExamInfo makes saveData a no-op, so
     * the key ends up with no local data.
     */
    public void updateData(Context context, long userId, String targetId, int unitId, int examId, int targetExamId, OnlineExamInfo onlineExamInfo) {
        final ContentResolver cr = context.getContentResolver();

        // remove old data
        cr.delete(IndustryEduContent.DBOnlineExamInfo.CONTENT_URI, USER_AND_TRAIN_AND_EXAM_SELECTOR, new String[]{String.valueOf(userId), targetId, unitId + "", examId + "", targetExamId + ""});

        // save data
        saveData(context, userId, targetId, unitId, examId, targetExamId, onlineExamInfo);
    }

    /**
     * Skips null info; otherwise passes DaoHelper.updateOperation the shared selector and
     * arguments plus values built from the object and the key fields.
     */
    private void saveData(Context context, long userId, String targetId, int unitId, int examId, int targetExamId, OnlineExamInfo onlineExamInfo) {
        if (onlineExamInfo != null) {
            DaoHelper.updateOperation(context, IndustryEduContent.DBOnlineExamInfo.CONTENT_URI, null, USER_AND_TRAIN_AND_EXAM_SELECTOR,
                    new String[]{String.valueOf(userId), targetId, unitId + "", examId + "", targetExamId + ""}, onlineExamInfo.toContentValues(userId, targetId, unitId, examId, targetExamId));
        }
    }
}
