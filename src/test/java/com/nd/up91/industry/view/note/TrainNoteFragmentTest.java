/*
 * Drives the course study screen's notes page as a signed-in user would. One test creates a note
 * through the floating write button, then edits it, opens it on a detail screen and deletes it.
 * After each step it checks what the list shows. The other test writes 21 notes directly through
 * NoteCreateOperation, then triggers the list's scroll listener to make the page load its second
 * page. The private helpers share one pattern: wait until a view or fragment exists, then act on
 * it.
 */
package com.nd.up91.industry.view.note;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.uiframework.extras.pulltorefreshlib.PullToRefreshListView;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.biz.operation.NoteCreateOperation;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.study.QuizNoteAddDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TrainNoteFragmentTest {

    private static final String NOTE = "从业人员应当接受安全生产教育和培训。";
    private static final String EDITED = "从业人员未经安全生产教育和培训合格，不得上岗作业。";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Waits until the text appears anywhere on the page. It then resolves the list row that holds
     * it inside the pull-to-refresh widget's inner ListView, so the callers can reach that row's
     * buttons.
     */
    private static View rowOf(View page, String text) throws Exception {
        Screens.waitFor(() -> Screens.find(page, text) != null);
        return Screens.rowOf(Screens.find(page, text), ((PullToRefreshListView) page.findViewById(R.id.plv_note)).getRefreshableView());
    }

    /** The text box of the note dialog that a tap opened, shown with the tag of its mode. */
    private static EditText box(FragmentActivity study, int mode) throws Exception {
        // The one-slot array lets the lambda keep the fragment it found. The wait needs both the
        // fragment registered under TAG plus the mode and its built dialog, because the dialog is
        // null until the fragment has shown it. This class opens mode 1 to write a note and mode 3
        // to edit one.
        DialogFragment[] box = new DialogFragment[1];
        Screens.waitFor(() -> (box[0] = (DialogFragment) study.getSupportFragmentManager()
                .findFragmentByTag(QuizNoteAddDialogFragment.TAG + mode)) != null && box[0].getDialog() != null);
        return (EditText) box[0].getDialog().findViewById(R.id.et_quiz_content);
    }

    /**
     * The submit button is found through the box's root view, which is the dialog's own window,
     * not the activity.
     */
    private static void send(EditText box, String text) {
        box.setText(text);
        box.getRootView().findViewById(R.id.btn_quiz_submit).performClick();
    }

    /** The notes page (page 2) of the course's study screen, as a user switches to it. */
    private static View notesOf(Activity main) throws Exception {
        // Opens course 1 and taps tab child 2, the notes tab; the settle first lets the default
        // page load.
        FragmentActivity study = Screens.openCourse(main, 1);
        // the user looks at the screen, which has its answers, before switching pages
        Screens.settle();
        ((RadioGroup) study.findViewById(R.id.rg_tab_courseinfo_multi)).getChildAt(2).performClick();
        return Screens.page(study, TrainNoteFragment.class);
    }

    @Test
    public void aNoteIsWrittenEditedReadAndDeleted() throws Exception {
        View page = notesOf(Screens.signIn("lisi", "123456").get());
        FragmentActivity study = (FragmentActivity) page.getContext();
        // The empty placeholder "暂无数据" must show first, so the note written next is the only row.
        Screens.waitFor(() -> Screens.find(page, "暂无数据") != null);

        // the screen's floating write button, which the notes page gets
        Screens.waitFor(study.findViewById(R.id.iv_floating)::isShown);
        study.findViewById(R.id.iv_floating).performClick();
        send(box(study, 1), NOTE);
        View row = rowOf(page, NOTE);
        // The row of a new note shows the title of the course it was written in.
        assertEquals("安全生产法律法规解读", ((TextView) row.findViewById(R.id.tv_note_item_course_title)).getText().toString());

        row.findViewById(R.id.tv_course_note_item_edit).performClick();
        EditText box = box(study, 3);
        assertEquals(NOTE, box.getText().toString());
        send(box, EDITED);
        // The row found for the edited text proves the list refreshed. Its front view opens the
        // detail screen, which must show the edited content.
        rowOf(page, EDITED).findViewById(R.id.front).performClick();
        Activity detail = Screens.next(study);
        assertEquals(EDITED, ((TextView) detail.findViewById(R.id.tv_note_content)).getText().toString());
        // Finishing the detail returns to the study screen so that later row lookups act on the
        // notes page.
        detail.finish();

        rowOf(page, EDITED).findViewById(R.id.tv_course_note_item_del).performClick();
        // The delete must be confirmed in the latest dialog by its "删除" button.
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        // Both conditions must hold: the note is gone and the empty placeholder is back, which
        // confirms the list is empty again.
        Screens.waitFor(() -> Screens.find(page, EDITED) == null && Screens.find(page, "暂无数据") != null);
    }

    @Test
    public void scrollingToTheEndOfAFullPageLoadsTheNextOne() throws Exception {
        Activity main = Screens.signIn("lisi", "123456").get();
        // 21 notes written earlier, one more than a page
        for (int i = 1; i <= 21; i++) {
            new NoteCreateOperation().execute(main, NoteCreateOperation.createRequest("301", "1001", "笔记" + i));
        }
        ListView list = ((PullToRefreshListView) notesOf(main).findViewById(R.id.plv_note)).getRefreshableView();
        // Excludes header and footer views so that only note rows are counted.
        Callable<Integer> rows = () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        Screens.waitFor(() -> rows.call() == 20);
        // the user scrolls to the last note and lets go
        list.setSelection(list.getCount() - 2);
        Screens.settle();
        // ListView's private mOnScrollListener field is read by reflection. It is then called with
        // SCROLL_STATE_IDLE directly, as the user letting go of the list, because the test needs
        // the page's own listener to receive that state change.
        AbsListView.OnScrollListener scrolling = ReflectionHelpers.getField(list, "mOnScrollListener");
        scrolling.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 21 rows means the second page's single note was appended after the first 20.
        Screens.waitFor(() -> rows.call() == 21);
    }
}
