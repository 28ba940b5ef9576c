/*
 * Tests the training reminder dialog that opens from the Mine page. Tapping a task reminder marks
 * it read in the local reminder table and starts the course study screen for its training and
 * course. The unread badge stays until the notice reminder is read as well. The status helper
 * reads a reminder's STATUS column by message id and gives -1 when no row exists.
 */
package com.nd.up91.industry.view.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.biz.model.TrainRemindMsg;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainRemind;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.course.home.CourseStudyActivityV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrainRemindFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static int status(int messageId) {
        // The message id is a bound selection argument; with a null projection every column comes
        // back, and STATUS is read by its index in the contract.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DBTrainRemind.CONTENT_URI, null,
                DBTrainRemind.Columns.MESSAGE_ID.getName() + "=?", new String[]{String.valueOf(messageId)}, null);
        try {
            return c.moveToFirst() ? c.getInt(DBTrainRemind.Columns.STATUS.getIndex()) : -1;
        } finally {
            c.close();
        }
    }

    @Test
    public void aTaskReminderIsMarkedReadAndOpensItsCourse() throws Exception {
        Activity main = Screens.signIn("zhangsan", "123456").get();
        // Handles the screen that this first sign-in starts before the Mine page is opened.
        Screens.started(main); // zhangsan's first entry, with two trainings, opens My training
        // zhangsan has two unread reminders, a task and a notice: the Mine page shows the badge
        View mine = Screens.openMine(main, page -> page.findViewById(R.id.iv_train_remain).getVisibility() == View.VISIBLE);
        // the user reads the page, whose unread messages have arrived, before tapping
        Screens.settle();
        mine.findViewById(R.id.textViewMobile).performClick();
        // A one-element array lets the lambda keep the fragment it found, since a lambda cannot
        // assign a local variable.
        TrainRemindFragment[] dialog = new TrainRemindFragment[1];
        Screens.waitFor(() -> (dialog[0] = (TrainRemindFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(TrainRemindFragment.class.getSimpleName())) != null && dialog[0].getView() != null);
        ListView list = ((PullToRefreshListView) dialog[0].getView().findViewById(R.id.plv_contents)).getRefreshableView();
        // Header rows are counted by the adapter, so they are added on top of the three reminders
        // that are awaited.
        Screens.waitFor(() -> list.getAdapter().getCount() >= 3 + list.getHeaderViewsCount());
        int task = -1;
        int notice = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Positions include header rows, which is what performItemClick expects, and the task
            // is found by type while the notice is found by its id 2.
            if (item instanceof TrainRemindMsg && ((TrainRemindMsg) item).getMegType() == TrainRemindMsg.TYPE_TASK) {
                task = i;
            } else if (item instanceof TrainRemindMsg && ((TrainRemindMsg) item).getId() == 2) {
                notice = i;
            }
        }
        // Reminder 1 starts unread (0) and must turn to 1 after the tap.
        assertEquals(0, status(1));
        // The adapter position also serves as the child index, which holds while the list sits at
        // its top.
        list.performItemClick(list.getChildAt(task), task, task);

        Intent[] started = new Intent[1];
        Screens.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(CourseStudyActivityV2.class.getName(), started[0].getComponent().getClassName());
        // Training 301 and course 1001 travel as string extras on the intent.
        assertEquals("301", started[0].getStringExtra("targetId"));
        assertEquals("1001", started[0].getStringExtra("courseId"));
        Screens.waitFor(() -> status(1) == 1);

        // The notice is still unread, so the badge stays until the user reads it too.
        Screens.settle();
        View badge = mine.findViewById(R.id.iv_train_remain);
        assertEquals(View.VISIBLE, badge.getVisibility());
        list.performItemClick(list.getChildAt(notice), notice, notice);
        // Reading the notice, id 2, clears the last unread reminder, so the badge is hidden.
        Screens.waitFor(() -> status(2) == 1 && badge.getVisibility() == View.GONE);
    }
}
