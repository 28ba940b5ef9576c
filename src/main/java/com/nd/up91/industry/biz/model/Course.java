/*
 * Course model that Gson fills from the server's JSON and that maps to and from the DBCourse
 * table. toContentValues writes one row tagged with a train id. fromCursor reads a row back by
 * fixed column positions, and convertListAndClose drains a whole cursor into a list and then
 * closes it. The summary travels only through JSON; it is neither written to nor read from the
 * table.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBCourse;
import com.nd.up91.industry.view.helper.ImageSizeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc    课程Model
 *
 */
public class Course implements Serializable{

    private static final long serialVersionUID = 1L;
    @SerializedName("Id")
    private String id;
    @SerializedName("CatalogId")
    private int catalogId;
    @SerializedName("Name")
    private String name;
    @SerializedName("UserHour")
    private float studyTime; //实际学习时间（单位是小时）
    @SerializedName("CourseHour")
    private float totalTime; //总时间（单位是小时）
    @SerializedName("UnitId")
    private int unitId;
    @SerializedName("CourseType")
    private int type;
    @SerializedName("LogoUrl")
    private String imageUrl;
    @SerializedName("Summary")
    private String summary; //课程简介

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * The train id comes from the caller, not from this model. The raw imageUrl is stored, not the
     * converted form that getImageUrl returns.
     */
    public ContentValues toContentValues(String trainId){
        ContentValues cv = new ContentValues();
        cv.put(DBCourse.Columns.TRAIN_ID.getName(), trainId);
        cv.put(DBCourse.Columns.COURSE_ID.getName(), id);
        cv.put(DBCourse.Columns.NAME.getName(), name);
        cv.put(DBCourse.Columns.COURSE_HOUR.getName(), totalTime);
        cv.put(DBCourse.Columns.USER_HOUR.getName(), studyTime);
        cv.put(DBCourse.Columns.UNIT_ID.getName(), unitId);
        cv.put(DBCourse.Columns.COURSE_TYPE.getName(), type);
        cv.put(DBCourse.Columns.IMAGE_URL.getName(), imageUrl);
        cv.put(DBCourse.Columns.CATALOG_ID.getName(), catalogId);
        return cv;
    }

    /**
     * Columns are read by their getIndex position, so the cursor's projection must list them in
     * that order. The train id and summary are not restored.
     */
    public static Course fromCursor(Cursor c){
        Course item = new Course();
        item.id = c.getString(DBCourse.Columns.COURSE_ID.getIndex());
        item.name = c.getString(DBCourse.Columns.NAME.getIndex());
        item.totalTime = c.getFloat(DBCourse.Columns.COURSE_HOUR.getIndex());
        item.studyTime = c.getFloat(DBCourse.Columns.USER_HOUR.getIndex());
        item.unitId = c.getInt(DBCourse.Columns.UNIT_ID.getIndex());
        item.type = c.getInt(DBCourse.Columns.COURSE_TYPE.getIndex());
        item.imageUrl = c.getString(DBCourse.Columns.IMAGE_URL.getIndex());
        item.catalogId = c.getInt(DBCourse.Columns.CATALOG_ID.getIndex());
        return item;
    }

    /**
     * A null or empty cursor gives an empty list. The finally block closes the cursor even when a
     * row fails to convert, so the caller must not use the cursor afterwards.
     */
    public static List<Course> convertListAndClose(Cursor c){
        List<Course> data = new ArrayList<Course>();
        try{
            if(c != null && c.moveToFirst()){
                do{
                    data.add(Course.fromCursor(c));
                }while(c.moveToNext());
            }
        }finally{
            if(c != null){
                c.close();
            }
        }
        return data;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public int getUnitId() {
        return unitId;
    }
    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public float getStudyTime() {
        return studyTime;
    }
    public void setStudyTime(float studyTime) {
        this.studyTime = studyTime;
    }
    public float getTotalTime() {
        return totalTime;
    }
    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }
    public int getType() {
        return type;
    }
    /**
     * The stored value is left as it is and converted again on each call, so a URL passed to
     * setImageUrl comes back in converted form.
     */
    public String getImageUrl() {
        // 将普通的url转换为特定尺寸版本的url:
        return ImageSizeType.convertImageUrl(imageUrl);
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
