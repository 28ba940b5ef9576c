package com.nd.up91.module.exercise.model;

import java.io.Serializable;

/**
 * The result of a paper attempt: how many questions were answered, out of how many, how many
 * right, and the score.
 */
public class PaperStatic implements Serializable {

    private final int doneCnt;

    private final int totalCnt;

    private final int rightCnt;

    private final float score;

    public PaperStatic(int doneCnt, int totalCnt, int rightCnt, float score) {
        this.doneCnt = doneCnt;
        this.totalCnt = totalCnt;
        this.rightCnt = rightCnt;
        this.score = score;
    }

    public int getDoneCnt() {
        return doneCnt;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public int getRightCnt() {
        return rightCnt;
    }

    public float getScore() {
        return score;
    }
}
