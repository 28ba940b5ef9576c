/*
 * Gson fills the four fields from the server's keys, and a missing key leaves 0; toPaperStatic
 * passes them as done, total, right and score.
 */
package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.module.exercise.model.PaperStatic;

import java.io.Serializable;

/**
 * The user's best finished attempt at an exercise.
 */
public class ExerciseBestEntry implements Serializable {

    @SerializedName("DoneCount")
    private int doneCount;

    @SerializedName("TotalCount")
    private int totalCount;

    @SerializedName("RightCount")
    private int rightCount;

    @SerializedName("Score")
    private float score;

    public PaperStatic toPaperStatic() {
        return new PaperStatic(doneCount, totalCount, rightCount, score);
    }
}
