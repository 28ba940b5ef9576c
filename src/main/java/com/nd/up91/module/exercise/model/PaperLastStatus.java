package com.nd.up91.module.exercise.model;

import java.io.Serializable;

/**
 * The user's last attempt at a paper: its serial id (null when the paper was never started),
 * whether it was finished, and how far it got. An unfinished attempt can be continued.
 */
public class PaperLastStatus implements Serializable {

    private final String serialId;

    private final boolean finished;

    private final int doneCnt;

    private final int totalCnt;

    public PaperLastStatus(String serialId, boolean finished, int doneCnt, int totalCnt) {
        this.serialId = serialId;
        this.finished = finished;
        this.doneCnt = doneCnt;
        this.totalCnt = totalCnt;
    }

    public String getSerialId() {
        return serialId;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getDoneCnt() {
        return doneCnt;
    }

    public int getTotalCnt() {
        return totalCnt;
    }
}
