package com.nd.up91.industry;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.SplashActivity;
import com.nd.up91.ui.widget.CustomEditText;

import org.robolectric.Robolectric;

import java.time.Duration;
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

    /** Signs the seed user in from the start (splash, sign-in) and returns the main screen. */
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

    /** Taps the course at this position of the main screen's course tab: its study screen. */
    public static FragmentActivity openCourse(Activity main, int position) throws Exception {
        ListView courses = (ListView) main.findViewById(R.id.lv_course_content);
        waitFor(() -> courses.getCount() > position);
        courses.performItemClick(null, position, 0);
        return (FragmentActivity) next(main);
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
}
