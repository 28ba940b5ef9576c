package com.nd.up91.industry.view.apply.result;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.industry.view.apply.model.Enrollmodel;
import com.nd.up91.industry.view.apply.model.UserEnroll;

import java.io.Serializable;

/**
 * The user's last enrolment in a training: its audit state and the form values it was sent with.
 */
public class LastEnrollInfoResult implements Serializable {

    @SerializedName("UserEnroll")
    private UserEnroll userEnroll;

    @SerializedName("Enrollmodel")
    private Enrollmodel enrollmodel;

    public UserEnroll getUserEnroll() {
        return userEnroll;
    }

    /**
     * Never null: without a stored form every field reads as empty.
     */
    public Enrollmodel getEnrollmodel() {
        if (enrollmodel == null) {
            enrollmodel = new Enrollmodel();
        }
        return enrollmodel;
    }
}
