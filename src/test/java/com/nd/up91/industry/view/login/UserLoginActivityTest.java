/*
 * Robolectric tests cover sign-in as a user reaches it from the splash screen's login button;
 * signIn fills both fields and taps login. They check a successful sign-in and the direct start on
 * the next launch, the empty-account and wrong-password messages, the captcha dialog after
 * repeated failures, and the forgotten-password web page. started and openLogin wait on
 * Robolectric's record of started activities rather than on real activity launches.
 */
package com.nd.up91.industry.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;

import com.nd.up91.industry.Screens;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.AccountInfoWrapper;
import com.nd.up91.industry.view.SplashActivity;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.ui.widget.CustomEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * getNextStartedActivity takes each intent off the shadow's queue, so each started intent is
     * returned once, and the wait keeps polling until one is recorded.
     */
    private static Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The sign-in screen as a user reaches it: from the splash's login button. */
    private static Activity openLogin() throws Exception {
        // setup runs the splash through create, start and resume; the button becomes visible some
        // time after that, hence the wait.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.waitFor(() -> splash.findViewById(R.id.btn_login).isShown());
        splash.findViewById(R.id.btn_login).performClick();
        return Screens.next(splash);
    }

    private static void signIn(Activity login, String account, String password) {
        ((CustomEditText) login.findViewById(R.id.cet_login_idcard)).setText(account);
        ((CustomEditText) login.findViewById(R.id.cet_login_password)).setText(password);
        login.findViewById(R.id.btn_login_login).performClick();
    }

    @Test
    public void aSeedUserSignsInAndLandsOnTheMainScreenAndTheNextStartGoesStraightThere() throws Exception {
        Activity login = openLogin();
        // Screens.describe lays out each empty field's hint in angle brackets on its own indented
        // line.
        assertTrue(Screens.describe(login).contains("  <请输入密码>\n"));
        signIn(login, "lisi", "123456");
        assertTrue(Screens.next(login) instanceof MainActivity);

        // A second splash built after sign-in starts the main screen directly, without the login
        // step.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        // After everything settles, no further start may be recorded, so the splash opens the main
        // screen once.
        Screens.settle();
        assertNull("one main screen", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anEmptyAccountAndAWrongPasswordShowTheirMessages() throws Exception {
        Activity login = openLogin();
        signIn(login, "", "123456");
        // The error is set on the inner EditText of the custom field, not on the wrapper view.
        EditText account = (EditText) login.findViewById(R.id.cet_login_idcard).findViewById(R.id.et_cet_edit);
        Screens.waitFor(() -> account.getError() != null);
        // The expected text is taken from AccountValidator for an empty name, so the check follows
        // that text.
        assertEquals(AccountValidator.validLoginUsername(""), String.valueOf(account.getError()));

        signIn(login, "zhangsan", "654321");
        Screens.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void repeatedFailuresBringTheCaptchaDialog() throws Exception {
        FragmentActivity login = (FragmentActivity) openLogin();
        // Three failed attempts; the toast is reset each round so the wait sees this round's toast
        // and not the previous one.
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            signIn(login, "lisi", "000000");
            Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        // The captcha dialog is found by its fragment tag once the last failure has been handled.
        Screens.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("LoginVerifyDialogFragment") != null);
        DialogFragment captcha = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("LoginVerifyDialogFragment");
        assertEquals("请输入验证码", ((CustomEditText) captcha.getDialog().findViewById(R.id.cet_verify_code)).getEditText().getHint().toString());
    }

    @Test
    public void forgotPasswordOpensTheAccountsPasswordPage() throws Exception {
        Activity login = openLogin();
        login.findViewById(R.id.tv_login_bottom_title).performClick();
        Activity page = Screens.next(login);
        WebView web = (WebView) page.findViewById(R.id.forget_pwd_webview);
        Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page loads the password address from AccountInfoWrapper, and that address, fetched,
        // serves the forgotten-password title.
        assertEquals(AccountInfoWrapper.INSTANCE.getPasswordUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(Screens.fetch(shadowOf(web).getLastLoadedUrl()).contains("<title>忘记密码</title>"));
    }
}
