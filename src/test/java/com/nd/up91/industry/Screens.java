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
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.core.base.App;
import com.nd.up91.core.sdcard.SdCardStatus;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.SplashActivity;
import com.nd.up91.industry.view.dto.CatalogWrapper;
import com.nd.up91.industry.view.dto.CourseV2Wrapper;
import com.nd.up91.ui.widget.CustomEditText;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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

    /** Lets the screen's background work and its answers arrive. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The screen that the activity started, created and shown, once it has started one. */
    public static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, started[0]).setup().get();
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

    /** The phone on Wi-Fi, with a mounted SD card that has room for downloads. */
    public static void onWifiWithRoom() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        ShadowStatFs.registerStats(SdCardStatus.getDefaulstCacheDirInSdCard(), 100000, 90000, 90000);
    }

    /** Signs in from the splash and opens the course's study screen from the course tab. */
    public static FragmentActivity studyCourse(String account, String courseId) throws Exception {
        // a sign-in of an earlier test stays in this process
        AuthProvider.INSTANCE.logout();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.btn_login).isShown());
        splash.findViewById(R.id.btn_login).performClick();
        Activity login = next(splash);
        ((CustomEditText) login.findViewById(R.id.cet_login_idcard)).setText(account);
        ((CustomEditText) login.findViewById(R.id.cet_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_login).performClick();
        Activity main = next(login);
        ListView courses = (ListView) main.findViewById(R.id.lv_course_content);
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < courses.getCount(); i++) {
                Object item = courses.getItemAtPosition(i);
                if (item instanceof CourseV2Wrapper && ((CourseV2Wrapper) item).getCourse() != null
                        && courseId.equals(((CourseV2Wrapper) item).getCourse().getId())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        courses.performItemClick(courses.getAdapter().getView(row[0], null, courses), row[0], courses.getItemIdAtPosition(row[0]));
        FragmentActivity study = (FragmentActivity) next(main);
        waitFor(() -> ((ListView) study.findViewById(R.id.lv_course_content)).getCount() > 0);
        return study;
    }

    /** The position of the resource's row in the study screen's catalog, -1 for none. */
    public static int catalogRow(Activity study, String resourceId) {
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
        int row = catalogRow(study, resourceId);
        catalog.performItemClick(catalog.getAdapter().getView(row, null, catalog), row, catalog.getItemIdAtPosition(row));
    }

    /** The level of the study-status icon on the resource's catalog row (0 not yet, 1 doing, 2 done). */
    public static int studyLevel(Activity study, String resourceId) {
        ListView catalog = (ListView) study.findViewById(R.id.lv_course_content);
        View row = catalog.getAdapter().getView(catalogRow(study, resourceId), null, catalog);
        return ((ImageView) row.findViewById(R.id.iv_catalog_progress)).getDrawable().getLevel();
    }

    /** Clicks the view under root that shows this text; false when there is none. */
    public static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static final List<Activity> OPEN = new ArrayList<Activity>();

    /**
     * A rule for a test that drives the app's screens: afterwards it signs out, leaves the app as a
     * user does (its downloads and download tasks end) and destroys the screens the test left,
     * last first, so that they and their pages (players, readers) stop taking the app's events:
     * all of these outlive a test in this process. It goes inside the ServerRule.
     */
    public static ExternalResource session() {
        return new ExternalResource() {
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
                AuthProvider.INSTANCE.logout();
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
        };
    }
}
