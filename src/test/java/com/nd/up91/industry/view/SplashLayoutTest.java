/*
 * Inflates the activity_splash layout with no activity and checks that each looked-up id is
 * present as a TextView or a Button.
 */
package com.nd.up91.industry.view;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.industry.p124.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashLayoutTest {

    @Test
    public void splashLayoutHoldsTheViewsSplashActivityBinds() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_splash, null);
        // This id comes from the media library's R class, not the app's, yet it must be found in
        // the same inflated layout.
        assertTrue(root.findViewById(com.nd.hy.media.R.id.tv_content) instanceof TextView);
        assertTrue(root.findViewById(R.id.tv_splash_bottom_title) instanceof TextView);
        assertTrue(root.findViewById(R.id.tv_splash_bottom_tip) instanceof TextView);
        assertTrue(root.findViewById(R.id.btn_login) instanceof Button);
        assertTrue(root.findViewById(R.id.btn_reg) instanceof Button);
    }
}
