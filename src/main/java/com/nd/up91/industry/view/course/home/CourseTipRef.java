package com.nd.up91.industry.view.course.home;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Whether the course tip dialog shows over a study screen; while it does, the screen opens no
 * document. Kept per activity, and forgotten with it.
 */
public class CourseTipRef {

    private static final Map<Context, Boolean> sVisible = new WeakHashMap<Context, Boolean>();

    public static synchronized void setCourseTipState(Context context, boolean visible) {
        if (context != null) {
            sVisible.put(context, visible);
        }
    }

    public static synchronized boolean isCourseTipVisible(Context context) {
        Boolean visible = context == null ? null : sVisible.get(context);
        return visible != null && visible;
    }
}
