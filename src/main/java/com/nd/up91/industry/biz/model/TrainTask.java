/*
 * Carries one study task between the server's JSON, the DBTrainTask table and the screens. Gson
 * fills the fields by their serialized names. toContentValues writes them as a row for the
 * signed-in user, and fromCursor rebuilds a task from a row read with DBTrainTask.PROJECTION, so
 * the columns written and read must stay the same set. The user id goes into the row but is not
 * read back, since the object has no field for it.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainTask;

import java.io.Serializable;

/**
 * A study task set for the user, carried by a task message. Its scope is the narrowest id it
 * names: a resource, a catalog, a course or (with none) the whole training. Times are the
 * server's "/Date(ms+zone)/" text, which callers parse.
 */
public class TrainTask implements Serializable {

    @SerializedName("TaskId")
    private String taskId;

    @SerializedName("TaskName")
    private String taskName;

    /**
     * Begin and end times are stored and read back as the raw server text; nothing here parses
     * them.
     */
    @SerializedName("BeginTime")
    private String beginTime;

    @SerializedName("EndTime")
    private String endTime;

    @SerializedName("TrainId")
    private String trainId;

    /**
     * Of the ids, only targetId is a number; the others stay strings as the server sends them.
     */
    @SerializedName("TargetId")
    private int targetId;

    @SerializedName("CourseId")
    private String courseId;

    @SerializedName("CatalogId")
    private String catalogId;

    @SerializedName("ResourceId")
    private String resourceId;

    @SerializedName("ResourceType")
    private String resourceType;

    /**
     * Kept in the table as an integer, 1 for true and 0 for false.
     */
    @SerializedName("CanEnrollOnMobile")
    private boolean canEnrollOnMobile;

    /**
     * The row belongs to the signed-in user.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The user id is read from AuthProvider at the moment of the call, so the row is filed
        // under whoever is signed in then.
        values.put(DBTrainTask.Columns.USER_ID.getName(), String.valueOf(AuthProvider.INSTANCE.getUserId()));
        values.put(DBTrainTask.Columns.TASK_ID.getName(), taskId);
        values.put(DBTrainTask.Columns.TASK_NAME.getName(), taskName);
        values.put(DBTrainTask.Columns.END_TIME.getName(), endTime);
        values.put(DBTrainTask.Columns.TRAIN_ID.getName(), trainId);
        values.put(DBTrainTask.Columns.COURSE_ID.getName(), courseId);
        values.put(DBTrainTask.Columns.CATALOG_ID.getName(), catalogId);
        values.put(DBTrainTask.Columns.RESOURCE_ID.getName(), resourceId);
        values.put(DBTrainTask.Columns.RESOURCE_TYPE.getName(), resourceType);
        values.put(DBTrainTask.Columns.BEGIN_TIME.getName(), beginTime);
        // The 1/0 written here is what fromCursor compares against when it reads the flag back.
        values.put(DBTrainTask.Columns.CAN_ENROLL_ON_MOBILE.getName(), canEnrollOnMobile ? 1 : 0);
        values.put(DBTrainTask.Columns.TARGET_ID.getName(), targetId);
        return values;
    }

    /**
     * Reads by the column indexes of DBTrainTask.PROJECTION.
     */
    public static TrainTask fromCursor(Cursor c) {
        // The user id column is not read back, and the getters below expose only part of the
        // fields that are filled.
        TrainTask task = new TrainTask();
        task.taskId = c.getString(DBTrainTask.Columns.TASK_ID.getIndex());
        task.taskName = c.getString(DBTrainTask.Columns.TASK_NAME.getIndex());
        task.endTime = c.getString(DBTrainTask.Columns.END_TIME.getIndex());
        task.trainId = c.getString(DBTrainTask.Columns.TRAIN_ID.getIndex());
        task.courseId = c.getString(DBTrainTask.Columns.COURSE_ID.getIndex());
        task.catalogId = c.getString(DBTrainTask.Columns.CATALOG_ID.getIndex());
        task.resourceId = c.getString(DBTrainTask.Columns.RESOURCE_ID.getIndex());
        task.resourceType = c.getString(DBTrainTask.Columns.RESOURCE_TYPE.getIndex());
        task.beginTime = c.getString(DBTrainTask.Columns.BEGIN_TIME.getIndex());
        // Only a stored 1 reads as true, matching what toContentValues writes; any other value
        // gives false.
        task.canEnrollOnMobile = c.getInt(DBTrainTask.Columns.CAN_ENROLL_ON_MOBILE.getIndex()) == 1;
        task.targetId = c.getInt(DBTrainTask.Columns.TARGET_ID.getIndex());
        return task;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getResourceId() {
        return resourceId;
    }
}
