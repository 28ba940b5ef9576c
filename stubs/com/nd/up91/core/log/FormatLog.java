// Stand-in for the maker's core library: a timing log. start() notes the time and logs a typed
// line; end() logs a line with the milliseconds since the last start. Lines go to LocalLog.
package com.nd.up91.core.log;

import android.os.SystemClock;

public class FormatLog {

    public interface Type {
        String getTypeName();
    }

    public enum SimpleType implements Type {
        ACTIVITY_CREATE, ACTIVITY_READY,
        FRG_ATTACH, FRG_CREATE_VIEW, FRG_ACTIVITY_CREATED,
        DATA_LOAD_START, DATA_LOAD_END;

        @Override
        public String getTypeName() {
            return name();
        }
    }

    private long mStartTime = SystemClock.elapsedRealtime();

    public void start(String message) {
        mStartTime = SystemClock.elapsedRealtime();
        LocalLog.INSTANCE.write("[start] " + message);
    }

    public void start(Type type, String message) {
        mStartTime = SystemClock.elapsedRealtime();
        LocalLog.INSTANCE.write("[" + type.getTypeName() + "] " + message);
    }

    public void end(String message) {
        long cost = SystemClock.elapsedRealtime() - mStartTime;
        LocalLog.INSTANCE.write("[end] " + message + " +" + cost + "ms");
    }
}
