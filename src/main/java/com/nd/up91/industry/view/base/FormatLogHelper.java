package com.nd.up91.industry.view.base;

import com.nd.up91.core.log.FormatLog;

/**
 * Times the steps of a screen (created, ready, data loaded) in the local log, each line naming
 * the screen. removeLog ends the timing; a later start begins a new one.
 */
public class FormatLogHelper {

    private final String mOwner;
    private FormatLog mLog;

    public FormatLogHelper(Object owner) {
        mOwner = owner.getClass().getSimpleName();
    }

    private FormatLog log() {
        if (mLog == null) {
            mLog = new FormatLog();
        }
        return mLog;
    }

    public void start(FormatLog.Type type) {
        log().start(type, mOwner);
    }

    public void end(FormatLog.Type type) {
        log().end(type.getTypeName() + " " + mOwner);
    }

    public void removeLog() {
        mLog = null;
    }
}
