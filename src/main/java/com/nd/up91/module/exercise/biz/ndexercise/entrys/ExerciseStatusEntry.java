package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperStatic;

import java.io.Serializable;

/**
 * The state of the user's latest attempt at an exercise (also the reply of finishing one): its
 * serial id (null when never started), whether it is finished, and its counts and score.
 */
public class ExerciseStatusEntry implements Serializable {

    @SerializedName("SerialId")
    private String serialId;

    @SerializedName("IsFinished")
    private boolean finished;

    @SerializedName("DoneCount")
    private int doneCount;

    @SerializedName("TotalCount")
    private int totalCount;

    @SerializedName("RightCount")
    private int rightCount;

    @SerializedName("Score")
    private float score;

    public PaperLastStatus toPaperLastStatus() {
        return new PaperLastStatus(serialId, finished, doneCount, totalCount);
    }

    public PaperStatic toPaperStatic() {
        return new PaperStatic(doneCount, totalCount, rightCount, score);
    }
}
