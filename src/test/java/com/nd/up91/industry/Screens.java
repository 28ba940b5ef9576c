package com.nd.up91.industry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.core.base.App;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.SplashActivity;
import com.nd.up91.industry.view.dto.CatalogWrapper;
import com.nd.up91.industry.view.dto.CourseV2Wrapper;
import com.nd.up91.ui.widget.CustomEditText;

import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Function;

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

    /** Signs a seed user in (password 123456) from the splash screen and returns the main screen. */
    public static Activity signIn(String account) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.btn_login).isShown());
        splash.findViewById(R.id.btn_login).performClick();
        Activity login = next(splash);
        ((CustomEditText) login.findViewById(R.id.cet_login_idcard)).setText(account);
        ((CustomEditText) login.findViewById(R.id.cet_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_login).performClick();
        return next(login);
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

    /** The shown view below root whose text is that text, or null. */
    public static View withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The server stand-in around a test, and the user leaving the app at its end: the app stops
     * its downloads and tasks, as the next start of the app finds them.
     */
    public static TestRule serverAndExit() {
        return RuleChain.outerRule(new ServerRule()).around(new ExternalResource() {
            @Override
            protected void after() {
                App.getApplication().exit();
            }
        });
    }
}
