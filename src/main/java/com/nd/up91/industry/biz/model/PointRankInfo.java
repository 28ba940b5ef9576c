/*
 * Models one row of a points ranking: the ranked user's id, name, logo, points and position,
 * parsed from a JSON array through LIST_TYPE_TOKEN. The rows are cached in the DBPointRankInfo
 * table. toContentValues stores the ranked user's USER_ID and also tags each row with the id
 * passed in as CURRENT_USER_ID. fromCursor reads both back, which keeps rankings stored for
 * different current users apart.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.data.provider.IndustryEduContent;

import java.io.Serializable;
import java.util.List;

public class PointRankInfo implements Serializable {

    /**
     * Captures List<PointRankInfo> as a runtime type, so a whole ranking array can be parsed in
     * one call.
     */
    public static final TypeToken<List<PointRankInfo>> LIST_TYPE_TOKEN = new TypeToken<List<PointRankInfo>>(){};

    @SerializedName("UserId")
    private long userId;

    @SerializedName("UserLogo")
    private String userLogo;

    @SerializedName("Point")
    private float point;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("Index")
    private int index;

    private String currentUserId;

    /**
     * The instance's own userId is the ranked user, while inUserId goes only into CURRENT_USER_ID
     * and is not kept on the object. Both ids are written as longs, yet fromCursor reads
     * CURRENT_USER_ID back as a String.
     */
    public ContentValues toContentValues(long inUserId){
        ContentValues ret = new ContentValues();
        ret.put(IndustryEduContent.DBPointRankInfo.Columns.USER_ID.getName(), userId);
        ret.put(IndustryEduContent.DBPointRankInfo.Columns.POINT.getName(), point);
        ret.put(IndustryEduContent.DBPointRankInfo.Columns.CURRENT_USER_ID.getName(), inUserId);
        ret.put(IndustryEduContent.DBPointRankInfo.Columns.USER_LOGO.getName(), userLogo);
        ret.put(IndustryEduContent.DBPointRankInfo.Columns.USER_NAME.getName(), userName);
        ret.put(IndustryEduContent.DBPointRankInfo.Columns.RANK_INDEX.getName(), index);
        return ret;
    }

    /**
     * Reads by fixed column positions from getIndex(), so the cursor must sit on a row whose
     * projection puts each column where getIndex() says.
     */
    public static PointRankInfo fromCursor(Cursor c){
        PointRankInfo ret = new PointRankInfo();
        ret.userId = c.getLong(IndustryEduContent.DBPointRankInfo.Columns.USER_ID.getIndex());
        ret.index = c.getInt(IndustryEduContent.DBPointRankInfo.Columns.RANK_INDEX.getIndex());
        ret.point = c.getFloat(IndustryEduContent.DBPointRankInfo.Columns.POINT.getIndex());
        ret.userName = c.getString(IndustryEduContent.DBPointRankInfo.Columns.USER_NAME.getIndex());
        ret.userLogo = c.getString(IndustryEduContent.DBPointRankInfo.Columns.USER_LOGO.getIndex());
        ret.currentUserId = c.getString(IndustryEduContent.DBPointRankInfo.Columns.CURRENT_USER_ID.getIndex());
        return ret;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }
}
