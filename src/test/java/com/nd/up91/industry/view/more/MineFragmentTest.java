/*
 * Robolectric test of the mine page: it waits until the training marker is visible, reads each
 * figure the server returns for the account, then taps six entries and checks the menuFragmentTag
 * of the activity each tap starts.
 */
package com.nd.up91.industry.view.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nd.up91.industry.Screens;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.apply.result.UserHomeInfo;
import com.nd.up91.industry.view.main.MenuFragmentTag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theMinePageShowsTheUsersFiguresAndOpensItsEntries() throws Exception {
        Activity main = Screens.signIn("zhangsan", "123456").get();
        // The condition passed to openMine holds the page back until iv_train_remain is visible,
        // so the figures are read only after that.
        View page = Screens.openMine(main, mine -> mine.findViewById(R.id.iv_train_remain).getVisibility() == View.VISIBLE);
        assertEquals("15", Screens.text(page, R.id.fg_mine_txt_point));
        assertEquals("3", Screens.text(page, R.id.fg_mine_txt_flow));
        assertEquals("12", Screens.text(page, R.id.fg_mine_txt_study_day_value));
        assertEquals("3.5", Screens.text(page, R.id.fg_mine_txt_study_hours_value));
        assertEquals("2", Screens.text(page, R.id.fg_mine_txt_total_course_value));
        assertEquals("2", Screens.text(page, R.id.fg_mine_txt_total_target_value));
        assertEquals("2", Screens.text(page, R.id.fg_mine_txt_send_quiz_value));
        assertEquals("2", Screens.text(page, R.id.fg_mine_txt_send_notes_value));

        // entries and screens are parallel arrays: tapping entry i must start screen i, so both
        // must keep the same order and length.
        int[] entries = {R.id.fg_mine_txt_point, R.id.fg_mine_txt_flow, R.id.mine_sync_layout, R.id.textViewDownMobile,
                com.nd.hy.android.R.id.textView3, com.nd.up91.ui.R.id.tv_header_right};
        MenuFragmentTag[] screens = {MenuFragmentTag.PointFragment, MenuFragmentTag.FlowerFragment, MenuFragmentTag.SyncFragment,
                MenuFragmentTag.DownloadManagerFragment, MenuFragmentTag.FeedbackFragment, MenuFragmentTag.SettingFragment};
        for (int i = 0; i < entries.length; i++) {
            page.findViewById(entries[i]).performClick();
            // Each call takes the intent off the queue, so every round reads the start caused by
            // its own tap.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i], started.getSerializableExtra("menuFragmentTag"));
            // Only the points and flowers entries carry the home info, and its point total matches
            // the 15 shown.
            if (i < 2) {
                assertEquals(15, ((UserHomeInfo) started.getSerializableExtra("user_home_info")).getPointAll());
            }
        }
    }
}
