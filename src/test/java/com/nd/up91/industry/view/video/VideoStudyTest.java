/*
 * Robolectric tests cover video study on the course study screen. The tests check the mobile-data
 * prompt before streaming, playback from a downloaded file with its subtitle, and the reporting of
 * watched segments into catalog state and course hours. They also cover moving on from the
 * end-of-video dialog and keeping segments locally when the network drops. The helpers find the
 * player fragment and its MediaData, and they advance the main looper so that it stands for
 * playing time. Other helpers count rows in provider tables, search for the player's SeekBar and
 * wait for the end dialog.
 */
package com.nd.up91.industry.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.nd.hy.media.core.MediaPlayerFragment;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.biz.dao.CourseDao;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBDownloadInfo;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBStudyProcess;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBVideoSubtitle;
import com.nd.up91.industry.p124.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Video study in the course study screen: the lisi seed user in course 1001 (unit 5001). */
@RunWith(RobolectricTestRunner.class)
public class VideoStudyTest {

    @Rule
    public TestRule app = Screens.serverAndExit();

    private static MediaPlayerFragment player(FragmentActivity study) {
        return (MediaPlayerFragment) study.getSupportFragmentManager().findFragmentById(R.id.vg_course_player);
    }

    /** The player of the study screen once it plays its clip. */
    private static MediaPlayerFragment playing(FragmentActivity study) throws Exception {
        // A positive length and a playing state show that the clip is prepared; a fragment that
        // has only been added reports neither.
        Screens.waitFor(() -> player(study) != null && player(study).getLength() > 0 && player(study).isPlaying());
        return player(study);
    }

    private static MediaData mediaData(MediaPlayerFragment player) {
        // The fragment's arguments carry the MediaData under MediaProvider.RESOURCE_DATA, and the
        // tests read isLocal, localUrl and resourceId from it.
        return (MediaData) player.getArguments().getSerializable(MediaProvider.RESOURCE_DATA);
    }

    private static void play(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Counts matching rows; a null selection counts the whole table.
     */
    private static int rows(Context context, android.net.Uri uri, String selection) {
        Cursor c = context.getContentResolver().query(uri, null, selection, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * Searches depth first and returns the first SeekBar it meets, or null when the tree holds
     * none.
     */
    private static SeekBar seekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        // The loop condition ends at once for a plain View, so the search only descends into
        // ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar bar = seekBar(((ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return null;
    }

    /** The dialog at the end of the video, once it shows (a dialog that the screen shows later may stand beside it). */
    private static Dialog finishDialog() throws Exception {
        Dialog[] end = new Dialog[1];
        Screens.waitFor(() -> {
            // Scans every shown dialog and keeps the last one still showing that has the go-next
            // button.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.btn_dialog_video_finish_go_next) != null) {
                    end[0] = dialog;
                }
            }
            return end[0] != null;
        });
        return end[0];
    }

    @Test
    public void onMobileDataAVideoAsksFirstThenPlaysTheClipThatTheServerNames() throws Exception {
        FragmentActivity study = Screens.studyCourse("lisi", "1001");
        Screens.openResource(study, "70001");
        View go = Screens.inDialog(study, "MobileDownloadDialog", "继续");
        // Until the user continues, no player fills the slot.
        assertNull(player(study));

        assertTrue(go.performClick());
        MediaPlayerFragment player = playing(study);
        // the served file lasts the video's 754 seconds
        assertEquals(754000, player.getLength());
        assertFalse(mediaData(player).isLocal);
        assertEquals("70001", mediaData(player).resourceId);
    }

    @Test
    public void aDownloadedVideoPlaysFromItsFileWithTheSubtitleStoredBesideIt() throws Exception {
        Screens.onWifiWithSpace();
        FragmentActivity study = Screens.studyCourse("lisi", "1001");
        ListView catalog = (ListView) study.findViewById(R.id.lv_course_content);
        catalog.getChildAt(Screens.catalogPosition(study, "70001") - catalog.getFirstVisiblePosition())
                .findViewById(R.id.tv_catalog_resource_download).performClick();
        // Waits until exactly one finished download row exists for video 70001.
        Screens.waitFor(() -> rows(study, DBDownloadInfo.CONTENT_URI, "resourseId=70001 AND isFinished=1") == 1);

        Cursor c = study.getContentResolver().query(DBVideoSubtitle.CONTENT_URI, DBVideoSubtitle.PROJECTION, "video_id=70001", null, null);
        assertTrue(c.moveToFirst());
        File subtitle = new File(c.getString(DBVideoSubtitle.Columns.FILE_PATH.getIndex()));
        c.close();
        Screens.waitFor(subtitle::isFile);
        // The stored subtitle file must name the server's subtitle file, which shows the file was
        // written beside the video.
        assertTrue(new String(Files.readAllBytes(subtitle.toPath()), "UTF-8").contains("70001_zh.srt"));

        Screens.openResource(study, "70001");
        MediaData data = mediaData(playing(study));
        assertTrue(data.isLocal);
        // The local file must be 754 * 50 * 1024 = 38,604,800 bytes, and it plays for the same 754
        // s.
        assertEquals(754 * 50 * 1024, new File(data.localUrl).length());
        assertEquals(754000, player(study).getLength());
    }

    @Test
    public void watchedSegmentsReachTheServerAndTheCatalogAndCourseHoursShowThem() throws Exception {
        Screens.onWifiWithSpace();
        FragmentActivity study = Screens.studyCourse("lisi", "1001");
        ProgressBar courseHours = (ProgressBar) study.findViewById(R.id.pb_course_study_progress);
        assertEquals(0, Screens.studyLevel(study, "70001"));
        Screens.openResource(study, "70001");
        MediaPlayerFragment player = playing(study);

        // watches 0-60 s, pauses, moves on to 100 s and watches to the end
        play(Duration.ofSeconds(60));
        assertTrue(Screens.find(player.getView(), "暂停").performClick());
        SeekBar bar = seekBar(player.getView());
        // Setting progress alone does not seek; calling the listener's onStopTrackingTouch makes
        // the player act on 100 as it would on a user's release.
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue(Screens.find(player.getView(), "播放").performClick());
        // 700 s from the 100 s mark runs past the 754 s end, so the end dialog appears.
        play(Duration.ofSeconds(700));
        Dialog end = finishDialog();

        // the server counts 0-60 and 100-754: 714 of 754 s, so the video is being learnt
        Screens.waitFor(() -> Screens.studyLevel(study, "70001") == 1 && courseHours.getProgress() == 4);
        // 714/3600 ≈ 0.1983 hours, within 1e-4.
        assertEquals(714 / 3600f, new CourseDao(study).query("1001").getStudyTime(), 1e-4);
        // The local segment table empties once the server has taken the segments.
        Screens.waitFor(() -> rows(study, DBStudyProcess.CONTENT_URI, null) == 0);

        // replaying it to the end fills the gap
        assertTrue(Screens.find(end.getWindow().getDecorView(), "重新播放").performClick());
        // Watching the full 754 s covers the gap from 60 to 100 s, so the video counts as learnt
        // (level 2) with 754/3600 hours.
        play(Duration.ofSeconds(760));
        finishDialog();
        Screens.waitFor(() -> Screens.studyLevel(study, "70001") == 2 && courseHours.getProgress() == 5);
        assertEquals(754 / 3600f, new CourseDao(study).query("1001").getStudyTime(), 1e-4);
    }

    /** Plays the course's video to its end in the study screen and taps "next" in the dialog there. */
    private static FragmentActivity watchAndTapNext(String courseId, String videoId) throws Exception {
        Screens.onWifiWithSpace();
        FragmentActivity study = Screens.studyCourse("lisi", courseId);
        Screens.openResource(study, videoId);
        // A second more than the clip's length makes sure playback passes its end.
        play(Duration.ofMillis(playing(study).getLength() + 1000));
        assertTrue(Screens.find(finishDialog().getWindow().getDecorView(), "学习下一个").performClick());
        return study;
    }

    @Test
    public void atTheEndNextOpensTheFollowingVideo() throws Exception {
        FragmentActivity study = watchAndTapNext("1001", "70002");
        // the next row is a chapter; the video after it opens
        Screens.waitFor(() -> player(study) != null && "70003".equals(mediaData(player(study)).resourceId));
    }

    @Test
    public void atTheLastResourceNextSaysSo() throws Exception {
        FragmentActivity study = watchAndTapNext("1003", "70021");
        Screens.waitFor(() -> "已是最后一个资源".equals(ShadowToast.getTextOfLatestToast()));
        // The player keeps the same video, since no following resource exists.
        assertEquals("70021", mediaData(player(study)).resourceId);
    }

    @Test
    public void withoutANetworkTheSegmentsStayStoredAndNoVideoOpens() throws Exception {
        Screens.onWifiWithSpace();
        FragmentActivity study = Screens.studyCourse("lisi", "1001");
        Screens.openResource(study, "70001");
        playing(study);
        play(Duration.ofSeconds(30));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut before leaving, so the 0-30 s segment cannot be sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        study.onBackPressed();

        // The single stored segment must cover 0 to 30 s; after settling, no other rows may have
        // appeared.
        Screens.waitFor(() -> rows(study, DBStudyProcess.CONTENT_URI, "fileStoreId=70001 AND start=0 AND pause=30") == 1);
        Screens.settle();
        assertEquals(1, rows(study, DBStudyProcess.CONTENT_URI, null));

        // Reset so that the assertion sees only the toast from the next open.
        ShadowToast.reset();
        Screens.openResource(study, "70002");
        assertEquals("网络不给力，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(player(study));
    }
}
