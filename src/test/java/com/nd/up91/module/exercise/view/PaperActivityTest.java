/*
 * Robolectric tests that drive a course's exercise paper through its screens and check what the
 * study screen shows afterwards. openPaperPanel signs in, opens the course and taps the unit's
 * exercise row until the start button is enabled. start opens the paper screen, and page, option,
 * answer and next then act on its ViewPager, which each test calls in question order. One test
 * answers and hands in the paper and reads the score dialog and the catalog. Another leaves
 * halfway and resumes; the last compares the paper keys of two unit conditions directly.
 */
package com.nd.up91.module.exercise.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.industry.Screens;
import com.nd.up91.industry.biz.model.ResourceStatus;
import com.nd.up91.industry.view.dto.CatalogWrapper;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndexercise.NonDegreeExercise;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaperActivityTest {

    @Rule
    public TestRule app = Screens.serverAndExit();

    /** The study screen of the course with its paper's start panel open. */
    static Activity openPaperPanel() throws Exception {
        Activity study = Screens.openCourse(Screens.signIn("lisi", "123456").get(), "安全生产法律法规解读");
        // The catalog row is matched by the resource title of its CatalogWrapper item; items of
        // any other type map to null and so never match.
        Screens.tapItem((ListView) study.findViewById(com.nd.up91.industry.p124.R.id.lv_course_content),
                item -> item instanceof CatalogWrapper ? ((CatalogWrapper) item).getResourceTitle() : null, "第一单元练习");
        // The button can be absent or still disabled while the panel loads, so the helper waits
        // for both before returning, and the tests read panel texts only after this.
        Screens.waitFor(() -> study.findViewById(com.nd.up91.industry.p124.R.id.btn_start_exercise) != null
                && study.findViewById(com.nd.up91.industry.p124.R.id.btn_start_exercise).isEnabled());
        return study;
    }

    static String panelText(Activity study, int id) {
        // The start button is read through this too (test two), which works because the cast only
        // needs a TextView.
        return ((TextView) study.findViewById(id)).getText().toString();
    }

    static Activity start(Activity study) throws Exception {
        study.findViewById(com.nd.up91.industry.p124.R.id.btn_start_exercise).performClick();
        Activity paper = Screens.next(study);
        // The pager gets its adapter after the screen opens; until then it has no child pages and
        // page() would throw "no page".
        Screens.waitFor(() -> ((ViewPager) paper.findViewById(R.id.vp_paper_body)).getAdapter() != null);
        return paper;
    }

    /** The page of the question at that index (the shown one or its neighbours). */
    public static View page(Activity paper, int index) {
        ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_paper_body);
        // ViewPager holds only the shown page and its neighbours as children, in no fixed order,
        // so a question further away is never found here.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView number = (TextView) pager.getChildAt(i).findViewById(R.id.tv_sub_quiz_index);
            // The label is 1-based, "n/total": index 1 matches a label starting "2/", and a label
            // "12/..." would not match it.
            if (number.getText().toString().startsWith((index + 1) + "/")) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + index);
    }

    public static CheckBox option(Activity paper, int index, String letter) {
        ViewGroup options = (ViewGroup) page(paper, index).findViewById(R.id.rg_sub_quiz_opts);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Options are labelled "A. ...", so the letter plus ". " picks exactly one prefix.
            if (((CheckBox) options.getChildAt(i)).getText().toString().startsWith(letter + ". ")) {
                return (CheckBox) options.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + letter);
    }

    /** Answers the question with those options (a multiple choice or a written answer is confirmed). */
    public static void answer(Activity paper, int index, String... letters) {
        // Letters are clicked in the order given; clicking an already checked box again would
        // uncheck it.
        for (String letter : letters) {
            option(paper, index, letter).performClick();
        }
        View confirm = page(paper, index).findViewById(R.id.btn_quiz_submit);
        // The confirm button is clicked only when visible, so the same helper serves questions
        // that need a confirm and those that don't.
        if (confirm.isShown()) {
            confirm.performClick();
        }
    }

    public static void next(Activity paper) throws Exception {
        paper.findViewById(R.id.btn_next).performClick();
        // Pending work is let run so the next page lookup sees the pager after its move.
        Screens.settle();
    }

    @Test
    public void aCatalogPaperIsAnsweredAndHandedInToItsScoreAndTheCatalogShowsItDone() throws Exception {
        Activity study = openPaperPanel();
        // Before any attempt the panel shows the prepare text for the four questions answered
        // below, and no best score yet.
        assertEquals(study.getString(R.string.exercise_prepare_info, 4), panelText(study, com.nd.up91.industry.p124.R.id.tv_status_title));
        assertEquals("--", panelText(study, com.nd.up91.industry.p124.R.id.tv_best_score_value));

        Activity paper = start(study);
        answer(paper, 0, "A");
        next(paper);
        answer(paper, 1, "A", "B", "D");
        next(paper);
        answer(paper, 2, "A");
        next(paper);
        ((EditText) page(paper, 3).findViewById(R.id.et_quiz_content)).setText("119");
        answer(paper, 3);
        // Hands in the whole paper, which opens the score dialog under the tag "paperScore".
        paper.findViewById(R.id.btn_submit).performClick();

        Screens.waitFor(() -> ((FragmentActivity) paper).getSupportFragmentManager().findFragmentByTag("paperScore") != null);
        View score = ((DialogFragment) ((FragmentActivity) paper).getSupportFragmentManager().findFragmentByTag("paperScore")).getView();
        // The expected 75 goes with three right and one wrong of the four answers.
        assertEquals("75", ((TextView) score.findViewById(R.id.tv_score_value)).getText().toString());
        assertEquals(paper.getString(R.string.quiz_stat_result_right, 3), ((TextView) score.findViewById(R.id.tv_statistics_right)).getText().toString());
        assertEquals(paper.getString(R.string.quiz_stat_result_error, 1), ((TextView) score.findViewById(R.id.tv_statistics_error)).getText().toString());
        score.findViewById(R.id.btn_back).performClick();
        // Leaving the score dialog closes the paper screen itself.
        assertTrue(paper.isFinishing());

        Screens.comeBack(study);
        // The best score on the panel is refreshed from the hand-in, so it is awaited rather than
        // read at once.
        Screens.waitFor(() -> "75".equals(panelText(study, com.nd.up91.industry.p124.R.id.tv_best_score_value)));
        // The row's progress icon must reach the drawable level of a finished resource.
        Screens.waitFor(() -> ((ImageView) Screens.catalogRow(study, "第一单元练习").findViewById(com.nd.up91.industry.p124.R.id.iv_catalog_progress))
                .getDrawable().getLevel() == ResourceStatus.FINISH.getDrawableLevel());
    }

    @Test
    public void anUnfinishedPaperIsContinuedWithItsAnswers() throws Exception {
        Activity study = openPaperPanel();
        Activity paper = start(study);
        answer(paper, 0, "A");
        next(paper);
        answer(paper, 1, "A", "B", "D");
        // Leaving with the back key after two answered questions keeps the attempt unfinished.
        paper.onBackPressed();
        Screens.waitFor(paper::isFinishing);

        Screens.comeBack(study);
        // The panel now counts 2 of 4 answered, and the start button turns into a continue button.
        Screens.waitFor(() -> study.getString(R.string.quiz_stat_detail, 2, 4).equals(panelText(study, com.nd.up91.industry.p124.R.id.tv_status_title)));
        assertEquals(study.getString(R.string.paper_grade_result_btn_go_on), panelText(study, com.nd.up91.industry.p124.R.id.btn_start_exercise));
        Activity again = start(study);
        // The resumed paper opens on index 2, the first question not answered, and question 1
        // keeps its checked option D.
        assertEquals(2, ((ViewPager) again.findViewById(R.id.vp_paper_body)).getCurrentItem());
        assertTrue(option(again, 1, "D").isChecked());
    }

    /**
     * Builds conditions that differ only in target and course id, with host and unit fixed, so the
     * keys differ only through those two ids.
     */
    private static String paperKey(String targetId, String courseId) {
        NdExerciseCondition condition = new NdExerciseCondition();
        condition.setHost("http://127.0.0.1");
        condition.setTargetId(targetId);
        condition.setCourseId(courseId);
        condition.setUnitId("4");
        return new NonDegreeExercise(condition).getPaperKey();
    }

    /** Two units whose ids run together alike each keep their own stored paper. */
    @Test
    public void papersOfUnitsWhoseIdsRunTogetherAlikeAreKeptApart() {
        // Joined with nothing between them, both pairs read "123"; the assertion requires the two
        // keys to differ all the same.
        assertNotEquals(paperKey("1", "23"), paperKey("12", "3"));
    }
}
