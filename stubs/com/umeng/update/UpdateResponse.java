// Stand-in for Umeng's update SDK: the answer of an update check.
package com.umeng.update;

public class UpdateResponse {

    /** Whether a newer version than the installed one was found. */
    public final boolean hasUpdate;

    public UpdateResponse(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }
}
