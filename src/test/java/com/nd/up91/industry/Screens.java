package com.nd.up91.industry;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.core.base.App;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.SplashActivity;
import com.nd.up91.industry.view.dto.CatalogWrapper;
import com.nd.up91.industry.view.dto.CourseV2Wrapper;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.industry.view.more.MineFragment;
import com.nd.up91.ui.widget.CustomEditText;

import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens the way a user moves through them, and reads what they show. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper, and lets time pass, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Waits for the condition; when it does not come, does what a user does when a screen missed an
     * answer (shows it again), and waits once more. A screen's loader misses what is stored while it
     * first reads its table: it listens for changes only after reading.
     */
    public static void waitFor(Callable<Boolean> condition, Step again) throws Exception {
        try {
            waitFor(condition);
        } catch (AssertionError missed) {
            again.run();
            waitFor(condition);
        }
    }

    /** What the user does again, which may open a screen. */
    public interface Step {
        void run() throws Exception;
    }

    /** Lets the screen's background work and its answers arrive. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The screen that the activity started, created and shown, once it has started one. */
    public static Activity next(Activity from) throws Exception {
        return nextController(from).get();
    }

    /** The texts the screen shows, one a line: buttons in [ ], fields with their hint. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void describe(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            sb.append("  <").append(field.getText().length() > 0 ? field.getText() : field.getHint()).append(">\n");
        } else if (view instanceof Button) {
            sb.append("  [").append(((Button) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Like next, with the controller that pauses, resumes and ends the screen. */
    public static ActivityController<? extends Activity> nextController(Activity from) throws Exception {
        Intent started = started(from);
        Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return shown(Robolectric.buildActivity(type, started));
    }

    /**
     * The screen set up and shown as on a phone, where its start and its first frame run in one go,
     * before the answers that its start asks for (Robolectric's setup lets them run in between).
     */
    public static <T extends Activity> ActivityController<T> shown(ActivityController<T> screen) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        int answersWait = ReflectionHelpers.callInstanceMethod(queue, "postSyncBarrier");
        try {
            return screen.setup();
        } finally {
            ReflectionHelpers.callInstanceMethod(queue, "removeSyncBarrier", ClassParameter.from(int.class, answersWait));
        }
    }

    /** The intent of the screen that the activity started, once it has started one. */
    public static Intent started(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Signs in from the start (splash, then login) and gives the main screen's controller, to bring it to the front again later. */
    public static ActivityController<MainActivity> signIn(String account, String password) throws Exception {
        Activity splash = shown(Robolectric.buildActivity(SplashActivity.class)).get();
        waitFor(() -> splash.findViewById(R.id.btn_login).isShown());
        splash.findViewById(R.id.btn_login).performClick();
        Activity login = next(splash);
        ((CustomEditText) login.findViewById(R.id.cet_login_idcard)).setText(account);
        ((CustomEditText) login.findViewById(R.id.cet_login_password)).setText(password);
        login.findViewById(R.id.btn_login_login).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        return shown(Robolectric.buildActivity(MainActivity.class, started[0]));
    }

    /** The shown row of the list that shows this text. */
    public static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            describe(list.getChildAt(i), sb);
            if (sb.indexOf("  " + text + "\n") >= 0) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * The Mine page of the main screen, shown by its tab, once its header and the user's figures are there;
     * when its loaders miss them, it is shown again through the tabs, which asks again.
     */
    public static View openMine(Activity main) throws Exception {
        return openMine(main, page -> true);
    }

    /** The Mine page as above, once the page also passes shows (its reminder badge is there, say). */
    public static View openMine(Activity main, Predicate<View> shows) throws Exception {
        main.findViewById(R.id.rb_main_mine).performClick();
        Fragment[] mine = new Fragment[1];
        waitFor(() -> (mine[0] = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName())) != null
                && mine[0].getView() != null && mine[0].getView().findViewById(com.nd.up91.ui.R.id.tv_header_right) != null);
        waitFor(() -> text(mine[0].getView(), R.id.fg_mine_txt_point).matches("\\d+") && shows.test(mine[0].getView()), () -> {
            main.findViewById(R.id.rb_main_course).performClick();
            main.findViewById(R.id.rb_main_mine).performClick();
        });
        return mine[0].getView();
    }

    /** The view of this id around the first TextView that shows the text (a list row), or null. */
    public static View holding(View root, String text, int id) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View around = root;
            while (around != null && around.getId() != id) {
                around = around.getParent() instanceof View ? (View) around.getParent() : null;
            }
            return around;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = holding(((ViewGroup) root).getChildAt(i), text, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the TextView of this id under root, or "" when there is none. */
    public static String text(View root, int id) {
        TextView shown = root.findViewById(id);
        return shown == null ? "" : shown.getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Nobody signed in and no current training, as in a new process or after Mine's sign-out:
     * both are kept in static fields, which outlive a test.
     */
    public static void signOut() {
        AuthProvider.INSTANCE.logout();
        TrainDao.cleanOnLogout();
        TrainDao.cleanAllCache();
    }

    /** The list's item at the first position whose item shows that text (its toString), tapped. */
    public static void tapItem(ListView list, Function<Object, String> text, String wanted) throws Exception {
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getCount() && at[0] < 0; i++) {
                at[0] = wanted.equals(text.apply(list.getItemAtPosition(i))) ? i : -1;
            }
            return at[0] >= 0;
        });
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], list.getItemIdAtPosition(at[0]));
    }

    /** From the main screen's course page, the course study screen of the named course. */
    public static Activity openCourse(Activity main, String name) throws Exception {
        tapItem((ListView) main.findViewById(R.id.lv_course_content),
                item -> item instanceof CourseV2Wrapper && ((CourseV2Wrapper) item).getCourse() != null
                        ? ((CourseV2Wrapper) item).getCourse().getName() : null, name);
        return next(main);
    }

    /** The catalog row of the study screen that shows that resource, scrolled into sight. */
    public static View catalogRow(Activity study, String title) throws Exception {
        ListView catalog = (ListView) study.findViewById(R.id.lv_course_content);
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < catalog.getCount(); i++) {
                Object item = catalog.getItemAtPosition(i);
                if (item instanceof CatalogWrapper && title.equals(((CatalogWrapper) item).getResourceTitle())) {
                    catalog.setSelection(i);
                }
            }
            for (int i = 0; i < catalog.getChildCount(); i++) {
                TextView shown = (TextView) catalog.getChildAt(i).findViewById(R.id.tv_catalog_title);
                if (shown != null && title.contentEquals(shown.getText())) {
                    row[0] = catalog.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** A device on Wi-Fi with a mounted SD card and 2 GB free on it. */
    public static void onWifiWithSpace() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The user comes back to a screen from the one it started (which is gone now). */
    public static void comeBack(Activity to) {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(to);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(to);
    }

    /** Taps the course at this position of the main screen's course tab: its study screen. */
    public static FragmentActivity openCourse(Activity main, int position) throws Exception {
        ListView courses = (ListView) main.findViewById(R.id.lv_course_content);
        waitFor(() -> courses.getCount() > position);
        courses.performItemClick(null, position, 0);
        return (FragmentActivity) next(main);
    }

    /** What the server answers at this address, as a page that the app links to shows it. */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The shown view under root whose text is this text, or null. */
    public static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with this text in the dialog of the screen's dialog fragment with this tag, once it shows. */
    public static View inDialog(FragmentActivity screen, String tag, String text) throws Exception {
        View[] shown = new View[1];
        waitFor(() -> {
            Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(tag);
            return dialog instanceof DialogFragment && ((DialogFragment) dialog).getDialog() != null
                    && (shown[0] = find(((DialogFragment) dialog).getDialog().getWindow().getDecorView(), text)) != null;
        });
        return shown[0];
    }

    /** The row of the list that holds the view. */
    public static View rowOf(View view, ListView list) {
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view of the screen's fragment of this type. */
    public static View page(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** From the start, the study screen of the signed-in user's course with this id, once its catalog is there. */
    public static FragmentActivity studyCourse(String account, String courseId) throws Exception {
        Activity main = signIn(account, "123456").get();
        tapItem((ListView) main.findViewById(R.id.lv_course_content),
                item -> item instanceof CourseV2Wrapper && ((CourseV2Wrapper) item).getCourse() != null
                        ? ((CourseV2Wrapper) item).getCourse().getId() : null, courseId);
        FragmentActivity study = (FragmentActivity) next(main);
        waitFor(() -> ((ListView) study.findViewById(R.id.lv_course_content)).getCount() > 0);
        return study;
    }

    /** The position of the resource's row in the study screen's catalog, -1 for none. */
    public static int catalogPosition(Activity study, String resourceId) {
        ListView catalog = (ListView) study.findViewById(R.id.lv_course_content);
        for (int i = 0; i < catalog.getCount(); i++) {
            if (resourceId.equals(((CatalogWrapper) catalog.getItemAtPosition(i)).getResourceId())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the resource's row in the study screen's catalog. */
    public static void openResource(Activity study, String resourceId) {
        ListView catalog = (ListView) study.findViewById(R.id.lv_course_content);
        int row = catalogPosition(study, resourceId);
        catalog.performItemClick(catalog.getAdapter().getView(row, null, catalog), row, catalog.getItemIdAtPosition(row));
    }

    /** The level of the study-status icon on the resource's catalog row (0 not yet, 1 doing, 2 done). */
    public static int studyLevel(Activity study, String resourceId) {
        ListView catalog = (ListView) study.findViewById(R.id.lv_course_content);
        View row = catalog.getAdapter().getView(catalogPosition(study, resourceId), null, catalog);
        return ((ImageView) row.findViewById(R.id.iv_catalog_progress)).getDrawable().getLevel();
    }

    private static final List<Activity> OPEN = new ArrayList<Activity>();

    /**
     * The server stand-in around a test, and the user leaving the app at its end: the app stops
     * its downloads and tasks, as the next start of the app finds them, and the screens the test
     * left are destroyed, last first, so that they and their pages (players, readers) stop taking
     * the app's events: all of these outlive a test in this process.
     */
    public static TestRule serverAndExit() {
        return RuleChain.outerRule(new ServerRule()).around(new ExternalResource() {
            @Override
            protected void before() {
                OPEN.clear();
                RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                        Proxy.newProxyInstance(Screens.class.getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                                (proxy, method, args) -> {
                                    if (method.getName().equals("onActivityCreated")) {
                                        OPEN.add((Activity) args[0]);
                                    } else if (method.getName().equals("onActivityDestroyed")) {
                                        OPEN.remove(args[0]);
                                    }
                                    return null;
                                }));
            }

            @Override
            protected void after() {
                App.getApplication().exit();
                Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
                for (int i = OPEN.size() - 1; i >= 0; i--) {
                    Activity activity = OPEN.get(i);
                    instrumentation.callActivityOnDestroy(activity);
                    // as the system does, so that nothing of it keeps drawing or animating
                    if (activity.getWindow().getDecorView().isAttachedToWindow()) {
                        activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
                    }
                }
                OPEN.clear();
            }
        });
    }
}
