/*
 * Plain holder of one exercise's settings, filled by the caller through setters and read by the
 * requests; it does no checking, so any field may be null or 0. It is Serializable and keeps
 * require as an ordinary field, so serializing an instance whose require is set needs that object
 * to be serializable too.
 */
package com.nd.up91.module.exercise.biz.ndexercise;

import java.io.Serializable;

/**
 * What one exercise is about and for whom: the API host and the user's token, the project,
 * target (train), course and catalog, the unit resource and its exercise type, the titles shown,
 * and the host's hooks.
 */
public class NdExerciseCondition implements Serializable {
    private String host;
    private String accessToken;
    private String userId;
    /**
     * Project and target ids are the first two values of every protocol call in the actions and
     * exam shown.
     */
    private String projectId;
    private String targetId;
    private String trainId;
    private String courseId;
    private String courseTitle;
    /**
     * Held as text; NdExamCondition also sets it from an int and NonDegreeExam parses it back, so
     * exam units must be numeric.
     */
    private String unitId;
    private int type;
    private int totalCount;
    private String catalogId;
    private String parentTitle;
    private String platCode;
    private String taskId;
    /**
     * Host hooks: SaveExerciseAnswerAction hands an answer batch to them when the network fails,
     * and when this is null the network error is passed on instead.
     */
    private INdExerciseRequire require;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    /** The train task this exercise counts for; null when it counts for none. */
    public String getTaskId() {
        return taskId;
    }

    public INdExerciseRequire getRequire() {
        return require;
    }

    public void setRequire(INdExerciseRequire require) {
        this.require = require;
    }
}
