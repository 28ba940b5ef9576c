/*
 * A training message that moves between Gson's reading of the server's JSON and a DBTrainRemind
 * row filed under a user id. Only a message that comes straight from the server can carry its
 * embedded task. toContentValue does not store the task, and convertFromCursor leaves it null.
 * getTask loads it lazily from DBTrainTask by the signed-in user and the message's target id, then
 * keeps it in the field. That lookup needs the application's ContentResolver and the user id held
 * by AuthProvider.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.core.base.App;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainRemind;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainTask;

import java.io.Serializable;

/**
 * A message sent to the user about a training. Status 0 is unread, 1 read. Message type 2 carries
 * a study task; the task itself is kept in DBTrainTask, not in the message row.
 */
public class TrainRemindMsg implements Serializable {

    /**
     * The message type for which getTask looks up a stored task when none is held.
     */
    public static final int TYPE_TASK = 2;

    @SerializedName("Id")
    private int id;

    /**
     * The message type, filled from MsgType. The field and its getter keep the name megType.
     */
    @SerializedName("MsgType")
    private int megType;

    @SerializedName("Status")
    private int status;

    @SerializedName("TargetId")
    private int targetId;

    @SerializedName("TrainId")
    private int trainId;

    @SerializedName("ProjectId")
    private int projectId;

    @SerializedName("Title")
    private String title;

    @SerializedName("CreateTime")
    private String createTime;

    @SerializedName("Content")
    private String content;

    /**
     * Filled by Gson for a message from the server. It stays null after convertFromCursor until
     * getTask finds the task.
     */
    @SerializedName("Task")
    private TrainTask task;

    /**
     * The user id is passed in as a long and keys the row. The task field is not written here.
     */
    public ContentValues toContentValue(long userId) {
        ContentValues values = new ContentValues();
        values.put(DBTrainRemind.Columns.USER_ID.getName(), userId);
        values.put(DBTrainRemind.Columns.MESSAGE_ID.getName(), id);
        values.put(DBTrainRemind.Columns.TITLE.getName(), title);
        values.put(DBTrainRemind.Columns.CREATE_TIME.getName(), createTime);
        values.put(DBTrainRemind.Columns.STATUS.getName(), status);
        values.put(DBTrainRemind.Columns.TARGET_ID.getName(), targetId);
        values.put(DBTrainRemind.Columns.TRAIN_ID.getName(), trainId);
        values.put(DBTrainRemind.Columns.PROJECT_ID.getName(), projectId);
        values.put(DBTrainRemind.Columns.MSG_TYPE.getName(), megType);
        values.put(DBTrainRemind.Columns.MESSAGE_CONTENT.getName(), content);
        return values;
    }

    /**
     * Reads by the column indexes of DBTrainRemind.PROJECTION. The task is not in the row; see
     * getTask.
     */
    public static TrainRemindMsg convertFromCursor(Cursor c) {
        // The user id column is not read back, so the message does not know its owner.
        TrainRemindMsg msg = new TrainRemindMsg();
        msg.id = c.getInt(DBTrainRemind.Columns.MESSAGE_ID.getIndex());
        msg.title = c.getString(DBTrainRemind.Columns.TITLE.getIndex());
        msg.createTime = c.getString(DBTrainRemind.Columns.CREATE_TIME.getIndex());
        msg.status = c.getInt(DBTrainRemind.Columns.STATUS.getIndex());
        msg.targetId = c.getInt(DBTrainRemind.Columns.TARGET_ID.getIndex());
        msg.trainId = c.getInt(DBTrainRemind.Columns.TRAIN_ID.getIndex());
        msg.projectId = c.getInt(DBTrainRemind.Columns.PROJECT_ID.getIndex());
        msg.megType = c.getInt(DBTrainRemind.Columns.MSG_TYPE.getIndex());
        msg.content = c.getString(DBTrainRemind.Columns.MESSAGE_CONTENT.getIndex());
        return msg;
    }

    public int getId() {
        return id;
    }

    public int getMegType() {
        return megType;
    }

    public int getStatus() {
        return status;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * A task message read back from the database finds its task among the signed-in user's stored
     * tasks of the same training (saved together with the message).
     */
    public TrainTask getTask() {
        // The lookup runs only while no task is held and the type is 2. Any other type returns the
        // field unchanged, which is null for a message read from a cursor.
        if (task == null && megType == TYPE_TASK) {
            // This is a synchronous query on the calling thread. It matches on user id and target
            // id with no sort order, so when several rows match, the first one the provider
            // returns is used.
            Cursor c = App.getApplication().getContentResolver().query(DBTrainTask.CONTENT_URI,
                    DBTrainTask.PROJECTION,
                    DBTrainTask.Columns.USER_ID.getName() + "=? AND " + DBTrainTask.Columns.TARGET_ID.getName() + "=?",
                    new String[]{String.valueOf(AuthProvider.INSTANCE.getUserId()), String.valueOf(targetId)},
                    null);
            // ContentResolver.query can return null, for example when no provider answers. In that
            // case task stays null.
            if (c != null) {
                try {
                    // With no matching row, task stays null, and the next call queries again.
                    if (c.moveToFirst()) {
                        task = TrainTask.fromCursor(c);
                    }
                } finally {
                    // The cursor is closed in finally, even if TrainTask.fromCursor throws.
                    c.close();
                }
            }
        }
        return task;
    }
}
