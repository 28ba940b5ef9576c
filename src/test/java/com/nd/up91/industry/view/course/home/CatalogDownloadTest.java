/*
 * Drives the course catalog's download buttons and progress ring for one signed-in user, then
 * checks the result on screen, in the stored download rows and in the download centre. The static
 * helpers chain together: startDownload taps a row and waits until download reports a row with a
 * positive downloader id, status reads the download centre through that id, and waitForFinished
 * waits for the row to finish and then compares the button text with the file's formatted length.
 * DownloadManagerFragmentTest calls these helpers too, so their waits and assertions are shared.
 */
package com.nd.up91.industry.view.course.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.model.ResourceType;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBDownloadInfo;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.course.status.ResourceStatusProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CatalogDownloadTest {

    @Rule
    public TestRule app = Screens.serverAndExit();

    /** The download row of the resource, null before there is one. */
    public static DownloadInfo download(String resourceId) {
        // Matches on the resource id column, and only the first matching row becomes a
        // DownloadInfo; an empty result gives null, which callers read as never downloaded or
        // deleted.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DBDownloadInfo.CONTENT_URI, DBDownloadInfo.PROJECTION,
                DBDownloadInfo.Columns.RESOURSE_ID.getName() + "=?", new String[]{resourceId}, null);
        try {
            return c.moveToFirst() ? DownloadInfo.fromCursor(c) : null;
        } finally {
            // Closed in finally so the cursor is released on the found path, the empty path, and
            // if fromCursor throws.
            c.close();
        }
    }

    static int status(DownloadInfo info) {
        // Reads the live status from the download centre by downloader id rather than the status
        // stored in the row, so a pause can be asserted right after the tap.
        return DownloadManagerPro.getInstance(RuntimeEnvironment.getApplication()).getBytesAndStatus(info.getDownloaderId()).getDownloadStatus();
    }

    /** Taps the row's download button, and waits until the download centre has the download. */
    public static DownloadInfo startDownload(Activity study, String title, String resourceId) throws Exception {
        Screens.catalogRow(study, title).findViewById(R.id.tv_catalog_resource_download).performClick();
        // A row alone is not enough: the id must also be positive, because status, byte counts and
        // the data path are all looked up by it.
        Screens.waitFor(() -> download(resourceId) != null && download(resourceId).getDownloaderId() > 0);
        return download(resourceId);
    }

    /** Waits until the row shows the download finished: its size, and no more download button. */
    public static void waitForFinished(Activity study, String title, String resourceId) throws Exception {
        Screens.waitFor(() -> download(resourceId).isFinished());
        DownloadInfo info = download(resourceId);
        // The expected text is the real file length formatted as the button shows it, so the
        // button must show Formatter's size text, not a fixed label.
        String size = Formatter.formatFileSize(study, new File(DownloadManagerPro.getInstance(study).getDataPath(info.getDownloaderId())).length());
        Screens.waitFor(() -> size.contentEquals(((TextView) Screens.catalogRow(study, title).findViewById(R.id.tv_catalog_resource_download)).getText()));
        assertFalse(Screens.catalogRow(study, title).findViewById(R.id.tv_catalog_resource_download).isEnabled());
        // info was read after the row reported finished, so its stored status must already be
        // successful.
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, info.getDownloadStatus());
    }

    @Test
    public void aVideoAndADocumentAreDownloadedFromTheirRowsAndTheVideoPausedAndResumedOnItsRing() throws Exception {
        Screens.onWifiWithSpace();
        Activity study = Screens.openCourse(Screens.signIn("lisi", "123456").get(), "安全生产法律法规解读");

        DownloadInfo video = startDownload(study, "安全生产法的立法目的", "70001");
        DownloadManagerPro centre = DownloadManagerPro.getInstance(study);
        // the ring shows the progress, and pauses the download
        Screens.waitFor(() -> ResourceStatusProvider.INSTANCE.getDownloadStatus("1001", ResourceType.VIDEO, "70001").getPer() > 0);
        View ring = Screens.catalogRow(study, "安全生产法的立法目的").findViewById(R.id.rspb_catalog_resource_progress);
        assertTrue(ring.isShown());
        ring.performClick();
        // The ring tap must pause at once: the status is checked with no wait.
        assertEquals(DownloadManager.STATUS_PAUSED, status(video));
        long paused = centre.getBytesAndStatus(video.getDownloaderId()).getDownloadBytes();
        // The paused byte count must stay below the full size the video reaches at the end
        // (38604800), so the download stopped part way.
        assertTrue(paused < 38604800);

        startDownload(study, "安全生产法全文", "80001");
        waitForFinished(study, "安全生产法全文", "80001");

        // Downloading the document to completion must not move the paused video; its byte count
        // must equal the value taken at the pause.
        assertEquals(paused, centre.getBytesAndStatus(video.getDownloaderId()).getDownloadBytes());
        // A second tap on the ring resumes the video, which then has to reach its full length.
        Screens.catalogRow(study, "安全生产法的立法目的").findViewById(R.id.rspb_catalog_resource_progress).performClick();
        waitForFinished(study, "安全生产法的立法目的", "70001");
        assertEquals(38604800, new File(centre.getDataPath(video.getDownloaderId())).length());
    }

    @Test
    public void aDownloadNeedsAnSdCardANetworkAndRoomAndAsksFirstOnMobileData() throws Exception {
        Screens.onWifiWithSpace();
        Activity study = Screens.openCourse(Screens.signIn("lisi", "123456").get(), "安全生产法律法规解读");
        View button = Screens.catalogRow(study, "安全生产法全文").findViewById(R.id.tv_catalog_resource_download);

        // Each failure is set up, triggers its toast, and is undone before the next check, so only
        // one precondition fails at a time, starting with a removed SD card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        button.performClick();
        assertEquals(study.getString(R.string.sdcard_unmounted), ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        ConnectivityManager connectivity = (ConnectivityManager) study.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the button shows the no-connection toast instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        button.performClick();
        assertEquals(study.getString(com.nd.up91.ui.R.string.no_connection), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On mobile data with only 100 free blocks the room check fails; the next registration
        // gives half of the 1 << 20 blocks, which passes.
        ShadowStatFs.registerStats("/", 1 << 20, 100, 100);
        button.performClick();
        assertEquals(study.getString(R.string.umeng_common_download_not_enough_storage), ShadowToast.getTextOfLatestToast());
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);

        button.performClick();
        View go = Screens.inDialog((FragmentActivity) study, "MobileDownloadDialog", "继续");
        // On mobile data the download waits for the dialog: no download row exists until the
        // continue button is tapped.
        assertEquals(null, download("80001"));
        go.performClick();
        Screens.waitFor(() -> download("80001") != null && download("80001").isFinished());
    }
}
