package com.nd.up91.module.exercise.biz.ndexam;

import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;

import java.util.Date;

/**
 * What one online exam is about and for whom: besides what an exercise's condition holds (the
 * API host and the user's token, the project and target (train), the host's hooks), the exam's
 * unit, exam and target-exam ids, its time limit and the server's time when it was opened.
 */
public class NdExamCondition extends NdExerciseCondition {
    private int targetExamId;
    private int examId;
    private int limitSeconds;
    private Date serverDate;

    public void setUnitId(int unitId) {
        setUnitId(String.valueOf(unitId));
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
}
