package com.nd.up91.industry.view;

/**
 * 登录页面实现的回调，供验证码对话框调用。
 */
public interface OnLoginHelperListener {

    /** 带验证码重新登录。 */
    void doLogin(String verifyCode);

    /** 登录成功后的处理。 */
    void onLoginSuccessCallBack();
}
