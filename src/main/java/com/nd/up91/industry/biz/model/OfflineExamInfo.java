/*
 * Holds one exam's result and status, which Gson decodes from JSON, and stores it in and reads it
 * from a local table. toContentValues flattens it into one row and adds five keys the JSON lacks:
 * user, target, unit, exam and target exam. It also turns each Date into epoch milliseconds and
 * the sub-subject score list into a JSON string, and fromCursor reverses each conversion. No
 * setters are defined, so the fields change only through Gson decoding or fromCursor.
 * OBJ_TYPE_TOKEN describes a single object for Gson, and SUB_LIST_TYPE_TOKEN describes the nested
 * score list.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.Gson;
import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBOfflineExamInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OfflineExamInfo implements Serializable
{
    public static final TypeToken<OfflineExamInfo> OBJ_TYPE_TOKEN = new TypeToken<OfflineExamInfo>()
    {
    };
    /**
     * Used by fromCursor to turn the stored JSON text back into a typed list of SubSubjectScore.
     */
    public static TypeToken<List<SubSubjectScore>> SUB_LIST_TYPE_TOKEN = new TypeToken<List<SubSubjectScore>>()
    {
    };
    
    @SerializedName("TotalComment")
    private String totalComment;
    
    /**
     * Score and pass score are kept as strings both in JSON and in the table, so no numeric
     * conversion or rounding happens here.
     */
    @SerializedName("Score")
    private String score;
    
    @SerializedName("PassScore")
    private String passScore;
    
    @SerializedName("ScoreType")
    private int scoreType;
    
    @SerializedName("Title")
    private String title;
    
    @SerializedName("BeginTime")
    private Date beginTime;
    
    @SerializedName("EndTime")
    private Date endTime;
    
    @SerializedName("UserStatus")
    private int userStatus;
    
    @SerializedName("ServerTime")
    private Date serverTime;
    
    @SerializedName("SubmitType")
    private int submitType;
    
    @SerializedName("PassStatus")
    private boolean passStatus;
    
    @SerializedName("IsEnoughHours")
    private boolean isEnoughHours;
    
    @SerializedName("HasCourseHours")
    private boolean hasCourseHours;
    
    @SerializedName("SubSubjectScoreList")
    private List<SubSubjectScore> subSubjectScoreList;
    
    /**
     * These five fields are never in the JSON. Only fromCursor fills them, from the values that
     * were passed to toContentValues.
     */
    private String userId;
    
    private String targetId;
    
    private int unitId;
    
    private int examId;
    
    private int targetExamId;
    
    /**
     * 将对象具体化为表示实体类数据的Map
     */
    public ContentValues toContentValues(long userId, String targetId, int unitId, int examId, int targetExamId)
    {
        // The method parameters, not the fields of the same names, supply these five keys. A
        // caller can therefore file one decoded result under any user, target, unit and exam.
        ContentValues values = new ContentValues();
        values.put(DBOfflineExamInfo.Columns.USER_ID.getName(), userId);
        values.put(DBOfflineExamInfo.Columns.TARGET_ID.getName(), targetId);
        values.put(DBOfflineExamInfo.Columns.UNIT_ID.getName(), unitId);
        values.put(DBOfflineExamInfo.Columns.EXAM_ID.getName(), examId);
        values.put(DBOfflineExamInfo.Columns.TARGET_EXAM_ID.getName(), targetExamId);
        values.put(DBOfflineExamInfo.Columns.TITTLE.getName(), title);
        // beginTime, endTime and serverTime must all be non-null, because getTime is called on
        // each. A Date 1500 ms after the epoch is stored as the long 1500.
        values.put(DBOfflineExamInfo.Columns.BEGIN_TIME.getName(), beginTime.getTime());
        values.put(DBOfflineExamInfo.Columns.END_TIME.getName(), endTime.getTime());
        // The three booleans go in as ContentValues Booleans, which SQLite keeps as integers, and
        // fromCursor reads them back with a nonzero test.
        values.put(DBOfflineExamInfo.Columns.HAS_COURSE_HOURS.getName(), hasCourseHours);
        values.put(DBOfflineExamInfo.Columns.IS_ENOUGH_HOURS.getName(), isEnoughHours);
        values.put(DBOfflineExamInfo.Columns.SUBMIT_TYPE.getName(), submitType);
        values.put(DBOfflineExamInfo.Columns.USER_STATUS.getName(), userStatus);
        values.put(DBOfflineExamInfo.Columns.PASS_STATUS.getName(), passStatus);
        values.put(DBOfflineExamInfo.Columns.SCORE.getName(), score);
        values.put(DBOfflineExamInfo.Columns.PASS_SCORE.getName(), passScore);
        values.put(DBOfflineExamInfo.Columns.SCORE_TYPE.getName(), scoreType);
        values.put(DBOfflineExamInfo.Columns.TOTAL_COMMENT.getName(), totalComment);
        values.put(DBOfflineExamInfo.Columns.SERVER_TIME.getName(), serverTime.getTime());
        // The nested list is kept as JSON text in one column. A null list becomes the text null
        // and reads back as null.
        values.put(DBOfflineExamInfo.Columns.SUB_SUBJECT_SCORE_LIST.getName(), new Gson().toJson(subSubjectScoreList));
        return values;
    }
    
    /**
     * 将游标具体化为实体类对象
     * 
     * @return 实例化之后的实体类对象
     */
    public static OfflineExamInfo fromCursor(Cursor c)
    {
        // The cursor must be on a row whose columns follow the Columns indexes. userId was written
        // as a long and is read with getString, so 7 comes back as "7".
        OfflineExamInfo onlineExamInfo = new OfflineExamInfo();
        onlineExamInfo.userId = c.getString(DBOfflineExamInfo.Columns.USER_ID.getIndex());
        onlineExamInfo.targetId = c.getString(DBOfflineExamInfo.Columns.TARGET_ID.getIndex());
        onlineExamInfo.unitId = c.getInt(DBOfflineExamInfo.Columns.UNIT_ID.getIndex());
        onlineExamInfo.examId = c.getInt(DBOfflineExamInfo.Columns.EXAM_ID.getIndex());
        onlineExamInfo.targetExamId = c.getInt(DBOfflineExamInfo.Columns.TARGET_EXAM_ID.getIndex());
        onlineExamInfo.title = c.getString(DBOfflineExamInfo.Columns.TITTLE.getIndex());
        // Epoch milliseconds become Date objects again, so the three times match what
        // toContentValues stored.
        onlineExamInfo.beginTime = new Date(c.getLong(DBOfflineExamInfo.Columns.BEGIN_TIME.getIndex()));
        onlineExamInfo.endTime = new Date(c.getLong(DBOfflineExamInfo.Columns.END_TIME.getIndex()));
        // Any nonzero integer counts as true, so 1 gives true and 0 gives false.
        onlineExamInfo.hasCourseHours = (0 != c.getInt(DBOfflineExamInfo.Columns.HAS_COURSE_HOURS.getIndex()));
        onlineExamInfo.isEnoughHours = (0 != c.getInt(DBOfflineExamInfo.Columns.IS_ENOUGH_HOURS.getIndex()));
        onlineExamInfo.submitType = c.getInt(DBOfflineExamInfo.Columns.SUBMIT_TYPE.getIndex());
        onlineExamInfo.userStatus = c.getInt(DBOfflineExamInfo.Columns.USER_STATUS.getIndex());
        onlineExamInfo.passStatus = (0 != c.getInt(DBOfflineExamInfo.Columns.PASS_STATUS.getIndex()));
        onlineExamInfo.score = c.getString(DBOfflineExamInfo.Columns.SCORE.getIndex());
        onlineExamInfo.passScore = c.getString(DBOfflineExamInfo.Columns.PASS_SCORE.getIndex());
        onlineExamInfo.scoreType = c.getInt(DBOfflineExamInfo.Columns.SCORE_TYPE.getIndex());
        onlineExamInfo.totalComment = c.getString(DBOfflineExamInfo.Columns.TOTAL_COMMENT.getIndex());
        onlineExamInfo.serverTime = new Date(c.getLong(DBOfflineExamInfo.Columns.SERVER_TIME.getIndex()));
        // SUB_LIST_TYPE_TOKEN supplies the element type. Without it Gson could not produce
        // SubSubjectScore objects from the stored text.
        onlineExamInfo.subSubjectScoreList =
            new Gson().<List<SubSubjectScore>> fromJson(
                c.getString(DBOfflineExamInfo.Columns.SUB_SUBJECT_SCORE_LIST.getIndex()),
                SUB_LIST_TYPE_TOKEN.getType());
        return onlineExamInfo;
    }
    
    public String getUserId()
    {
        return userId;
    }
    
    public String getTargetId()
    {
        return targetId;
    }
    
    public int getUnitId()
    {
        return unitId;
    }
    
    public int getExamId()
    {
        return examId;
    }
    
    public int getTargetExamId()
    {
        return targetExamId;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public Date getBeginTime()
    {
        return beginTime;
    }
    
    public Date getEndTime()
    {
        return endTime;
    }
    
    public boolean isHasCourseHours()
    {
        return hasCourseHours;
    }
    
    public boolean isEnoughHours()
    {
        return isEnoughHours;
    }
    
    public int getSubmitType()
    {
        return submitType;
    }
    
    public int getUserStatus()
    {
        return userStatus;
    }
    
    public boolean isPassStatus()
    {
        return passStatus;
    }
    
    public String getScore()
    {
        return score;
    }
    
    public String getPassScore()
    {
        return passScore;
    }
    
    public int getScoreType()
    {
        return scoreType;
    }
    
    public String getTotalComment()
    {
        return totalComment;
    }
    
    public Date getServerTime()
    {
        return serverTime;
    }
    
    public List<SubSubjectScore> getSubSubjectScoreList()
    {
        return subSubjectScoreList;
    }
}
