/*
 * Robolectric tests change the password from the settings page; commit fills the current and new
 * fields and clicks the parent of the header's right text. The first test checks the empty-field
 * toasts, then a successful change that finishes the page and settings and starts login, and then
 * signs in with the new password. The second uses an account whose tap leads to the security page
 * instead, then opens the change page directly to see the server refuse the change.
 */
package com.nd.up91.industry.view.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nd.up91.industry.Screens;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.login.UserLoginActivity;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.ui.widget.CustomEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static void commit(Activity page, String current, String changed) {
        ((CustomEditText) page.findViewById(R.id.tv_current_pwd)).setText(current);
        ((CustomEditText) page.findViewById(R.id.tv_new_pwd)).setText(changed);
        ((View) page.findViewById(com.nd.up91.ui.R.id.tv_header_right).getParent()).performClick();
    }

    /**
     * commit needs the header button, which may not exist right after the activity starts.
     */
    private static Activity openChangePwd(Activity settings) throws Exception {
        settings.findViewById(R.id.setting_change_pwd).performClick();
        Activity page = Screens.next(settings);
        Screens.waitFor(() -> page.findViewById(com.nd.up91.ui.R.id.tv_header_right) != null);
        return page;
    }

    @Test
    public void emptyFieldsAreRefusedAndAChangedPasswordSignsOutThenSignsIn() throws Exception {
        Activity main = Screens.signIn("lisi", "123456").get();
        // Until the account may change its password, the settings item leads to the security page
        // instead, as the second test shows.
        Screens.waitFor(AuthProvider.INSTANCE::isCanModifyPwd);
        Activity settings = SettingFragmentTest.openSettings(main);
        Activity page = openChangePwd(settings);
        // each field says which password goes in it
        assertTrue(Screens.describe(page).contains("  <请输入当前密码>\n  <请输入新密码>\n"));
        // With both fields empty the current-password message comes first, so that field is
        // checked before the new one.
        commit(page, "", "");
        assertEquals(page.getString(R.string.current_pwd_must_not_empty), ShadowToast.getTextOfLatestToast());
        commit(page, "123456", "");
        assertEquals(page.getString(R.string.new_pwd_must_not_empty), ShadowToast.getTextOfLatestToast());

        commit(page, "123456", "654321");
        // Success finishes the page, and the main activity then starts login, so a change also
        // signs the user out.
        Screens.waitFor(page::isFinishing);
        assertTrue(ShadowToast.showedToast(page.getString(R.string.change_pwd_successed)));
        Intent[] started = new Intent[1];
        Screens.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(UserLoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(settings.isFinishing());

        // The server accepts the new password for the next sign-in.
        assertTrue(Screens.signIn("lisi", "654321").get() instanceof MainActivity);
    }

    @Test
    public void anAccountThatMayNotChangeItsPasswordGetsTheSecurityPageAndTheServersRefusal() throws Exception {
        Activity main = Screens.signIn("wangwu", "123456").get();
        Activity settings = SettingFragmentTest.openSettings(main);
        settings.findViewById(R.id.setting_change_pwd).performClick();
        // The tap raises a dialog; its last button starts the container with the security
        // fragment.
        SettingFragmentTest.confirm();
        Intent security = shadowOf(settings).getNextStartedActivity();
        assertEquals(MenuFragmentTag.PwdSafeSettingFragment, security.getSerializableExtra("menuFragmentTag"));

        // Opened all the same, the page shows the server's refusal.
        Intent intent = new Intent(main, ContainerActivity.class).putExtra("menuFragmentTag", MenuFragmentTag.ChangePWDFragment);
        // ContainerActivity picks its fragment from the menuFragmentTag extra.
        Activity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        Screens.waitFor(() -> page.findViewById(com.nd.up91.ui.R.id.tv_header_right) != null);
        commit(page, "123456", "654321");
        Screens.waitFor(() -> ShadowToast.showedToast("该账号不能在此修改密码"));
    }
}
