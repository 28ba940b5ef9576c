/*
 * Carries the server's EnablePoint flag as parsed by Gson; it stays false when the key is absent,
 * and the setter lets callers set it directly.
 */
package com.nd.up91.industry.view.apply.result;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointIsOpenResult implements Serializable {

    @SerializedName("EnablePoint")
    private boolean enablePoint = false;

    public boolean isEnablePoint() {
        return enablePoint;
    }

    public void setEnablePoint(boolean enablePoint) {
        this.enablePoint = enablePoint;
    }
}
