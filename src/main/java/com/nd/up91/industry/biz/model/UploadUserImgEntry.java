package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.Gson;
import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Result of an avatar upload: status 0 with the new logo path is a success; 1 to 4 name the
 * failure. A new entry has status 0 and no logo, which the caller treats as an unknown error.
 */
public class UploadUserImgEntry implements Serializable {

    @SerializedName("Status")
    private int status;

    @SerializedName("UserLogo")
    private String userLogo;

    @SerializedName("Message")
    private String message;

    /**
     * Parses the Data part of the upload reply.
     */
    public static UploadUserImgEntry valueOf(String json) {
        return new Gson().fromJson(json, UploadUserImgEntry.class);
    }

    public int getStatus() {
        return status;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getMessage() {
        return message;
    }
}
