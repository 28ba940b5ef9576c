package com.nd.up91.industry.view.apply.model;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A node of the department tree: its own departments and its child types. Lists absent from the
 * JSON read as empty, so the tree can be walked without null checks.
 */
public class DeptType implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Title")
    private String title;

    @SerializedName("Depts")
    private ArrayList<DeptInfo> deptInfoList;

    @SerializedName("Children")
    private ArrayList<DeptType> childDeptTypeList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<DeptInfo> getDeptInfoList() {
        return deptInfoList == null ? new ArrayList<DeptInfo>() : deptInfoList;
    }

    public ArrayList<DeptType> getChildDeptTypeList() {
        return childDeptTypeList == null ? new ArrayList<DeptType>() : childDeptTypeList;
    }
}
