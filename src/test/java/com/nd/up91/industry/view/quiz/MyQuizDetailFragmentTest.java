/*
 * Checks the question detail screen reached from the questions page of course 1, using the helpers
 * of TainQuizFragmentTest. The first test, as the asker of the common question, checks which
 * buttons show on the question and a teacher's answer. It then adds a follow-up, edits and deletes
 * one of its own answers, and watches the answer count change. The second test asks a new
 * question, edits it from its detail screen, then deletes it and checks that the detail closes and
 * the questions list drops it.
 */
package com.nd.up91.industry.view.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A tall screen, so that a question's answers are all in view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyQuizDetailFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Taps the question with this text on the course's questions page: its detail page. */
    private static FragmentActivity open(FragmentActivity study, String question) throws Exception {
        // Clicks the item through performItemClick with the row's real list position, so the
        // list's item listener gets the right position. It returns the activity that the study
        // screen starts next.
        View row = TainQuizFragmentTest.rowOf(Screens.page(study, TainQuizFragment.class), question);
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        return (FragmentActivity) Screens.next(study);
    }

    /**
     * Finds the row on the detail page's plv_contents list. This list is the handmark
     * PullToRefreshListView, not the widget that the questions page uses.
     */
    private static View rowOf(FragmentActivity detail, String text) throws Exception {
        View page = Screens.page(detail, MyQuizDetailFragment.class);
        Screens.waitFor(() -> Screens.find(page, text) != null);
        return Screens.rowOf(Screens.find(page, text), ((PullToRefreshListView) page.findViewById(R.id.plv_contents)).getRefreshableView());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a button that the page shows. */
    private static void tap(View row, int id) {
        // performClick would also work on a hidden view, so the visibility check makes a hidden
        // button fail the test.
        assertTrue(row.findViewById(id).isShown());
        row.findViewById(id).performClick();
    }

    /** Writes the text into the box that the last tap opened, and sends it. */
    private static void write(String text) {
        // Acts on Robolectric's latest dialog, so it must follow directly the tap that opened the
        // reply box.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_reply_content)).setText(text);
        box.findViewById(R.id.tv_reply).performClick();
    }

    private static void confirmDelete() {
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
    }

    @Test
    public void theAskerFollowsUpTheirQuestionAndEditsAndDeletesTheirOwnAnswer() throws Exception {
        // On this question, which has two answers, the asker sees edit but not delete on the head
        // row. The second test's unanswered question does show delete.
        FragmentActivity detail = open(TainQuizFragmentTest.questionsOf(Screens.signIn("lisi", "123456").get(), 1), TainQuizFragmentTest.COMMON);
        View head = rowOf(detail, "2条回答");
        assertTrue(head.findViewById(R.id.iv_edit_quiz_detail).isShown());
        assertFalse(head.findViewById(R.id.iv_delete_quiz_detail).isShown());
        // The teacher's answer shows the role "老师" and hides its operation layout.
        View teacher = rowOf(detail, "责令限期改正，可以处罚款；逾期未改正的，责令停产停业整顿。");
        assertEquals("老师", text(teacher, R.id.tv_role));
        assertFalse(teacher.findViewById(R.id.ans_oper_layout).isShown());

        // The follow-up becomes an answer with the role "我", and the count goes from "2条回答" to
        // "3条回答".
        tap(detail.getWindow().getDecorView(), R.id.itb_quiz_pursue);
        write("罚款由哪个部门决定？");
        rowOf(detail, "3条回答");
        assertEquals("我", text(rowOf(detail, "罚款由哪个部门决定？"), R.id.tv_role));

        // The edit box opens already holding the answer's current text.
        tap(rowOf(detail, "罚款的额度是多少？"), R.id.iv_edit_ans_detail);
        assertEquals("罚款的额度是多少？", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_reply_content)).getText().toString());
        write("罚款的额度有上限吗？");
        // Deleting the edited answer takes the count back from 3 to 2, and its text must be gone
        // from the whole window.
        tap(rowOf(detail, "罚款的额度有上限吗？"), R.id.iv_delete_ans_detail);
        confirmDelete();
        rowOf(detail, "2条回答");
        assertEquals(null, Screens.find(detail.getWindow().getDecorView(), "罚款的额度有上限吗？"));
    }

    @Test
    public void anUnansweredQuestionIsEditedAndThenDeletedFromTheList() throws Exception {
        FragmentActivity study = TainQuizFragmentTest.questionsOf(Screens.signIn("lisi", "123456").get(), 1);
        View page = Screens.page(study, TainQuizFragment.class);
        // The question is asked through the page's own add button, not the floating one.
        TainQuizFragmentTest.ask(study, page.findViewById(R.id.iv_add_quiz), "特种作业证多久复审一次？");
        FragmentActivity detail = open(study, "特种作业证多久复审一次？");
        tap(rowOf(detail, "暂无回答"), R.id.iv_edit_quiz_detail);
        write("特种作业证几年复审一次？");
        rowOf(detail, "特种作业证几年复审一次？");
        // The edit must also show on the questions list that stays behind the detail screen.
        TainQuizFragmentTest.rowOf(page, "特种作业证几年复审一次？");

        tap(rowOf(detail, "暂无回答"), R.id.iv_delete_quiz_detail);
        confirmDelete();
        // Deleting the question finishes the detail screen and drops the row from the list.
        Screens.waitFor(detail::isFinishing);
        Screens.waitFor(() -> Screens.find(page, "特种作业证几年复审一次？") == null);
    }
}
