package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBNote;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's notes in a training, with the total count over all pages.
 */
public class Note implements Serializable {

    public static final TypeToken<Note> NOTE_TYPE_TOKEN = new TypeToken<Note>() {
    };

    @SerializedName("Items")
    private List<NoteItem> items;

    @SerializedName("TotalCount")
    private int totalCount;

    public List<NoteItem> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * One note: its course, the chapter it was taken in, the text and the time it was written
     * ("yyyy-MM-dd HH:mm:ss"). The train id is not sent by the server; it is set by the caller.
     */
    public static class NoteItem implements Serializable {

        @SerializedName("NoteId")
        private int noteId;

        @SerializedName("CourseId")
        private int courseId;

        @SerializedName("CourseTitle")
        private String courseTitle;

        @SerializedName("CatalogName")
        private String chapter;

        @SerializedName("Content")
        private String noteContent;

        @SerializedName("PubTime")
        private String noteTime;

        private String trainId;

        public NoteItem() {
        }

        /**
         * Reads a row by the column indexes of DBNote.PROJECTION.
         */
        public NoteItem(Cursor c) {
            noteId = c.getInt(DBNote.Columns.NOTE_ID.getIndex());
            trainId = c.getString(DBNote.Columns.TRAIN_ID.getIndex());
            courseId = c.getInt(DBNote.Columns.COURSE_ID.getIndex());
            courseTitle = c.getString(DBNote.Columns.COURSE_TITLE.getIndex());
            chapter = c.getString(DBNote.Columns.CATALOG_NAME.getIndex());
            noteContent = c.getString(DBNote.Columns.CONTENT.getIndex());
            noteTime = c.getString(DBNote.Columns.PUB_TIME.getIndex());
        }

        /**
         * reqCourseId is the course the list was asked for, which the notes screen selects by.
         */
        public ContentValues toContentValues(String trainId, String userId, String reqCourseId) {
            ContentValues values = new ContentValues();
            values.put(DBNote.Columns.NOTE_ID.getName(), noteId);
            values.put(DBNote.Columns.TRAIN_ID.getName(), trainId);
            values.put(DBNote.Columns.USER_ID.getName(), userId);
            values.put(DBNote.Columns.COURSE_ID.getName(), courseId);
            values.put(DBNote.Columns.REQ_COURSE_ID.getName(), reqCourseId);
            values.put(DBNote.Columns.COURSE_TITLE.getName(), courseTitle);
            values.put(DBNote.Columns.CATALOG_NAME.getName(), chapter);
            values.put(DBNote.Columns.CONTENT.getName(), noteContent);
            values.put(DBNote.Columns.PUB_TIME.getName(), noteTime);
            return values;
        }

        public int getNoteId() {
            return noteId;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getTrainId() {
            return trainId;
        }

        public void setTrainId(String trainId) {
            this.trainId = trainId;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getChapter() {
            return chapter;
        }

        public String getNoteContent() {
            return noteContent;
        }

        public String getNoteTime() {
            return noteTime;
        }
    }
}
