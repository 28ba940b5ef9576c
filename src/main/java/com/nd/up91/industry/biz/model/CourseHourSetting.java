/*
 * Gson fills the fields from the server's reply by their SerializedName keys. toContentValues
 * writes them unchanged, with the training and course ids, into a DBCourseHourTips row, and
 * fromCursor rebuilds an object from such a row. The numeric getters parse the stored text through
 * toFloat on each call, while the flag getters and getPracticeTotal return the raw text.
 * fromCursor reads back only the setting columns, so the ids are not part of the object.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBCourseHourTips;

import java.io.Serializable;

/**
 * How a course turns study into class hours: per resource kind (video, document, practice) whether
 * it counts, the totals, the minimum study (limit) and the hours it is worth. Every value is kept
 * as the text the server sent (flags read "true"/"false"), as DBCourseHourTips stores it.
 */
public class CourseHourSetting implements Serializable {

    /**
     * A key absent from the reply leaves its field null, which toContentValues stores as NULL and
     * the float getters turn into 0.
     */
    @SerializedName("HasVideo")
    private String hasVideo;

    @SerializedName("HasDoc")
    private String hasDoc;

    @SerializedName("HasPractice")
    private String hasPractice;

    @SerializedName("VideoCount")
    private String videoCount;

    @SerializedName("VideoTotal")
    private String videoTotal;

    @SerializedName("VideoToClassHour")
    private String videoToClassHour;

    @SerializedName("VideoLimit")
    private String videoLimit;

    @SerializedName("PracticeTotal")
    private String practiceTotal;

    @SerializedName("PracticeToClassHour")
    private String practiceToClassHour;

    @SerializedName("PracticeLimit")
    private String practiceLimit;

    @SerializedName("DocLimit")
    private String docLimit;

    @SerializedName("DocTotal")
    private String docTotal;

    @SerializedName("DocToClassHour")
    private String docToClassHour;

    @SerializedName("DocNeedMin")
    private String docNeedMin;

    @SerializedName("AvgDocSeconds")
    private String avgDocSeconds;

    @SerializedName("MaxDocMinutes")
    private String maxDocMinutes;

    /**
     * Each put takes a String, so a value such as "1.5" is stored as that text, not as a number.
     */
    public ContentValues toContentValues(String trainId, String courseId) {
        ContentValues values = new ContentValues();
        values.put(DBCourseHourTips.Columns.TRAIN_ID.getName(), trainId);
        values.put(DBCourseHourTips.Columns.COURSE_ID.getName(), courseId);
        values.put(DBCourseHourTips.Columns.HAS_VIDEO.getName(), hasVideo);
        values.put(DBCourseHourTips.Columns.HAS_DOC.getName(), hasDoc);
        values.put(DBCourseHourTips.Columns.HAS_PRACTICE.getName(), hasPractice);
        values.put(DBCourseHourTips.Columns.VIDEO_COUNT.getName(), videoCount);
        values.put(DBCourseHourTips.Columns.VIDEO_TOTAL.getName(), videoTotal);
        values.put(DBCourseHourTips.Columns.VIDEO_TO_CLASS_HOUR.getName(), videoToClassHour);
        values.put(DBCourseHourTips.Columns.VIDEO_LIMIT.getName(), videoLimit);
        values.put(DBCourseHourTips.Columns.PRACTICE_TOTAL.getName(), practiceTotal);
        values.put(DBCourseHourTips.Columns.PRACTICE_TO_CLASS_HOUR.getName(), practiceToClassHour);
        values.put(DBCourseHourTips.Columns.PRACTICE_LIMIT.getName(), practiceLimit);
        values.put(DBCourseHourTips.Columns.DOC_LIMIT.getName(), docLimit);
        values.put(DBCourseHourTips.Columns.DOC_TOTAL.getName(), docTotal);
        values.put(DBCourseHourTips.Columns.DOC_TO_CLASS_HOUR.getName(), docToClassHour);
        values.put(DBCourseHourTips.Columns.DOC_NEED_MIN.getName(), docNeedMin);
        values.put(DBCourseHourTips.Columns.AVG_DOC_SECONDS.getName(), avgDocSeconds);
        values.put(DBCourseHourTips.Columns.MAX_DOC_MINUTES.getName(), maxDocMinutes);
        return values;
    }

    /**
     * Reads by the column indexes of DBCourseHourTips.PROJECTION.
     */
    public static CourseHourSetting fromCursor(Cursor c) {
        // The cursor must already sit on a row. getString on a NULL column gives null, so absent
        // values survive the round trip.
        CourseHourSetting setting = new CourseHourSetting();
        setting.hasVideo = c.getString(DBCourseHourTips.Columns.HAS_VIDEO.getIndex());
        setting.hasDoc = c.getString(DBCourseHourTips.Columns.HAS_DOC.getIndex());
        setting.hasPractice = c.getString(DBCourseHourTips.Columns.HAS_PRACTICE.getIndex());
        setting.videoCount = c.getString(DBCourseHourTips.Columns.VIDEO_COUNT.getIndex());
        setting.videoTotal = c.getString(DBCourseHourTips.Columns.VIDEO_TOTAL.getIndex());
        setting.videoToClassHour = c.getString(DBCourseHourTips.Columns.VIDEO_TO_CLASS_HOUR.getIndex());
        setting.videoLimit = c.getString(DBCourseHourTips.Columns.VIDEO_LIMIT.getIndex());
        setting.practiceTotal = c.getString(DBCourseHourTips.Columns.PRACTICE_TOTAL.getIndex());
        setting.practiceToClassHour = c.getString(DBCourseHourTips.Columns.PRACTICE_TO_CLASS_HOUR.getIndex());
        setting.practiceLimit = c.getString(DBCourseHourTips.Columns.PRACTICE_LIMIT.getIndex());
        setting.docLimit = c.getString(DBCourseHourTips.Columns.DOC_LIMIT.getIndex());
        setting.docTotal = c.getString(DBCourseHourTips.Columns.DOC_TOTAL.getIndex());
        setting.docToClassHour = c.getString(DBCourseHourTips.Columns.DOC_TO_CLASS_HOUR.getIndex());
        setting.docNeedMin = c.getString(DBCourseHourTips.Columns.DOC_NEED_MIN.getIndex());
        setting.avgDocSeconds = c.getString(DBCourseHourTips.Columns.AVG_DOC_SECONDS.getIndex());
        setting.maxDocMinutes = c.getString(DBCourseHourTips.Columns.MAX_DOC_MINUTES.getIndex());
        return setting;
    }

    /**
     * A missing or non-numeric value counts as 0.
     */
    private static float toFloat(String value) {
        // Checked first so that a missing value never reaches trim and throws.
        if (value == null) {
            return 0f;
        }
        try {
            // Trimming lets padded text parse: " 2.5 " gives 2.5, while "2h" throws and falls to 0
            // below.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** "true" when videos count towards the hours. */
    public String getHasVideo() {
        // Raw text, or null when the server sent none; no parsing is done here.
        return hasVideo;
    }

    /** "true" when documents need a minimum reading time. */
    public String getDocNeedMin() {
        return docNeedMin;
    }

    /** Minutes of video to watch. */
    public float getVideoLimit() {
        // Parsed on each call: videoLimit "45" gives 45.0, and null gives 0.
        return toFloat(videoLimit);
    }

    /** Minutes of document reading. */
    public float getDocLimit() {
        return toFloat(docLimit);
    }

    /** Practice needed. */
    public float getPracticeLimit() {
        // Like the other limits, this gives 0 when the value is missing, so 0 here cannot tell an
        // absent limit from a zero one.
        return toFloat(practiceLimit);
    }

    /** Class hours one practice is worth. */
    public Float getPracticeToClassHour() {
        // Boxed from toFloat's primitive result, so it is never null; an unparsable value gives
        // 0.0.
        return toFloat(practiceToClassHour);
    }

    /** Number of practices, as sent. */
    public String getPracticeTotal() {
        // Not parsed, so it may be null or any text the server sent.
        return practiceTotal;
    }
}
