/*
 * Holds one online exam's settings and a user's scores for it, filled either by Gson from JSON
 * through the @SerializedName keys or from a database row. toContentValues flattens it into
 * ContentValues for the DBOnlineExamInfo table, with the identifying ids supplied by the caller,
 * and fromCursor rebuilds an instance from such a row. The two methods must agree on column names
 * and positions. The class has only getters, so its fields change only through deserialization or
 * fromCursor.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBOnlineExamInfo;

import java.io.Serializable;
import java.util.Date;

public class OnlineExamInfo implements Serializable {

    /**
     * The anonymous subclass keeps the generic type at runtime, so a Gson parser can build an
     * OnlineExamInfo from JSON.
     */
    public static final TypeToken<OnlineExamInfo> OBJ_TYPE_TOKEN = new TypeToken<OnlineExamInfo>() {};
    /**
     * The five id fields carry no JSON key; toContentValues never reads them and takes its ids as
     * arguments instead, while fromCursor fills them from the stored row.
     */
    private String userId;
    private String targetId;
    private int unitId;
    private int examId;
    private int targetExamId;
    @SerializedName("Title")
    private String title;
    @SerializedName("CanResitTimes")
    private int canResitTimes;
    @SerializedName("LastScore")
    private float lastScore;
    @SerializedName("CurrnetScore")
    private float currentScore;
    @SerializedName("BestScore")
    private float bestScore;
    @SerializedName("LimitSeconds")
    private int limitSeconds;
    @SerializedName("PassScore")
    private float passScore;
    @SerializedName("Mode")
    private int mode;
    @SerializedName("BeginTime")
    private Date beginTime;
    @SerializedName("EndTime")
    private Date endTime;
    @SerializedName("HasCourseHours")
    private boolean hasCourseHours;
    @SerializedName("IsEnoughHours")
    private boolean isEnoughHours;
    @SerializedName("UserStatus")
    private int userStatus;

    /**
     * Writes the caller's userId, targetId, unitId, examId and targetExamId rather than this
     * object's id fields, so a JSON-parsed instance can be stored under keys the caller chooses.
     */
    public ContentValues toContentValues(long userId, String targetId, int unitId, int examId, int targetExamId) {
        ContentValues ret = new ContentValues();
        ret.put(DBOnlineExamInfo.Columns.USER_ID.getName(), userId);
        ret.put(DBOnlineExamInfo.Columns.TARGET_ID.getName(), targetId);
        ret.put(DBOnlineExamInfo.Columns.UNIT_ID.getName(), unitId);
        ret.put(DBOnlineExamInfo.Columns.EXAM_ID.getName(), examId);
        ret.put(DBOnlineExamInfo.Columns.TARGET_EXAM_ID.getName(), targetExamId);
        ret.put(DBOnlineExamInfo.Columns.TITTLE.getName(), title);
        ret.put(DBOnlineExamInfo.Columns.CAN_RESIT_TIMES.getName(), canResitTimes);
        ret.put(DBOnlineExamInfo.Columns.LAST_SCORE.getName(), lastScore);
        ret.put(DBOnlineExamInfo.Columns.CURRNET_SCORE.getName(), currentScore);
        ret.put(DBOnlineExamInfo.Columns.BEST_SCORE.getName(), bestScore);
        ret.put(DBOnlineExamInfo.Columns.LIMIT_SECONDS.getName(), limitSeconds);
        ret.put(DBOnlineExamInfo.Columns.PASS_SCORE.getName(), passScore);
        ret.put(DBOnlineExamInfo.Columns.MODE.getName(), mode);
        // Dates are stored as epoch milliseconds, and beginTime and endTime must both be non-null
        // or getTime() throws NullPointerException. Example: a begin time 1,000 ms after the epoch
        // is written as 1000, and fromCursor rebuilds it as new Date(1000).
        ret.put(DBOnlineExamInfo.Columns.BEGIN_TIME.getName(), beginTime.getTime());
        ret.put(DBOnlineExamInfo.Columns.END_TIME.getName(), endTime.getTime());
        // Booleans go in through ContentValues.put(String, Boolean), which SQLite keeps as 0 or 1,
        // the form that fromCursor decodes.
        ret.put(DBOnlineExamInfo.Columns.HAS_COURSE_HOURS.getName(), hasCourseHours);
        ret.put(DBOnlineExamInfo.Columns.IS_ENOUGH_HOURS.getName(), isEnoughHours);
        ret.put(DBOnlineExamInfo.Columns.USER_STATUS.getName(), userStatus);
        return ret;
    }

    /**
     * Reads each column by the fixed position from getIndex(), not by its name, so the cursor must
     * sit on a row and its projection must place every column at that position.
     */
    public static OnlineExamInfo fromCursor(Cursor c) {
        OnlineExamInfo ret = new OnlineExamInfo();
        ret.userId = c.getString(DBOnlineExamInfo.Columns.USER_ID.getIndex());
        ret.targetId = c.getString(DBOnlineExamInfo.Columns.TARGET_ID.getIndex());
        ret.unitId = c.getInt(DBOnlineExamInfo.Columns.UNIT_ID.getIndex());
        ret.examId = c.getInt(DBOnlineExamInfo.Columns.EXAM_ID.getIndex());
        ret.targetExamId = c.getInt(DBOnlineExamInfo.Columns.TARGET_EXAM_ID.getIndex());
        ret.title = c.getString(DBOnlineExamInfo.Columns.TITTLE.getIndex());
        ret.canResitTimes = c.getInt(DBOnlineExamInfo.Columns.CAN_RESIT_TIMES.getIndex());
        ret.lastScore = c.getFloat(DBOnlineExamInfo.Columns.LAST_SCORE.getIndex());
        ret.currentScore = c.getFloat(DBOnlineExamInfo.Columns.CURRNET_SCORE.getIndex());
        ret.bestScore = c.getFloat(DBOnlineExamInfo.Columns.BEST_SCORE.getIndex());
        ret.limitSeconds = c.getInt(DBOnlineExamInfo.Columns.LIMIT_SECONDS.getIndex());
        ret.passScore = c.getFloat(DBOnlineExamInfo.Columns.PASS_SCORE.getIndex());
        ret.mode = c.getInt(DBOnlineExamInfo.Columns.MODE.getIndex());
        // Rebuilds the dates from the stored milliseconds; a column holding 0 gives the epoch, not
        // null.
        ret.beginTime = new Date(c.getLong(DBOnlineExamInfo.Columns.BEGIN_TIME.getIndex()));
        ret.endTime = new Date(c.getLong(DBOnlineExamInfo.Columns.END_TIME.getIndex()));
        // Any non-zero integer counts as true and only 0 as false, matching how toContentValues
        // stored the Boolean.
        ret.hasCourseHours = c.getInt(DBOnlineExamInfo.Columns.HAS_COURSE_HOURS.getIndex()) == 0 ? false : true;
        ret.isEnoughHours = c.getInt(DBOnlineExamInfo.Columns.IS_ENOUGH_HOURS.getIndex()) == 0 ? false : true;
        ret.userStatus = c.getInt(DBOnlineExamInfo.Columns.USER_STATUS.getIndex());
        return ret;
    }

    public String getUserId() {
        return userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnitId() {
        return unitId;
    }

    public int getExamId() {
        return examId;
    }

    public int getTargetExamId() {
        return targetExamId;
    }

    public String getTitle() {
        return title;
    }

    public int getCanResitTimes() {
        return canResitTimes;
    }

    public float getLastScore() {
        return lastScore;
    }

    public float getBestScore() {
        return bestScore;
    }

    public int getLimitSeconds() {
        return limitSeconds;
    }

    public float getPassScore() {
        return passScore;
    }

    public int getMode() {
        return mode;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public boolean isHasCourseHours() {
        return hasCourseHours;
    }

    public boolean isEnoughHours() {
        return isEnoughHours;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public float getCurrentScore() {
        return currentScore;
    }
}
