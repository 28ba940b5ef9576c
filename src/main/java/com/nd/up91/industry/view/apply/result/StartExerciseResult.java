package com.nd.up91.industry.view.apply.result;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the exercise start command: the serial id of the attempt it opened.
 */
public class StartExerciseResult implements Serializable {

    @SerializedName("SerialId")
    private String serialId;

    public String getSerialId() {
        return serialId;
    }
}
