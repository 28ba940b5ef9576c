/*
 * Lets the signed-in user send a feedback message and an optional email through the Umeng feedback
 * agent. bindView creates the agent and its default conversation, fills the email field from the
 * cached user, and wires the controls. The submit button is enabled only while the message box
 * holds text. A submit click checks the message and the email, stores the email as contact info,
 * adds the message as a user reply, syncs the conversation and finishes the activity. The agent
 * and conversation fields are set in bindView and used later by the submit listener.
 */
package com.nd.up91.industry.view.more;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.User;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseLevelsFragment;
import com.nd.up91.ui.widget.CustomEditText;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>Title: 意见反馈</p>
 *
 */
public class FeedBackFragment extends BaseLevelsFragment {
    /**
     * Key under which the email goes into the Umeng contact map; each send overwrites whatever
     * value was stored under it before.
     */
    private static final String KEY_UMENG_CONTACT_INFO_PLAIN_TEXT = "plain";
    // 获取反馈服务的实例
    private FeedbackAgent agent;
    // 默认会话
    private Conversation defaultConversation;

    @InjectView(id = R.id.tv_cancel)
    private ImageView backBtn;
	@InjectView(id = R.id.tv_cancel)
	private ImageView ivBack;
    @InjectView(id = R.id.umeng_fb_submit)
    private TextView saveBtn;
    @InjectView(id = R.id.umeng_fb_content)
    InputContentET userReplyContentEdit; // 输入的内容
    @InjectView(id = R.id.et_feedback_email)
    CustomEditText mEmailEdt;  // 邮箱的输入

    @Override
    public void initHeader() {
    }



    @Override
    public void onResumeFg() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied; the base class
        // passes this view to bindView.
        return inflater.inflate(R.layout.umeng_fb_send_feedback, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {

        initHeader();
        // 获取FeedbackAgent的默认会话
        agent = new FeedbackAgent(getActivity().getBaseContext());
        // Fetched once per bindView and reused by every submit click, so repeated sends add
        // replies to the same conversation.
        defaultConversation = agent.getDefaultConversation();

        // 初始化我的登录用户
        final User mUser = User.loadFromCache(String.valueOf(AuthProvider.INSTANCE.getUserId()), false);

        // 显示用户的邮箱
        mEmailEdt.setText(mUser.getEmail());

        // Routes the back control through the activity's own back handling rather than removing
        // this fragment directly.
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Caps input at InputContentET.DEFAULT_LENGTH characters (140 by default); setFilters
        // replaces any filters the view already had.
        userReplyContentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(InputContentET.DEFAULT_LENGTH)});
        userReplyContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing "a" enables submit and deleting it disables it again; clearing the box
                // after a send also passes through here and disables the button.
                if (editable.length() > 0){
                    saveBtn.setEnabled(true);
                } else {
                    saveBtn.setEnabled(false);
                }
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, this holds the trimmed feedback message, not contact data; a
                // message of only spaces trims to "" and is rejected below.
                String contactInfo = userReplyContentEdit.getEditableText().toString().trim();
                if (StringUtils.isEmpty(contactInfo)) {
                    ToastHelper.toast(FeedBackFragment.this.getActivity().getBaseContext(),
                            com.nd.up91.ui.R.string.UMEmptyFbNotAllowed);
                    userReplyContentEdit.requestFocus();
                    return;
                }

                        String emailStr = mEmailEdt.getEditText().getText().toString();

                        // An empty email skips validation and is sent as an empty contact value; a
                        // non-empty one must pass emailValidation, otherwise the error is shown
                        // and nothing is sent.
                        if(emailStr.length() > 0 && !emailValidation(emailStr)){
                            mEmailEdt.setError(getString(R.string.UMEmailNotAllowed), true);
                        } else {
                            // 开始提交
                            // 提交后清除当前输入框内容
                            userReplyContentEdit.getEditableText().clear();

                            // 设置用户的联系方式,使用UserInfo对象处理联系方式
                            UserInfo userinfo = agent.getUserInfo();
                            // The agent may hold no user info yet, so a new one is made; the
                            // contact map gets the same treatment below, so the put never runs on
                            // null.
                            if (userinfo == null) {
                                userinfo = new UserInfo();
                            }

                            Map<String, String> contactMap = userinfo.getContact();
                            if (contactMap == null){
                                contactMap = new HashMap<>();
                            }

                            // plain为联系方式的Key值
                            contactMap.put(KEY_UMENG_CONTACT_INFO_PLAIN_TEXT, emailStr);

                            userinfo.setContact(contactMap);

                            // The contact info is handed to the agent before the reply is added
                            // and synced, so the email is set when the sync starts.
                            agent.setUserInfo(userinfo);


                            // 添加用户的反馈信息
                            defaultConversation.addUserReply(contactInfo);

                            // 与服务器同步数据，并监听onReceiveDevReply消息
                            defaultConversation.sync(new Conversation.SyncListener() {

                                // 开发者的反馈会通过回调方法返回到对话中
                                @Override
                                public void onReceiveDevReply(List<DevReply> replyList) {
                                }

                                // 反馈发送成功后提示
                                @Override
                                public void onSendUserReply(List<Reply> replyList) {
                                    // Uses the application context rather than the activity, which
                                    // is finished right after the sync is started below.
                                    ToastHelper.toast(App.getApplication(),com.nd.up91.ui.R.string.umeng_common_submit_success);
                                }
                            });

                            // Hides the keyboard using the message box's window token before
                            // finishing; a null service is skipped.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(userReplyContentEdit.getWindowToken(),0);
                            }

                            getActivity().finish();
                        }
            }
        });
    }


    public boolean emailValidation(String email) {
        String emailRegexp = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
        boolean ret = email.matches(emailRegexp);
        return ret;
    }

}
