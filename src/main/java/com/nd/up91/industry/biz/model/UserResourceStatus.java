/*
 * Holds one resource's study state, both as Gson reads it from a list reply and as it is stored in
 * DBResourceStatus. toContentValues adds the user, training and course that the caller passes,
 * because the JSON item carries only the resource's own values. fromCursor reads back just those
 * values. Type and status stay raw ints and become ResourceType and ResourceStatus only when their
 * getters are called.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBResourceStatus;

import java.io.Serializable;
import java.util.List;

/**
 * The user's study state of one resource of a course: its status and how much of the needed study
 * is done.
 */
public class UserResourceStatus implements Serializable {

    /**
     * The anonymous subclass keeps the generic List type at run time, so Gson can build a list of
     * this class.
     */
    public static final TypeToken<List<UserResourceStatus>> LIST_TYPE_TOKEN = new TypeToken<List<UserResourceStatus>>() {
    };

    @SerializedName("ResourceId")
    private String resourceId;

    @SerializedName("Type")
    private int type;

    @SerializedName("Status")
    private int status;

    @SerializedName("HasLearn")
    private int hasLearn;

    @SerializedName("NeedLearn")
    private int needLearn;

    /**
     * The three keys come from the caller and decide which user, training and course the row is
     * filed under.
     */
    public ContentValues toContentValues(String userId, String trainId, String courseId) {
        ContentValues values = new ContentValues();
        values.put(DBResourceStatus.Columns.USER_ID.getName(), userId);
        values.put(DBResourceStatus.Columns.TRAIN_ID.getName(), trainId);
        values.put(DBResourceStatus.Columns.COURSE_ID.getName(), courseId);
        values.put(DBResourceStatus.Columns.RESOURCE_ID.getName(), resourceId);
        values.put(DBResourceStatus.Columns.TYPE.getName(), type);
        values.put(DBResourceStatus.Columns.STATUS.getName(), status);
        values.put(DBResourceStatus.Columns.HAS_LEARN.getName(), hasLearn);
        values.put(DBResourceStatus.Columns.NEED_LEARN.getName(), needLearn);
        return values;
    }

    /**
     * Reads by the column indexes of DBResourceStatus.PROJECTION.
     */
    public static UserResourceStatus fromCursor(Cursor c) {
        // The user, training and course columns are not read back into the object.
        UserResourceStatus item = new UserResourceStatus();
        item.resourceId = c.getString(DBResourceStatus.Columns.RESOURCE_ID.getIndex());
        item.type = c.getInt(DBResourceStatus.Columns.TYPE.getIndex());
        item.status = c.getInt(DBResourceStatus.Columns.STATUS.getIndex());
        item.hasLearn = c.getInt(DBResourceStatus.Columns.HAS_LEARN.getIndex());
        item.needLearn = c.getInt(DBResourceStatus.Columns.NEED_LEARN.getIndex());
        return item;
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * Converts on every call; a number ResourceType does not know gives whatever
     * ResourceType.valueOf returns for it.
     */
    public ResourceType getType() {
        return ResourceType.valueOf(type);
    }

    /**
     * Converts on every call through ResourceStatus.valueOf, in the same way as getType.
     */
    public ResourceStatus getStatus() {
        return ResourceStatus.valueOf(status);
    }
}
