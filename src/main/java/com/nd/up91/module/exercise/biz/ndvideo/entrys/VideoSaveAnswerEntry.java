package com.nd.up91.module.exercise.biz.ndvideo.entrys;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's verdict on one saved answer to a question shown in a video: 1 right, 0 wrong. It
 * becomes the question's last result in the video's answer list.
 */
public class VideoSaveAnswerEntry implements Serializable {

    @SerializedName("QuestionId")
    private int questionId;

    @SerializedName("Result")
    private int result;

    public int getQuestionId() {
        return questionId;
    }

    public int getResult() {
        return result;
    }
}
