package com.nd.up91.industry.view.login;

import android.text.TextUtils;

/**
 * Checks the sign-in fields before a sign-in is sent: each method returns the error to show on
 * its field, or null when the field is fine.
 */
public class AccountValidator {

    public static String validLoginUsername(String account) {
        return TextUtils.isEmpty(account) ? "请输入账号" : null;
    }

    public static String validLoginPassword(String password) {
        return TextUtils.isEmpty(password) ? "请输入密码" : null;
    }
}
