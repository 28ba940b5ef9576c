package com.nd.up91.industry.view.video.plugins.study;

import com.fuckhtc.gson.annotations.SerializedName;

/**
 * One answer of a multi-request, in the server's envelope: it succeeded when its Code is 0 and its
 * result says so.
 */
public class ResponseEntity {

    @SerializedName("Code")
    private int code;

    @SerializedName("Message")
    private String message;

    @SerializedName("Data")
    private ResultEntity data;

    public boolean isSuccess() {
        return code == 0 && data != null && data.isSuccess();
    }

    public String getMessage() {
        return message;
    }

    /** The Data of a statistics upload: whether the server took it. */
    public static class ResultEntity {

        @SerializedName("Result")
        private boolean result;

        public boolean isSuccess() {
            return result;
        }
    }
}
