/*
 * Tests the questions page of the course study screen. The first test checks the common question's
 * tag, reply count and author on course 1, and the empty view on course 2. The second test checks
 * that a blank question is refused and that an asked question is listed after the common ones. The
 * third test stops the server once the course list has loaded and checks the connection error and
 * toast. The package-level helpers questionsOf, rowOf and ask are also used by
 * MyQuizDetailFragmentTest.
 */
package com.nd.up91.industry.view.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.uiframework.extras.pulltorefreshlib.PullToRefreshListView;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.study.QuizNoteAddDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TainQuizFragmentTest {

    static final String COMMON = "未按规定培训从业人员会受到什么处罚？";

    /** The server stand-in, which a test may stop to cut the connection. */
    static class Server extends ServerRule {
        /**
         * Calls the rule's after() in the middle of a test, so requests made afterwards get no
         * server.
         */
        void stop() {
            after();
        }
    }

    @Rule
    public Server server = new Server();

    /** The course's study screen, on its questions page (page 1) as a user switches to it. */
    static FragmentActivity questionsOf(Activity main, int course) throws Exception {
        // Taps tab child 1 of the course's tab group; the settle first lets the default page load.
        FragmentActivity study = Screens.openCourse(main, course);
        // the user looks at the screen, which has its answers, before switching pages
        Screens.settle();
        ((RadioGroup) study.findViewById(R.id.rg_tab_courseinfo_multi)).getChildAt(1).performClick();
        return study;
    }

    static View rowOf(View page, String text) throws Exception {
        Screens.waitFor(() -> Screens.find(page, text) != null);
        return Screens.rowOf(Screens.find(page, text), ((PullToRefreshListView) page.findViewById(R.id.plv_contents)).getRefreshableView());
    }

    /** Asks a question through the box that the button opens. */
    static Dialog ask(FragmentActivity study, View button, String text) throws Exception {
        // The dialog is looked up under TAG plus "2", the mode that asking uses. The method
        // returns after tapping submit without waiting for the result, and the returned dialog
        // lets a caller check it or submit again.
        Screens.waitFor(button::isShown);
        button.performClick();
        DialogFragment[] box = new DialogFragment[1];
        Screens.waitFor(() -> (box[0] = (DialogFragment) study.getSupportFragmentManager()
                .findFragmentByTag(QuizNoteAddDialogFragment.TAG + "2")) != null && box[0].getDialog() != null);
        Dialog dialog = box[0].getDialog();
        ((EditText) dialog.findViewById(R.id.et_quiz_content)).setText(text);
        dialog.findViewById(R.id.btn_quiz_submit).performClick();
        return dialog;
    }

    @Test
    public void aCoursesQuestionsShowTheirTagAndReplyCountAndACourseWithoutAnyShowsTheEmptyView() throws Exception {
        Activity main = Screens.signIn("lisi", "123456").get();
        FragmentActivity study = questionsOf(main, 1);
        View row = rowOf(Screens.page(study, TainQuizFragment.class), COMMON);
        // The common question shows its sign, a reply count of 2 and the author 李四.
        assertTrue(row.findViewById(R.id.tv_common_question_sign).isShown());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_quiz_item_reply)).getText().toString());
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        // The first study screen is finished before course 2 opens, so the second lookup acts on
        // the new screen.
        study.finish();

        View empty = Screens.page(questionsOf(main, 2), TainQuizFragment.class);
        Screens.waitFor(() -> Screens.find(empty, "暂无数据") != null);
        // An empty course must show "暂无数据" without the connection-error layout.
        assertFalse(empty.findViewById(R.id.ll_connection_error).isShown());
    }

    @Test
    public void anEmptyQuestionIsRefusedAndAnAskedOneIsListedAfterTheCommonOnes() throws Exception {
        FragmentActivity study = questionsOf(Screens.signIn("lisi", "123456").get(), 1);
        View page = Screens.page(study, TainQuizFragment.class);
        rowOf(page, COMMON);
        // the screen's floating write button, which the questions page gets
        Dialog box = ask(study, study.findViewById(R.id.iv_floating), "   ");
        assertEquals("问题内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(box.isShowing());

        ((EditText) box.findViewById(R.id.et_quiz_content)).setText("特种作业证多久复审一次？");
        box.findViewById(R.id.btn_quiz_submit).performClick();
        View asked = rowOf(page, "特种作业证多久复审一次？");
        assertFalse(box.isShowing());
        assertEquals("0", ((TextView) asked.findViewById(R.id.tv_quiz_item_reply)).getText().toString());
        ListView list = (ListView) asked.getParent();
        // A lower list position for COMMON means the asked question comes after the common one.
        // The asked question has 0 replies and no common sign.
        assertTrue(list.getPositionForView(rowOf(page, COMMON)) < list.getPositionForView(asked));
        assertFalse(asked.findViewById(R.id.tv_common_question_sign).isShown());
    }

    @Test
    public void withoutTheServerTheQuestionsPageShowsTheConnectionError() throws Exception {
        Activity main = Screens.signIn("lisi", "123456").get();
        ListView courses = (ListView) main.findViewById(R.id.lv_course_content);
        // Waits for more than one course row, so sign-in and the course list finish before the
        // server stops.
        Screens.waitFor(() -> courses.getCount() > 1);
        server.stop();
        View page = Screens.page(questionsOf(main, 1), TainQuizFragment.class);
        // The page must show its error layout with the tap-to-refresh text, and the no-network
        // toast must have appeared.
        Screens.waitFor(() -> page.findViewById(R.id.ll_connection_error).isShown());
        assertEquals("问题列表加载失败，点击刷新", ((TextView) page.findViewById(R.id.tv_connection_error)).getText().toString());
        assertTrue(ShadowToast.showedToast("网络不给力，请检查网络连接"));
    }
}
