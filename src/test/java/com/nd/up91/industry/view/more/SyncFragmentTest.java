/*
 * Signs in, writes two watched-video progress records for the signed-in user into the local
 * study-progress store, then opens the sync page from the main screen's mine tab. On that page,
 * the counter must first report both records as pending. Tapping sync must change it to the
 * all-synced message and show the completion text. Afterwards the study-process table must hold no
 * rows for that user. The ServerRule field is applied around the test as a JUnit rule.
 */
package com.nd.up91.industry.view.more;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;

import com.nd.up91.industry.Screens;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBStudyProcess;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.industry.view.video.plugins.study.DBStudyProgressHelper;
import com.nd.up91.industry.view.video.plugins.study.StudyProgressInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SyncFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theSyncPageSendsTheWatchedVideoSegments() throws Exception {
        MainActivity main = Screens.signIn("lisi", "123456").get();
        // The records are written only once TrainDao reports a current train, so they go in after
        // sign-in has finished loading the training.
        Screens.waitFor(() -> TrainDao.getCurrTrain() != null);
        String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        // Both records share the ids 301 and 1001 and differ in their fourth and sixth ids. The
        // first sets only a pause of 60; the second runs from 30 to 90. Two records are why the
        // page must read "有 2 条".
        StudyProgressInfo first = new StudyProgressInfo(userId, "301", "1001", "11", "5001", "70001");
        first.setPause(60);
        StudyProgressInfo second = new StudyProgressInfo(userId, "301", "1001", "12", "5001", "70003");
        second.setStart(30);
        second.setPause(90);
        DBStudyProgressHelper.addStudyInfo(main, Arrays.asList(first, second));

        main.findViewById(R.id.rb_main_mine).performClick();
        // The sync row exists only once the mine tab has built its view, so the click waits for it
        // rather than risking a null view.
        Screens.waitFor(() -> main.findViewById(R.id.mine_sync_layout) != null);
        main.findViewById(R.id.mine_sync_layout).performClick();
        Activity sync = Screens.next(main);
        Screens.waitFor(() -> "有 2 条学习记录待同步".equals(Screens.text(sync, R.id.tv_sync_record_num)));

        sync.findViewById(R.id.btn_sync).performClick();
        Screens.waitFor(() -> "学习记录已全部同步".equals(Screens.text(sync, R.id.tv_sync_record_num)));
        assertEquals("同步完成", Screens.text(sync, R.id.tv_sync_info));
        // Filters by the signed-in user's id. A count of 0 means the sync removed both seeded
        // records. The try-with-resources block closes the cursor even when the assertion fails.
        try (Cursor left = sync.getContentResolver().query(DBStudyProcess.CONTENT_URI, null,
                DBStudyProcess.Columns.USER_ID.getName() + "=?", new String[]{userId}, null)) {
            assertEquals(0, left.getCount());
        }
    }
}
