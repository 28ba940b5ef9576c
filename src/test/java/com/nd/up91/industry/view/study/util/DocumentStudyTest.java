/*
 * Robolectric tests drive the course study screen through opening a PDF document. One test opens
 * the document after its download finishes, and one reads it in both the embedded and the
 * full-screen reader. One opens an unpacked web package and then a broken one, and one checks the
 * refusals on mobile data, without storage and without a network. The helpers find the fragment in
 * the player slot, parse the time read from the screen's text, and query the seconds stored in the
 * content provider. The read helper advances the main looper so that it stands for reading time.
 */
package com.nd.up91.industry.view.study.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.nd.up91.industry.Screens;
import com.nd.up91.industry.biz.dao.CourseDao;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBPDFLearnInfo;
import com.nd.up91.industry.p124.R;
import com.nd.up91.module.reader.MuPDFFragment;
import com.nd.up91.module.reader.ReaderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Documents in the course study screen: the lisi seed user, PDF 80001 (32 pages) of course 1001. */
@RunWith(RobolectricTestRunner.class)
public class DocumentStudyTest {

    /**
     * Captures minutes and seconds from the reader's time-read label; a label holding 2 and 30
     * gives secondsShown 2*60+30 = 150.
     */
    private static final Pattern READ = Pattern.compile("已阅读 (\\d+)分(\\d+)秒");

    @Rule
    public TestRule app = Screens.serverAndExit();

    private static Fragment content(FragmentActivity study) {
        // Returns whatever fragment fills the course player slot, or null when none; the tests
        // check its type to tell which viewer opened.
        return study.getSupportFragmentManager().findFragmentById(R.id.vg_course_player);
    }

    /** The seconds read in all that the reader shows, -1 before it shows them. */
    private static int secondsShown(Activity screen) {
        // Matches against the text of the whole activity, so the label may sit anywhere in the
        // view tree; find uses the first match only.
        Matcher m = READ.matcher(Screens.describe(screen));
        return m.find() ? Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)) : -1;
    }

    private static int secondsStored(Context context) {
        // Reads only the record for document 80001 and user 10002; with no row yet the result is
        // 0, so the waits that compare with >= can start before anything is stored.
        Cursor c = context.getContentResolver().query(DBPDFLearnInfo.CONTENT_URI, DBPDFLearnInfo.PROJECTION,
                "documentId=80001 AND userId=10002", null, null);
        try {
            return c.moveToFirst() ? c.getInt(DBPDFLearnInfo.Columns.FINISH_SECONDS.getIndex()) : 0;
        } finally {
            // Closed in finally so that a failing getInt does not leak a cursor on every poll of a
            // wait.
            c.close();
        }
    }

    private static void read(Duration time) {
        // Runs every main-looper task due within the given span, so posted timers fire as if the
        // user had spent that long on the screen.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void aDocumentNotYetDownloadedOpensByItselfOnceDownloaded() throws Exception {
        Screens.onWifiWithSpace();
        FragmentActivity study = Screens.studyCourse("lisi", "1001");
        Screens.openResource(study, "80001");
        // The toast comes at once because the document is not on disk yet; the reader fragment
        // replaces the slot only after the download completes.
        assertEquals("文档将在下载后自动打开", ShadowToast.getTextOfLatestToast());
        Screens.waitFor(() -> content(study) instanceof MuPDFFragment);
        assertTrue(Screens.describe(study).contains("共32页"));
    }

    @Test
    public void theReaderLoadsTheTimeReadAndReportsItsSecondsInTheMiniAndTheFullReader() throws Exception {
        Screens.onWifiWithSpace();
        FragmentActivity study = Screens.studyCourse("lisi", "1001");
        Screens.openResource(study, "80001");
        Screens.waitFor(() -> content(study) instanceof MuPDFFragment);
        // the reader's opening record and report land while the user reads, as in real time
        Screens.settle();
        read(Duration.ofSeconds(150));
        // Leaving the screen is what makes the reader save the time read so far.
        study.onBackPressed();

        // 150 s are 2 of the 32 pages at 60 s a page: being learnt, and hours of the course
        Screens.waitFor(() -> secondsStored(study) >= 150 && Screens.studyLevel(study, "80001") == 1);
        // The stored value may exceed 150 because settling and waiting add time, so later checks
        // build on it rather than on 150.
        int first = secondsStored(study);
        // Course study time is held in hours, so for example 150 s must appear as 150/3600 ≈
        // 0.0417, within 1e-4.
        Screens.waitFor(() -> Math.abs(new CourseDao(study).query("1001").getStudyTime() - first / 3600f) < 1e-4);

        // in landscape the full reader opens with the time read so far
        study.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // In landscape the same tap starts ReaderActivity instead of swapping the embedded
        // fragment, so the started intent is checked and the activity is built from it by hand.
        Screens.openResource(study, "80001");
        Intent started = shadowOf(study).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, started).setup();
        // The full reader must show at least the stored seconds, which proves it loaded them
        // before adding new time.
        Screens.waitFor(() -> secondsShown(reader.get()) >= first);
        Screens.settle();
        read(Duration.ofSeconds(60));
        // Taking the reader through pause, stop and destroy is what lets it store the extra 60 s.
        reader.pause().stop().destroy();

        Screens.waitFor(() -> secondsStored(study) >= first + 60);
        int all = secondsStored(study);
        // For example 150 + 60 = 210 stored seconds must show as 210/3600 hours for the course.
        Screens.waitFor(() -> Math.abs(new CourseDao(study).query("1001").getStudyTime() - all / 3600f) < 1e-4);
    }

    @Test
    public void aThreeScreenPackageShowsItsPageAndOneWithoutAnIndexShowsTheError() throws Exception {
        Screens.onWifiWithSpace();
        FragmentActivity study = Screens.studyCourse("lisi", "1002");
        Screens.openResource(study, "80012");
        Activity page = Screens.next(study);
        WebView web = (WebView) page.findViewById(R.id.point_rule_webview);
        Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The WebView was given a file URL, so its path points at the unpacked index.html.
        File index = new File(Uri.parse(shadowOf(web).getLastLoadedUrl()).getPath());
        assertEquals("index.html", index.getName());
        assertTrue(new String(Files.readAllBytes(index.toPath()), "UTF-8").contains("80012.ths"));
        assertTrue(Screens.describe(page).contains("风险管控案例讲解"));

        // the package unpacks next to it; one that holds no index.html is refused
        File dir = index.getParentFile();
        // The directory is emptied first because File.delete fails on a directory that still holds
        // files.
        for (File f : dir.listFiles()) {
            assertTrue(f.delete());
        }
        assertTrue(dir.delete());
        // The replacement archive takes the directory's name plus .ths and holds only page.html,
        // so the next open unpacks it again and finds no index.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dir.getPath() + ".ths"))) {
            zip.putNextEntry(new ZipEntry("page.html"));
            zip.write("<html></html>".getBytes("UTF-8"));
        }
        Screens.openResource(study, "80012");
        assertEquals("正在解压资源…", ShadowToast.getTextOfLatestToast());
        Screens.waitFor(() -> "资源出错".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onMobileDataADocumentAsksFirstAndWithoutAnSdCardOrANetworkItIsNotFetched() throws Exception {
        FragmentActivity study = Screens.studyCourse("lisi", "1001");
        Screens.openResource(study, "80001");
        // Without the wifi-and-space setup, opening the document first asks the mobile-data
        // question; continuing then meets unavailable storage.
        assertTrue(Screens.inDialog(study, "MobileDownloadDialog", "继续").performClick());
        assertEquals("存储卡不可用", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.openResource(study, "80001");
        assertEquals("网络不给力，请检查网络连接", ShadowToast.getTextOfLatestToast());
        Screens.settle();
        // The player slot stays empty, so nothing was fetched or opened.
        assertEquals(null, content(study));
    }
}
