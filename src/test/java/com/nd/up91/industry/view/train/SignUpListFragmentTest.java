/*
 * Tests the training sign-up list that opens for a user who has no training. The tests cover
 * filtering by training type, searching, and enrolling straight from the search results. They also
 * check the empty tip for a type with no trainings and the notice dialog for a training that is
 * not open yet. titles unwraps the pull-to-refresh list's header adapter to read each training's
 * title, and chooseType opens the type chooser and clicks the matching grid cell. The h1400dp
 * qualifier gives a tall screen, so more list rows are laid out as views.
 */
package com.nd.up91.industry.view.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.biz.model.TrainSign;
import com.nd.up91.industry.biz.model.TrainType;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.ui.widget.CustomEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class SignUpListFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The sign-up list that the course page opens for a user without a training. */
    static FragmentActivity openList() throws Exception {
        // Signing in as this user leads to the list as the next activity; openList returns once
        // the first titles have loaded.
        FragmentActivity list = (FragmentActivity) Screens.next(Screens.signIn("wangwu", "123456").get());
        Screens.waitFor(() -> !titles(list).isEmpty());
        return list;
    }

    static List<String> titles(Activity list) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.sign_up_content)).getRefreshableView();
        // The pull-to-refresh ListView wraps its adapter in a HeaderViewListAdapter, so the
        // wrapped adapter is read; its count leaves out the header rows.
        SignUpListAdapter adapter = (SignUpListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItem(i).getTargetTitle());
        }
        return titles;
    }

    private static void chooseType(FragmentActivity list, String title) throws Exception {
        // The header's right button opens the type chooser; its id comes from the UI library's R,
        // not the app's.
        list.findViewById(com.nd.up91.ui.R.id.tv_header_right).performClick();
        Screens.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag(ChoiceTrainTypeFragment.class.getName()) != null);
        DialogFragment types = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag(ChoiceTrainTypeFragment.class.getName());
        GridView grid = (GridView) types.getView().findViewById(R.id.gridview);
        // Waits for more than one type before scanning, so that a partly filled grid is not
        // searched.
        Screens.waitFor(() -> grid.getAdapter().getCount() > 1);
        // Every cell whose title matches gets clicked, because the loop does not stop at the first
        // match.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((TrainType) grid.getAdapter().getItem(i)).getTitle().equals(title)) {
                grid.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void aUserWithoutATrainingFiltersSearchesAndEnrolsAtOnceInOneWithoutRequiredFields() throws Exception {
        FragmentActivity list = openList();
        // the whole page, once the request that stores it has reloaded the list
        Screens.waitFor(() -> titles(list).containsAll(List.of("企业主要负责人安全生产资格培训", "特种设备安全管理人员取证培训",
                "班组长安全能力提升培训", "职业健康知识普及培训", "焊接与热切割作业人员复训", "有限空间作业安全培训")));

        chooseType(list, "职业技能");
        // Filtering to one type leaves only its training, and the header then shows the chosen
        // type's name on its own line.
        Screens.waitFor(() -> titles(list).equals(List.of("职业健康知识普及培训")));
        assertTrue(Screens.describe(list).contains("  职业技能\n"));

        ((View) list.findViewById(R.id.header_content).getParent()).performClick();
        Screens.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag(TrainSignSearchFragment.TAG) != null);
        DialogFragment search = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag(TrainSignSearchFragment.TAG);
        CustomEditText field = (CustomEditText) search.getView().findViewById(R.id.tv_search);
        ListView found = (ListView) search.getView().findViewById(R.id.lv_filter_data);
        // The first term matches nothing and brings up the empty view; the second narrows the
        // results to one training.
        field.setText("焊接");
        Screens.waitFor(() -> search.getView().findViewById(R.id.tv_empty).isShown());
        field.setText("健康");
        Screens.waitFor(() -> found.getAdapter().getCount() == 1);

        Button signUp = (Button) Screens.rowWith(found, "职业健康知识普及培训").findViewById(R.id.btn_sign_up);
        // Enrolment completes at once because this training asks for no extra fields; the row's
        // button then reads as signed up and is disabled.
        signUp.performClick();
        Screens.waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitFor(() -> ((TrainSign) found.getAdapter().getItem(0)).isSignUp());
        Button signedUp = (Button) Screens.rowWith(found, "职业健康知识普及培训").findViewById(R.id.btn_sign_up);
        assertEquals("已报名", signedUp.getText().toString());
        assertFalse(signedUp.isEnabled());
        boolean mine = false;
        // The server's list of the user's trainings must now hold training 306 in learning status;
        // |= keeps any match already found.
        for (Train train : new TrainDao().remoteList()) {
            mine |= train.getTargetId().equals("306") && train.getStatus() == Train.STATUS_LEARNING;
        }
        assertTrue(mine);
    }

    @Test
    public void aKindWithoutTrainingsShowsTheEmptyTipAndATrainingNotOpenYetOnlySaysSo() throws Exception {
        FragmentActivity list = openList();
        // This type has no trainings, so the list area shows the empty view with its tip text.
        chooseType(list, "消防安全");
        TextView tip = (TextView) list.findViewById(R.id.tv_empty_ic);
        Screens.waitFor(() -> list.findViewById(R.id.vg_sign_up_empty).isShown() && tip.isShown()
                && tip.getText().toString().equals("暂无可报名的培训"));

        chooseType(list, "特种作业");
        Screens.waitFor(() -> titles(list).contains("焊接与热切割作业人员复训"));
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.sign_up_content)).getRefreshableView();
        Screens.waitFor(() -> Screens.describe(list).contains("  焊接与热切割作业人员复训\n"));
        View row = Screens.rowWith(lv, "焊接与热切割作业人员复训");
        // Both the row's content area and its sign-up button must open the same notice dialog, and
        // the dialog is dismissed before the next click.
        for (int id : new int[]{R.id.sign_up_content, R.id.btn_sign_up}) {
            row.findViewById(id).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(list.getString(R.string.sign_up_message_under_line),
                    ((TextView) dialog.findViewById(R.id.tv_sign_up_remind_content)).getText().toString());
            dialog.findViewById(R.id.btn_i_know).performClick();
        }
        // No activity was started, so a training that is not open yet only shows the notice.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
