package com.nd.up91.industry.biz.model;

import android.database.Cursor;

import com.nd.up91.industry.data.provider.IndustryEduContent.DBVideoUrl;

import java.io.Serializable;

/**
 * The video file chosen when a download started (its file name and type), as recorded in
 * DBVideoUrl, so that a resumed download picks the same file again.
 */
public class VideoUrlInfo implements Serializable {

    private String videoId;

    private String fileName;

    private String videoType;

    /**
     * Reads by the column indexes of DBVideoUrl.PROJECTION.
     */
    public static VideoUrlInfo fromCursor(Cursor c) {
        VideoUrlInfo info = new VideoUrlInfo();
        info.videoId = c.getString(DBVideoUrl.Columns.VIDEO_ID.getIndex());
        info.fileName = c.getString(DBVideoUrl.Columns.FILE_NAME.getIndex());
        info.videoType = c.getString(DBVideoUrl.Columns.VIDEO_TYPE.getIndex());
        return info;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVideoType() {
        return videoType;
    }
}
