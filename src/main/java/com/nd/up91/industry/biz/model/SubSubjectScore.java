package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The score of one sub-subject of an offline exam, with the marker's comment.
 */
public class SubSubjectScore implements Serializable {

    @SerializedName("Title")
    private String title;

    @SerializedName("Score")
    private String score;

    @SerializedName("Comment")
    private String comment;

    public String getTitle() {
        return title;
    }

    public String getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }
}
