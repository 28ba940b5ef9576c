/*
 * Tests that opening a document from the course catalog acts on the state of its download. A
 * paused download resumes when the document is opened, and the reader opens once it finishes. A
 * document whose file was deleted shows a toast and is downloaded again to its full size.
 * Downloads are started and awaited with helpers from CatalogDownloadTest.
 */
package com.nd.up91.industry.view.study.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.model.ResourceType;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.course.home.CatalogDownloadTest;
import com.nd.up91.industry.view.course.status.ResourceStatusProvider;
import com.nd.up91.industry.view.dto.CatalogWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ResourceOpenExecutorTest {

    @Rule
    public TestRule app = Screens.serverAndExit();

    /**
     * Items that are not CatalogWrapper map to null, so rows without a resource title never match.
     */
    private static void open(Activity study, String title) throws Exception {
        Screens.tapItem((ListView) study.findViewById(R.id.lv_course_content),
                item -> item instanceof CatalogWrapper ? ((CatalogWrapper) item).getResourceTitle() : null, title);
    }

    @Test
    public void openingAPausedDocumentResumesItsDownloadAndOpeningADeletedOneDownloadsItAgain() throws Exception {
        Screens.onWifiWithSpace();
        Activity study = Screens.openCourse(Screens.signIn("lisi", "123456").get(), "危险源辨识与风险管控");
        DownloadInfo document = CatalogDownloadTest.startDownload(study, "危险源辨识清单", "80011");
        DownloadManagerPro centre = DownloadManagerPro.getInstance(study);
        // The test waits for some progress so that there is a running download for the progress
        // button to pause.
        Screens.waitFor(() -> ResourceStatusProvider.INSTANCE.getDownloadStatus("1002", ResourceType.DOCUMENT, "80011").getPer() > 0);
        Screens.catalogRow(study, "危险源辨识清单").findViewById(R.id.rspb_catalog_resource_progress).performClick();
        assertEquals(DownloadManager.STATUS_PAUSED, centre.getBytesAndStatus(document.getDownloaderId()).getDownloadStatus());

        // Opening while paused must resume the download, since waitForFinished can only succeed if
        // it runs again.
        open(study, "危险源辨识清单");
        CatalogDownloadTest.waitForFinished(study, "危险源辨识清单", "80011");
        open(study, "危险源辨识清单");
        Screens.waitFor(() -> ((FragmentActivity) study).getSupportFragmentManager().findFragmentByTag("MuPDFFragment") != null);

        // The path comes from the download manager's record, so deleting the file leaves that
        // record in place and the app has to notice the missing file itself.
        File file = new File(centre.getDataPath(document.getDownloaderId()));
        assertTrue(file.delete());
        open(study, "危险源辨识清单");
        assertTrue(ShadowToast.showedToast("资源已被删除"));
        // The new download must reach the full file length and be marked finished.
        Screens.waitFor(() -> file.length() == 31457280 && CatalogDownloadTest.download("80011").isFinished());
    }
}
