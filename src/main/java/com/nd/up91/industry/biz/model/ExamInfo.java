/*
 * Describes one exam a user can take within a training, filled by Gson from server JSON through
 * the SerializedName keys and cached in the exam-info table. toContentValues writes a row under a
 * caller-given user id and target id, turning dates into epoch milliseconds, booleans into stored
 * 0/1 and the hours list into a JSON string; fromCursor reverses each step by column position. The
 * userId and targetId fields are therefore set only when an instance comes from the database, and
 * isExpanded is screen state that is never stored in the table.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.Gson;
import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.ui.helper.DateTimeHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ExamInfo implements Serializable{

    @SerializedName("ExamId") private int examId;
    @SerializedName("TargetExamId") private int targetExamId;
    @SerializedName("UnitId") private int unitId; //组id
    @SerializedName("UserStatus") private int userStatus; //考试状态：0未加入,1未通过,2已通过
    @SerializedName("Title") private String title;  //考试名称
    @SerializedName("IsCourseExam") private boolean isCourseExam; //是否是课前或课后考试
    @SerializedName("ExamType") private int examType; //考试类型，课前或课后
    @SerializedName("HasCourseHours") private boolean hasCourseHours; //课时规则是否有点所在课程
    /**
     * Saved as one JSON text column and parsed back with Hours.LIST_TYPE_TOKEN, so Hours must stay
     * convertible by Gson in both directions.
     */
    @SerializedName("Hours") private List<Hours> hoursDetail; //课时信息
    /**
     * These four totals are written with put and read with getFloat, so fractional values
     * round-trip through the table.
     */
    @SerializedName("RequireLearn") private float requireLearn;
    @SerializedName("RequireTotal") private float requireTotal;
    @SerializedName("OptionalLearn") private float optionalLearn;
    @SerializedName("OptionalTotal") private float optionalTotal;
    @SerializedName("BeginTime") private Date beginTime; //考试开始时间
    @SerializedName("EndTime") private Date endTime; //结束时间

    /**
     * Carries no SerializedName key; fromCursor fills it, while toContentValues ignores it in
     * favour of its own arguments.
     */
    private String userId;
    private String targetId; //培训班id
    private boolean isExpanded = false; //展开
    /**
     * Codes held in userStatus; 3, awaiting marking, sits beside the three values the userStatus
     * comment lists.
     */
    public static final int EXAM_USER_STATUS_UN_JOIN = 0; //未加入
    public static final int EXAM_USER_STATUS_UN_PASS = 1; //未通过
    public static final int EXAM_USER_STATUS_PASS = 2; //已通过
    public static final int EXAM_USER_STATUS_WAIT_CORRECT = 3; //待批改

    public boolean isExpanded()
    {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded)
    {
        this.isExpanded = isExpanded;
    }

    /**
     * Gives each hour category an integer code: 1 required, 2 optional, 3 the course the exam
     * belongs to.
     */
    public enum HourType {
        REQUIRED(1),  //必选
        OPTIONAL(2), //可选
        CURRENTCOURSE(3); //所在课程

        private int type;
        HourType(int type) {
            this.type = type;
        }
    }

    /**
     * The row's user and target come from the arguments, not from the userId and targetId fields,
     * so an object parsed from JSON can be saved under whatever user and train the caller gives.
     * beginTime and endTime must be non-null, since getTime is called on both.
     */
    public ContentValues toContentValues(long userId, String targetId) {

        final ContentValues values = new ContentValues();
        values.put(IndustryEduContent.DBExamInfo.Columns.USER_ID.getName(), userId);
        values.put(IndustryEduContent.DBExamInfo.Columns.TARGET_ID.getName(), targetId);
        values.put(IndustryEduContent.DBExamInfo.Columns.TITTLE.getName(), title);
        values.put(IndustryEduContent.DBExamInfo.Columns.BEGIN_TIME.getName(), beginTime.getTime());
        values.put(IndustryEduContent.DBExamInfo.Columns.END_TIME.getName(), endTime.getTime());
        values.put(IndustryEduContent.DBExamInfo.Columns.IS_COURSE_EXAM.getName(), isCourseExam);
        values.put(IndustryEduContent.DBExamInfo.Columns.EXAM_TYPE.getName(), examType);
        values.put(IndustryEduContent.DBExamInfo.Columns.HAS_COURSE_HOURS.getName(), hasCourseHours);
        // A null hours list is written as Gson's JSON text null, and fromCursor turns that text
        // back into a null list.
        values.put(IndustryEduContent.DBExamInfo.Columns.HOURS_DETAIL.getName(), new Gson().toJson(hoursDetail));
        values.put(IndustryEduContent.DBExamInfo.Columns.REQUIRE_LEARN.getName(), requireLearn);
        values.put(IndustryEduContent.DBExamInfo.Columns.REQUIRE_TOTAL.getName(), requireTotal);
        values.put(IndustryEduContent.DBExamInfo.Columns.OPTIONAL_LEARN.getName(), optionalLearn);
        values.put(IndustryEduContent.DBExamInfo.Columns.OPTIONAL_TOTAL.getName(), optionalTotal);
        values.put(IndustryEduContent.DBExamInfo.Columns.USER_STATUS.getName(), userStatus);
        values.put(IndustryEduContent.DBExamInfo.Columns.UNIT_ID.getName(), unitId);
        values.put(IndustryEduContent.DBExamInfo.Columns.EXAM_ID.getName(), examId);
        values.put(IndustryEduContent.DBExamInfo.Columns.TARGET_EXAM_ID.getName(), targetExamId);
        return values;
    }

    /**
     * Reads by fixed column positions, so the cursor projection must follow the Columns order.
     * Booleans count as true for any non-zero value here. Both times are always rebuilt as Date
     * objects, so a restored exam never has null times.
     */
    public static ExamInfo fromCursor(Cursor c) {

        final ExamInfo exam = new ExamInfo();
        exam.userId = c.getString(IndustryEduContent.DBExamInfo.Columns.USER_ID.getIndex());
        exam.targetId = c.getString(IndustryEduContent.DBExamInfo.Columns.TARGET_ID.getIndex());
        exam.title = c.getString(IndustryEduContent.DBExamInfo.Columns.TITTLE.getIndex());
        exam.beginTime = new Date(c.getLong(IndustryEduContent.DBExamInfo.Columns.BEGIN_TIME.getIndex()));
        exam.endTime = new Date(c.getLong(IndustryEduContent.DBExamInfo.Columns.END_TIME.getIndex()));
        exam.isCourseExam = c.getInt(IndustryEduContent.DBExamInfo.Columns.IS_COURSE_EXAM.getIndex()) != 0;
        exam.examType = c.getInt(IndustryEduContent.DBExamInfo.Columns.EXAM_TYPE.getIndex());
        exam.hasCourseHours = c.getInt(IndustryEduContent.DBExamInfo.Columns.HAS_COURSE_HOURS.getIndex()) != 0;
        exam.hoursDetail = new Gson().fromJson(c.getString(IndustryEduContent.DBExamInfo.Columns.HOURS_DETAIL.getIndex()), Hours.LIST_TYPE_TOKEN.getType());
        exam.requireLearn = c.getFloat(IndustryEduContent.DBExamInfo.Columns.REQUIRE_LEARN.getIndex());
        exam.requireTotal = c.getFloat(IndustryEduContent.DBExamInfo.Columns.REQUIRE_TOTAL.getIndex());
        exam.optionalLearn = c.getFloat(IndustryEduContent.DBExamInfo.Columns.OPTIONAL_LEARN.getIndex());
        exam.optionalTotal = c.getFloat(IndustryEduContent.DBExamInfo.Columns.OPTIONAL_TOTAL.getIndex());
        exam.userStatus = c.getInt(IndustryEduContent.DBExamInfo.Columns.USER_STATUS.getIndex());
        exam.unitId = c.getInt(IndustryEduContent.DBExamInfo.Columns.UNIT_ID.getIndex());
        exam.examId = c.getInt(IndustryEduContent.DBExamInfo.Columns.EXAM_ID.getIndex());
        exam.targetExamId = c.getInt(IndustryEduContent.DBExamInfo.Columns.TARGET_EXAM_ID.getIndex());
        return exam;
    }


    /**
     * Formats begin and end with DateTimeHelper and joins them with " - ". It returns an empty
     * string when either time is missing, which can happen only for an object parsed from JSON,
     * since fromCursor always sets both.
     */
    public String examDuration() {

        String duration = "";
        if (beginTime != null && endTime != null) {
            duration = DateTimeHelper.getDateStringM(beginTime) + " - " + DateTimeHelper.getDateStringM(endTime);
        }
        return duration;

    }

    public List<Hours> getHoursDetail()
    {
        return hoursDetail;
    }

    public void setHoursDetail(List<Hours> hoursDetail)
    {
        this.hoursDetail = hoursDetail;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getTargetId()
    {
        return targetId;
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

    public boolean isCourseExam()
    {
        return isCourseExam;
    }

    public int getExamType()
    {
        return examType;
    }

    public boolean isHasCourseHours()
    {
        return hasCourseHours;
    }

    public float getRequireLearn()
    {
        return requireLearn;
    }

    public float getRequireTotal()
    {
        return requireTotal;
    }

    public float getOptionalLearn()
    {
        return optionalLearn;
    }

    public float getOptionalTotal()
    {
        return optionalTotal;
    }

    public int getUserStatus()
    {
        return userStatus;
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

    /**
     * An anonymous TypeToken subclass keeps the generic List<ExamInfo> type past erasure, so Gson
     * can parse a JSON array into ExamInfo objects rather than generic maps.
     */
    public static final TypeToken<List<ExamInfo>> LIST_TYPE_TOKEN = new TypeToken<List<ExamInfo>>() {};

}
