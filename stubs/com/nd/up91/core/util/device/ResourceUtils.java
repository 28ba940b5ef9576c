// Stand-in for the maker's core library: unit conversion with the display density.
package com.nd.up91.core.util.device;

import android.content.Context;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
