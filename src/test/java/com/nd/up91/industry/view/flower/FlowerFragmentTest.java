/*
 * Robolectric tests drive the flower screen against the server rule: sign in, open the mine page,
 * tap the flower count and take the activity that click started. openFlowers does that shared path
 * and returns only once the rank value has text, so each test starts from loaded figures. The
 * first test reads the received and sent lists and exchanges points for flowers. The second gives
 * a flower from the ranking tab until none are left, and the third checks the empty-list message
 * for an account without flowers.
 */
package com.nd.up91.industry.view.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nd.up91.industry.Screens;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlowerFragmentTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own rule
     * instance.
     */
    @Rule
    public ServerRule server = new ServerRule();


    /**
     * Every caller signs in with the same password; the wait on the rank value keeps the tests
     * from reading the page's fields while they are still empty.
     */
    private static Activity openFlowers(String account) throws Exception {
        Activity main = Screens.signIn(account, "123456").get();
        Screens.openMine(main).findViewById(R.id.fg_mine_txt_flow).performClick();
        Activity page = Screens.next(main);
        Screens.waitFor(() -> Screens.text(page, R.id.tv_rank_value).length() > 0);
        return page;
    }

    @Test
    public void theUserReadsTheirFlowersAndExchangesFourPointsForTwo() throws Exception {
        Activity page = openFlowers("zhangsan");
        assertEquals("3", Screens.text(page, R.id.tv_flower_value));
        assertEquals("1", Screens.text(page, R.id.tv_rank_value));
        View content = page.findViewById(android.R.id.content);
        // A one-slot array lets the lambda store the row it finds, since a lambda may only capture
        // effectively final locals.
        View[] row = new View[1];
        Screens.waitFor(() -> (row[0] = Screens.holding(content, "李四", R.id.ll_flower_container)) != null);
        // In the received list the value field holds the whole sentence with the count, not the
        // bare number.
        assertEquals("送了你 2 朵鲜花", Screens.text(row[0], R.id.tv_flower_value));
        ((ViewPager) page.findViewById(R.id.vp_fg_flower_container)).setCurrentItem(1);
        Screens.waitFor(() -> Screens.holding(content, "送出 1 朵鲜花", R.id.ll_flower_container) != null);

        TextView right = page.findViewById(com.nd.up91.ui.R.id.tv_header_right);
        // The header puts the exchangeable count in brackets before the label, 1 here, and tapping
        // it opens the exchange page.
        assertEquals("(1)可兑换", right.getText().toString());
        right.performClick();
        Activity exchange = Screens.next(page);
        Screens.waitFor(() -> "15".equals(Screens.text(exchange, R.id.point)));
        // The page asks for the user's figures as it opens: stored after the exchange, they would be shown over its result.
        ServerRule.awaitRequests();
        Screens.settle();
        View confirm = exchange.findViewById(R.id.flower_confirm_exchange);
        // With nothing chosen yet, confirm starts disabled.
        assertTrue(!confirm.isEnabled());
        // Two taps choose two flowers; the balance then goes from 15 to 11, so the exchange costs
        // four points, two per flower.
        exchange.findViewById(R.id.point_add).performClick();
        exchange.findViewById(R.id.point_add).performClick();
        assertEquals("兑换 2 朵鲜花", Screens.text(exchange, R.id.flower_exchange_number));
        confirm.performClick();
        Screens.waitFor(() -> ShadowToast.showedToast("兑换成功"));
        assertEquals("11", Screens.text(exchange, R.id.point));
        assertEquals("剩余鲜花：3 朵", Screens.text(exchange, R.id.flower_remain_num));
    }

    @Test
    public void aFlowerGivenFromTheRankingIsCountedAndNoFlowerLeftIsRefused() throws Exception {
        Activity page = openFlowers("zhangsan");
        ViewPager tabs = page.findViewById(R.id.vp_fg_flower_container);
        // Page 2 is the ranking, whose rows sit in ll_point_container rather than the flower
        // container.
        tabs.setCurrentItem(2);
        View content = page.findViewById(android.R.id.content);
        View[] row = new View[1];
        // When the ranking's loader misses the stored rows, the user goes to the first tab and back.
        Screens.waitFor(() -> (row[0] = Screens.holding(content, "李四", R.id.ll_point_container)) != null, () -> {
            tabs.setCurrentItem(0);
            tabs.setCurrentItem(2);
        });
        // The row opens the friend dialog, which the test reaches through Robolectric's latest
        // dialog.
        row[0].performClick();
        // When the dialog's loader misses the friend's figures, the user closes it and taps the row again.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "李四".equals(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.friend_home_txt_name)), () -> {
            // The close tap is skipped when no dialog has been shown yet; the row is tapped again
            // either way.
            if (ShadowDialog.getLatestDialog() != null) {
                ShadowDialog.getLatestDialog().findViewById(R.id.friend_home_txt_close).performClick();
            }
            row[0].performClick();
        });
        View friend = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Before giving, the friend has 1 flower and the user has 1 left to give.
        assertEquals("1", Screens.text(friend, R.id.friend_home_txt_flowers));
        Screens.waitFor(() -> "剩余鲜花：1朵".equals(Screens.text(friend, R.id.friend_home_txt_surplus_flowers)));

        // One gift moves the counts to 2 and 0, and the header then shows the label without a
        // count.
        friend.findViewById(R.id.friend_home_txt_give_flower).performClick();
        Screens.waitFor(() -> "2".equals(Screens.text(friend, R.id.friend_home_txt_flowers)));
        assertTrue(ShadowToast.showedToast("送花成功"));
        Screens.waitFor(() -> "剩余鲜花：0朵".equals(Screens.text(friend, R.id.friend_home_txt_surplus_flowers)));
        Screens.waitFor(() -> "可兑换".equals(Screens.text(page, com.nd.up91.ui.R.id.tv_header_right)));

        // A second gift with none left is refused with a toast, and the friend's count stays at 2.
        friend.findViewById(R.id.friend_home_txt_give_flower).performClick();
        Screens.waitFor(() -> ShadowToast.showedToast("鲜花不足，送花失败"));
        assertEquals("2", Screens.text(friend, R.id.friend_home_txt_flowers));
    }

    @Test
    public void aUserWithoutFlowersSeesWhyTheListsAreEmpty() throws Exception {
        Activity page = openFlowers("wangwu");
        // The message is searched in the text of the whole page, so any tab that shows it
        // satisfies the check.
        Screens.waitFor(() -> Screens.describe(page).contains("还没有收到鲜花"));
    }
}
