/*
 * Serves the reader module, through the IReaderConnectable overrides, with PDF study progress:
 * learning info from the server, a local copy in the DBPDFLearnInfo provider table, and reports of
 * seconds studied. Local rows are keyed by train id, course id, document id and user id.
 * queryPDFInfo reads by that key, and updateLearningInfo uses the same key to choose between
 * insert and update. toContentValues and loadFromCursor map between LearningInfo and the table's
 * columns. updateDocumentStat tries the server first and, when that does not succeed, stores the
 * seconds in the local row instead.
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.base.App;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.util.RemarkUtils;
import com.nd.up91.industry.view.video.plugins.study.ResponseEntity;
import com.nd.up91.module.manager.IReaderConnectable;
import com.nd.up91.module.reader.model.LearningInfo;

import org.apache.commons.lang3.StringUtils;

/**
 * pdf状态操作Dao
 */
public class PDFLearningInfoDao extends IReaderConnectable {

    /**
     * Gson type token that tells AppClient to parse the response into a LearningInfo.
     */
    public static final TypeToken<LearningInfo> TYPE_TOKEN = new TypeToken<LearningInfo>() {
    };

    public PDFLearningInfoDao(Context context) {
    }

    /**
     * Unlike the exam DAOs, a BizException is logged and turned into null, so callers must check
     * for null rather than catch an exception.
     */
    public LearningInfo getPDFInfo(String trainId, String courseId, int documentId) {
        String cmd = String.format(Protocol.Commands.USER_DOCUMENT_TIME, trainId, courseId);
        ReqWrapper req = new ReqWrapper().setCommand(cmd);
        req.addParam("documentId", documentId);

        LearningInfo result;
        try {
            result = (LearningInfo) AppClient.INSTANCE.doRequest(req, TYPE_TOKEN);
        } catch (BizException e) {
            Ln.e(e);
            result = null;
        }
        return result;
    }

    @Override
    public LearningInfo loadDocumentInfo(String trainId, String courseId, int documentId) {
        return getPDFInfo(trainId, courseId, documentId);
    }

    /**
     * Never returns null. When no row exists for the current user, a fresh LearningInfo keyed with
     * the same ids and that user's id is returned without being stored.
     */
    @Override
    public LearningInfo loadLearningInfoFromDb(String trainId, String courseId, int documentId) {
        LearningInfo learningInfo = queryPDFInfo(trainId, courseId, documentId, String.valueOf(AuthProvider.INSTANCE.getUserId()));
        if (learningInfo == null) {
            learningInfo = new LearningInfo(trainId, courseId, documentId, String.valueOf(AuthProvider.INSTANCE.getUserId()));
        }
        return learningInfo;
    }

    /**
     * Reads the existing row by the four-part key to choose between insert and update. The update
     * matches train, course, document and user, with arguments bound in that order. The method
     * returns false on both branches.
     */
    @Override
    public boolean updateLearningInfo(LearningInfo learningInfo) {
        LearningInfo dbInfo = queryPDFInfo(learningInfo.getTrainId(), learningInfo.getCourseId(), learningInfo.getDocumentId(), String.valueOf(learningInfo.getUserId()));
        App mContext = App.getApplication();
        ContentResolver contentResolver = mContext.getContentResolver();
        if (dbInfo == null) {
            contentResolver.insert(IndustryEduContent.DBPDFLearnInfo.CONTENT_URI, toContentValues(learningInfo));
        } else {
            String selection = SelectionUtil.getSelectionByColumns(
                    IndustryEduContent.DBPDFLearnInfo.Columns.TRAIN_ID.getName(),
                    IndustryEduContent.DBPDFLearnInfo.Columns.COURSE_ID.getName(),
                    IndustryEduContent.DBPDFLearnInfo.Columns.DOCUMENT_ID.getName(),
                    IndustryEduContent.DBPDFLearnInfo.Columns.USER_ID.getName());
            contentResolver.update(IndustryEduContent.DBPDFLearnInfo.CONTENT_URI, toContentValues(learningInfo), selection, new String[]{learningInfo.getTrainId(), learningInfo.getCourseId(), String.valueOf(learningInfo.getDocumentId()), learningInfo.getUserId()});

        }
        return false;
    }

    /**
     * Uses the application context and returns the first row matching train, course, document and
     * user, or null when the cursor is null or empty. The cursor is closed after reading on both
     * paths.
     */
    private LearningInfo queryPDFInfo(String trainId, String courseId, int documentId, String userId) {
        App mContext = App.getApplication();
        ContentResolver contentResolver = mContext.getContentResolver();
        String selection = SelectionUtil.getSelectionByColumns(
                IndustryEduContent.DBPDFLearnInfo.Columns.TRAIN_ID.getName(),
                IndustryEduContent.DBPDFLearnInfo.Columns.COURSE_ID.getName(),
                IndustryEduContent.DBPDFLearnInfo.Columns.DOCUMENT_ID.getName(),
                IndustryEduContent.DBPDFLearnInfo.Columns.USER_ID.getName());
        LearningInfo result = null;
        Cursor cursor = contentResolver.query(IndustryEduContent.DBPDFLearnInfo.CONTENT_URI, IndustryEduContent.DBPDFLearnInfo.PROJECTION, selection, new String[]{trainId, courseId, String.valueOf(documentId), userId}, null);
        if (cursor != null && cursor.moveToFirst()) {
            result = loadFromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Reports studied time for a document. Returns true only when the server answers with success,
     * after posting a "studyDelayCallback" event carrying courseId. In every other case, including
     * a BizException, studiedSeconds is written into the local row's RATED_SECONDS column and
     * false is returned.
     */
    @Override
    public boolean updateDocumentStat(String trainId, String courseId, int documentId, int studiedSeconds) {
        ReqWrapper req = new ReqWrapper();
        req.setCommand(String.format(Protocol.Commands.STAT_DOCUMENT, trainId, courseId));
        req.addParam("documentId", documentId);
        // The task id comes from RemarkUtils using the course catalog, and it is sent only when it
        // is non-empty.
        String taskId = RemarkUtils.needTaskId(trainId, courseId, TrainTaskDao.getCatalog(trainId, courseId), String.valueOf(documentId));
        if (!StringUtils.isEmpty(taskId))
            req.addParam("taskId", taskId);
        req.setWorkOffline(true);
        // A zero count leaves the seconds parameter out of the request entirely.
        if (studiedSeconds != 0) {
            req.addParam("seconds", studiedSeconds);
        }
        try {
            final ResponseEntity.ResultEntity result = AppClient.INSTANCE.doRequest(req, ResponseEntity.ResultEntity.class);
            if (result.isSuccess()) {
                EventBus.postEvent("studyDelayCallback", courseId);
                return true;
            }
        } catch (BizException e) {
            Ln.e(e);
        }
        // Fallback path: only RATED_SECONDS is changed, on the current user's row for this
        // document. Because this is an update and not an insert, nothing is written when no such
        // row exists.
        App context = App.getApplication();
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put(IndustryEduContent.DBPDFLearnInfo.Columns.RATED_SECONDS.getName(), studiedSeconds);
        String selection = SelectionUtil.getSelectionByColumns(
                IndustryEduContent.DBPDFLearnInfo.Columns.TRAIN_ID.getName(),
                IndustryEduContent.DBPDFLearnInfo.Columns.COURSE_ID.getName(),
                IndustryEduContent.DBPDFLearnInfo.Columns.DOCUMENT_ID.getName(),
                IndustryEduContent.DBPDFLearnInfo.Columns.USER_ID.getName());
        contentResolver.update(IndustryEduContent.DBPDFLearnInfo.CONTENT_URI, cv, selection, new String[]{trainId, courseId, String.valueOf(documentId), String.valueOf(AuthProvider.INSTANCE.getUserId())});
        return false;
    }

    /**
     * Maps the six fields to columns. Including the key fields lets the same values serve both the
     * insert and the update in updateLearningInfo.
     */
    public ContentValues toContentValues(LearningInfo learningInfo) {
        ContentValues cv = new ContentValues();
        cv.put(IndustryEduContent.DBPDFLearnInfo.Columns.COURSE_ID.getName(), learningInfo.getCourseId());
        cv.put(IndustryEduContent.DBPDFLearnInfo.Columns.DOCUMENT_ID.getName(), learningInfo.getDocumentId());
        cv.put(IndustryEduContent.DBPDFLearnInfo.Columns.FINISH_SECONDS.getName(), learningInfo.getFinishSeconds());
        cv.put(IndustryEduContent.DBPDFLearnInfo.Columns.RATED_SECONDS.getName(), learningInfo.getRatedSeconds());
        cv.put(IndustryEduContent.DBPDFLearnInfo.Columns.TRAIN_ID.getName(), learningInfo.getTrainId());
        cv.put(IndustryEduContent.DBPDFLearnInfo.Columns.USER_ID.getName(), learningInfo.getUserId());
        return cv;
    }


    /**
     * Reads each field at the index its Columns entry gives. queryPDFInfo supplies cursors queried
     * with DBPDFLearnInfo.PROJECTION.
     */
    public LearningInfo loadFromCursor(Cursor cursor) {
        LearningInfo learningInfo = new LearningInfo();
        learningInfo.setCourseId(cursor.getString(IndustryEduContent.DBPDFLearnInfo.Columns.COURSE_ID.getIndex()));
        learningInfo.setDocumentId(cursor.getInt(IndustryEduContent.DBPDFLearnInfo.Columns.DOCUMENT_ID.getIndex()));
        learningInfo.setFinishSeconds(cursor.getInt(IndustryEduContent.DBPDFLearnInfo.Columns.FINISH_SECONDS.getIndex()));
        learningInfo.setRatedSeconds(cursor.getInt(IndustryEduContent.DBPDFLearnInfo.Columns.RATED_SECONDS.getIndex()));
        learningInfo.setTrainId(cursor.getString(IndustryEduContent.DBPDFLearnInfo.Columns.TRAIN_ID.getIndex()));
        learningInfo.setUserId(cursor.getString(IndustryEduContent.DBPDFLearnInfo.Columns.USER_ID.getIndex()));
        return learningInfo;

    }
}
