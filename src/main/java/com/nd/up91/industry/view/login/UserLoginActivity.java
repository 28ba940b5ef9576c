/*
 * Drives the sign-in screen. bindView wires the inputs and listeners, then refills the account
 * (and sometimes the password) from the saved state, the intent extras or the last stored account.
 * Pressing login hides the keyboard and waits 500 ms. It then validates both fields, disables them
 * and shows a loading dialog. Next it either sends a login request or, when AuthProvider holds a
 * picture code and no code was given, opens the verification dialog. A login reply with a
 * non-empty token chains a user-info request; a user from that reply records the account and opens
 * MainActivity.
 */
package com.nd.up91.industry.view.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.industry.IndustryEduApp;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.domain.UserLog;
import com.nd.up91.industry.biz.model.User;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetUserInfoOperation;
import com.nd.up91.industry.biz.operation.LoginOperation;
import com.nd.up91.industry.biz.task.CachePointStatusTask;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.AccountInfoWrapper;
import com.nd.up91.industry.view.OnLoginHelperListener;
import com.nd.up91.industry.view.ResizeLayout;
import com.nd.up91.industry.view.SplashActivity;
import com.nd.up91.industry.view.apply.dao.AreaInfoDao;
import com.nd.up91.industry.view.base.BaseAfficheActivity;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.ui.helper.UIUtils;
import com.nd.up91.ui.widget.CustomEditText;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户登陆页面
 */
public class UserLoginActivity extends
		BaseAfficheActivity implements OnLoginHelperListener {

	@InjectView(id = R.id.iv_loading_process)
	private RelativeLayout ivLoginProcess;
	@InjectView(id = R.id.sv_content)
	private ScrollView mSvContent;
	/**
	 * Created lazily by the resize listener on the first shrink and reused for later ones.
	 */
	private InputStateHandler mHUpdate = null;
	@InjectView(id = R.id.area)
	private ResizeLayout mArea;
	@InjectView(id = R.id.cet_login_idcard)
	private CustomEditText mCetLoginIdcard;
	@InjectView(id = R.id.cet_login_password)
	private CustomEditText mCetLoginPassword;
	@InjectView(id = R.id.btn_login_login)
	private Button mBtnLogin;
	@InjectView(id = R.id.tv_login_bottom_title)
	private TextView mTvLoginBottomTitle;
	@InjectView(id = R.id.tv_back)
	private TextView mTvBack;
	@InjectView(id = R.id.btn_pwd_look)
	private ImageButton mBtnPwdLook;
	@InjectView(id = R.id.ll_btn_pwd_look)
	private ViewGroup mLlBtnPwdLook;

	/**
	 * The inner edit view and clear icon of each CustomEditText, looked up in bindView;
	 * showLoadOrMessage and hideLoader switch them on and off together with the login button.
	 */
	private View passwordContentView;
	private View passwordDeleteView;

	private View loginContentView;
	private View loginDeleteView;
	/**
	 * Assigned only when the loading dialog builder actually runs, so hideLoader dismisses the
	 * last built instance or does nothing while it is still null.
	 */
	private LoadingDialogFragment mLoadingDialogFragment;

	@Override
	protected void onStop() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// The focused view supplies the window token, so nothing is hidden when no view has focus.
		if (imm.isActive() && focus != null) {
			imm.hideSoftInputFromWindow(focus
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		super.onStop();
	}
	
	@Override
	protected boolean onCustomResume() {
		// Sets both first-jump flags on the application back to true on every resume, before the
		// base resume logic runs.
		IndustryEduApp app = (IndustryEduApp)App.getApplication();
		app.setFirstJump2Choice(true);
		app.setFirstJump2CourseChoice(true);
		return super.onCustomResume();
	}

	private ResizeLayout.OnResizeListener mResizeListener = new ResizeLayout.OnResizeListener() {
		@Override
		public void onResizeDo(int w, int h, int oldw, int oldh) {
			// A shrinking height is treated as the keyboard opening; growth is ignored. Example: h
			// 1200 after oldh 1800 posts message 0, while h 1800 after 1200 sends nothing.
			if (h < oldh) {
				if (mHUpdate == null)
					mHUpdate = new InputStateHandler();
				mHUpdate.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * 软键盘弹出时,滚动到输入区域
	 */
	class InputStateHandler extends Handler {
		/**
		 * In portrait only, reads the account field's y position in the window and scrolls the
		 * ScrollView to it, so the inputs stay above the keyboard; landscape keeps the current
		 * scroll.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!AndroidUtil.isLandscapeOrientation(UserLoginActivity.this)) {
				int[] location = new int[2];
				mCetLoginIdcard.getLocationInWindow(location);
				mSvContent.smoothScrollTo(0, location[1]);

			}
		}
	}

	/** 登陆点击事件监听器 */
	private View.OnClickListener mOnClickLoginListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			hideSoftKeyBoard(view);

			// The 500 ms delay lets the keyboard close before focus moves and the login flow
			// starts.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mCetLoginPassword.setFocusable(true);
					mCetLoginPassword.setFocusableInTouchMode(true);
					mCetLoginPassword.requestFocus();
					mCetLoginPassword.requestFocusFromTouch();
					// A null code means that, if AuthProvider still holds a picture code, the
					// verification dialog opens instead of a request being sent.
					doLoginByUser(null);
				}
			}, 500);
		}
	};

	/**
	 * 隐藏软件盘
	 * 
	 * @param view
	 */
	private void hideSoftKeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private View.OnClickListener mOnClickForgetListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Bundle args = new Bundle();
			// The forget-password page is opened in ContainerActivity with the url and title
			// passed under the keys "url" and "key_title".
			args.putString("url", AccountInfoWrapper.INSTANCE.getPasswordUrl());
			args.putString("key_title",
					getString(R.string.login_forget_pwd_title));
			ContainerActivity.start(UserLoginActivity.this,
					MenuFragmentTag.ForgetPwdFragment, args);
		}
	};

	private View.OnClickListener mOnClickBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The back label goes through onBackPressed, so it follows the same third-party or
			// splash routing.
			onBackPressed();

		}
	};

	@Override
	protected void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void bindView(Bundle savedInstanceState) {
		// Clearing the picture code means the first login attempt from this screen goes straight
		// to a request, because doLoginByUser only asks for a code when getPicVerifyImage is
		// non-empty.
		AuthProvider.INSTANCE.setSessionId(null);
		AuthProvider.INSTANCE.setPicVerifyImage(null);
		mBtnLogin.setOnClickListener(mOnClickLoginListener);
		EditText passWordEdit = mCetLoginPassword.getEditText();
		passWordEdit.setLongClickable(false);

		// Caps the password field at 39 characters.
		passWordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				39) });
		mArea.registerResizeListener(mResizeListener);
		mTvLoginBottomTitle.setOnClickListener(mOnClickForgetListener);
		mCetLoginIdcard.getEditText().setHint(
                AccountInfoWrapper.INSTANCE.getAccountTips());
        if(Config.NO_DIGITS){
            mCetLoginIdcard.resetDigits(null);
        }
		mTvBack.setOnClickListener(mOnClickBackListener);
		bindPWDLook();
		// These ids come from the ui library's layout; if findViewById returned null here, the
		// setEnabled calls in showLoadOrMessage would throw.
		loginContentView = mCetLoginIdcard
				.findViewById(com.nd.up91.ui.R.id.et_cet_edit);
		loginDeleteView = mCetLoginIdcard
				.findViewById(com.nd.up91.ui.R.id.iv_cet_icon);

		passwordContentView = mCetLoginPassword
				.findViewById(com.nd.up91.ui.R.id.et_cet_edit);
		passwordDeleteView = mCetLoginPassword
				.findViewById(com.nd.up91.ui.R.id.iv_cet_icon);

		// 恢复登陆账号,密码
		recoverAccountRecord(savedInstanceState);
		// 恢复临时变量
		recoverData(savedInstanceState);
		// 绑定后操作
		afterBind();
		// 检查网络情况
		readySession(false);
		// Runs on every bind; an offline start shows no network toast here.
		showAfficheIfNeed(null);
	}

	/**
	 * 绑定密码可见按钮事件
	 */
	private void bindPWDLook() {
		// The password starts hidden and mBtnPwdLook starts unselected; the selected state then
		// mirrors whether the password is shown.
		mCetLoginPassword.getEditText().setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
		mLlBtnPwdLook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mBtnPwdLook.isSelected()) {
					mCetLoginPassword.getEditText().setInputType(
							InputType.TYPE_TEXT_VARIATION_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
					mBtnPwdLook.setSelected(false);
				} else {
					mCetLoginPassword.getEditText().setInputType(
							InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					mBtnPwdLook.setSelected(true);
				}
			}
		});

	}

	/**
	 * 恢复temUser
	 *
	 * @param savedInstanceState
	 */
	private void recoverData(Bundle savedInstanceState) {
		// Intent extras are used only when there is no saved state, and nothing is restored unless
		// the "tempUser" key that onSaveInstanceState writes is present.
		Bundle extras = getIntent().getExtras();
		if (savedInstanceState == null && extras != null) {
			savedInstanceState = extras;
		}
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("tempUser")) {
			String userName = savedInstanceState.getString("username");
			String password = savedInstanceState.getString("password");

			Ln.d("%s", userName);
			mCetLoginIdcard.setText(userName);
			mCetLoginPassword.setText(password);
		}
	}

	/**
	 * 获取上次登陆的帐号信息, 供用户快速登陆
	 *
	 * @param savedInstanceState
	 */
	private void recoverAccountRecord(Bundle savedInstanceState) {
		// Stays false when the bundle lacks the key, so in that case the stored password is not
		// filled in.
		boolean isIndustryUserExpire = false;
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}

		if (savedInstanceState != null) {
			isIndustryUserExpire = savedInstanceState
					.getBoolean("isIndustryUserExpire");
		}

		// The forget-password link is hidden for third-party login.
		mTvLoginBottomTitle
				.setVisibility(induApp.isThirdLogin() ? View.GONE : View.VISIBLE);

		// 绑定上次登陆帐号
		String userAccount = AuthProvider.INSTANCE.getLastUserAccount();
		// A null or empty stored account falls back to the older UserLog record, which only fills
		// the account field.
		if (!StringUtils.isEmpty(userAccount)) {
			mCetLoginIdcard.setText(userAccount);
			String psw = AuthProvider.INSTANCE.getLastUserPassword();
			if (isIndustryUserExpire) {
				if (!StringUtils.isEmpty(psw))
					mCetLoginPassword.setText(psw);
			}
		} else {
			bindOldVersionLog();
		}

	}

	/** 老版本登陆信息绑定流程 */
	private void bindOldVersionLog() {
		// 恢复历史记录
		UserLog log = UserLog.loadOldRecord();
		if (log != null && log.getIdCard() != null) {
			mCetLoginIdcard.setText(log.getIdCard());
		}
	}

	private void afterBind() {
		// Keeps the keyboard hidden when the screen opens even though fields may be prefilled.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marker checked by recoverData; the username and password written beside it are what get
		// restored.
		outState.putBoolean("tempUser", true);
		outState.putString("username", mCetLoginIdcard.getContentText());
		outState.putString("password", mCetLoginPassword.getContentText());
	}

	// ////////////////////////////////////////////////////////////
	// login流程处理
	// ////////////////////////////////////////////////////////////

	/**
	 * 登录成功后的处理
	 */
	@Override
	public void onLoginSuccessCallBack() {
		hideLoader();
		ToastHelper.toast(R.string.login_success);
		// 登录统计
		addLoginLog();
		final String idCard = mCetLoginIdcard.getContentText();
		// The account saved here becomes the prefill read back by recoverAccountRecord on the next
		// visit.
		AuthProvider.INSTANCE.setLastUserAccount(idCard);
		AreaInfoDao.getInstance().cacheAreaData();
		// 缓存知识点状态
		new CachePointStatusTask().execute();
		UIUtils.move2Activity(MainActivity.class, this, null, true);

	}

	@Override
	public void doLogin(String verifyCode) {
		doLoginByUser(verifyCode);
	}

	/**
	 * 做登陆前对网络情况进行判断, 非联网情况不能登陆
	 * 
	 * @param showMesssage
	 * @return 是否联网
	 */
	private boolean readySession(boolean showMesssage) {
		// Returns false when offline, hiding the loader in that case; the toast appears only when
		// showMesssage is true, so the bind-time check stays silent.
		boolean netStateGood = true;
		if (!NetStateManager.onNet(false)) {
			if (showMesssage)
				ToastHelper.toast("请在联网后进行登录");
			hideLoader();
			netStateGood = false;
		}
		return netStateGood;
	}

	/**
	 * 用户登陆流程
	 */
	private void doLoginByUser(String verifyCode) {
		// 1.判断输入合理
		if (checkInput()) {
			// 2.显示正在登陆
			showLoadOrMessage();
			if (!readySession(true)) {
				hideLoader();
			} else {
				String verifyImage = AuthProvider.INSTANCE
						.getPicVerifyImage();
				// Example: a stored picture code with a null or empty verifyCode opens the dialog;
				// a later call through doLogin with a non-empty code sends the request with that
				// code.
				if (!StringUtils.isEmpty(verifyImage) && StringUtils.isEmpty(verifyCode)) {
					showVerifyDialog();
				} else {
					sendRequest(LoginOperation.createRequest(
							mCetLoginIdcard.getContentText(),
							mCetLoginPassword.getContentText(), verifyCode));
				}
			}

		}
	}

	/**
	 * 显示验证码
	 */
private void showVerifyDialog() {
		// The inputs were disabled by showLoadOrMessage, so they are re-enabled before the dialog
		// takes over.
		hideLoader();
		ViewUtil.safeShowDialogFragment(getSupportFragmentManager(),
				new ViewUtil.IDialogBuilder<DialogFragment>() {
					@Override
					public DialogFragment build() {
						return LoginVerifyDialogFragment.newInstance();
					}
				}, "LoginVerifyDialogFragment");
	}

	/**
	 * 登陆前检查是输入否合法
	 * 
	 * @return
	 */
	private boolean checkInput() {
		boolean flag = false;
		String idCard = mCetLoginIdcard.getContentText();
		String password = mCetLoginPassword.getContentText();

		// Each validator returns null when valid; the username is checked first, so at most one
		// error is shown per attempt.
		String errorMsg = AccountValidator.validLoginUsername(idCard);
		if (errorMsg != null) // 输入身份证格式错误提示
			mCetLoginIdcard.setError(errorMsg, true);
		else {
			errorMsg = AccountValidator.validLoginPassword(password);
			if (errorMsg != null) // 输入密码格式提示错误提示
				mCetLoginPassword.setError(errorMsg, true);
			else
				flag = true;
		}

		return flag;
	}

	private void showLoadOrMessage() {
		// Inputs and the button are disabled before the dialog shows, so no second login can be
		// started while a request is pending.
		mBtnLogin.setEnabled(false);
		passwordContentView.setEnabled(false);
		passwordDeleteView.setEnabled(false);
		loginContentView.setEnabled(false);
		loginDeleteView.setEnabled(false);
		ViewUtil.safeShowDialogFragment(getSupportFragmentManager(),
				new ViewUtil.IDialogBuilder<DialogFragment>() {
					@Override
					public DialogFragment build() {
						mLoadingDialogFragment = LoadingDialogFragment
								.newInstance();
						return mLoadingDialogFragment;
					}
				}, "LoginLoadingDialogFragment");
	}

	private void hideLoader() {
		mBtnLogin.setEnabled(true);
		passwordContentView.setEnabled(true);
		passwordDeleteView.setEnabled(true);
		loginContentView.setEnabled(true);
		loginDeleteView.setEnabled(true);
		if (mLoadingDialogFragment != null) {
			mLoadingDialogFragment.dismiss();
		}
	}

	// //////////////////////////////
	// Request回调处理
	// //////////////////////////////
	@Override
	public void beforeRequestEnd(Request request) {
		super.beforeRequestEnd(request);
	}

	@Override
	public void onRequestSuccess(Request request, Bundle resultData) {
		super.onRequestSuccess(request, resultData);
		switch (request.getRequestType()) {
		case BaseOperation.REQUEST_LOGIN:
			// A missing or empty token counts as a rejected login: the server message is shown,
			// and the verification dialog reopens only when a picture code exists, the verify-code
			// error flag is set and the message equals the literal compared below.
			String token = resultData.getString("token");
			if (!StringUtils.isEmpty(token))
				sendRequest(GetUserInfoOperation.createRequest(
						AuthProvider.INSTANCE.getUserId(), false));
			else {
				hideLoader();
				String message = resultData.getString("message");
				ToastHelper.toast(message);

				String picVerifyImage = AuthProvider.INSTANCE
						.getPicVerifyImage();
				boolean isVerifyCodeError = AuthProvider.INSTANCE
						.isVerifyCodeError();
				if (!StringUtils.isEmpty(picVerifyImage) && isVerifyCodeError
						&& "无效验证码".equals(message)) {
					showVerifyDialog();
				}
			}

			break;
		case BaseOperation.REQUEST_GET_USER_INFO:
			hideLoader();
			afterGetUser(resultData);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFailure(Request request, Bundle resultData) {
		super.onRequestFailure(request, resultData);
		// The loader is hidden for every failure type before the type-specific handling.
		hideLoader();
		switch (request.getRequestType()) {
		case BaseOperation.REQUEST_LOGIN:
			handleLoginFail(resultData);
			break;
		case BaseOperation.REQUEST_GET_USER_INFO:
			// A failed user-info request is reported like an ineffective account: afterLogin(null)
			// shows the toast and the screen stays open.
			afterLogin(null);
			break;
		default:
			break;
		}
	}

	/**
	 * 登陆失败后处理
	 * 
	 * @param resultData
	 */
	private void handleLoginFail(Bundle resultData) {
		hideLoader();
		// A bundle without "code" yields 0 and takes the generic branch.
		int code = resultData.getInt("code");
		String message = resultData.getString("message");
		// Example: code 20005 forces showDialog true and defaults the message to the
		// session-invalid text; any other code defaults to the retry text and opens the dialog
		// only if isVerifyCodeError is true. Both cases also need a non-empty picture code.
		boolean showDialog = code == 20005;
		if (code == 20005) {
			if (message == null)
				message = getString(R.string.login_session_invalid);

			ToastHelper.toast(message);
		} else {
			if (message == null)
				message = getString(R.string.login_fail_and_retry);
			ToastHelper.toast(message);
			showDialog = showDialog || AuthProvider.INSTANCE.isVerifyCodeError();
		}
		String pciVerifyImage = AuthProvider.INSTANCE.getPicVerifyImage();
		if (!StringUtils.isEmpty(pciVerifyImage) && showDialog) {
			showVerifyDialog();
		}
	}

	/**
	 * 登陆后续步骤
	 * 
	 * @param user
	 */
	private void afterLogin(User user) {
		// A null user leaves the user on this screen; only a non-null user continues to the
		// success flow.
		if (user == null) {
			ToastHelper.toast(R.string.login_account_not_effective);
		} else
			onLoginSuccessCallBack();

	}

	/**
	 * 获取用户信息后的处理
	 * 
	 * @param resultData
	 */
	private void afterGetUser(Bundle resultData) {
		if (resultData == null) {
			ToastHelper.toast(R.string.login_fail_and_retry);
		} else {
			// A reply without a "userInfo" entry gives null and ends in the ineffective-account
			// toast.
			User user = (User) resultData.getSerializable("userInfo");
			afterLogin(user);
		}
	}

	/**
	 * back键,如果是第三方登陆,则直接退出程序,否则跳转到splash启动界面
	 * 
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling: third-party login exits the application, otherwise
		// the splash screen is opened.
		if(induApp.isThirdLogin()){
			App.getApplication().exit();
		}else{
			UIUtils.move2Activity(SplashActivity.class, UserLoginActivity.this, null, true);
		}
	}

}
