/*
 * Course catalog grouping: a catalog id and name with its list of Course objects. For storage, the
 * whole object is serialized to JSON in the CONTENT column next to the id, name, user id and train
 * id columns. fromCursor rebuilds the object only from that JSON, so the other columns are not
 * read back here.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.Gson;
import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBCourseClassify;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseV2 implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Gson needs this token to deserialize a JSON array into List<CourseV2>, because generic list
	 * types are erased at runtime.
	 */
	public static TypeToken<List<CourseV2>> LIST_TYPE_TOKEN = new TypeToken<List<CourseV2>>(){};	
    @SerializedName("CatalogId")
    private int catalogId;
    @SerializedName("CatalogName")
    private String catalogName;
    @SerializedName("Courses")
    private List<Course> courses;
    
    public ContentValues toContentValues(String userId, String trainId){
        ContentValues cv = new ContentValues();
        cv.put(DBCourseClassify.Columns.CATALOG_ID.getName(), catalogId);
        cv.put(DBCourseClassify.Columns.CATALOG_NAME.getName(), catalogName);
        cv.put(DBCourseClassify.Columns.USER_ID.getName(), userId);
        cv.put(DBCourseClassify.Columns.TRAIN_ID.getName(), trainId);
        // If Gson fails, the error is logged and the row is returned without CONTENT. Gson then
        // reads that missing column as null, so fromCursor returns null for the row.
        try{
            Gson gson = new Gson();
            cv.put(DBCourseClassify.Columns.CONTENT.getName(), gson.toJson(CourseV2.this));
        }catch(Exception e){
            Ln.e(e);
        }
        return cv;
    }
    
    public static CourseV2 fromCursor(Cursor c){
        Gson gson = new Gson();
        return gson.fromJson(c.getString(DBCourseClassify.Columns.CONTENT.getIndex()), CourseV2.class);
    }
    
    /**
     * The cursor is left past its last row. A null or empty cursor yields an empty list.
     */
    public static List<CourseV2> convertList(Cursor c){
        List<CourseV2> data = new ArrayList<CourseV2>();
        // 游标由调用方负责关闭
        if(c != null && c.moveToFirst()){
            do{
                data.add(CourseV2.fromCursor(c));
            }while(c.moveToNext());
        }
        return data;
    }
    
	public int getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}
	public String getCatalogName() {
		return catalogName;
	}
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	public List<Course> getCourses() {
		return courses;
	}
	public void setCourses(List<Course> courses) {
		this.courses = courses;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
}
