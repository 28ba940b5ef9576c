/*
 * Robolectric tests of the settings page, opened from the mine page's header button; openSettings
 * and confirm are package-level so ChangePwdFragmentTest reuses them. The tests cover the
 * mobile-download choice and cache cleaning, the update check and the about page, and signing out.
 * confirm walks the latest dialog's views and presses its last button, so a caller must first tap
 * an item that shows a dialog.
 */
package com.nd.up91.industry.view.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.core.cache.SharedPrefCache;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.login.UserLoginActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The logout button is the sign that the settings content is in place.
     */
    static Activity openSettings(Activity main) throws Exception {
        Screens.openMine(main).findViewById(com.nd.up91.ui.R.id.tv_header_right).performClick();
        Activity settings = Screens.next(main);
        Screens.waitFor(() -> settings.findViewById(R.id.main_more_btn_logout) != null);
        return settings;
    }

    /** Taps the confirm button, the last one, of the dialog on screen. */
    static void confirm() {
        // The dialog's decor view is the root of the walk, so buttons anywhere in its window are
        // found.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Button[] last = new Button[1];
        find(root, last);
        last[0].performClick();
    }

    /**
     * Depth-first walk that overwrites last[0] at each Button, so afterwards it holds the final
     * Button in child order; with no Button it stays null.
     */
    private static void find(View view, Button[] last) {
        if (view instanceof Button) {
            last[0] = (Button) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), last);
            }
        }
    }

    @Test
    public void theMobileDownloadChoiceIsKeptAndTheCacheIsCleaned() throws Exception {
        Activity main = Screens.signIn("zhangsan", "123456").get();
        // A 2048-byte file makes the cache size read in KB and gives the clean something to
        // remove.
        File cached = new File(main.getCacheDir(), "picture.bin");
        Files.write(cached.toPath(), new byte[2048]);
        Activity settings = openSettings(main);
        TextView size = settings.findViewById(R.id.setting_txt_cacheSize);
        Screens.waitFor(() -> size.getText().toString().endsWith("KB"));

        // The tap stores true in a SharedPrefCache whose name and key are both
        // IS_ALLOWED_DOWNLOADING_AT_MOBILE.
        settings.findViewById(R.id.cb_allowed_mobile).performClick();
        assertTrue(new SharedPrefCache<String, Boolean>(main, MineFragment.IS_ALLOWED_DOWNLOADING_AT_MOBILE, Boolean.class)
                .get(MineFragment.IS_ALLOWED_DOWNLOADING_AT_MOBILE));

        settings.findViewById(R.id.main_more_clean_cache).performClick();
        confirm();
        // After cleaning, the size text is exactly 0 and the file is gone.
        Screens.waitFor(() -> "0".equals(size.getText().toString()));
        assertFalse(cached.exists());
        assertEquals(main.getString(R.string.more_clean_cache_done), ShadowToast.getTextOfLatestToast());
        // A second clean finds nothing and shows the no-need message instead.
        settings.findViewById(R.id.main_more_clean_cache).performClick();
        assertEquals(main.getString(R.string.more_clean_cache_no_need), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUpdateCheckFindsNoneAndAboutOpens() throws Exception {
        Activity settings = openSettings(Screens.signIn("zhangsan", "123456").get());
        settings.findViewById(R.id.setting_update).performClick();
        TextView tag = settings.findViewById(R.id.tv_update_tag);
        // The tag changes only once the check answers, hence the wait.
        Screens.waitFor(() -> settings.getString(R.string.more_update_no_update).equals(tag.getText().toString()));

        settings.findViewById(R.id.setting_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(MenuFragmentTag.AboutFragment, about.getSerializableExtra("menuFragmentTag"));
        // the address that the about page shows is served
        assertTrue(Screens.fetch(Config.ABOUT_BOTTOM_TIP).contains("<title>关于</title>"));
    }

    @Test
    public void signingOutBringsTheLoginScreenAndForgetsTheToken() throws Exception {
        Activity main = Screens.signIn("zhangsan", "123456").get();
        Activity settings = openSettings(main);
        settings.findViewById(R.id.main_more_btn_logout).performClick();
        confirm();
        // Logout finishes settings at once, then the main activity starts login and the stored
        // token is cleared.
        assertTrue(settings.isFinishing());
        Intent[] started = new Intent[1];
        Screens.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(UserLoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertNull(AuthProvider.INSTANCE.getUserAccessToken());
    }
}
