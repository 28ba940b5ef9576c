/*
 * Maps one reply between the server's JSON, which Gson fills through the SerializedName keys, and
 * a row of the DBQuizReply table. toContentValues writes every field under its column name, and
 * fromCursor reads them back by the projection's column indexes, so the two methods must cover the
 * same columns. Nothing here can change a reply after it is built. isTeacher is the only derived
 * value.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBQuizReply;

import java.io.Serializable;

/**
 * One answer to a question, by a trainee or a teacher (reply type 1). The reply time is the
 * server's "yyyy-MM-dd HH:mm:ss" text.
 */
public class QuizReply implements Serializable {

    /**
     * The server's reply type for a teacher's answer. isTeacher treats every other value, 0
     * included, as a trainee.
     */
    private static final int REPLY_TYPE_TEACHER = 1;

    @SerializedName("ReplyId")
    private int replyId;

    @SerializedName("QuizId")
    private String quizId;

    @SerializedName("Content")
    private String content;

    @SerializedName("ReplyTime")
    private String replyTime;

    @SerializedName("ReplyType")
    private int replyType;

    @SerializedName("RealName")
    private String realName;

    /**
     * Holds the avatar address as text, not the loaded image.
     */
    @SerializedName("TraineeLogo")
    private String traineeLogoUrl;

    @SerializedName("ReplyUserId")
    private String replyUserId;

    /**
     * Builds one row keyed by column name, so the insert does not depend on column order.
     * fromCursor does depend on it, through the projection indexes.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(DBQuizReply.Columns.REPLY_ID.getName(), replyId);
        values.put(DBQuizReply.Columns.QUIZ_ID.getName(), quizId);
        values.put(DBQuizReply.Columns.CONTENT.getName(), content);
        values.put(DBQuizReply.Columns.REPLY_TIME.getName(), replyTime);
        // The type is stored as decimal text, for example 1 becomes "1". fromCursor reads it back
        // with getInt, which relies on that text being a number.
        values.put(DBQuizReply.Columns.REPLY_TYPE.getName(), String.valueOf(replyType));
        values.put(DBQuizReply.Columns.REAL_NAME.getName(), realName);
        values.put(DBQuizReply.Columns.TRAINEE_LOGO.getName(), traineeLogoUrl);
        values.put(DBQuizReply.Columns.REPLY_USER_ID.getName(), replyUserId);
        return values;
    }

    /**
     * Reads by the column indexes of DBQuizReply.PROJECTION.
     */
    public static QuizReply fromCursor(Cursor c) {
        // The fields are assigned directly, because the class has no setters.
        QuizReply reply = new QuizReply();
        reply.replyId = c.getInt(DBQuizReply.Columns.REPLY_ID.getIndex());
        reply.quizId = c.getString(DBQuizReply.Columns.QUIZ_ID.getIndex());
        reply.content = c.getString(DBQuizReply.Columns.CONTENT.getIndex());
        reply.replyTime = c.getString(DBQuizReply.Columns.REPLY_TIME.getIndex());
        reply.replyType = c.getInt(DBQuizReply.Columns.REPLY_TYPE.getIndex());
        reply.realName = c.getString(DBQuizReply.Columns.REAL_NAME.getIndex());
        reply.traineeLogoUrl = c.getString(DBQuizReply.Columns.TRAINEE_LOGO.getIndex());
        reply.replyUserId = c.getString(DBQuizReply.Columns.REPLY_USER_ID.getIndex());
        return reply;
    }

    public int getReplyId() {
        return replyId;
    }

    public String getContent() {
        return content;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getRealName() {
        return realName;
    }

    public String getTraineeLogoUrl() {
        return traineeLogoUrl;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    /**
     * Returns true only for reply type 1. For example, types 0 and 2 both give false.
     */
    public boolean isTeacher() {
        return replyType == REPLY_TYPE_TEACHER;
    }
}
