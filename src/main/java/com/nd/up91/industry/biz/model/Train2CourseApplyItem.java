/*
 * One offered course, which can travel three ways: from the server's JSON through Gson, to and
 * from a DBTrain2CourseApplyItem row, and through an Android Parcel between components. Both
 * booleans are written as 1 or 0 to the database and to the parcel. They are read back as "equals
 * 1", so any other stored value reads as false. writeToParcel and CREATOR must handle the seven
 * fields in the same order. unitId is written and read in both forms but has no getter.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrain2CourseApplyItem;

/**
 * One course a training offers for choice: whether it is required, whether the user has already
 * chosen it, and the hours it is worth.
 */
public class Train2CourseApplyItem implements Parcelable {

    /**
     * True when the course is required. It is filled from IsRequire.
     */
    @SerializedName("IsRequire")
    private boolean require;

    @SerializedName("Cover")
    private String cover;

    @SerializedName("Title")
    private String title;

    @SerializedName("CourseId")
    private int courseId;

    @SerializedName("UnitId")
    private int unitId;

    /**
     * True when the user has already chosen this course. It is filled from HasChecked.
     */
    @SerializedName("HasChecked")
    private boolean hasChecked;

    @SerializedName("CourseHour")
    private double courseHour;

    /**
     * The no-argument constructor that fromCursor and CREATOR use to build an empty item before
     * setting its fields.
     */
    public Train2CourseApplyItem() {
    }

    /**
     * The user, target and train ids come from the caller, not from the JSON. Booleans are stored
     * as 1 or 0.
     */
    public ContentValues toContentValues(String userId, String targetId, String trainId) {
        ContentValues values = new ContentValues();
        values.put(DBTrain2CourseApplyItem.Columns.IS_REQUIRE.getName(), require ? 1 : 0);
        values.put(DBTrain2CourseApplyItem.Columns.COVER.getName(), cover);
        values.put(DBTrain2CourseApplyItem.Columns.TITTLE.getName(), title);
        values.put(DBTrain2CourseApplyItem.Columns.COURSE_ID.getName(), courseId);
        values.put(DBTrain2CourseApplyItem.Columns.UNIT_ID.getName(), unitId);
        values.put(DBTrain2CourseApplyItem.Columns.HAS_CHECKED.getName(), hasChecked ? 1 : 0);
        values.put(DBTrain2CourseApplyItem.Columns.COURSE_HOUR.getName(), courseHour);
        values.put(DBTrain2CourseApplyItem.Columns.USER_ID.getName(), userId);
        values.put(DBTrain2CourseApplyItem.Columns.TARGET_ID.getName(), targetId);
        values.put(DBTrain2CourseApplyItem.Columns.TRAIN_ID.getName(), trainId);
        return values;
    }

    /**
     * Reads by the column indexes of DBTrain2CourseApplyItem.PROJECTION.
     */
    public static Train2CourseApplyItem fromCursor(Cursor c) {
        Train2CourseApplyItem item = new Train2CourseApplyItem();
        // Only 1 gives true. A 0 or any other value gives false.
        item.require = c.getInt(DBTrain2CourseApplyItem.Columns.IS_REQUIRE.getIndex()) == 1;
        item.cover = c.getString(DBTrain2CourseApplyItem.Columns.COVER.getIndex());
        item.title = c.getString(DBTrain2CourseApplyItem.Columns.TITTLE.getIndex());
        item.courseId = c.getInt(DBTrain2CourseApplyItem.Columns.COURSE_ID.getIndex());
        item.unitId = c.getInt(DBTrain2CourseApplyItem.Columns.UNIT_ID.getIndex());
        item.hasChecked = c.getInt(DBTrain2CourseApplyItem.Columns.HAS_CHECKED.getIndex()) == 1;
        item.courseHour = c.getDouble(DBTrain2CourseApplyItem.Columns.COURSE_HOUR.getIndex());
        return item;
    }

    public boolean isRequire() {
        return require;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public int getCourseId() {
        return courseId;
    }

    public boolean isHasChecked() {
        return hasChecked;
    }

    public double getCourseHour() {
        return courseHour;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is require, cover, title, courseId, unitId, hasChecked, courseHour. CREATOR
     * reads in exactly this order, so adding or moving a field on one side alone shifts every
     * later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(require ? 1 : 0);
        dest.writeString(cover);
        dest.writeString(title);
        dest.writeInt(courseId);
        dest.writeInt(unitId);
        dest.writeInt(hasChecked ? 1 : 0);
        dest.writeDouble(courseHour);
    }

    /**
     * Android finds a Parcelable's factory through this public static field, which must be named
     * CREATOR.
     */
    public static final Creator<Train2CourseApplyItem> CREATOR = new Creator<Train2CourseApplyItem>() {
        @Override
        public Train2CourseApplyItem createFromParcel(Parcel source) {
            Train2CourseApplyItem item = new Train2CourseApplyItem();
            // Each read must match the write at the same position in writeToParcel. The booleans
            // come back from their 1 or 0 ints.
            item.require = source.readInt() == 1;
            item.cover = source.readString();
            item.title = source.readString();
            item.courseId = source.readInt();
            item.unitId = source.readInt();
            item.hasChecked = source.readInt() == 1;
            item.courseHour = source.readDouble();
            return item;
        }

        @Override
        public Train2CourseApplyItem[] newArray(int size) {
            return new Train2CourseApplyItem[size];
        }
    };
}
