/*
 * Opens the my-exams list from the course page as a signed-in user and walks its exams: an online
 * paper that is left part way, resumed with its answer and time, then submitted, and offline exams
 * that show a marked score or a running count-down. The helpers chain: openMyExams waits for the
 * list to show a known exam, row climbs from a found title to its list row, open taps that row's
 * item view and returns the next activity, and enter starts the paper and waits until its question
 * pager has an adapter. Answers are given through PaperActivityTest's helpers.
 */
package com.nd.up91.industry.view.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.industry.Screens;
import com.nd.up91.industry.p124.R;
import com.nd.up91.module.exercise.view.PaperActivity;
import com.nd.up91.module.exercise.view.PaperActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyExamsTest {

    @Rule
    public TestRule app = Screens.serverAndExit();

    /** My exams, from the course page's "my exams" block. */
    private static Activity openMyExams() throws Exception {
        Activity main = Screens.signIn("lisi", "123456").get();
        Screens.waitFor(() -> main.findViewById(R.id.layout_my_extram).isShown());
        main.findViewById(R.id.layout_my_extram).performClick();
        Activity list = Screens.next(main);
        Screens.waitFor(() -> Screens.find(list.getWindow().getDecorView(), "年度安全考试") != null);
        return list;
    }

    /** The list's row of that exam. */
    private static View row(Activity list, String title) {
        View row = Screens.find(list.getWindow().getDecorView(), title);
        // Climbs parent by parent until the parent is the ListView, so the returned view is the
        // whole row; the title must lie inside a ListView.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static Activity open(Activity list, String title) throws Exception {
        row(list, title).findViewById(R.id.exam_list_item).performClick();
        return Screens.next(list);
    }

    /** Enters the online exam from its page. */
    private static Activity enter(Activity info) throws Exception {
        info.findViewById(R.id.tv_enter_exam).performClick();
        Activity paper = Screens.next(info);
        assertTrue(paper instanceof PaperActivity);
        // Waits until the question pager has an adapter, so callers can answer straight away.
        Screens.waitFor(() -> ((ViewPager) paper.findViewById(com.nd.up91.module.exercise.R.id.vp_paper_body)).getAdapter() != null);
        return paper;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void myExamsListsTheTrainingsExamsWithTheUsersHoursAndResults() throws Exception {
        Activity list = openMyExams();
        // The hours are matched inside the exam's own row, not anywhere on screen.
        assertNotNull(Screens.find(row(list, "年度安全考试"), "0.5/0.5学时"));
        assertTrue(row(list, "安全操作实操考核").findViewById(R.id.iv_exam_status).isShown());
        assertNotNull(Screens.find(list.getWindow().getDecorView(), "应急演练考核"));
    }

    @Test
    public void anOnlineExamIsTakenWithinItsTimeAndItsResultShows() throws Exception {
        Activity list = openMyExams();
        Activity info = open(list, "年度安全考试");
        // Before any attempt the button reads enter-exam and the detail line is formatted with 3
        // as the count left.
        Screens.waitFor(() -> info.getString(R.string.exam_enter_exam).equals(text(info, R.id.tv_enter_exam)));
        assertEquals(String.format(info.getString(R.string.exam_online_exam_no_score_and_left), "3"), text(info, R.id.tv_tittle_detail));

        Activity first = enter(info);
        PaperActivityTest.answer(first, 0, "B");
        first.findViewById(com.nd.up91.module.exercise.R.id.btn_header_left).performClick();
        // Leaving through the header button finishes the paper with one answer given.
        Screens.waitFor(first::isFinishing);

        // the exam is continued with its answer, within what is left of its 30 minutes
        Screens.comeBack(info);
        // Coming back, the button changes to the go-on-examing text, showing the unfinished
        // attempt was kept.
        Screens.waitFor(() -> info.getString(R.string.exam_go_on_examing).equals(text(info, R.id.tv_enter_exam)));
        Activity paper = enter(info);
        String[] left = ((TextView) paper.findViewById(com.nd.up91.module.exercise.R.id.tv_timer)).getText().toString().split(":");
        // The timer text is minutes and seconds; for example "29:15" gives 29 × 60 + 15 = 1755,
        // and the check allows anything above 1700 up to the full 1800 seconds of 30 minutes.
        int seconds = Integer.parseInt(left[0]) * 60 + Integer.parseInt(left[1]);
        assertTrue(seconds > 1700 && seconds <= 1800);
        // The answer given before leaving is still checked on question 0.
        assertTrue(PaperActivityTest.option(paper, 0, "B").isChecked());
        PaperActivityTest.next(paper);
        PaperActivityTest.answer(paper, 1, "A", "B", "C");
        PaperActivityTest.next(paper);
        PaperActivityTest.answer(paper, 2, "A");
        paper.findViewById(com.nd.up91.module.exercise.R.id.btn_submit).performClick();
        // Submitting shows the score dialog under the tag paperScore, which must read 67 with a
        // pass.
        Screens.waitFor(() -> ((FragmentActivity) paper).getSupportFragmentManager().findFragmentByTag("paperScore") != null);
        View score = ((DialogFragment) ((FragmentActivity) paper).getSupportFragmentManager().findFragmentByTag("paperScore")).getView();
        assertEquals("67", ((TextView) score.findViewById(com.nd.up91.module.exercise.R.id.tv_score_value)).getText().toString());
        assertEquals(paper.getString(com.nd.up91.module.exercise.R.string.exam_pass),
                ((TextView) score.findViewById(com.nd.up91.module.exercise.R.id.tv_pass_or_not)).getText().toString());
        score.findViewById(com.nd.up91.module.exercise.R.id.btn_back).performClick();
        assertTrue(paper.isFinishing());

        Screens.comeBack(info);
        Screens.waitFor(() -> "67".equals(text(info, R.id.tv_best_score_value)));
        // After the submission the best score is 67 and the count in the detail line drops from 3
        // to 2.
        assertEquals(String.format(info.getString(R.string.exam_online_exam_last_and_left), "67", "2"), text(info, R.id.tv_tittle_detail));
    }

    @Test
    public void anOfflineExamShowsItsMarkedScoreOrTheCountDownWhileItRuns() throws Exception {
        Activity list = openMyExams();
        Activity marked = open(list, "安全操作实操考核");
        // The marked offline exam loads its score, summary and sub-score list, the last checked by
        // waiting for one item's text.
        Screens.waitFor(() -> "85分".equals(text(marked, R.id.tv_exam_score_value)));
        assertEquals("操作规范，理论扎实。", text(marked, R.id.tv_score_summary));
        Screens.waitFor(() -> Screens.find(marked.findViewById(R.id.listview_exam_sub_score), "理论知识") != null);

        Activity running = open(list, "应急演练考核");
        // The running exam shows its count-down and the has-begun label instead of a score.
        Screens.waitFor(() -> running.findViewById(R.id.ll_time_count_down).isShown());
        assertEquals(running.getString(R.string.exam_has_begin), text(running, R.id.tv_offline_exam_btn));
    }
}
