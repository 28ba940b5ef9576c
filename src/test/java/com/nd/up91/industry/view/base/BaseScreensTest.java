/*
 * Checks, on two screens, that injected views are filled in on setup and that an event method is
 * called for timerAlert events whose payload is of its parameter type.
 */
package com.nd.up91.industry.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.nd.up91.core.bus.EventBus;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.SplashActivity;
import com.nd.up91.industry.view.register.RegisterPhoneValidateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aScreenGetsItsInjectedViews() {
        // setup takes the activity through create, start and resume, so the bottom texts have been
        // set from Config by then.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Config.INDEX_BOTTOM_TITLE, ((TextView) splash.findViewById(R.id.tv_splash_bottom_title)).getText().toString());
        assertEquals(Config.INDEX_BOTTOM_TIP, ((TextView) splash.findViewById(R.id.tv_splash_bottom_tip)).getText().toString());
    }

    @Test
    public void aScreensEventMethodGetsPostedEventsOfItsPayloadType() {
        RegisterPhoneValidateActivity screen = Robolectric.buildActivity(RegisterPhoneValidateActivity.class).setup().get();
        TextView resend = (TextView) screen.findViewById(R.id.btn_resend);

        // Posted events reach the screen only once the main looper runs, hence the idle before
        // each check.
        EventBus.postEvent("timerAlert", 30);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(resend.isEnabled());
        assertEquals(screen.getString(R.string.reg_resend_validate_code_timer, 30), resend.getText().toString());

        // A string payload doesn't match the count the method takes, so only the 0 applies; it
        // re-enables the resend button with its plain label.
        EventBus.postEvent("timerAlert", "not a count");
        EventBus.postEvent("timerAlert", 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(resend.isEnabled());
        assertEquals(screen.getString(R.string.reg_resend_validate_code), resend.getText().toString());
    }
}
