package com.nd.up91.industry.data.offline;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.up91.industry.data.provider.IndustryEduContent.DBOfflineRequest;

import java.io.Serializable;

/**
 * A request made while offline and kept in DBOfflineRequest until it can be sent. The request is
 * stored as text (its JSON form); sendTime stays 0 until it has been sent.
 */
public class OfflineRequestEntry implements Serializable {

    private long id;

    private String userId;

    private long createTime;

    private long sendTime;

    private String request;

    public OfflineRequestEntry() {
    }

    public OfflineRequestEntry(String userId, String request) {
        this.userId = userId;
        this.request = request;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * The row id is left out, so an insert gets a new one.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(DBOfflineRequest.Columns.USER_ID.getName(), userId);
        values.put(DBOfflineRequest.Columns.CREATE_TIME.getName(), createTime);
        values.put(DBOfflineRequest.Columns.SEND_TIME.getName(), sendTime);
        values.put(DBOfflineRequest.Columns.REQUEST.getName(), request);
        return values;
    }

    /**
     * Reads by the column indexes of DBOfflineRequest.PROJECTION.
     */
    public static OfflineRequestEntry fromCursor(Cursor c) {
        OfflineRequestEntry entry = new OfflineRequestEntry();
        entry.id = c.getLong(DBOfflineRequest.Columns.ID.getIndex());
        entry.userId = c.getString(DBOfflineRequest.Columns.USER_ID.getIndex());
        entry.createTime = c.getLong(DBOfflineRequest.Columns.CREATE_TIME.getIndex());
        entry.sendTime = c.getLong(DBOfflineRequest.Columns.SEND_TIME.getIndex());
        entry.request = c.getString(DBOfflineRequest.Columns.REQUEST.getIndex());
        return entry;
    }

    public long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getRequest() {
        return request;
    }
}
