package com.nd.up91.industry.view.apply.model;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One area item of the server's (or the bundled asset's) province, city and district lists. The id
 * is a six-digit area code such as "350102"; the parent codes are derived from it when stored.
 */
public class AreaInfoSvr implements Serializable {

    @SerializedName("Id")
    private String id;

    @SerializedName("Name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
