/*
 * Gson turns the server's exam list into Exam objects through LIST_TYPE_TOKEN. toContentValues
 * then flattens each one into a DBExam row tagged with the training and user it belongs to. Status
 * and resit values stay as the server's numbers and are read through the getters.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBExam;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * An exam of a training (the older exam list). Exam status 3 means the exam has ended; user exam
 * status 9 means the user may not take it.
 */
public class Exam implements Serializable {

    /**
     * An anonymous subclass keeps the full List<Exam> type at run time, which Gson needs to build
     * the element objects despite erasure.
     */
    public static final TypeToken<List<Exam>> LIST_TYPE_TOKEN = new TypeToken<List<Exam>>() {
    };

    @SerializedName("Title")
    private String title;

    @SerializedName("Mode")
    private int mode;

    @SerializedName("BeginTime")
    private Date beginTime;

    @SerializedName("EndTime")
    private Date endTime;

    @SerializedName("CanResitTimes")
    private int canResitTimes;

    @SerializedName("Score")
    private float score;

    @SerializedName("HasMarked")
    private boolean hasMarked;

    @SerializedName("IsEnoughTime")
    private boolean isEnoughTime;

    @SerializedName("IsOnline")
    private boolean isOnline;

    /**
     * Primitive fields like this one default to 0 or false when the reply omits their key.
     */
    @SerializedName("ExamStatus")
    private int examStatus;

    @SerializedName("UserExamStatus")
    private int userExamStatus;

    @SerializedName("Examined")
    private boolean examined;

    /**
     * Times are stored as epoch milliseconds (0 when absent), flags as 1 or 0.
     */
    public ContentValues toContentValues(String trainId, String userId) {
        ContentValues values = new ContentValues();
        values.put(DBExam.Columns.TRAIN_ID.getName(), trainId);
        values.put(DBExam.Columns.USER_ID.getName(), userId);
        values.put(DBExam.Columns.TITLE.getName(), title);
        values.put(DBExam.Columns.MODE.getName(), mode);
        // The ternary keeps a null Date from reaching getTime, which would throw.
        values.put(DBExam.Columns.BEGIN_TIME.getName(), beginTime == null ? 0L : beginTime.getTime());
        values.put(DBExam.Columns.END_TIME.getName(), endTime == null ? 0L : endTime.getTime());
        values.put(DBExam.Columns.CAN_RESIT_TIMES.getName(), canResitTimes);
        // Stored as a float, so a reply value like 87.5 keeps its fraction.
        values.put(DBExam.Columns.SCORE.getName(), score);
        values.put(DBExam.Columns.HAS_MARKED.getName(), hasMarked ? 1 : 0);
        values.put(DBExam.Columns.IS_ENOUGH_TIME.getName(), isEnoughTime ? 1 : 0);
        values.put(DBExam.Columns.IS_ONLINE.getName(), isOnline ? 1 : 0);
        values.put(DBExam.Columns.EXAM_STATUS.getName(), examStatus);
        values.put(DBExam.Columns.USER_EXAM_STATUS.getName(), userExamStatus);
        values.put(DBExam.Columns.EXAMINED.getName(), examined ? 1 : 0);
        return values;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public int getUserExamStatus() {
        return userExamStatus;
    }

    /**
     * 0 when the reply omitted the count, as with every int field here.
     */
    public int getCanResitTimes() {
        return canResitTimes;
    }
}
