// Stand-in for the maker's plugin framework: the display's metrics.
package com.nd.hy.car.framework.core.common;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ViewUtil {

    private ViewUtil() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
