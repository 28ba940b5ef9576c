package com.nd.up91.industry;

import android.app.Activity;
import android.content.Intent;

import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.SplashActivity;
import com.nd.up91.ui.widget.CustomEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.TrainingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app in Robolectric from IndustryEduApp and the
 * launcher SplashActivity, with the server stand-in, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TrainingServer server = TrainingServer.start(new File("."));
        // The device: Wi-Fi, an SD card and free room on it (Robolectric's StatFs has none).
        Screens.onWifiWithSpace();
        try {
            Activity screen = Screens.shown(Robolectric.buildActivity(SplashActivity.class)).get();
            System.out.println(Screens.describe(screen));
            Screens.waitFor(() -> screen.findViewById(R.id.btn_login).isShown());
            screen.findViewById(R.id.btn_login).performClick();
            Activity login = Screens.next(screen);
            System.out.println(Screens.describe(login));
            String account = System.getProperty("account");
            if (account != null) {
                ((CustomEditText) login.findViewById(R.id.cet_login_idcard)).setText(account);
                ((CustomEditText) login.findViewById(R.id.cet_login_password)).setText(System.getProperty("password", ""));
                login.findViewById(R.id.btn_login_login).performClick();
                Activity main = Screens.next(login);
                Screens.settle();
                System.out.println(Screens.describe(main));
                // The screen the main one opens by itself: My training for a user with several
                // trainings and none current, the sign-up list for a user with none.
                Intent then = shadowOf(main).getNextStartedActivity();
                if (then != null) {
                    Activity next = Screens.shown(Robolectric.buildActivity(Class.forName(then.getComponent().getClassName())
                            .asSubclass(Activity.class), then)).get();
                    Screens.settle();
                    System.out.println(Screens.describe(next));
                }
            }
        } finally {
            server.stop();
        }
    }
}
