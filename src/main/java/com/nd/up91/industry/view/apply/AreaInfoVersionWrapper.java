/*
 * Reads and writes one long, the area data version, in its own preferences file, reached through
 * the application object rather than a passed-in context.
 */
package com.nd.up91.industry.view.apply;

import com.nd.up91.core.base.App;
import com.nd.up91.industry.util.SharedPreferencesTool;

/**
 * 本地地域数据的版本号，存于 SharedPreferences。0 means no area data has been stored yet.
 */
public enum AreaInfoVersionWrapper {

    INSTANCE;

    private static final String PREFERENCE_FILE = "area_info";
    private static final String KEY_VERSION = "area_info_version";

    public long getCurrentVersion() {
        return preferences().getLong(KEY_VERSION, 0);
    }

    public void saveCurrentVersion(long version) {
        preferences().putLong(KEY_VERSION, version);
    }

    /**
     * A new tool is built on each call, so this class keeps no state of its own between a read and
     * a write.
     */
    private SharedPreferencesTool preferences() {
        return new SharedPreferencesTool(App.getApplication(), PREFERENCE_FILE);
    }
}
