/*
 * Robolectric test of the feedback page reached from the mine page: the email field starts filled
 * from the account, blank text is refused, the text is capped at 140 characters, a bad address is
 * marked on the field, and a valid one sends the feedback and is kept as the feedback agent's
 * contact.
 */
package com.nd.up91.industry.view.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.up91.industry.Screens;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;
import com.nd.up91.ui.widget.CustomEditText;
import com.umeng.fb.FeedbackAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void feedbackNeedsItsTextAndAValidEmailThenIsSent() throws Exception {
        Activity main = Screens.signIn("zhangsan", "123456").get();
        Screens.openMine(main).findViewById(com.nd.hy.android.R.id.textView3).performClick();
        Activity page = Screens.next(main);
        CustomEditText email = page.findViewById(R.id.et_feedback_email);
        assertEquals("zhangsan@example.com", email.getEditText().getText().toString());
        EditText content = page.findViewById(R.id.umeng_fb_content);
        TextView submit = page.findViewById(R.id.umeng_fb_submit);

        // Text of spaces alone counts as empty.
        content.setText("   ");
        submit.performClick();
        assertEquals(page.getString(com.nd.up91.ui.R.string.UMEmptyFbNotAllowed), ShadowToast.getTextOfLatestToast());
        // 150 characters are set but the field keeps 140, and the counter reads 140 of 140.
        content.setText(new String(new char[150]).replace('\0', '字'));
        assertEquals(140, content.length());
        assertEquals("140/140", ((TextView) page.findViewById(R.id.tv_textarea_word_right)).getText().toString());

        content.setText("视频无法播放");
        email.setText("zhangsan@");
        // The address error keeps the page open; only a valid address finishes it.
        submit.performClick();
        assertEquals(page.getString(R.string.UMEmailNotAllowed), String.valueOf(email.getEditText().getError()));
        assertFalse(page.isFinishing());

        email.setText("zs@example.com");
        submit.performClick();
        assertTrue(page.isFinishing());
        Screens.waitFor(() -> ShadowToast.showedToast("提交成功"));
        // The contact under the plain key holds the address typed in, not the one the field
        // started with.
        assertEquals("zs@example.com", new FeedbackAgent(page).getUserInfo().getContact().get("plain"));
    }
}
