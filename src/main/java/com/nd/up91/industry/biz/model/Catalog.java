package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.Gson;
import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBCatalog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of a course catalog, or a part within a chapter: its own resources, then its parts.
 * A top-level chapter is stored whole, as JSON, in one DBCatalog row.
 */
public class Catalog implements Serializable {

    public static final TypeToken<List<Catalog>> LIST_TYPE_TOKEN = new TypeToken<List<Catalog>>() {
    };

    @SerializedName("Id")
    private String id;

    @SerializedName("Title")
    private String title;

    @SerializedName("Resources")
    private List<StudyResource> resources;

    @SerializedName("Children")
    private List<Catalog> children;

    public ContentValues toContentValues(String trainId, String courseId) {
        ContentValues values = new ContentValues();
        values.put(DBCatalog.Columns.CATALOG_ID.getName(), id);
        values.put(DBCatalog.Columns.TRAIN_ID.getName(), trainId);
        values.put(DBCatalog.Columns.COURSE_ID.getName(), courseId);
        values.put(DBCatalog.Columns.CONTENT.getName(), new Gson().toJson(this));
        return values;
    }

    /**
     * Reads the chapter from the CONTENT column of a DBCatalog row.
     */
    public static Catalog fromCursor(Cursor c) {
        return new Gson().fromJson(c.getString(DBCatalog.Columns.CONTENT.getIndex()), Catalog.class);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Never null.
     */
    public List<StudyResource> getResources() {
        return resources == null ? new ArrayList<StudyResource>() : resources;
    }

    /**
     * Never null.
     */
    public List<Catalog> getChildren() {
        return children == null ? new ArrayList<Catalog>() : children;
    }
}
