/*
 * Checks the points screen reached from the mine tab. One test signs in and reads the score, rank
 * and gap to the next user, one history row and one ranking row. It then opens the rules page and
 * checks the URL its WebView loads and that the rules match the history. The other test points
 * Config.RAW_API at an unreachable address so both lists fail, retries against a path the server
 * refuses and checks that no no-connection toast shows, then restores the address and reloads.
 * RAW_API is static and shared, so every change is undone in a finally block.
 */
package com.nd.up91.industry.view.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.nd.up91.industry.Screens;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();


    @Test
    public void theUserReadsTheirPointsHistoryRankingAndRules() throws Exception {
        Activity main = Screens.signIn("zhangsan", "123456").get();
        Screens.openMine(main).findViewById(R.id.fg_mine_txt_point).performClick();
        Activity page = Screens.next(main);
        Screens.waitFor(() -> "距前一名还差15积分".equals(Screens.text(page, R.id.tv_point_gap)));
        assertEquals("15", Screens.text(page, R.id.tv_point_value));
        assertEquals("2", Screens.text(page, R.id.tv_rank_value));

        View content = page.findViewById(android.R.id.content);
        View[] row = new View[1];
        // Screens.holding returns the ll_point_container that holds the text. The array slot keeps
        // that row for the value check after the wait.
        Screens.waitFor(() -> (row[0] = Screens.holding(content, "完成课程学习", R.id.ll_point_container)) != null);
        assertEquals("+10", Screens.text(row[0], R.id.tv_point_value));
        ((ViewPager) page.findViewById(R.id.vp_fg_point_container)).setCurrentItem(1);
        // The pager was moved to item 1, the ranking, just above. The ranking row for 李四 must show
        // rank 1 and 30 points.
        Screens.waitFor(() -> (row[0] = Screens.holding(content, "李四", R.id.ll_point_container)) != null);
        assertEquals("1", Screens.text(row[0], R.id.tv_point_rank_value));
        assertEquals("30 积分", Screens.text(row[0], R.id.tv_point_value));

        ((View) page.findViewById(com.nd.up91.ui.R.id.tv_header_right).getParent()).performClick();
        // The tap on the parent of the header's right view opens the rules activity.
        Activity rules = Screens.next(page);
        WebView web = rules.findViewById(R.id.point_rule_webview);
        Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The loaded URL must equal Config.POINT_RULE_URL formatted with Config.APP_ID. Its
        // fetched content must list the same +10 for completing course study that the history row
        // showed.
        assertEquals(String.format(Config.POINT_RULE_URL, Config.APP_ID), shadowOf(web).getLastLoadedUrl());
        // the rules give what the history showed
        assertTrue(Screens.fetch(shadowOf(web).getLastLoadedUrl()).contains("<li>完成课程学习：+10积分</li>"));
    }

    @Test
    public void aHistoryAndRankingThatFailedToLoadSaySoAndATapLoadsThemAgain() throws Exception {
        Activity main = Screens.signIn("zhangsan", "123456").get();
        View mine = Screens.openMine(main);
        String api = Config.RAW_API;
        Config.RAW_API = "http://127.0.0.1:1";
        Activity page;
        // The empty view's text is the failure message followed by the refresh hint, and each list
        // has its own failure message.
        String failed = main.getString(R.string.points_list_failed) + main.getString(R.string.trains_list_refresh);
        String rankFailed = main.getString(R.string.points_rank_list_failed) + main.getString(R.string.trains_list_refresh);
        // Two slots, for the history and ranking error views. They are filled inside the wait and
        // tapped again after the try.
        View[] error = new View[2];
        try {
            mine.findViewById(R.id.fg_mine_txt_point).performClick();
            page = Screens.next(main);
            View content = page.findViewById(android.R.id.content);
            ((ViewPager) page.findViewById(R.id.vp_fg_point_container)).setCurrentItem(1);
            // Both error views must exist at once. Moving the pager to item 1 beforehand makes the
            // ranking page build its view too.
            Screens.waitFor(() -> (error[0] = Screens.holding(content, failed, R.id.tv_empty)) != null
                    && (error[1] = Screens.holding(content, rankFailed, R.id.tv_empty)) != null);
            // a retry that the server refuses says so again, with no word of the connection
            Config.RAW_API = api + "/gone";
            ShadowToast.reset();
            error[0].performClick();
            error[1].performClick();
            Screens.waitFor(() -> Screens.holding(content, failed, R.id.tv_empty) != null
                    && Screens.holding(content, rankFailed, R.id.tv_empty) != null);
            // A refused request must leave the failure text in place without the no-connection
            // toast.
            assertFalse(ShadowToast.showedToast(main.getString(com.nd.up91.ui.R.string.no_connection)));
        } finally {
            // The finally block restores the API root even when an assertion fails, because the
            // field is static.
            Config.RAW_API = api;
        }
        // With the real root back, tapping the same error views must load both the history and the
        // ranking.
        error[0].performClick();
        error[1].performClick();
        Screens.waitFor(() -> Screens.holding(page.findViewById(android.R.id.content), "完成课程学习", R.id.ll_point_container) != null
                && Screens.holding(page.findViewById(android.R.id.content), "李四", R.id.ll_point_container) != null);
    }
}
