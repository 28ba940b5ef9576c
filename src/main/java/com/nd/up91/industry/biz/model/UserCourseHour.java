/*
 * Gson-filled record that pairs a course id with that course's hour total and the hours a user has
 * completed in it; it has getters only and no setters.
 */
package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * -------------------------------
 * 以课程id为key的完成学时模型
 * -------------------------------
 */
public class UserCourseHour implements Serializable {

    /**
     * 用户已完成学时
     */
    @SerializedName("UserHour")
    private float userHour;

    /**
     * 课程学时
     */
    @SerializedName("CourseHour")
    private float courseHour;

    /**
     * the courseId
     */
    @SerializedName("CourseId")
    private int courseId;

    public float getUserHour() {
        return userHour;
    }

    public float getCourseHour() {
        return courseHour;
    }

    public int getCourseId() {
        return courseId;
    }
}
