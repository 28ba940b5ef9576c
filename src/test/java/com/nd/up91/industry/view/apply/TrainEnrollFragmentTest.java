/*
 * Drives the training sign-up flow end to end against the TrainingServer: from the sign-up list to
 * the remarks screen, then to the enrol form with its required text fields and optional choice
 * rows. submit taps the form's header action and waits for a given toast. choose opens a row's
 * choice dialog, records the first level's labels and clicks through the given labels. After the
 * checks for missing and malformed input, a valid submission shows the result dialog, and the
 * saved enrolment is read back from the server.
 */
package com.nd.up91.industry.view.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.up91.core.base.App;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.apply.levelchoice.BaseChoiceDialogFragment.ItemInfo;
import com.nd.up91.industry.view.apply.model.Enrollmodel;
import com.nd.up91.industry.view.apply.operation.GetUserEnrollInfoOperation;
import com.nd.up91.industry.view.apply.result.LastEnrollInfoResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric gives the screen a height of 1400dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class TrainEnrollFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static void submit(Activity form, String toast) throws Exception {
        // Clearing the toasts first keeps an earlier toast with the same text from ending the wait
        // at once.
        ShadowToast.reset();
        form.findViewById(R.id.header_right_lay).performClick();
        Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the row, and in the choice dialog that opens the items of these labels, level by level; gives the labels of the first level. */
    private static List<String> choose(FragmentActivity form, View row, String... labels) throws Exception {
        row.performClick();
        // The choice dialog is added under the tag TrainEnrollFragment and is removed once the
        // last level is chosen.
        Screens.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("TrainEnrollFragment") != null);
        DialogFragment dialog = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("TrainEnrollFragment");
        ListView items = (ListView) dialog.getView().findViewById(R.id.choice_dialog_fragment_listview_data);
        List<String> shown = new ArrayList<String>();
        // The labels are read before any click, so they are those of the first level.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            shown.add(((ItemInfo) items.getAdapter().getItem(i)).getLabel());
        }
        // Each label is looked up in the adapter as it stands after the previous click; a label
        // that isn't found is skipped without failing here.
        for (String label : labels) {
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                if (((ItemInfo) items.getAdapter().getItem(i)).getLabel().equals(label)) {
                    // Position and id are both i; no view is passed.
                    items.performItemClick(null, i, i);
                    break;
                }
            }
        }
        Screens.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("TrainEnrollFragment") == null);
        return shown;
    }

    @Test
    public void aUserReadsTheRemarksThenEnrolsThroughTheFormWithItsChecksAndChoices() throws Exception {
        FragmentActivity list = (FragmentActivity) Screens.next(Screens.signIn("wangwu", "123456").get());
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.sign_up_content)).getRefreshableView();
        // The row's text appears once the server's list has loaded into the pull-to-refresh list.
        Screens.waitFor(() -> Screens.describe(list).contains("  班组长安全能力提升培训\n"));
        Screens.rowWith(lv, "班组长安全能力提升培训").findViewById(R.id.sign_up_content).performClick();

        Activity remarks = Screens.next(list);
        assertEquals("报名后请选课，须选满4学时。", ((TextView) remarks.findViewById(R.id.tv_attentions)).getText().toString());
        remarks.findViewById(R.id.tv_continue).performClick();
        FragmentActivity form = (FragmentActivity) Screens.next(remarks);
        LinearLayout required = (LinearLayout) form.findViewById(R.id.train_enroll_lay_require);
        LinearLayout optional = (LinearLayout) form.findViewById(R.id.train_enroll_lay_optional);
        // The field rows are built from the server's answer, so the test waits for both counts
        // before using them.
        Screens.waitFor(() -> required.getChildCount() == 2 && optional.getChildCount() == 3);

        submit(form, "请填写所有必填项");
        ((EditText) required.getChildAt(0).findViewById(R.id.component_edittext_input)).setText("王五");
        ((EditText) required.getChildAt(1).findViewById(R.id.component_edittext_input)).setText("1380000");
        // A seven-digit number passes the required check but fails the phone-format check.
        submit(form, "手机号格式不正确");
        ((EditText) required.getChildAt(1).findViewById(R.id.component_edittext_input)).setText("13800000003");

        assertEquals(List.of("北京市", "福建省", "广东省"), choose(form, optional.getChildAt(0), "福建省"));
        assertEquals(List.of("其他", "福州市", "厦门市"), choose(form, optional.getChildAt(1), "厦门市"));
        // Three levels of the department tree are chosen; the row then shows only the last label.
        choose(form, optional.getChildAt(2), "安全管理部", "基层班组", "一班组");
        assertEquals("一班组", ((TextView) optional.getChildAt(2).findViewById(R.id.component_textview_txt_choice)).getText().toString());
        // Choosing another department must leave the city row as it was.
        choose(form, optional.getChildAt(2), "生产运行部", "设备维护科");
        assertEquals("厦门市", ((TextView) optional.getChildAt(1).findViewById(R.id.component_textview_txt_choice)).getText().toString());

        form.findViewById(R.id.header_right_lay).performClick();
        Screens.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag(TrainEnrollCommitDialog.class.getSimpleName()) != null);
        View result = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(TrainEnrollCommitDialog.class.getSimpleName())).getView();
        assertEquals("报名成功", ((TextView) result.findViewById(R.id.tv_title_detail)).getText().toString());
        // tv_title, taken from the media library's ids, must be hidden on this result.
        assertFalse(result.findViewById(com.nd.hy.media.R.id.tv_title).isShown());

        // The operation runs directly on this thread, so the saved enrolment comes straight back;
        // its department is the second choice, with id 202.
        LastEnrollInfoResult saved = (LastEnrollInfoResult) new GetUserEnrollInfoOperation()
                .execute(App.getApplication(), GetUserEnrollInfoOperation.createRequest("305")).getSerializable("LastEnrollInfo");
        Enrollmodel model = saved.getEnrollmodel();
        assertEquals(List.of("王五", "13800000003", "福建省", "厦门市", "202", "设备维护科"), List.of(model.getRealName(),
                model.getMobile(), model.getProvince(), model.getCity(), model.getDepartmentId(), model.getDepartmentName()));
    }
}
