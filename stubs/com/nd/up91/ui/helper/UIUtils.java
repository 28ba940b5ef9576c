// Stand-in for the maker's UI library: activity switching and string lookup.
package com.nd.up91.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.up91.core.base.App;

public final class UIUtils {

    private UIUtils() {
    }

    /** Starts an activity of the given class with the extras, and finishes the current one if asked. */
    public static void move2Activity(Class<?> target, Activity current, Bundle extras, boolean finishCurrent) {
        Intent intent = new Intent(current, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        current.startActivity(intent);
        if (finishCurrent) {
            current.finish();
        }
    }

    /** The application's string, formatted with the arguments when there are any. */
    public static String getStringById(int resId, Object... formatArgs) {
        return App.getApplication().getString(resId, formatArgs);
    }
}
