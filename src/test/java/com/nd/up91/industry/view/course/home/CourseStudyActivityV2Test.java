/*
 * Signs a seed user in, opens a course's study screen from the course page and checks what it
 * shows and how it responds: the header and tabs, the catalog rows, the hour-rule tip dialog and
 * the continue-study bar. The private helpers build on one another: openCourse waits until the
 * catalog list has rows, rows flattens every adapter row into one string so a whole catalog is
 * compared in one assertion, and tapRow clicks a row by adapter position. HourReceiver is
 * registered on the EventBus to capture the hours event the study screen posts.
 */
package com.nd.up91.industry.view.course.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.UserCourseHour;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBCourseHourTips;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.quiz.ExercisePrepareMiniFragmentV2;
import com.nd.up91.industry.view.study.util.StudyRecord;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The course study screen as a seed user reaches it: tapping a course on the course page. */
@RunWith(RobolectricTestRunner.class)
public class CourseStudyActivityV2Test {

    @Rule
    public ServerRule server = new ServerRule();

    /** lisi's main screen, signed in from the start. */
    private static Activity signIn() throws Exception {
        return Screens.signIn("lisi", "123456").get();
    }

    /** Taps the course of this name on the course page and returns the study screen, its catalog loaded. */
    private static Activity openCourse(Activity main, String name) throws Exception {
        Activity study = Screens.openCourse(main, name);
        ListView catalog = (ListView) study.findViewById(R.id.lv_course_content);
        // The catalog fills after the screen opens, so callers get the screen only once the list
        // has at least one row.
        Screens.waitFor(() -> catalog.getCount() > 0);
        return study;
    }

    /** Each catalog row: a chapter's position and title; a resource's title, length, type icon, study status and download button. */
    private static List<String> rows(Activity study) {
        // Each row is built fresh from the adapter with no convert view, so rows off screen are
        // read too and nothing depends on what the ListView has laid out.
        ListView catalog = (ListView) study.findViewById(R.id.lv_course_content);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < catalog.getAdapter().getCount(); i++) {
            View row = catalog.getAdapter().getView(i, null, catalog);
            String title = Screens.text(row, R.id.tv_catalog_title);
            // Only chapter rows contain the position view, which is how a chapter is told apart
            // from a resource.
            if (row.findViewById(R.id.tv_catalog_position) != null) {
                rows.add(Screens.text(row, R.id.tv_catalog_position) + " " + title);
            } else {
                TextView cost = (TextView) row.findViewById(R.id.tv_catalog_cost);
                TextView download = (TextView) row.findViewById(R.id.tv_catalog_resource_download);
                // A resource row becomes, for example, "危险源的分类 08:50 type0 status2 download": the
                // cost text, the level of the cost's left drawable as the type, the progress
                // image's level as the status, and "download" only while the button is enabled and
                // empty, otherwise the button's own text.
                rows.add(title + " " + cost.getText() + " type" + cost.getCompoundDrawables()[0].getLevel()
                        + " status" + level(row, R.id.iv_catalog_progress)
                        + (download.isEnabled() && download.getText().length() == 0 ? " download" : " " + download.getText()));
            }
        }
        return rows;
    }

    private static int level(View root, int id) {
        // Reads the drawable level of an ImageView, the number these screens use for type and
        // study status.
        return ((ImageView) root.findViewById(id)).getDrawable().getLevel();
    }

    private static void tapRow(Activity study, int position) {
        ListView catalog = (ListView) study.findViewById(R.id.lv_course_content);
        // Passes the freshly built row view, its position and the list's item id, the arguments a
        // real tap hands to the item click listener.
        catalog.performItemClick(catalog.getAdapter().getView(position, null, catalog), position, catalog.getItemIdAtPosition(position));
    }

    @Test
    public void aTappedCourseShowsItsHeaderAndTabsAndGoesBack() throws Exception {
        Activity study = openCourse(signIn(), "危险源辨识与风险管控");
        View screen = study.getWindow().getDecorView();
        assertEquals("危险源辨识与风险管控", Screens.text(screen, R.id.tv_course_name_in_img));
        assertEquals("危险源辨识与风险管控", Screens.text(screen, R.id.tv_tittle));
        assertEquals(0, level(screen, R.id.iv_course_type));
        // lisi has 0.5 of the course's 3 hours
        assertEquals(16, ((ProgressBar) study.findViewById(R.id.pb_course_study_progress)).getProgress());

        // Pulling the page up collapses the header into the title bar.
        PullToCollapseCourse header = (PullToCollapseCourse) study.findViewById(R.id.ptc_view_pager);
        assertEquals(View.INVISIBLE, study.findViewById(R.id.tv_tittle).getVisibility());
        long now = SystemClock.uptimeMillis();
        // All events share one timestamp; the down at y 100 is followed by 50 moves from 90 to
        // -400 in steps of 10, a 500 pixel drag upward, and the up at -400.
        header.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 90; y >= -400; y -= 10) {
            header.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        header.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, -400, 0));
        // Once collapsed, the title bar shows the course name that was invisible before the drag.
        assertEquals(PullToCollapseCourse.State.COLLAPSED, header.getState());
        assertEquals(View.VISIBLE, study.findViewById(R.id.tv_tittle).getVisibility());

        // The tabs turn the pages; the questions and notes pages get the button that writes one.
        RadioGroup tabs = (RadioGroup) study.findViewById(R.id.rg_tab_courseinfo_multi);
        assertEquals(Arrays.asList("目录", "问答", "笔记"), Arrays.asList(((TextView) tabs.getChildAt(0)).getText().toString(),
                ((TextView) tabs.getChildAt(1)).getText().toString(), ((TextView) tabs.getChildAt(2)).getText().toString()));
        ViewPager pager = (ViewPager) study.findViewById(R.id.vp_fg_container);
        ImageView write = (ImageView) study.findViewById(R.id.iv_floating);
        // The write button's drawable level follows the tab, 1 on questions and 2 on notes, and
        // the button is hidden again on the catalog tab.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, write.getVisibility());
        assertEquals(1, write.getDrawable().getLevel());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, write.getDrawable().getLevel());
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, write.getVisibility());

        study.findViewById(R.id.iv_header_left).performClick();
        // The header's left button finishes the study screen, which is how the later tests return
        // to the course page.
        assertTrue(study.isFinishing());
    }

    @Test
    public void theCatalogShowsEachResourceWithItsLengthTypeStatusAndDownloadButton() throws Exception {
        Activity main = signIn();
        // The last resource studied is one that the catalog no longer holds.
        Screens.waitFor(() -> TrainDao.getCurrTrain() != null);
        // A record for course 1002 points at a resource the catalog lacks, so the test also shows
        // the catalog still opens in full with a stale last-studied record.
        StudyRecord.saveRecord(String.valueOf(AuthProvider.INSTANCE.getUserId()), TrainDao.getCurrTrain().getId(), "1002", new StudyRecord("已下架的资源", "0"));
        Activity study = openCourse(main, "危险源辨识与风险管控");
        // The user's statuses come from the server on the first opening: lisi has watched the first
        // video to its end.
        Screens.waitFor(() -> rows(study).size() == 7 && Screens.studyLevel(study, "70011") == 2);
        assertEquals(Arrays.asList(
                "第一章 危险源辨识",
                "危险源的分类 08:50 type0 status2 download",
                "危险源辨识清单 12页 type1 status0 download",
                "第二章 风险分级管控",
                "风险管控测试 2题 type3 status0 download",
                "第三章 风险管控案例",
                "风险管控案例讲解 6页 type1 status0 download"), rows(study));
    }

    @Test
    public void theTipButtonShowsTheCoursesHourRulesWhenItHasAny() throws Exception {
        HourReceiver hours = new HourReceiver();
        // Registered before signing in so the hours event posted while the study screen loads is
        // not missed; unregistered once the value is read.
        EventBus.register(hours);
        Activity main = signIn();
        // A one-element array lets the retry lambda replace the opened screen, since a lambda can
        // only capture effectively final locals.
        Activity[] shown = {openCourse(main, "安全生产法律法规解读")};
        // When the screen's loader misses the stored rules, the user leaves the course and opens it again.
        Screens.waitFor(() -> shown[0].findViewById(com.nd.up91.ui.R.id.tv_header_right).getVisibility() == View.VISIBLE
                && hours.hour != null, () -> {
            // The retry action: leave through the header's back button and open the course again,
            // after which the condition is checked again.
            shown[0].findViewById(R.id.iv_header_left).performClick();
            shown[0] = openCourse(main, "安全生产法律法规解读");
        });
        Activity study = shown[0];
        View tip = study.findViewById(com.nd.up91.ui.R.id.tv_header_right);
        EventBus.unregister(hours);
        assertEquals(1001, hours.hour.getCourseId());
        assertEquals(4f, hours.hour.getCourseHour(), 0);
        assertEquals(0f, hours.hour.getUserHour(), 0);

        tip.performClick();
        FragmentManager fm = ((FragmentActivity) study).getSupportFragmentManager();
        Screens.waitFor(() -> fm.findFragmentByTag(CourseTipFragment.class.getSimpleName()) != null);
        CourseTipFragment dialog = (CourseTipFragment) fm.findFragmentByTag(CourseTipFragment.class.getSimpleName());
        ViewPager pages = (ViewPager) dialog.getDialog().findViewById(R.id.vp_course_tip);
        Set<String> tips = new LinkedHashSet<>();
        // Each page is selected in turn and every attached child is read, so neighbouring pages
        // the ViewPager keeps are read more than once; the LinkedHashSet drops the repeats while
        // keeping first-seen order.
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i);
            for (int j = 0; j < pages.getChildCount(); j++) {
                tips.add(Screens.text(pages.getChildAt(j), R.id.tv_tip_type) + ": " + Screens.text(pages.getChildAt(j), R.id.tv_tip_content));
            }
        }
        // Video and documents count with a minimum time; the course's 20 questions give an hour.
        assertEquals(Arrays.asList("视频: 观看视频可累计学习时长", "文档: 阅读文档可累计学习时长", "练习: 课程练习共4题，完成后可获得1.0学时"),
                new ArrayList<>(tips));
        dialog.getDialog().findViewById(R.id.img_cancle).performClick();
        // The cancel image dismisses the dialog, shown by the tag lookup turning null.
        Screens.waitFor(() -> fm.findFragmentByTag(CourseTipFragment.class.getSimpleName()) == null);

        // A course without hour rules has no tip button.
        study.findViewById(R.id.iv_header_left).performClick();
        Activity other = openCourse(main, "应急救援与事故处理");
        // Waits until hour-rule rows stored for course 1003 are present, so the hidden tip button
        // is checked after that course's rules have been loaded rather than before.
        Screens.waitFor(() -> {
            try (Cursor rules = other.getContentResolver().query(DBCourseHourTips.CONTENT_URI, null,
                    DBCourseHourTips.Columns.COURSE_ID.getName() + "=?", new String[]{"1003"}, null)) {
                // try-with-resources closes the cursor on every poll.
                return rules.moveToFirst();
            }
        });
        Screens.settle();
        assertEquals(View.INVISIBLE, other.findViewById(com.nd.up91.ui.R.id.tv_header_right).getVisibility());
    }

    /** Receives the user's hours in the course that the study screen fetched. */
    static class HourReceiver {
        /**
         * Null until the event arrives; the tip test waits on that.
         */
        UserCourseHour hour;

        @ReceiveEvents(name = "onStudyHourUpdate")
        void onHour(UserCourseHour hour) {
            // Keeps only the latest hours received.
            this.hour = hour;
        }
    }

    @Test
    public void theContinueBarShowsTheLastResourceStudiedAndOpensIt() throws Exception {
        Activity main = signIn();
        Activity study = openCourse(main, "危险源辨识与风险管控");
        View bar = study.findViewById(R.id.lo_continue_study);
        assertEquals(View.GONE, bar.getVisibility());

        // Position 4 is the exercise row "风险管控测试", after the first chapter, its two resources and
        // the second chapter.
        tapRow(study, 4);
        FragmentManager fm = ((FragmentActivity) study).getSupportFragmentManager();
        Screens.waitFor(() -> fm.findFragmentByTag(ExercisePrepareMiniFragmentV2.TAG) != null);
        // Closing the exercise brings the bar with it; it stays on the catalog page only.
        study.findViewById(R.id.iv_header_left).performClick();
        // The bar appears only after the exercise is closed and the catalog is back in front,
        // carrying the exercise's title.
        Screens.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("风险管控测试", Screens.text(bar, R.id.tv_tittle_in_continue));
        RadioGroup tabs = (RadioGroup) study.findViewById(R.id.rg_tab_courseinfo_multi);
        tabs.getChildAt(2).performClick();
        // On the notes tab the bar is INVISIBLE rather than GONE, and it returns on the catalog
        // tab.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        tabs.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Back on the course page and into the course again: the bar opens the exercise.
        study.findViewById(R.id.iv_header_left).performClick();
        // The last resource is remembered across screens, so a second opening shows the bar for
        // the same exercise.
        Activity again = openCourse(main, "危险源辨识与风险管控");
        View againBar = again.findViewById(R.id.lo_continue_study);
        Screens.waitFor(() -> againBar.getVisibility() == View.VISIBLE);
        assertEquals("风险管控测试", Screens.text(againBar, R.id.tv_tittle_in_continue));
        againBar.performClick();
        FragmentManager againFm = ((FragmentActivity) again).getSupportFragmentManager();
        Screens.waitFor(() -> againFm.findFragmentByTag(ExercisePrepareMiniFragmentV2.TAG) != null);
        NdExerciseCondition opened = (NdExerciseCondition) againFm.findFragmentByTag(ExercisePrepareMiniFragmentV2.TAG)
                .getArguments().getSerializable("exerciseCondition");
        // The bar opens the exercise whose unit id is 90011, and it hides once the exercise is
        // open.
        assertEquals("90011", opened.getUnitId());
        Screens.waitFor(() -> againBar.getVisibility() == View.GONE);
    }
}
