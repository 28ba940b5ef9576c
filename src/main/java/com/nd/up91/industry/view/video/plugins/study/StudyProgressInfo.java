/*
 * The six ids are fixed at construction, while start and pause are set afterwards; MergeDataImpl
 * widens pause when it joins segments. fromCursor builds an instance from a DBStudyProcess row,
 * and getContentValues writes one back with the same columns.
 */
package com.nd.up91.industry.view.video.plugins.study;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.up91.industry.data.provider.IndustryEduContent.DBStudyProcess;

/**
 * One watched segment of a video: from start to pause, in seconds, kept in dBStudyProcess until
 * it is uploaded.
 */
public class StudyProgressInfo {

    private final String userId;
    private final String trainId;
    private final String courseId;
    private final String catalogId;
    private final String unitId;
    private final String resourceId;
    /**
     * Start and pause are seconds into the video. A new instance holds 0 for both until they are
     * set.
     */
    private int start;
    private int pause;

    public StudyProgressInfo(String userId, String trainId, String courseId, String catalogId, String unitId,
                             String resourceId) {
        this.userId = userId;
        this.trainId = trainId;
        this.courseId = courseId;
        this.catalogId = catalogId;
        this.unitId = unitId;
        this.resourceId = resourceId;
    }

    /** The segment of the row under the cursor. */
    public StudyProgressInfo fromCursor(Cursor c) {
        // Columns are read by their fixed indexes, so the cursor must carry the full
        // DBStudyProcess projection in that order. The method uses none of this instance's fields
        // and returns a new object.
        StudyProgressInfo info = new StudyProgressInfo(c.getString(DBStudyProcess.Columns.USER_ID.getIndex()),
                c.getString(DBStudyProcess.Columns.TRAIN_ID.getIndex()), c.getString(DBStudyProcess.Columns.COURSE_ID.getIndex()),
                c.getString(DBStudyProcess.Columns.CATALOG_ID.getIndex()), c.getString(DBStudyProcess.Columns.UNIT_ID.getIndex()),
                c.getString(DBStudyProcess.Columns.FILE_STORE_ID.getIndex()));
        info.start = c.getInt(DBStudyProcess.Columns.START.getIndex());
        info.pause = c.getInt(DBStudyProcess.Columns.PAUSE.getIndex());
        return info;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(DBStudyProcess.Columns.USER_ID.getName(), userId);
        values.put(DBStudyProcess.Columns.TRAIN_ID.getName(), trainId);
        values.put(DBStudyProcess.Columns.COURSE_ID.getName(), courseId);
        values.put(DBStudyProcess.Columns.CATALOG_ID.getName(), catalogId);
        values.put(DBStudyProcess.Columns.UNIT_ID.getName(), unitId);
        // The resource id is stored in the FILE_STORE_ID column, the same column that fromCursor
        // reads it from.
        values.put(DBStudyProcess.Columns.FILE_STORE_ID.getName(), resourceId);
        // Start and pause are stored as their decimal text; for example, a segment 30-95 stores
        // "30" and "95".
        values.put(DBStudyProcess.Columns.START.getName(), String.valueOf(start));
        values.put(DBStudyProcess.Columns.PAUSE.getName(), String.valueOf(pause));
        return values;
    }

    public String getUserId() {
        return userId;
    }

    public String getTrainId() {
        return trainId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getPause() {
        return pause;
    }

    /**
     * MergeDataImpl raises pause to the furthest pause among the segments it joins.
     */
    public void setPause(int pause) {
        this.pause = pause;
    }
}
