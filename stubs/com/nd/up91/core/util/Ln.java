// Stand-in for the maker's core library: a static logger over android.util.Log. A message with
// arguments is formatted when it holds a '%' specifier; otherwise the arguments are appended.
package com.nd.up91.core.util;

import android.util.Log;

import com.nd.up91.core.base.App;

import java.util.IllegalFormatException;

public class Ln {

    protected Ln() {
    }

    public static void v(Object msg, Object... args) {
        print(Log.VERBOSE, null, msg, args);
    }

    public static void d(Object msg, Object... args) {
        print(Log.DEBUG, null, msg, args);
    }

    public static void e(Throwable t) {
        print(Log.ERROR, t, null);
    }

    public static void e(Throwable t, Object msg, Object... args) {
        print(Log.ERROR, t, msg, args);
    }

    public static void e(Object msg, Object... args) {
        print(Log.ERROR, null, msg, args);
    }

    public static void wtf(Throwable t) {
        print(Log.ASSERT, t, null);
    }

    public static void wtf(Object msg, Object... args) {
        print(Log.ASSERT, null, msg, args);
    }

    private static void print(int priority, Throwable t, Object msg, Object... args) {
        StringBuilder text = new StringBuilder();
        if (msg != null) {
            text.append(format(msg, args));
        }
        if (t != null) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(Log.getStackTraceString(t));
        }
        Log.println(priority, tag(), text.toString());
    }

    private static String format(Object msg, Object... args) {
        String s = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return s;
        }
        if (s.indexOf('%') >= 0) {
            try {
                return String.format(s, args);
            } catch (IllegalFormatException ignored) {
                // falls through to appending the arguments
            }
        }
        StringBuilder sb = new StringBuilder(s);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }

    private static String tag() {
        App app = App.getApplication();
        return app != null ? app.getPackageName() : "Ln";
    }
}
