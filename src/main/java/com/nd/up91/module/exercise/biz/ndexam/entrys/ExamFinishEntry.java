package com.nd.up91.module.exercise.biz.ndexam.entrys;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The outcome of a handed-in exam: the score and whether it passed.
 */
public class ExamFinishEntry implements Serializable {

    @SerializedName("Score")
    private float score;

    @SerializedName("IsPassed")
    private boolean passed;

    public float getScore() {
        return score;
    }

    public boolean isPassed() {
        return passed;
    }
}
