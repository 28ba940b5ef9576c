/*
 * Tests enrolment followed by course choice. The user signs up for a training, confirms the result
 * dialog, and picks courses on the choice screen. While the user picks, a label tracks the chosen
 * hours against the required ones. After submission the saved choice shows both in the reloaded
 * list and on the main screen. The main activity is paused while the other screens run and resumed
 * at the end, so its page can be checked again.
 */
package com.nd.up91.industry.view.train.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.apply.TrainEnrollCommitDialog;
import com.nd.up91.industry.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class Train2CourseApplyListFrgTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static DialogFragment dialog(FragmentActivity screen, Class<?> type) throws Exception {
        FragmentManager fm = screen.getSupportFragmentManager();
        // Dialog fragments here are tagged with their class's simple name; the helper waits for
        // the tag before casting.
        Screens.waitFor(() -> fm.findFragmentByTag(type.getSimpleName()) != null);
        return (DialogFragment) fm.findFragmentByTag(type.getSimpleName());
    }

    private static void tap(ListView courses, String title) {
        Screens.rowWith(courses, title).findViewById(R.id.ll_course_apply_item).performClick();
    }

    @Test
    public void aUserEnrolsPicksCoursesUpToTheHoursAndTheCoursePageShowsThem() throws Exception {
        ActivityController<MainActivity> main = Screens.signIn("wangwu", "123456");
        FragmentActivity list = (FragmentActivity) Screens.next(main.get());
        // Pausing main mirrors it going to the background behind the screens started on top of it.
        main.pause();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.sign_up_content)).getRefreshableView();
        Screens.waitFor(() -> Screens.describe(list).contains("  有限空间作业安全培训\n"));
        Screens.rowWith(lv, "有限空间作业安全培训").findViewById(R.id.btn_sign_up).performClick();
        DialogFragment result = dialog(list, TrainEnrollCommitDialog.class);
        assertEquals("报名成功", ((TextView) result.getView().findViewById(R.id.tv_title_detail)).getText().toString());
        // Confirming the success dialog finishes the sign-up list and starts the course choice
        // screen, as the two checks below show.
        result.getView().findViewById(R.id.btn_confirm).performClick();

        FragmentActivity choice = (FragmentActivity) Screens.next(list);
        assertTrue(list.isFinishing());
        ListView courses = ((PullToRefreshListView) choice.findViewById(R.id.course_listview)).getRefreshableView();
        TextView hours = (TextView) choice.findViewById(R.id.tv_course_pick_and_require_hours);
        TextView confirm = (TextView) choice.findViewById(R.id.tv_course_pick_confirm);
        // The choice opens with 1.5 hours already counted, which the tip attributes to the
        // required courses chosen by default.
        Screens.waitFor(() -> hours.getText().toString().equals("已选 1.5 学时，要求 3 学时"));
        choice.findViewById(R.id.iv_header_right).performClick();
        assertEquals("本培训须选满3学时，必修课程已默认选中。", ((TextView) dialog(choice, CourseApplyInfoFrg.class).getView()
                .findViewById(R.id.tv_tip_content)).getText().toString());

        tap(courses, "有限空间作业安全规程");
        tap(courses, "有限空间应急救援");
        // Two picks give 2.5 of the 3 required hours, and confirm has no click listener while the
        // hours fall short.
        assertEquals("已选 2.5 学时，要求 3 学时", hours.getText().toString());
        assertFalse(confirm.hasOnClickListeners());
        tap(courses, "气体检测与通风");
        tap(courses, "有限空间应急救援");
        // Removing a pick that has not been saved asks for no confirmation.
        assertNull(choice.getSupportFragmentManager().findFragmentByTag(Train2CourseSelectedCancelConfirm.class.getSimpleName()));
        // Adding one course and removing another brings the total to exactly 3 hours, so confirm
        // becomes active.
        assertEquals("已选 3 学时，要求 3 学时", hours.getText().toString());
        confirm.performClick();
        DialogFragment summary = dialog(choice, Train2CourseApplyConfirmDialog.class);
        assertEquals("您共选择了 2 门课程，合计 3 学时，确定提交吗？", ((TextView) summary.getView()
                .findViewById(R.id.tv_train_2_course_apply_detail)).getText().toString());
        // The current row view is kept so the wait below can tell that the list was rebuilt after
        // submission.
        View picked = Screens.rowWith(courses, "气体检测与通风");
        summary.getView().findViewById(R.id.btn_summary).performClick();
        Screens.waitFor(() -> "选课成功".equals(ShadowToast.getTextOfLatestToast()));
        // the list comes again from the server, with the saved choice checked
        Screens.waitFor(() -> Screens.describe(choice).contains("  气体检测与通风\n") && Screens.rowWith(courses, "气体检测与通风") != picked
                && ((ImageView) Screens.rowWith(courses, "气体检测与通风").findViewById(R.id.iv_course_picker)).getDrawable().getLevel() == 2);
        tap(courses, "气体检测与通风");
        // Removing a saved course, unlike an unsaved one, asks for confirmation.
        assertNotNull(dialog(choice, Train2CourseSelectedCancelConfirm.class));

        choice.finish();
        main.resume();
        Screens.waitFor(() -> Screens.describe(main.get()).contains("  气体检测与通风\n"));
        String page = Screens.describe(main.get());
        // The course page on the main screen shows the saved courses and not the one that was
        // removed; the page text is the assertion message.
        assertTrue(page, page.contains("  有限空间作业安全规程\n") && !page.contains("  有限空间应急救援\n"));
    }
}
