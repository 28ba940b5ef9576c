/*
 * Signs a user in with an account, a password and captcha text. createRequest packs the three
 * strings under literal keys. execute passes them to AuthProvider.login together with the current
 * session id and Config.getSolution(), and turns a refused sign-in into a BizException. On success
 * it keeps the password in AuthProvider and returns the access token.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.hy.android.auth.utils.AuthRequestException;
import com.nd.hy.android.auth.wrapper.AuthEntity;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.exception.BizException;

/**
 * Signs the user in through the sign-in library. The bundle carries the access token under
 * "token"; a refusal fails with the server's "code" and "message", and leaves the captcha that
 * the server asks for in AuthProvider.
 */
public class LoginOperation extends BaseOperation {
    static {
        OperationRegistry.registerOperation(REQUEST_LOGIN, LoginOperation.class);
    }

    public static Request createRequest(String account, String password, String verifyCode) {
        Request request = new Request(REQUEST_LOGIN);
        request.put("account", account);
        request.put("password", password);
        request.put("verifyCode", verifyCode);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String password = request.getString("password");
        AuthEntity entity;
        try {
            // The session id comes from AuthProvider at call time, not from the request.
            entity = AuthProvider.INSTANCE.login(request.getString("account"), password, request.getString("verifyCode"),
                    AuthProvider.INSTANCE.getUserSessionId(), Config.getSolution());
        } catch (AuthRequestException e) {
            // The code and message from the sign-in library reach the caller inside a BizException
            // rather than the library's own exception.
            throw new BizException(e.getCode(), e.getMessage());
        }
        // This line is reached only after login returns, so the password is kept only for a
        // sign-in that was not refused.
        AuthProvider.INSTANCE.setLastUserPassword(password);
        Bundle bundle = new Bundle();
        // The token comes from the returned AuthEntity, and callers read it with the key "token".
        bundle.putString("token", entity.getAccessToken());
        return bundle;
    }
}
