/*
 * Models a quiz question with its course, catalog, author and reply data, parsed from JSON through
 * its @SerializedName keys. The same type also serves as a page wrapper, with a nested list under
 * Items and a TotalCount. A single quiz goes into the DBQuizList table through toContentValues,
 * with the train id and quiz type given by the caller, and comes back through fromCursor. The
 * object's lock guards the reply count, so cumulativeReplyCount can raise it in memory and
 * toContentValuesWithReplyCount can write only that column back.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBQuizList;

import java.io.Serializable;
import java.util.List;

public class QuizInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("Id")
    private int quizId;

    @SerializedName("Content")
    private String content;

    @SerializedName("ReplyStatus")
    private int replyStatus;

    @SerializedName("CreateTime")
    private String createTime;

    @SerializedName("CourseId")
    private String courseId;

    @SerializedName("CatalogId")
    private int catalogId;

    @SerializedName("CatalogTitle")
    private String catalogTitle;

    @SerializedName("CourseTitle")
    private String courseTitle;//所属课程

    @SerializedName("RealName")
    private String realName;

    @SerializedName("TraineeLogo")
    private String traineeLogo;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("ReplyCount")
    private int replyCount;

    @SerializedName("IsCommon")
    private boolean isCommon;

    /**
     * trainId and quizType have no JSON key. They reach the database as toContentValues arguments
     * and are set on the object only by fromCursor or the setters.
     */
    private String trainId;

    @SerializedName("CreateTimeForNative")
    private String createTimeForNative;

    /**
     * Items and TotalCount describe a page of quizzes. toContentValues does not write them,
     * fromCursor does not read them and obtain does not copy them, so they exist only on a freshly
     * parsed page object.
     */
    @SerializedName("Items")
    private List<QuizInfo> quizInfos;

    private int quizType;

    @SerializedName("TotalCount")
    private int totalCount;


    public boolean isCommon() {
        return isCommon;
    }

    public void setCommon(boolean isCommon) {
        this.isCommon = isCommon;
    }


    public String getCourseTitle() {
        return courseTitle;
    }


    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }


    public List<QuizInfo> getQuizList() {
        return quizInfos;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The reply-count setter, getter and cumulativeReplyCount share this object's monitor, so an
     * increment on one thread cannot interleave with a concurrent set or increment.
     */
    public synchronized void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public synchronized int getReplyCount() {
        return replyCount;
    }

    public String getRealName() {
        return realName;
    }

    public String getTraineeLogoUrl() {
        return traineeLogo;
    }


    /**
     * Stores each scalar field except totalCount, taking trainId and quizType from the caller
     * rather than from this object's fields.
     */
    public ContentValues toContentValues(String trainId, int quizType) {
        ContentValues cv = new ContentValues();
        cv.put(DBQuizList.Columns.QUIZ_ID.getName(), quizId);
        cv.put(DBQuizList.Columns.CONTENT.getName(), content);
        cv.put(DBQuizList.Columns.REPLY_STATUS.getName(), replyStatus);
        cv.put(DBQuizList.Columns.CREATE_TIME.getName(), createTime);
        cv.put(DBQuizList.Columns.CATALOG_ID.getName(), catalogId);
        cv.put(DBQuizList.Columns.CATALOG_TITLE.getName(), catalogTitle);
        cv.put(DBQuizList.Columns.REAL_NAME.getName(), realName);
        cv.put(DBQuizList.Columns.TRAINEE_LOGO.getName(), traineeLogo);
        cv.put(DBQuizList.Columns.REPLY_COUNT.getName(), replyCount);
        cv.put(DBQuizList.Columns.COURSE_ID.getName(), courseId);
        cv.put(DBQuizList.Columns.QUIZ_TYPE.getName(), quizType);
        cv.put(DBQuizList.Columns.TRAIN_ID.getName(), trainId);
        cv.put(DBQuizList.Columns.USER_ID.getName(), userId);
        cv.put(DBQuizList.Columns.CREATE_TIME_FOR_NATIVE.getName(), createTimeForNative);
        cv.put(DBQuizList.Columns.COURSE_TITLE.getName(), courseTitle);
        // isCommon is written as a Boolean, and fromCursor reads it back as an int where any
        // non-zero value means true.
        cv.put(DBQuizList.Columns.IS_COMMON.getName(), isCommon);
        return cv;
    }

    /**
     * Raises the count in memory only, for example 3 replies become 4;
     * toContentValuesWithReplyCount writes it to the database.
     */
    public synchronized void cumulativeReplyCount() {
        this.replyCount++;
    }

    /**
     * Holds only REPLY_COUNT, for an update that changes that one column and leaves the rest of
     * the stored quiz as it is.
     */
    public ContentValues toContentValuesWithReplyCount() {
        ContentValues cv = new ContentValues();
        cv.put(DBQuizList.Columns.REPLY_COUNT.getName(), replyCount);
        return cv;
    }

    /**
     * Reads by fixed getIndex() positions, so the cursor must sit on a row with the full
     * DBQuizList column layout. Unlike a JSON-parsed instance, the result has trainId and quizType
     * filled.
     */
    public static QuizInfo fromCursor(Cursor c) {
        QuizInfo info = new QuizInfo();
        info.quizId = c.getInt(DBQuizList.Columns.QUIZ_ID.getIndex());
        info.content = c.getString(DBQuizList.Columns.CONTENT.getIndex());
        info.replyStatus = c.getInt(DBQuizList.Columns.REPLY_STATUS.getIndex());
        info.createTime = c.getString(DBQuizList.Columns.CREATE_TIME.getIndex());
        info.trainId = c.getString(DBQuizList.Columns.TRAIN_ID.getIndex());
        info.courseId = c.getString(DBQuizList.Columns.COURSE_ID.getIndex());
        info.catalogId = c.getInt(DBQuizList.Columns.CATALOG_ID.getIndex());
        info.catalogTitle = c.getString(DBQuizList.Columns.CATALOG_TITLE.getIndex());
        info.realName = c.getString(DBQuizList.Columns.REAL_NAME.getIndex());
        info.replyCount = c.getInt(DBQuizList.Columns.REPLY_COUNT.getIndex());
        info.traineeLogo = c.getString(DBQuizList.Columns.TRAINEE_LOGO.getIndex());
        info.quizType = c.getInt(DBQuizList.Columns.QUIZ_TYPE.getIndex());
        info.userId = c.getString(DBQuizList.Columns.USER_ID.getIndex());
        info.createTimeForNative = c.getString(DBQuizList.Columns.CREATE_TIME_FOR_NATIVE.getIndex());
        info.courseTitle = c.getString(DBQuizList.Columns.COURSE_TITLE.getIndex());
        info.isCommon = c.getInt(DBQuizList.Columns.IS_COMMON.getIndex()) == 0 ? false : true;
        return info;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    public void setCatalogTitle(String catalogTitle) {
        this.catalogTitle = catalogTitle;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public int getQuizType() {
        return quizType;
    }

    public void setQuizType(int quizType) {
        this.quizType = quizType;
    }

    public String getCreateTimeForNative() {
        return createTimeForNative;
    }

    public void setCreateTimeForNative(String createTimeForNative) {
        this.createTimeForNative = createTimeForNative;
    }

    /**
     * Returns a new instance with the same field values, read without the lock the reply-count
     * methods use. totalCount and the nested quiz list are not carried over, and the String fields
     * point to the same String objects as the source.
     */
    public QuizInfo obtain() {
        QuizInfo info = new QuizInfo();
        info.quizId = this.quizId;
        info.content = this.content;
        info.replyStatus = this.replyStatus;
        info.createTime = this.createTime;
        info.trainId = this.trainId;
        info.courseId = this.courseId;
        info.catalogId = this.catalogId;
        info.catalogTitle = this.catalogTitle;
        info.realName = this.realName;
        info.replyCount = this.replyCount;
        info.traineeLogo = this.traineeLogo;
        info.quizType = this.quizType;
        info.userId = this.userId;
        info.createTimeForNative = this.createTimeForNative;
        info.courseTitle = this.courseTitle;
        info.isCommon = this.isCommon;
        return info;
    }
}
