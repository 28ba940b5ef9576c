/*
 * Holds the course choice of a training as Gson reads it from the server, and maps it to a single
 * DBTrain2CourseApplyEntry row. toContentValues stores the scalar fields and the caller's user,
 * target and train ids, and also stores the whole course list as one JSON text. fromCursor
 * restores only the scalar fields. An entry read from the database therefore has a null course
 * list, and its courses must be loaded from the items table. The hour fields are doubles, so
 * fractional hours such as 1.5 are kept.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.Gson;
import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrain2CourseApplyEntry;

import java.io.Serializable;
import java.util.List;

/**
 * The course choice of a training: the hours the user must choose (0 when any number of courses
 * may be chosen), the hours already chosen, the rules text, and the courses on offer. The courses
 * are also stored whole, as JSON, in the entry row.
 */
public class Train2CourseApplyEntry implements Serializable {

    /**
     * Stored and read back as an int. No accessor in this class returns it.
     */
    @SerializedName("OptionalType")
    private int optionalType;

    @SerializedName("TotalHour")
    private double totalHour;

    @SerializedName("AlreadyChoose")
    private int alreadyChoose;

    /**
     * The hours already chosen. It is filled from AlreadyHour and exposed through getAlreayHour.
     */
    @SerializedName("AlreadyHour")
    private double alreayHour;

    @SerializedName("RemainHour")
    private double remainHour;

    @SerializedName("CourseNumber")
    private int courseNumber;

    @SerializedName("CourseChoiceRemark")
    private String courseChoiceRemark;

    @SerializedName("Items")
    private List<Train2CourseApplyItem> items;

    /**
     * The user, target and train ids are not among the JSON fields. The caller must pass them, and
     * they key the row.
     */
    public ContentValues toContentValues(String userId, String targetId, String trainId) {
        ContentValues values = new ContentValues();
        values.put(DBTrain2CourseApplyEntry.Columns.OPTIONAL_TYPE.getName(), optionalType);
        values.put(DBTrain2CourseApplyEntry.Columns.TOTAL_HOUR.getName(), totalHour);
        values.put(DBTrain2CourseApplyEntry.Columns.ALREADY_CHOOSE.getName(), alreadyChoose);
        values.put(DBTrain2CourseApplyEntry.Columns.ALREADY_HOUR.getName(), alreayHour);
        values.put(DBTrain2CourseApplyEntry.Columns.REMAIN_HOUR.getName(), remainHour);
        values.put(DBTrain2CourseApplyEntry.Columns.COURSE_NUMBER.getName(), courseNumber);
        values.put(DBTrain2CourseApplyEntry.Columns.COURSE_CHOICE_REMARK.getName(), courseChoiceRemark);
        // A fresh Gson serializes the list. An empty list becomes "[]", and a null list becomes
        // the text "null".
        values.put(DBTrain2CourseApplyEntry.Columns.ITEMS_JSON_RAW.getName(), new Gson().toJson(items));
        values.put(DBTrain2CourseApplyEntry.Columns.USER_ID.getName(), userId);
        values.put(DBTrain2CourseApplyEntry.Columns.TARGET_ID.getName(), targetId);
        values.put(DBTrain2CourseApplyEntry.Columns.TRAIN_ID.getName(), trainId);
        return values;
    }

    /**
     * Reads by the column indexes of DBTrain2CourseApplyEntry.PROJECTION; the course list is not
     * read back (the items have their own table).
     */
    public static Train2CourseApplyEntry fromCursor(Cursor c) {
        // items is left null here, because the ITEMS_JSON_RAW column is not read back.
        Train2CourseApplyEntry entry = new Train2CourseApplyEntry();
        entry.optionalType = c.getInt(DBTrain2CourseApplyEntry.Columns.OPTIONAL_TYPE.getIndex());
        // Hours go through getDouble, matching the double that toContentValues put into the row.
        entry.totalHour = c.getDouble(DBTrain2CourseApplyEntry.Columns.TOTAL_HOUR.getIndex());
        entry.alreadyChoose = c.getInt(DBTrain2CourseApplyEntry.Columns.ALREADY_CHOOSE.getIndex());
        entry.alreayHour = c.getDouble(DBTrain2CourseApplyEntry.Columns.ALREADY_HOUR.getIndex());
        entry.remainHour = c.getDouble(DBTrain2CourseApplyEntry.Columns.REMAIN_HOUR.getIndex());
        entry.courseNumber = c.getInt(DBTrain2CourseApplyEntry.Columns.COURSE_NUMBER.getIndex());
        entry.courseChoiceRemark = c.getString(DBTrain2CourseApplyEntry.Columns.COURSE_CHOICE_REMARK.getIndex());
        return entry;
    }

    public double getTotalHour() {
        return totalHour;
    }

    public double getAlreayHour() {
        return alreayHour;
    }

    public String getCourseChoiceRemark() {
        return courseChoiceRemark;
    }

    /**
     * Returns the server's list, or null for an entry built by fromCursor.
     */
    public List<Train2CourseApplyItem> getItems() {
        return items;
    }
}
