package com.nd.up91.module.exercise.biz.ndexam;

import com.nd.up91.module.exercise.biz.ndexercise.INdExerciseRequire;

import java.io.Serializable;
import java.util.Date;

/**
 * What one online exam is about and for whom: the API host and the user's token, the project and
 * target (train), the exam's unit, exam and target-exam ids, its time limit, the server's time
 * when it was opened, and the host's hooks.
 */
public class NdExamCondition implements Serializable {
    private String host;
    private String accessToken;
    private String userId;
    private String projectId;
    private String targetId;
    private int unitId;
    private int targetExamId;
    private int examId;
    private int limitSeconds;
    private Date serverDate;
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

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getTargetExamId() {
        return targetExamId;
    }

    public void setTargetExamId(int targetExamId) {
        this.targetExamId = targetExamId;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getLimitSeconds() {
        return limitSeconds;
    }

    public void setLimitSeconds(int limitSeconds) {
        this.limitSeconds = limitSeconds;
    }

    public void setServerDate(Date serverDate) {
        this.serverDate = serverDate;
    }

    public INdExerciseRequire getRequire() {
        return require;
    }

    public void setRequire(INdExerciseRequire require) {
        this.require = require;
    }
}
