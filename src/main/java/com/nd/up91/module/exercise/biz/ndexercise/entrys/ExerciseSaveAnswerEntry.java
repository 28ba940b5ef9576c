/*
 * Holds one reply item, mapped by Gson, that pairs a question id with the server's result code for
 * the answer saved to it; both fields are only read after parsing.
 */
package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's verdict on one saved answer: 1 right, 0 wrong.
 */
public class ExerciseSaveAnswerEntry implements Serializable {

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
