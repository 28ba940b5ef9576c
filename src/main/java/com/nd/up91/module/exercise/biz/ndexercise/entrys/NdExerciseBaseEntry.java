package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The envelope of every exercise and exam reply: code 0 is a success, otherwise the message says
 * what went wrong; the payload is in data.
 */
public class NdExerciseBaseEntry<T> implements Serializable {

    @SerializedName("Code")
    private int code;

    @SerializedName("Message")
    private String message;

    @SerializedName("Data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
