package com.nd.up91.industry.data.dto;

import java.io.Serializable;

/**
 * Progress of one upload of offline study records, posted with the event "syncProgressNotify":
 * how many of the queued items have been handled so far.
 */
public class SyncProgress implements Serializable {

    private final int total;

    private final int done;

    public SyncProgress(int total, int done) {
        this.total = total;
        this.done = done;
    }

    public int getTotal() {
        return total;
    }

    public int getDone() {
        return done;
    }

    /**
     * True once every queued item has been handled (also when nothing was queued).
     */
    public boolean isFinish() {
        return done >= total;
    }
}
