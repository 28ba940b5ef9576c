// Stand-in for the maker's core library: the external storage state and the app's cache folder
// on it.
package com.nd.up91.core.sdcard;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class SdCardStatus {

    private static Context sContext;
    private static String sDirName = "";

    private SdCardStatus() {
    }

    /** dirName names the cache folder that getDefaulstCacheDirInSdCard returns. */
    public static void init(Context context, String dirName) {
        sContext = context.getApplicationContext();
        sDirName = dirName;
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The cache folder (created if missing): dirName under the app's external files folder, or
     * under its internal files folder when no external storage is mounted.
     */
    public static String getDefaulstCacheDirInSdCard() {
        File base = hasSdCard() ? sContext.getExternalFilesDir(null) : null;
        if (base == null) {
            base = sContext.getFilesDir();
        }
        File dir = new File(base, sDirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
