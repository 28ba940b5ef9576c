/*
 * Shows the screen that follows a successful registration: a blurred copy of the previous screen
 * as its background, then an image group that slides in, then a start button that fades in.
 * Tapping the button logs in with the account and password passed in. On login success it caches
 * data and asks for the user info, and it only moves to the main screen once that info comes back
 * non-null. The shared static bitmap must be set before this screen starts, because bindView blurs
 * it into the root view.
 */
package com.nd.up91.industry.view.register;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.data.Restore;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.RegisterType;
import com.nd.up91.industry.biz.model.User;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetUserInfoOperation;
import com.nd.up91.industry.biz.operation.LoginOperation;
import com.nd.up91.industry.biz.task.CachePointStatusTask;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.ViewBlurUtil;
import com.nd.up91.industry.view.apply.dao.AreaInfoDao;
import com.nd.up91.industry.view.base.BaseActivity;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.ui.helper.UIUtils;

/**
 * 类名：RegisterSuccessActivity
 * 描述：注册成功后的引导页
 */
public class RegisterSuccessActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Filled from the extras keyed "username", "password" and "register_type", the same keys the
     * verify-code dialog puts into its intent in showSuccess.
     */
    @Restore("username")
    private String mAccount;
    @Restore("password")
    private String mPassword;
    @Restore("register_type")
    private String mRegisterType;

    @InjectView(id = R.id.root_view)
    ViewGroup mRootView;
    @InjectView(id = R.id.tv_start)
    TextView mTvStart;
    @InjectView(id = R.id.tv_pass_or_not)
    TextView mTvTips;

    // 必须静态变量, 在启动本页面之前必须先设置, 在bindView()中用作模糊背景
    private static Bitmap previousActivityLO;
    public static Bitmap getPreviousActivityLO() {
        return previousActivityLO;
    }
    /**
     * Replaces the shared background bitmap and recycles the old one first unless the same object
     * is passed again: setting A then B recycles A, while setting A twice keeps A usable. Passing
     * null recycles and clears the old bitmap.
     */
    public static void setPreviousActivityLO(Bitmap inputBmap) {
        if ((previousActivityLO != null) && (previousActivityLO != inputBmap)) {
            previousActivityLO.recycle();
            previousActivityLO = null;
        }
        previousActivityLO = inputBmap;
    }

    @InjectView(id = R.id.anim_view_1)
    ViewGroup mAnimView1;

    /**
     * The image set slides the image group in, and the end of its first child starts mBtnAnim on
     * the button; both are built in initAnim.
     */
    private AnimationSet mImageAnim;
    private Animation mBtnAnim;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        // Fade in and out instead of the default window transition; the same pair is applied again
        // in onPause.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_register_success);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                // The login reply comes back in onRequestSuccess as REQUEST_LOGIN, which starts
                // the rest of the chain.
                sendRequest(LoginOperation.createRequest(mAccount, mPassword, null));
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType()) {
            // 登录
            case BaseOperation.REQUEST_LOGIN:
                // After login it records the log, remembers the account, and starts caching area
                // data and point status. It then chains a user-info request for the signed-in id,
                // and the move to MainActivity waits for that second reply.
                addLoginLog();
                AuthProvider.INSTANCE.setLastUserAccount(mAccount);
                AreaInfoDao.getInstance().cacheAreaData();
                new CachePointStatusTask().execute();

                sendRequest(GetUserInfoOperation
                        .createRequest(String.valueOf(
                                AuthProvider.INSTANCE.getUserId())));
                break;
            // 获取用户信息
            case BaseOperation.REQUEST_GET_USER_INFO:
                User userInfo = (User) resultData.getSerializable("userInfo");
                // A null user info keeps the user on this screen with a toast instead of moving
                // on.
                if(userInfo == null){
                    ToastHelper.toast(R.string.login_account_not_effective);
                } else{
                    onLoginSuccessCallBack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登录成功处理回调
     */
    public void onLoginSuccessCallBack() {
        ToastHelper.toast(R.string.login_success);
        AuthProvider.INSTANCE.setLastUserAccount(mAccount);
        UIUtils.move2Activity(MainActivity.class, this, null, true);
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        ViewBlurUtil.blur(App.getApplication(), previousActivityLO, mRootView);

        mTvStart.setOnClickListener(this);

        initAnim();

        // Only email registration swaps the tip text; other types keep the text from the layout.
        if (mRegisterType.equalsIgnoreCase(RegisterType.Email.getName())) {
            mTvTips.setText(R.string.reg_success_for_email_tip);
        }
    }


    @SuppressWarnings("ResourceType")
    private void initAnim() {
        // Clears any running animation so that a repeated bind starts both views from the
        // beginning.
        mAnimView1.clearAnimation();
        mTvStart.clearAnimation();

        //初始时将进入按钮设置为隐藏
        mTvStart.setVisibility(View.INVISIBLE);

        int imageInSetAnimResId = R.anim.reg_slide_in_from_bottom;
        int fadeInAnimResId = R.anim.reg_fade_in;

        Interpolator interpolator = new LinearInterpolator();
        // The resource is cast to AnimationSet, so it must be a set with at least one child, since
        // get(0) is read below.
        mImageAnim = (AnimationSet)AnimationUtils.loadAnimation(this, imageInSetAnimResId);
        mImageAnim.setInterpolator(interpolator);
        // Keeps the end state so the image stays where it landed instead of jumping back.
        mImageAnim.setFillAfter(true);
        // The listener is on the first child, so the button appears when that child ends, even if
        // other children of the set are still running.
        mImageAnim.getAnimations().get(0).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImageAnim.setAnimationListener(null);

                // 图片动画结束后显示进入按钮并淡入
                mTvStart.setVisibility(View.VISIBLE);

                startBtnAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        mBtnAnim = AnimationUtils.loadAnimation(this, fadeInAnimResId);
        mBtnAnim.setInterpolator(interpolator);
        // Keeps the button at its faded-in end state after the animation finishes.
        mBtnAnim.setFillAfter(true);

        // start animation
        mAnimView1.startAnimation(mImageAnim);

    }


    private void startBtnAnim() {
        // start animation
        mTvStart.startAnimation(mBtnAnim);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
