/*
 * Describes one video's playable resources: the host list, the file variants, the in-video
 * question timeline, prior answers and the page spans of a linked document, all filled by Gson.
 * toContentValues saves the whole object as one JSON string in the DBVideoUrl CONTENT column
 * beside train, course and video ids, and fromCursor parses that string back. getVideoFileInfo
 * hands fileList to VideoQualityHelper to pick a file for a requested quality, and
 * FileSerial.getUrl combines a file with hostList through VideoHelper. AnswerSerial lists have
 * their own row format with a user id, written by listToContentValues and read by
 * AnswerSerial.fromCursor.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.Gson;
import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBVideoAnswer;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBVideoUrl;
import com.nd.up91.industry.util.video.VideoQualityHelper;
import com.nd.up91.industry.view.helper.VideoHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频外层容器类信息。包括视频文档外链ID，视频链接，播放时间点对应的文档页码，点对应文档页码的对应的试题序列组。
 */
public class VideoInfoWrapper implements Serializable {

    /**
     * Passed to FileSerial.getUrl, where VideoHelper.detectUrlValidity works with these hosts and
     * a file's fileName.
     */
    @SerializedName("Hosts")
    private List<String> hostList;

    public List<String> getHostList() { return hostList;}

    @SerializedName("SerialId")
    public String serialId;

    @SerializedName("LinkDocument")
    public String documentId;   // 视频外链文档 Id

    public String getDocumentId() {
        return documentId;
    }

    @SerializedName("Questions")
    public List<QuestionSerial> questionList;

    public List<QuestionSerial> getQuestionList() { return questionList; }

    @SerializedName("Files")
    public List<FileSerial> fileList;

    @SerializedName("Answers")
    public List<AnswerSerial> answerList;

    @SerializedName("LinkDocumentTimeSpan")
    public List<LinkDocumentTimeSpan> documentTimeSpanList;

    /**
     * Only the ids go into their own columns; every list in this object, answers included, is
     * folded into the CONTENT JSON.
     */
    public ContentValues toContentValues(String trainId, String courseId, String videoId) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put(DBVideoUrl.Columns.TRAIN_ID.getName(), trainId);
        contentValues.put(DBVideoUrl.Columns.COURSE_ID.getName(), courseId);
        contentValues.put(DBVideoUrl.Columns.VIDEO_ID.getName(), videoId);
        contentValues.put(DBVideoUrl.Columns.CONTENT.getName(), genResourceJson());
        return contentValues;
    }

    public static VideoInfoWrapper fromCursor(Cursor cursor) {
        // Reads CONTENT by column position, so a row written by toContentValues gives back a
        // wrapper with all of its lists restored.
        final String json = cursor.getString(DBVideoUrl.Columns.CONTENT.getIndex());
        final VideoInfoWrapper videoInfoWrapper = new Gson().fromJson(json, VideoInfoWrapper.class);
        return videoInfoWrapper;
    }

    private String genResourceJson() {
        // Gson leaves static fields out by default, so the token types and constants in this class
        // are not part of the stored JSON.
        return new Gson().toJson(this);
    }

    /**
     * 视频序列化。
     */
    public static class FileSerial implements Serializable, Comparable<FileSerial> {
        /**
         * Holds the full generic type List<FileSerial> for Gson, which cannot recover it from the
         * erased List class.
         */
        public static TypeToken<List<FileSerial>> LIST_TOKEN_TYPE = new TypeToken<List<FileSerial>>() {
        };

        /**
         * 视频文件地址。
         */
        @SerializedName("Urls")
        public String fileName;

        @SerializedName("VideoHeight")
        public int videoHeight;

        @SerializedName("VideoWidth")
        public int videoWidth;

        /**
         * 视频类别。ACC,mp3...
         */
        @SerializedName("VideoType")
        public String videoType;

        /**
         * 视频文件质量。
         */
        @SerializedName("Quality")
        public int quality;

        public int getQuality() { return quality;}

        public void setQuality(int quality) {this.quality = quality;}


        /**
         * Orders by quality, lower first. At equal quality an mp3 file ranks after a non-mp3 one,
         * and 0 is returned when both or neither are mp3. A null argument ranks below this.
         */
        @Override
        public int compareTo(FileSerial another) {
            int result = 1;

            if (null == another) {
                return result;
            }

            if (this.quality == another.quality) {
                boolean thisMp3 = "mp3".equalsIgnoreCase(this.videoType);
                boolean anotherMp3 = "mp3".equalsIgnoreCase(another.videoType);
                // Example: with both files at quality 2, this mp4 against another mp3 gives -1,
                // this mp3 against another mp4 gives 1, and both mp3 gives 0.
                result = thisMp3 == anotherMp3 ? 0 : (anotherMp3 ? -1 : 1);
            } else {
                // Example: quality 3 against quality 1 gives 2, so the higher-quality file sorts
                // later.
                result = this.quality - another.quality;
            }
            return result;
        }

        public String getUrl(List<String> hostList) {
            return VideoHelper.detectUrlValidity(hostList, fileName);
        }

        public static List<FileSerial> fromCursor(Cursor cursor) {
            final String json = cursor.getString(DBVideoAnswer.Columns.CONTENT.getIndex());
            // Parses the CONTENT column's JSON array into a list through LIST_TOKEN_TYPE.
            return new Gson().fromJson(json, LIST_TOKEN_TYPE.getType());
        }
    }

    /**
     * One point on the video timeline with the ids of the questions shown there; getAllQuestionIds
     * merges these lists across all points.
     */
    public class QuestionSerial implements Serializable {

        @SerializedName("QuestionInTime")
        public int questionInTime;

        @SerializedName("QuestionIds")
        public List<Integer> questionIds;

    }


    /**
     * 答题序列。
     */
    public static class AnswerSerial implements Serializable {
        public static TypeToken<List<AnswerSerial>> LIST_TOKEN_TYPE = new TypeToken<List<AnswerSerial>>() {};

        /**
         * 试题Id。
         */
        @SerializedName("QuestionId")
        public int questionId;

        /**
         * 上次答题结果。
         */
        @SerializedName("LastResult")
        public int lastResult;

        /**
         * Builds one row for a train, course, video and user, with the whole answer list stored as
         * a single JSON array in CONTENT; AnswerSerial.fromCursor reverses it.
         */
        public static ContentValues listToContentValues(List<AnswerSerial> answerList, String trainId, String courseId, String videoId, long userId) {
            final ContentValues contentValues = new ContentValues();

            contentValues.put(DBVideoAnswer.Columns.TRAIN_ID.getName(), trainId);
            contentValues.put(DBVideoAnswer.Columns.COURSE_ID.getName(), courseId);
            contentValues.put(DBVideoAnswer.Columns.VIDEO_ID.getName(), videoId);
            contentValues.put(DBVideoAnswer.Columns.USER_ID.getName(), userId);
            contentValues.put(DBVideoAnswer.Columns.CONTENT.getName(),
                    new Gson().toJson(answerList, LIST_TOKEN_TYPE.getType()));
            return contentValues;
        }

        public static List<AnswerSerial> fromCursor(Cursor cursor) {
            final String json = cursor.getString(DBVideoAnswer.Columns.CONTENT.getIndex());
            return new Gson().fromJson(json, LIST_TOKEN_TYPE.getType());
        }
    }

    /**
     * 外链文档，在时间线上对应的页码封装类。
     */
    public static class LinkDocumentTimeSpan implements Serializable {
        public static TypeToken<List<LinkDocumentTimeSpan>> LIST_TOKEN_TYPE = new TypeToken<List<LinkDocumentTimeSpan>>() {
        };

        /**
         * 该部分时长。
         */
        @SerializedName("Duration")
        public int duration;

        /**
         * 页码。
         */
        @SerializedName("PageNumber")
        public int pageNumber;
    }


    /**
     * 获取某一音视频的适合清晰度的文件。
     *
     * @param examQuality 期望的视频质量
     * @return 对应的视频文件，无文件时为 null
     */
    public FileSerial getVideoFileInfo(int examQuality) {
        // Passes no VideoUrlInfo, so VideoQualityHelper chooses from the requested quality alone.
        return getVideoFileInfo(examQuality, null);
    }

    public FileSerial getVideoFileInfo(int examQuality, VideoUrlInfo videoUrlInfo) {
        FileSerial fileSerial = null;

        // With no files at all, the method logs and returns null, so callers must handle a null
        // file.
        if(fileList != null && !fileList.isEmpty()) {
            fileSerial = VideoQualityHelper.getQualityVideo(fileList, examQuality, videoUrlInfo);
        } else {
            Ln.wtf("video files is null!");
        }

        return fileSerial;
    }

    public List<AnswerSerial> getAnswerList() {return answerList;}


    /** 获取当前视频包含的试题ID */
    public List<Integer> getAllQuestionIds() {
        // A null questionList yields null, while an empty one yields an empty list. Ids are
        // appended in list order and duplicates are kept: points with [1, 2] and [2, 3] give [1,
        // 2, 2, 3]. Null entries are skipped.
        if(null == questionList) {
            return null;
        }
        List<Integer> ids = new ArrayList<Integer>();
        for(QuestionSerial serial : questionList) {
            if(null != serial) {
                ids.addAll(serial.questionIds);
            }
        }
        return ids;
    }




    private static final int CONNECT_TIME_OUT = 10 * 1000;
    private static final int READ_TIME_OUT = 10 * 1000;
    private static final String CORRECT_VIDEO_CONNECTION_TYPE = "application/octet-stream";
}
