/*
 * Tests registration in two ways. Some tests go from the splash's Register button through a type
 * list; others start RegisterMainActivity directly with a register_type extra. A registration
 * fills the form, taps Register, waits for the captcha dialog's picture, then confirms with the
 * code read from the server at /auth/lastcaptcha. A mobile registration also goes through an SMS
 * page whose code comes from /sms/outbox. The tests cover email and mobile success, account checks
 * for each type, a taken account, and empty or wrong captchas.
 */
package com.nd.up91.industry.view.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.RegisterType;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.RegisterListDlg;
import com.nd.up91.industry.view.SplashActivity;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.ui.widget.CustomEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterMainActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The splash, once its login and register buttons show. */
    private static FragmentActivity splash() throws Exception {
        // The splash is built and taken through setup, then used once its Register button shows.
        FragmentActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.waitFor(() -> splash.findViewById(R.id.btn_reg).isShown());
        return splash;
    }

    /** The registration form as a user reaches it: the splash's Register button, then a type. */
    private static FragmentActivity openForm(int typeButton) throws Exception {
        FragmentActivity splash = splash();
        splash.findViewById(R.id.btn_reg).performClick();
        DialogFragment[] list = new DialogFragment[1];
        // Waits for both the type list fragment and its dialog before tapping the type button
        // inside it.
        Screens.waitFor(() -> (list[0] = (DialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag(RegisterListDlg.FRAGMENT_TAG)) != null && list[0].getDialog() != null);
        list[0].getDialog().findViewById(typeButton).performClick();
        return (FragmentActivity) Screens.next(splash);
    }

    /** The form of a type, started as the type list starts it. */
    private static FragmentActivity form(RegisterType type) {
        // Starts the form directly with the type under "register_type", skipping the splash and
        // the type list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterMainActivity.class)
                .putExtra("register_type", type);
        return Robolectric.buildActivity(RegisterMainActivity.class, intent).setup().get();
    }

    private static void fill(Activity form, String account, String password) {
        ((CustomEditText) form.findViewById(R.id.cet_reg_name)).setText(account);
        ((CustomEditText) form.findViewById(R.id.cet_reg_password)).setText(password);
    }

    /** Fills the form and taps Register: the captcha dialog, once it shows its picture. */
    private static DialogFragment register(FragmentActivity form, String account, String password) throws Exception {
        // Waits for the captcha fragment, its dialog and a drawable in the captcha image, so the
        // code is entered only after the picture has loaded.
        fill(form, account, password);
        form.findViewById(R.id.btn_reg).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        Screens.waitFor(() -> (dialog[0] = (DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag(VerifyCodeDialogForRegFragment.FRAGMENT_TAG)) != null && dialog[0].getDialog() != null
                && ((ImageView) dialog[0].getDialog().findViewById(R.id.iv_verify_code)).getDrawable() != null);
        return dialog[0];
    }

    private static void confirm(DialogFragment dialog, String code) {
        ((CustomEditText) dialog.getDialog().findViewById(R.id.cet_verify_code)).setText(code);
        dialog.getDialog().findViewById(R.id.btn_confirm).performClick();
    }

    /** What the server stand-in keeps instead of showing or sending it: a captcha's or an SMS's code. */
    private static String standIn(String path) throws Exception {
        // Reads the string at Data.Code in the JSON that the server returns for RAW_API plus the
        // path.
        return JsonParser.parseString(Screens.fetch(Config.RAW_API + path)).getAsJsonObject()
                .getAsJsonObject("Data").get("Code").getAsString();
    }

    private static void waitForToast(String text) throws Exception {
        Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The success page's start button signs the new user in and opens the main screen. */
    private static void startStudying(Activity success) throws Exception {
        // The start button is tapped only once shown, and the next activity must be MainActivity.
        Screens.waitFor(() -> success.findViewById(R.id.tv_start).isShown());
        success.findViewById(R.id.tv_start).performClick();
        assertTrue(Screens.next(success) instanceof MainActivity);
    }

    @Test
    public void anEmailRegistrationLandsOnTheMainScreenAndTheAccountSignsInAgain() throws Exception {
        FragmentActivity form = openForm(R.id.btn_email_reg);
        // The captcha code is read after the dialog has loaded its picture, so it belongs to that
        // captcha.
        confirm(register(form, "new@example.com", "abc123"), standIn("/auth/lastcaptcha"));
        Activity success = Screens.next(form);
        assertEquals(success.getString(R.string.reg_success_for_email_tip),
                ((TextView) success.findViewById(R.id.tv_pass_or_not)).getText().toString());
        startStudying(success);

        // Signs out, then signs the same account in again from a fresh splash.
        AuthProvider.INSTANCE.logout();
        FragmentActivity splash = splash();
        splash.findViewById(R.id.btn_login).performClick();
        Activity login = Screens.next(splash);
        ((CustomEditText) login.findViewById(R.id.cet_login_idcard)).setText("new@example.com");
        ((CustomEditText) login.findViewById(R.id.cet_login_password)).setText("abc123");
        login.findViewById(R.id.btn_login_login).performClick();
        // The main screen of a user with no training opened the sign-up page: skip to the login's start.
        Screens.waitFor(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void aMobileRegistrationChecksTheSmsCodeSentWithAResendCountdown() throws Exception {
        FragmentActivity form = openForm(R.id.btn_phone_num_reg);
        confirm(register(form, "13800138000", "abc123"), standIn("/auth/lastcaptcha"));
        Activity sms = Screens.next(form);
        Button resend = (Button) sms.findViewById(R.id.btn_resend);
        // The resend button must show a countdown in seconds and stay disabled while it runs.
        Screens.waitFor(() -> resend.getText().toString().matches("\\d+秒后重新发送"));
        assertFalse(resend.isEnabled());

        EditText code = (EditText) sms.findViewById(R.id.et_reg_name);
        // A wrong code brings the invalid-code toast. The code read from the outbox for
        // 13800138000 then passes and leads to the success page.
        code.setText("000000");
        sms.findViewById(R.id.btn_validate).performClick();
        waitForToast(sms.getString(R.string.reg_pic_invalidate_tips));
        code.setText(standIn("/sms/outbox?mobile=13800138000"));
        sms.findViewById(R.id.btn_validate).performClick();
        startStudying(Screens.next(sms));
    }

    @Test
    public void eachTypeChecksItsAccountOnceTheNameAndASixCharacterPasswordAreIn() throws Exception {
        // Each row holds a type, an account that type must refuse, and the message expected. For
        // example, the mobile number has 10 digits where the mobile test used 11, and the ID card
        // number has 15 digits.
        Object[][] badAccounts = {
                {RegisterType.Mobile, "1380013800", R.string.reg_phone_invalidate_tips},
                {RegisterType.Email, "new.example.com", R.string.reg_email_invalidate_tips},
                {RegisterType.IDCard, "110101199001011", R.string.reg_IDCard_invalidate_tips},
                {RegisterType.UserName, "1newuser", R.string.reg_userName_invalidate_tips},
        };
        for (Object[] bad : badAccounts) {
            FragmentActivity form = form((RegisterType) bad[0]);
            Button register = (Button) form.findViewById(R.id.btn_reg);
            // The password box shows its hint, and Register starts disabled.
            assertTrue(Screens.describe(form).contains("  <请输入密码>\n"));
            assertFalse(register.isEnabled());
            // A 5-character password keeps Register disabled; the 6-character "abc123" enables it.
            fill(form, (String) bad[1], "abc12");
            assertFalse(register.isEnabled());
            fill(form, (String) bad[1], "abc123");
            assertTrue(register.isEnabled());
            register.performClick();
            waitForToast(form.getString((Integer) bad[2]));
            // The account is refused before any captcha, so no captcha fragment exists.
            assertNull(form.getSupportFragmentManager().findFragmentByTag(VerifyCodeDialogForRegFragment.FRAGMENT_TAG));
        }
    }

    @Test
    public void aTakenAccountAndAnEmptyOrWrongCaptchaShowTheirMessages() throws Exception {
        FragmentActivity form = form(RegisterType.UserName);
        // zhangsan, an account the other tests sign in with, is refused as already registered, and
        // no captcha opens.
        fill(form, "zhangsan", "abc123");
        form.findViewById(R.id.btn_reg).performClick();
        waitForToast("该账号已被注册");
        assertNull(form.getSupportFragmentManager().findFragmentByTag(VerifyCodeDialogForRegFragment.FRAGMENT_TAG));

        DialogFragment captcha = register(form, "newuser1", "abc123");
        // An empty code shows the enter-code tip, and a wrong one shows "验证码不正确". The dialog stays
        // added, so the same captcha can be tried again.
        confirm(captcha, "");
        waitForToast(form.getString(R.string.reg_verifycode_tip));
        confirm(captcha, "0000");
        waitForToast("验证码不正确");
        assertTrue(captcha.isAdded());
    }
}
