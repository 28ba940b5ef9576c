/*
 * Records, deletes and reads video watch records through a content provider, keyed by user, train,
 * course, file store, catalog and unit. addStudyInfo inserts a whole list as one batch through
 * applyOperations. The delete methods remove rows matching that six-column key, and
 * getStudyInfoByTrain reads every record for one user and train. getSelection and getSelectionArgs
 * build the key condition and its values and are shared by the insert and delete paths.
 */
package com.nd.up91.industry.view.video.plugins.study;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBStudyProcess;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

public class DBStudyProgressHelper {

    /**
     * 添加视频观看记录
     * 
     * @param context
     * @param studyInfos
     */
    public static void addStudyInfo(Context context, List<StudyProgressInfo> studyInfos) {
        if (null == studyInfos || studyInfos.size() == 0) {
            return;
        }

        ContentResolver resolver = context.getContentResolver();

        // The query uses only the first record's key, and its cursor decides just one thing: a
        // null cursor drops the whole list, otherwise the cursor stays open until the batch has
        // been applied and is then closed.
        Cursor c = resolver.query(DBStudyProcess.CONTENT_URI, null, getSelection(),
                getSelectionArgs(studyInfos.get(0)), null);

        if (c == null) {
            return;
        }

        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            ContentProviderOperation.Builder builder = null;
            // Every record becomes a plain insert, whether or not a row with the same key already
            // exists, and all of them reach the provider in a single batch.
            for (int i = 0; i < studyInfos.size(); i++) {
                builder = ContentProviderOperation.newInsert(DBStudyProcess.CONTENT_URI);
                ContentProviderOperation operation = builder.withValues(studyInfos.get(i).getContentValues()).build();
                operations.add(operation);
            }
            applyOperations(context, operations);
        } finally {
            c.close();
        }

    }

    /**
     * 删除多条视频观看记录
     * 
     * @param context
     * @param studyInfos
     */
    public static void deleteStudyInfo(Context context, List<StudyProgressInfo> studyInfos) {
        // Each record is deleted by its own provider call matched on the six-column key; a null
        // list throws NullPointerException.
        for (int i = 0; i < studyInfos.size(); i++) {
            deleteStudyInfo(context, studyInfos.get(i));
        }
    }

    /**
     * 删除一条视频观看记录
     * 
     * @param context
     * @param info
     */
    public static void deleteStudyInfo(Context context, StudyProgressInfo info) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(DBStudyProcess.CONTENT_URI, getSelection(), getSelectionArgs(info));
    }

    /***
     * 用于提供查询条件，包括用户ID，专项ID，课程ID，章节ID，单元ID，唯一标识一段视频的观看记录
     * 
     * @return
     */
    static String getSelection() {
        // Selection arguments are bound by position, so this column order must match the value
        // order in getSelectionArgs.
        String selection = SelectionUtil.getSelectionByColumns(DBStudyProcess.Columns.USER_ID.getName(),
                DBStudyProcess.Columns.TRAIN_ID.getName(), DBStudyProcess.Columns.COURSE_ID.getName(),
                DBStudyProcess.Columns.FILE_STORE_ID.getName(), DBStudyProcess.Columns.CATALOG_ID.getName(),
                DBStudyProcess.Columns.UNIT_ID.getName());

        return selection;
    }

    /***
     * 用于提供查询条件值，包括用户ID，专项ID，课程ID，章节ID，单元ID，唯一标识一段视频的观看记录
     * 
     * @param studyInfo
     * @return
     */
    static String[] getSelectionArgs(StudyProgressInfo studyInfo) {

        String userId = studyInfo.getUserId();
        String trainId = studyInfo.getTrainId();
        String courseId = studyInfo.getCourseId();
        // The resource id fills the file-store slot, the fourth position, to line up with
        // FILE_STORE_ID in getSelection.
        String fileStoreId = studyInfo.getResourceId();
        String catalogId = studyInfo.getCatalogId();
        String unitId = studyInfo.getUnitId();

        String[] args = new String[] { userId, trainId, courseId, fileStoreId, catalogId, unitId, };
        return args;
    }

    /**
     * 提交数据库操作
     * 
     * @param context
     * @param operations
     */
    static void applyOperations(Context context, ArrayList<ContentProviderOperation> operations) {
        if (null == operations || operations.isEmpty()) {
            return;
        }
        try {
            // The batch goes to the provider authority named here. Remote and operation failures
            // are only logged, so callers get no sign that the write failed.
            context.getContentResolver().applyBatch("com.nd.up91.industry.p124.IndustryEduProvider", operations);
        } catch (RemoteException e) {
            Ln.e(e, "RemoteException");
        } catch (OperationApplicationException e) {
            Ln.e(e, "OperationApplicationException");
        }

    }

    /**
     * 查询观看进度
     * 
     * @param context
     * @param userId
     * @param trainId
     * @return
     */
    public static List<StudyProgressInfo> getStudyInfoByTrain(Context context, String userId, String trainId) {
        ContentResolver resolver = context.getContentResolver();
        String selection = SelectionUtil.getSelectionByColumns(DBStudyProcess.Columns.USER_ID.getName(),
                DBStudyProcess.Columns.TRAIN_ID.getName());
        String[] args = new String[] { userId, trainId };
        // Returns null when the query gives no cursor and an empty list when no rows match, so
        // callers have to handle both.
        List<StudyProgressInfo> list = null;
        // temp carries only the user and train ids and turns each cursor row into a new record
        // through fromCursor.
        StudyProgressInfo temp = new StudyProgressInfo(userId, trainId, null, null, null, null);
        Cursor c = resolver.query(DBStudyProcess.CONTENT_URI, null, selection, args, null);
        if (c != null) {
            list = new ArrayList<StudyProgressInfo>();
            try {
                if (c.moveToFirst()) {
                    do {
                        StudyProgressInfo studyInfo = temp.fromCursor(c);
                        list.add(studyInfo);
                    } while (c.moveToNext());
                }
            } finally {
                c.close();
            }
        }

        return list;
    }

}
