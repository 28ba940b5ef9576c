package com.nd.up91.industry;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.SplashActivity;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.ui.widget.CustomEditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
        return Robolectric.buildActivity(type, started).setup();
    }

    /** The intent of the screen that the activity started, once it has started one. */
    public static Intent started(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Signs a seed user in from the start (splash, its login button, the sign-in screen): the main screen. */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> signIn(String account) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.btn_login).isShown());
        splash.findViewById(R.id.btn_login).performClick();
        Activity login = next(splash);
        ((CustomEditText) login.findViewById(R.id.cet_login_idcard)).setText(account);
        ((CustomEditText) login.findViewById(R.id.cet_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_login).performClick();
        return (ActivityController<MainActivity>) nextController(login);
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

    /** The text of the screen's text view. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
