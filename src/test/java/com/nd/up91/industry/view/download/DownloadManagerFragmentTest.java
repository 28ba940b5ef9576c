/*
 * Downloads three resources of one course through the helpers of CatalogDownloadTest, then opens
 * the download manager from the main screen's mine tab and checks its downloaded tab: the grouping
 * by course, which screen each row opens, and selecting and deleting in edit mode. The course
 * study screen stays open throughout, so after the deletion the test can check that its catalog
 * row downloads the video again.
 */
package com.nd.up91.industry.view.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.course.home.CatalogDownloadTest;
import com.nd.up91.industry.view.video.MediaData;
import com.nd.up91.industry.view.video.MediaProvider;
import com.nd.up91.industry.view.video.OfflineVideoPlayer;
import com.nd.up91.module.exercise.view.PrepareActivity;
import com.nd.up91.module.reader.ReaderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerFragmentTest {

    @Rule
    public TestRule app = Screens.serverAndExit();

    /** Taps the download manager's row of that title. */
    private static void tapRow(Activity manager, String title) {
        ExpandableListView list = (ExpandableListView) manager.findViewById(R.id.elist_download);
        View row = Screens.find(list, title);
        // Screens.find returns the view showing the title, which may sit deep inside a row, so the
        // loop climbs to the list's direct child before asking for its flat position; the id
        // passed is 0.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    @Test
    public void theDownloadedTabListsFinishedDownloadsByCourseOpensThemAndDeletesTheSelected() throws Exception {
        Screens.onWifiWithSpace();
        Activity main = Screens.signIn("lisi", "123456").get();
        Activity study = Screens.openCourse(main, "安全生产法律法规解读");
        DownloadInfo video = CatalogDownloadTest.startDownload(study, "安全生产法的立法目的", "70001");
        CatalogDownloadTest.startDownload(study, "安全生产法全文", "80001");
        // The exercise row has no finished-size check, so its download row is waited on directly
        // below.
        Screens.catalogRow(study, "第一单元练习").findViewById(R.id.tv_catalog_resource_download).performClick();
        CatalogDownloadTest.waitForFinished(study, "安全生产法的立法目的", "70001");
        CatalogDownloadTest.waitForFinished(study, "安全生产法全文", "80001");
        Screens.waitFor(() -> CatalogDownloadTest.download("90001") != null && CatalogDownloadTest.download("90001").isFinished());
        // the course screen stays open behind the download manager

        main.findViewById(R.id.rb_main_mine).performClick();
        Screens.waitFor(() -> main.findViewById(R.id.textViewDownMobile) != null);
        main.findViewById(R.id.textViewDownMobile).performClick();
        Activity manager = Screens.next(main);
        // Page 0 must first show its empty view; then the pager moves to page 1, where finished
        // downloads are grouped under the course title with their count (3).
        Screens.waitFor(() -> manager.findViewById(android.R.id.empty).isShown());
        ((ViewPager) manager.findViewById(R.id.vp_download_container)).setCurrentItem(1);
        Screens.waitFor(() -> Screens.find(manager.getWindow().getDecorView(), "安全生产法律法规解读 (3)") != null);
        assertNotNull(Screens.find(manager.getWindow().getDecorView(), "4/4题"));

        // The data path is taken before any deletion so the file's removal can be checked later.
        String file = DownloadManagerPro.getInstance(main).getDataPath(video.getDownloaderId());
        tapRow(manager, "安全生产法的立法目的");
        Activity player = Screens.next(manager);
        assertTrue(player instanceof OfflineVideoPlayer);
        // The video opens from the local file: the player's intent carries MediaData flagged local
        // with the same path.
        MediaData played = (MediaData) player.getIntent().getSerializableExtra(MediaProvider.RESOURCE_DATA);
        assertTrue(played.isLocal);
        assertEquals(file, played.localUrl);
        tapRow(manager, "安全生产法全文");
        assertTrue(Screens.next(manager) instanceof ReaderActivity);
        tapRow(manager, "第一单元练习");
        assertTrue(Screens.next(manager) instanceof PrepareActivity);

        TextView delete = (TextView) manager.findViewById(R.id.btn_delete);
        Screens.find(manager.getWindow().getDecorView(), "编辑").performClick();
        Screens.find(manager.getWindow().getDecorView(), "全选").performClick();
        // Select all marks the three rows; in edit mode a row tap toggles it, so deselecting two
        // leaves one, 删除(1).
        assertEquals("删除(3)", delete.getText().toString());
        tapRow(manager, "安全生产法全文");
        tapRow(manager, "第一单元练习");
        assertEquals("删除(1)", delete.getText().toString());
        assertTrue(delete.isEnabled());
        delete.performClick();
        // Deleting removes both the download row for 70001 and its file, while the unselected
        // document keeps its row.
        Screens.waitFor(() -> CatalogDownloadTest.download("70001") == null);
        assertFalse(new File(file).exists());
        Screens.waitFor(() -> Screens.find(manager.getWindow().getDecorView(), "安全生产法的立法目的") == null);
        assertNotNull(Screens.find(manager.getWindow().getDecorView(), "安全生产法全文"));
        assertNotNull(CatalogDownloadTest.download("80001"));

        // Back on the course screen, the deleted video is not downloaded, and its button downloads it again.
        Screens.waitFor(() -> Screens.catalogRow(study, "安全生产法的立法目的").findViewById(R.id.tv_catalog_resource_download).isEnabled());
        // The course screen's button is enabled again, so the same helpers download the video a
        // second time.
        CatalogDownloadTest.startDownload(study, "安全生产法的立法目的", "70001");
        CatalogDownloadTest.waitForFinished(study, "安全生产法的立法目的", "70001");
    }
}
