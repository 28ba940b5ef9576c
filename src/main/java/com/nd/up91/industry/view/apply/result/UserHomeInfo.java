/*
 * Models a user's home-page statistics: logo URL, real name, points, learning totals, quiz and
 * note counts and flower counts. An object is filled in one of two ways. Gson reads the JSON keys
 * named in the annotations, or convertData rebuilds it from a local database row through the
 * column indexes of IndustryEduContent.DBUserHomeInfo. Getters and setters hold no logic, so any
 * new field has to be added to both the JSON mapping and convertData to survive both paths.
 */
package com.nd.up91.industry.view.apply.result;

import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.industry.data.provider.IndustryEduContent;

import java.io.Serializable;

public class UserHomeInfo implements Serializable {
    //用户ID
    private long usrId;

    @SerializedName("UserLogo")
    private String userLogoUrl;

    @SerializedName("RealName")
    private String realName;

    @SerializedName("Point")
    private int point;

    @SerializedName("Index")
    private int index;

    @SerializedName("Gap")
    private int gap;

    @SerializedName("LearnDayCount")
    private int learnDayCount;

    /**
     * Kept as a float so fractional hours such as 2.5 survive; convertData reads the column with
     * getFloat to match.
     */
    @SerializedName("LearnHourCount")
    private float learnHourCount;

    @SerializedName("LearnCourseCount")
    private int learnCourseCount;

    @SerializedName("LearnTargetCount")
    private int learnTargetCount;

    @SerializedName("QuizCount")
    private int quizCount;

    @SerializedName("NoteCount")
    private int noteCount;

    @SerializedName("FlowerIndex")
    private int flowerIndex;

    @SerializedName("RemainFlowerCount")
    private int remainFlowerCount;

    @SerializedName("ReceiveFlowerCount")
    private int receiveFlowerCount;

    @SerializedName("SendFlowerCount")
    private int sendFlowerCount;

    /**
     * Filled separately from point; convertData reads it from the POINT_ALL column, not POINT.
     */
    @SerializedName("PointAll")
    private int pointAll;

    public long getUsrId() {
        return usrId;
    }

    public void setUsrId(long usrId) {
        this.usrId = usrId;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getLearnDayCount() {
        return learnDayCount;
    }

    public void setLearnDayCount(int learnDayCount) {
        this.learnDayCount = learnDayCount;
    }

    public float getLearnHourCount() {
        return learnHourCount;
    }

    public void setLearnHourCount(float learnHourCount) {
        this.learnHourCount = learnHourCount;
    }

    public int getLearnCourseCount() {
        return learnCourseCount;
    }

    public void setLearnCourseCount(int learnCourseCount) {
        this.learnCourseCount = learnCourseCount;
    }

    public int getLearnTargetCount() {
        return learnTargetCount;
    }

    public void setLearnTargetCount(int learnTargetCount) {
        this.learnTargetCount = learnTargetCount;
    }

    public int getQuizCount() {
        return quizCount;
    }

    public void setQuizCount(int quizCount) {
        this.quizCount = quizCount;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    public int getFlowerIndex() {
        return flowerIndex;
    }

    public void setFlowerIndex(int flowerIndex) {
        this.flowerIndex = flowerIndex;
    }

    public int getRemainFlowerCount() {
        return remainFlowerCount;
    }

    public void setRemainFlowerCount(int remainFlowerCount) {
        this.remainFlowerCount = remainFlowerCount;
    }

    public int getReceiveFlowerCount() {
        return receiveFlowerCount;
    }

    public void setReceiveFlowerCount(int receiveFlowerCount) {
        this.receiveFlowerCount = receiveFlowerCount;
    }

    public int getSendFlowerCount() {
        return sendFlowerCount;
    }

    public void setSendFlowerCount(int sendFlowerCount) {
        this.sendFlowerCount = sendFlowerCount;
    }

    public int getPointAll() {
        return pointAll;
    }

    public void setPointAll(int pointAll) {
        this.pointAll = pointAll;
    }

    /**
     * Builds an object from the cursor's current row. The caller must first move the cursor onto a
     * row and keeps ownership of it, because this method neither moves nor closes it. Columns are
     * read by the fixed index each Columns constant returns, not by name, so the query's
     * projection must place columns at those positions or values land in the wrong fields.
     */
    public static UserHomeInfo convertData(Cursor cursor){
        UserHomeInfo userHomeInfo = new UserHomeInfo();
        // The id column is read as text and parsed with Long.valueOf, so "12345" becomes 12345L,
        // while a null or non-numeric value throws NumberFormatException and no object is
        // returned.
        userHomeInfo.setUsrId(Long.valueOf(cursor.getString(IndustryEduContent.DBUserHomeInfo.Columns.USER_ID.getIndex())));
        userHomeInfo.setUserLogoUrl(cursor.getString(IndustryEduContent.DBUserHomeInfo.Columns.USER_LOGO_URL.getIndex()));
        userHomeInfo.setRealName(cursor.getString(IndustryEduContent.DBUserHomeInfo.Columns.REAL_NAME.getIndex()));
        userHomeInfo.setPoint(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.POINT.getIndex()));
        userHomeInfo.setPointAll(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.POINT_ALL.getIndex()));
        // The index field is loaded from the USER_INDEX column.
        userHomeInfo.setIndex(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.USER_INDEX.getIndex()));
        userHomeInfo.setGap(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.GAP.getIndex()));
        userHomeInfo.setLearnDayCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.LEARN_DAY_COUNT.getIndex()));
        userHomeInfo.setLearnHourCount(cursor.getFloat(IndustryEduContent.DBUserHomeInfo.Columns.LEARN_HOUR_COUNT.getIndex()));
        userHomeInfo.setLearnCourseCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.LEARN_COURSE_COUNT.getIndex()));
        userHomeInfo.setLearnTargetCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.LEARN_TARGET_COUNT.getIndex()));
        userHomeInfo.setQuizCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.QUIZ_COUNT.getIndex()));
        userHomeInfo.setNoteCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.NOTE_COUNT.getIndex()));
        userHomeInfo.setRemainFlowerCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.REMAIN_FLOWER_COUNT.getIndex()));
        userHomeInfo.setFlowerIndex(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.FLOWER_INDEX.getIndex()));
        userHomeInfo.setRemainFlowerCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.REMAIN_FLOWER_COUNT.getIndex()));
        userHomeInfo.setReceiveFlowerCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.RECEIVE_FLOWER_COUNT.getIndex()));
        userHomeInfo.setSendFlowerCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.SEND_FLOWER_COUNT.getIndex()));
        return userHomeInfo;
    }
}
