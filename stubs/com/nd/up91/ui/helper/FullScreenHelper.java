// Stand-in for the maker's UI library: leaves full screen mode.
package com.nd.up91.ui.helper;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public enum FullScreenHelper {
    Instance;

    /** Gives a window back its status bar after a full screen page (such as the video player). */
    public void restoreFullScreen(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
