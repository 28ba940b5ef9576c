// Stand-in for the maker's core library: short toasts with the application context, shown on the
// main thread from any thread, on the background colour set by setBGColor.
package com.nd.up91.core.ui.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.up91.core.base.App;

public final class ToastHelper {

    private static Integer sBgColor;
    private static Toast sLastToast;

    private ToastHelper() {
    }

    public static void setBGColor(int color) {
        sBgColor = color;
    }

    public static void toast(int resId) {
        toast(App.getApplication(), resId);
    }

    public static void toast(String text) {
        toast(App.getApplication(), text);
    }

    public static void toast(Context context, int resId) {
        toast(context, context.getString(resId));
    }

    /** An empty or null text shows nothing. */
    public static void toast(Context context, final String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(app, text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(app, text);
                }
            });
        }
    }

    private static void show(Context context, String text) {
        if (sLastToast != null) {
            sLastToast.cancel();
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        if (sBgColor != null) {
            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(sBgColor);
            bg.setCornerRadius(6 * density);
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            int padH = Math.round(16 * density);
            int padV = Math.round(10 * density);
            view.setPadding(padH, padV, padH, padV);
            view.setBackground(bg);
            toast.setView(view);
        }
        toast.show();
        sLastToast = toast;
    }
}
