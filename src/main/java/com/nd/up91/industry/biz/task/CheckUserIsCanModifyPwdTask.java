/*
 * Runs the check on whether the user may change the password in the background; only failures are
 * handled, by logging them, since the task returns no value.
 */
package com.nd.up91.industry.biz.task;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.auth.AuthProvider;

/**
 * 判断用户是否能够修改密码
 */
public class CheckUserIsCanModifyPwdTask extends SafeAsyncTask<Void> {

    @Override
    public Void call() throws Exception {
        AuthProvider.INSTANCE.checkIsCanModifyPwd();
        return null;
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        // Unlike the other tasks, super.onException is not called here, so the exception is only
        // logged.
        Ln.e(e);
    }
}
