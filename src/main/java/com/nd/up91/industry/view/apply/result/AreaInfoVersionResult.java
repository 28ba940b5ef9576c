package com.nd.up91.industry.view.apply.result;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's current version of the area data; a version above the cached one triggers a
 * reload of the area lists.
 */
public class AreaInfoVersionResult implements Serializable {

    @SerializedName("Version")
    private long version;

    public long getVersion() {
        return version;
    }
}
