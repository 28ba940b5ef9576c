/*
 * Exercises the main screen's course page against the TrainingServer, for accounts seeded with no,
 * one or two trainings. The helpers read the page's course rows and its header, pick a training in
 * My training by target id, count a user's locally kept study data and build an answers request.
 * The tests cover the page's figures and rows, switching trainings, and the links to sign-up,
 * exams and course choice. They also cover a retry after a failed load, sending records kept
 * offline, and the guide and task dialogs that show only once.
 */
package com.nd.up91.industry.view.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.IndustryEduApp;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.entity.BaseEntity;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBOfflineRequest;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBStudyProcess;
import com.nd.up91.industry.view.SplashActivity;
import com.nd.up91.industry.view.study.module.ExerciseRequireImpl;
import com.nd.up91.industry.view.video.plugins.study.DBStudyProgressHelper;
import com.nd.up91.industry.view.video.plugins.study.StudyProgressInfo;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.dto.CourseV2Wrapper;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.ui.widget.CustomHeaderFragment;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.TrainingServer;

@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The course list: a chapter row by its title, a course row by the course's name. */
    private static List<String> rows(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.lv_course_content);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CourseV2Wrapper row = (CourseV2Wrapper) list.getAdapter().getItem(i);
            // A row without a course is a chapter heading, shown by its catalog title.
            rows.add(row.getCourse() == null ? row.getCatalogTitle() : row.getCourse().getName());
        }
        return rows;
    }

    private static CustomHeaderFragment header(MainActivity main) {
        // The course page is found with its class name as the tag, and its header is found the
        // same way among the page's own child fragments.
        CourseFragment page = (CourseFragment) main.getSupportFragmentManager().findFragmentByTag(CourseFragment.class.getName());
        return (CustomHeaderFragment) page.getChildFragmentManager().findFragmentByTag(CustomHeaderFragment.class.getName());
    }

    /** Taps the training of the target id in My training, which closes it. */
    private static void choose(Activity trains, String targetId) throws Exception {
        ListView list = (ListView) trains.findViewById(R.id.plv_contents).findViewById(android.R.id.list);
        // A one-element array lets the waiting lambda report the position it found.
        int[] at = {-1};
        Screens.waitFor(() -> {
            // The whole list is scanned on each try, since rows arrive from the server; with two
            // matches, the last one wins.
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof Train && ((Train) item).getTargetId().equals(targetId)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        shadowOf(list).performItemClick(at[0]);
        // Tapping a training is expected to close My training at once.
        assertTrue(trains.isFinishing());
    }

    @Test
    public void theCoursePageShowsTheCurrentTrainingsFiguresAndCourses() throws Exception {
        // lisi's only training becomes the current one.
        ActivityController<MainActivity> controller = Screens.signIn("lisi", "123456");
        MainActivity main = controller.get();
        // Waiting on the required-hours figure makes sure the training's figures have arrived
        // before the other fields are read.
        Screens.waitFor(() -> "0.5/7".equals(Screens.text(main, R.id.include_train_info_txt_required)));

        assertEquals("2026年安全生产管理人员继续教育", Screens.text(main, com.nd.up91.ui.R.id.tv_header_center));
        // The progress bar's label is a private field, so it is read by reflection.
        assertEquals("已修 0.5/9 学时", FieldUtils.readField(main.findViewById(R.id.pb_train_progress), "mLabel", true).toString());
        assertEquals("0/2", Screens.text(main, R.id.include_train_info_txt_elective));
        assertEquals("0/2", Screens.text(main, R.id.include_train_info_txt_exam));
        assertEquals("未通过", Screens.text(main, R.id.tv_train_status));
        // the server keeps the seed's end date at its distance to the seed's reference day
        long days = ChronoUnit.DAYS.between(LocalDate.parse("2026-12-17"), OffsetDateTime.parse("2027-06-30T23:59:59+08:00")
                .atZoneSameInstant(ZoneId.systemDefault()).toLocalDate());
        // The end instant is converted to the default zone, so the expected day count follows the
        // zone the test runs in.
        assertEquals("剩余" + days + "天", Screens.text(main, R.id.tv_train_time_remaining));
        Screens.waitFor(() -> rows(main).size() == 5);
        // Five rows: two chapter headings, each followed by its courses.
        assertEquals(Arrays.asList("必修课程", "安全生产法律法规解读", "危险源辨识与风险管控", "选修课程", "应急救援与事故处理"), rows(main));

        // Turning the phone builds the screen again, over its one course page.
        controller.recreate();
        // After recreation, exactly one CourseFragment is among the activity's fragments.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(page -> page instanceof CourseFragment).count());
    }

    @Test
    public void aUserWithTwoTrainingsChoosesOneAndSwitchesToTheOther() throws Exception {
        ActivityController<MainActivity> controller = Screens.signIn("zhangsan", "123456");
        MainActivity main = controller.get();
        // None is current: My training opens with both.
        Activity trains = Screens.next(main);
        // Both trainings are already stored locally for this user when the list opens.
        assertEquals(2, new TrainDao().queryList(main, AuthProvider.INSTANCE.getUserId()).size());
        choose(trains, "302");
        // Pausing and resuming makes the main screen pick up the training just chosen.
        controller.pause().resume();
        Screens.waitFor(() -> rows(main).contains("起重机械安全操作"));
        assertEquals("2026年特种设备作业人员培训", Screens.text(main, com.nd.up91.ui.R.id.tv_header_center));
        Screens.waitFor(() -> "0/3".equals(Screens.text(main, R.id.include_train_info_txt_required)));
        // The course-choice entry shows for this training and is gone for the other one below.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_chooice_course).getVisibility());

        // The header's right view opens My training again for the switch.
        header(main).getRightView().performClick();
        choose(Screens.next(main), "301");
        controller.pause().resume();
        // The page already shows a list. When the course answer restarts the list's loader while the
        // load that the page started has finished in the background but is not yet delivered, the
        // support library's LoaderManager (23.2.1) cancels that load too late and never starts the
        // new one: the list keeps its rows until the user leaves the main screen and comes back.
        Screens.waitFor(() -> rows(main).contains("安全生产法律法规解读"), () -> controller.pause().resume());
        assertEquals("2026年安全生产管理人员继续教育", Screens.text(main, com.nd.up91.ui.R.id.tv_header_center));
        // The second training's figures replace the first's once its data has loaded.
        Screens.waitFor(() -> "1.5/7".equals(Screens.text(main, R.id.include_train_info_txt_required)));
        assertEquals("2/2", Screens.text(main, R.id.include_train_info_txt_elective));
        assertEquals(View.GONE, main.findViewById(R.id.layout_chooice_course).getVisibility());
        // The switch is also stored as the current training.
        assertEquals("301", TrainDao.getCurrTrain().getTargetId());
    }

    @Test
    public void theCoursePageOpensSignUpMyExamsAndCourseChoice() throws Exception {
        // wangwu has no training: the sign-up list.
        Intent signUp = Screens.started(Screens.signIn("wangwu", "123456").get());
        // A user with no training is sent to the sign-up list, named by the menu tag extra.
        assertEquals(MenuFragmentTag.TrainSignUp, signUp.getSerializableExtra("menuFragmentTag"));

        // lisi's training has an exam.
        Screens.signOut();
        MainActivity main = Screens.signIn("lisi", "123456").get();
        Screens.waitFor(() -> main.findViewById(R.id.layout_my_extram).isShown());
        main.findViewById(R.id.layout_my_extram).performClick();
        Intent exams = Screens.started(main);
        assertEquals(MenuFragmentTag.MyExamInfoListFragment, exams.getSerializableExtra("menuFragmentTag"));
        // The exam link carries the current training's target id.
        assertEquals("301", exams.getStringExtra("targetId"));

        // zhaoliu has chosen no course yet: the empty list asks for a choice.
        Screens.signOut();
        MainActivity empty = Screens.signIn("zhaoliu", "123456").get();
        Screens.waitFor(() -> empty.findViewById(R.id.layout_chooice_empty_course).isShown());
        assertEquals("请先选课", Screens.text(empty, R.id.tv_empty));
        empty.findViewById(R.id.layout_chooice_empty_course).performClick();
        Intent choice = Screens.started(empty);
        assertEquals(MenuFragmentTag.Train2CourseApplyListFrg, choice.getSerializableExtra("menuFragmentTag"));
        assertEquals("309", choice.getStringExtra("targetId"));
    }

    @Test
    public void aFailedCourseListOffersARetry() throws Exception {
        ActivityController<MainActivity> controller = Screens.signIn("zhangsan", "123456");
        MainActivity main = controller.get();
        Activity trains = Screens.next(main);
        // The rule's server field is private, so it is read by reflection and stopped before the
        // course list is requested.
        TrainingServer training = (TrainingServer) FieldUtils.readField(server, "server", true);
        training.stop();
        choose(trains, "302");
        controller.pause().resume();
        Screens.waitFor(() -> "加载失败，点击重试".equals(Screens.text(main, R.id.tv_empty)));

        // Listening again on the configured port lets the tap on the failure text load the list.
        training.listen(TrainingServer.configuredPort(new File(".")));
        main.findViewById(R.id.tv_empty).performClick();
        Screens.waitFor(() -> rows(main).contains("起重机械安全操作"));
    }

    /** The user's watched-video segments and the offline records that wait to be sent (send time 0). */
    private static int[] waiting(Activity screen) {
        // The user id is compared as text in both queries.
        String user = String.valueOf(AuthProvider.INSTANCE.getUserId());
        try (Cursor segments = screen.getContentResolver().query(DBStudyProcess.CONTENT_URI, null,
                DBStudyProcess.Columns.USER_ID.getName() + "=?", new String[]{user}, null);
             Cursor records = screen.getContentResolver().query(DBOfflineRequest.CONTENT_URI, null,
                     DBOfflineRequest.Columns.USER_ID.getName() + "=? AND " + DBOfflineRequest.Columns.SEND_TIME.getName() + "=0",
                     new String[]{user}, null)) {
            return new int[]{segments.getCount(), records.getCount()};
        }
    }

    private static ReqWrapper answers(String serialId) {
        // The command is a full URL, which AppClient sends unchanged; the serial id picks the
        // attempt the answers belong to.
        return new ReqWrapper().setCommand(Config.RAW_API + "/v3/" + Config.APP_ID + "/301/1001/exercise/savebatch?serialId=" + serialId)
                .setMethod(Method.POST).addParam("answers", "[{\"QuestionId\":1001,\"Answers\":[\"A\"]}]");
    }

    @Test
    public void studyRecordsKeptOfflineAreSentWhenTheCoursePageOpens() throws Exception {
        MainActivity first = Screens.signIn("lisi", "123456").get();
        Screens.waitFor(() -> TrainDao.getCurrTrain() != null);
        // Answers to a paper saved offline, and answers to an attempt that the server does not have.
        BaseEntity attempt = AppClient.INSTANCE.doRequest(new ReqWrapper().setCommand("/v3/" + Config.APP_ID + "/301/1001/exercise/start")
                .addParam("unitResourceId", "90001").addParam("exerciseType", "1"));
        // Each offlineRequest call keeps its request as an offline record instead of sending it.
        ExerciseRequireImpl exercise = new ExerciseRequireImpl("301", "1001");
        exercise.offlineRequest(answers(JsonParser.parseString(attempt.getData()).getAsJsonObject().get("SerialId").getAsString()));
        exercise.offlineRequest(answers("S99"));
        StudyProgressInfo watched = new StudyProgressInfo(String.valueOf(AuthProvider.INSTANCE.getUserId()), "301", "1001", "11", "5001", "70001");
        watched.setPause(60);
        DBStudyProgressHelper.addStudyInfo(first, Arrays.asList(watched));
        // One watched segment and two unsent records exist before the restart.
        assertArrayEquals(new int[]{1, 2}, waiting(first));

        // The next start: the main screen's course page sends them.
        MainActivity main = (MainActivity) Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Every segment is sent, while one of the two records still has send time 0.
        Screens.waitFor(() -> Arrays.equals(new int[]{0, 1}, waiting(main)));
        // The wait then holds until the header's left view exists and is hidden.
        Screens.waitFor(() -> header(main).getLeftView() != null && header(main).getLeftView().getVisibility() == View.GONE);
    }

    @Test
    public void theGuideAndTheTaskReminderShowOnce() throws Exception {
        ActivityController<MainActivity> controller = Screens.signIn("lisi", "123456");
        MainActivity main = controller.get();
        FragmentManager fm = main.getSupportFragmentManager();
        // The guide dialog shows on the course page's first open, and a tap on its view closes it.
        Screens.waitFor(() -> fm.findFragmentByTag("GuideDialogFragmentCourse") != null);
        DialogFragment guide = (DialogFragment) fm.findFragmentByTag("GuideDialogFragmentCourse");
        guide.getView().performClick();
        Screens.waitFor(() -> fm.findFragmentByTag("GuideDialogFragmentCourse") == null);

        // A task of the current training to remind of.
        IndustryEduApp app = IndustryEduApp.getInstance();
        // These app-wide fields make up the task reminder; the text checked below combines the end
        // date and the task name.
        app.setTrainId("301");
        app.setEndTime("2026-12-31");
        app.setTaskName("观看安全生产法的立法目的");
        app.setNeedShowTask(true);
        // Going to the mine tab and back to the course tab, then pausing and resuming, is the
        // sequence after which the reminder is expected.
        main.findViewById(R.id.rb_main_mine).performClick();
        main.findViewById(R.id.rb_main_course).performClick();
        controller.pause().resume();
        Screens.waitFor(() -> fm.findFragmentByTag("CourseTaskFragment") != null);
        DialogFragment task = (DialogFragment) fm.findFragmentByTag("CourseTaskFragment");
        assertEquals("请在 2026-12-31 前完成任务：观看安全生产法的立法目的", ((TextView) task.getView().findViewById(R.id.tv_task)).getText().toString());
        // Cancel closes the reminder.
        task.getView().findViewById(R.id.tv_cancel).performClick();
        Screens.waitFor(() -> fm.findFragmentByTag("CourseTaskFragment") == null);

        // Once shown and closed, neither dialog comes back after another resume and a settled
        // looper.
        controller.pause().resume();
        Screens.settle();
        assertNull(fm.findFragmentByTag("CourseTaskFragment"));
        assertNull(fm.findFragmentByTag("GuideDialogFragmentCourse"));
    }
}
