/*
 * Records, per screen context, whether the course tip dialog is showing. The weak-keyed map holds
 * only the visible ones, so a screen that is garbage collected drops out without being cleared;
 * key presence is the flag.
 */
package com.nd.up91.industry.view.course.home;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Whether the course tip dialog is showing over each study screen.
 */
public class CourseTipRef {

    private static final Map<Context, Boolean> VISIBLE = new WeakHashMap<Context, Boolean>();

    private CourseTipRef() {
    }

    public static void setCourseTipState(Context activity, boolean visible) {
        if (visible) {
            VISIBLE.put(activity, true);
        } else {
            // Removing the entry rather than storing false keeps containsKey as the single test.
            VISIBLE.remove(activity);
        }
    }

    public static boolean isCourseTipVisible(Context activity) {
        return VISIBLE.containsKey(activity);
    }
}
