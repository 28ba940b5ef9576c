// Stand-in for the maker's online-parameter wrapper over Umeng: no parameter is ever set.
package com.up91.common.AnalyticsModule;

import android.content.Context;

/** There is no online-config service, so no parameter is ever set and every key reads as "". */
public final class OnlineConfigAgent {

    private OnlineConfigAgent() {
    }

    /** There is no service to fetch the parameters from; nothing changes. */
    public static void updateOnlineConfig(Context context) {
    }

    /**
     * An unset key reads as "" (never null): BaseAfficheActivity and BaseUpdateActivity then show
     * no notice and force no update.
     */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
