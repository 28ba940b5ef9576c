// Stand-in for the maker's analytics wrapper over Umeng: no analytics service, nothing recorded.
package com.up91.common.AnalyticsModule;

import android.content.Context;

/** A screen's resume and pause are recorded nowhere: there is no analytics service here. */
public final class AnalyticsAgent {

    private AnalyticsAgent() {
    }

    /** Nothing is recorded or sent. */
    public static void onResume(Context context) {
    }

    /** Nothing is recorded or sent. */
    public static void onPause(Context context) {
    }
}
