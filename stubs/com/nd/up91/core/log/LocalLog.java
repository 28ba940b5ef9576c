// Stand-in for the maker's core library: the local log. Lines go to logcat; while DEBUG is set
// they are also appended to files/log/local.log of the application.
package com.nd.up91.core.log;

import android.util.Log;

import com.nd.up91.core.base.App;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public enum LocalLog {
    INSTANCE;

    private static final String TAG = "LocalLog";

    public boolean DEBUG = false;

    synchronized void write(String line) {
        Log.i(TAG, line);
        App app = App.getApplication();
        if (!DEBUG || app == null) {
            return;
        }
        File dir = new File(app.getFilesDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer out = new FileWriter(new File(dir, "local.log"), true)) {
            out.write(time + " " + line + "\n");
        } catch (IOException e) {
            Log.w(TAG, "cannot write the local log", e);
        }
    }
}
