/*
 * A read-only department record filled from JSON, with an int id and a name.
 */
package com.nd.up91.industry.view.apply.model;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One department under a department type.
 */
public class DeptInfo implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    /**
     * The id is an int here, while Enrollmodel sends departmentId as a String.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
