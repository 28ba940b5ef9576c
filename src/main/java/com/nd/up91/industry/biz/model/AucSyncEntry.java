package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the account sync command: the trainee's profile as the training platform holds it.
 */
public class AucSyncEntry implements Serializable {

    @SerializedName("TraineeBase")
    private User traineeBase;

    public User getTraineeBase() {
        return traineeBase;
    }
}
