package com.nd.up91.industry.data.helper;

import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.view.login.AccountValidator;

/**
 * The sign-in field checks of the older sign-in screen: a bad field throws its error.
 */
public class IndustryAccountValidator {

    public static boolean validLoginUserName(String account) throws BizException {
        return valid(AccountValidator.validLoginUsername(account));
    }

    public static boolean validLoginPassWord(String password) throws BizException {
        return valid(AccountValidator.validLoginPassword(password));
    }

    private static boolean valid(String error) throws BizException {
        if (error != null) {
            throw new BizException(error);
        }
        return true;
    }
}
