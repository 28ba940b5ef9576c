package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A resource in a course catalog: a video, a document, a practice paper or an exam. Its total
 * length is the video's seconds, the document's pages or the exercise's question count; its size
 * is the bytes a download takes.
 */
public class StudyResource implements Serializable {

    @SerializedName("Id")
    private String id;

    @SerializedName("Title")
    private String title;

    @SerializedName("Type")
    private int type;

    @SerializedName("TotalLength")
    private long totalLength;

    @SerializedName("Size")
    private long size;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ResourceType getType() {
        return ResourceType.valueOf(type);
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getSize() {
        return size;
    }
}
