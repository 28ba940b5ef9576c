/*
 * Wraps the auth library as a single enum instance. It keeps the current UserAuth, a
 * HyAuthProvider that holds tokens, session id, verification image and last account, and two
 * cached flags. init must be called first, since it sets the context and provider that nearly
 * every other method uses. The login and renewal methods create a UserAuth when logout has cleared
 * it, and logout resets both flags so that isUserLogin checks the token again. Failures in
 * third-party login and renewal are shown as a toast and become a null result.
 */
package com.nd.up91.industry.biz.auth;

import android.content.Context;

import com.nd.hy.android.auth.auth.HyAuthProvider;
import com.nd.hy.android.auth.impl.IAuth;
import com.nd.hy.android.auth.impl.UserAuth;
import com.nd.hy.android.auth.utils.AccessTokenStatusEnum;
import com.nd.hy.android.auth.utils.ValidateAccessTokenUtil;
import com.nd.hy.android.auth.wrapper.AuthEntity;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.base.Config;

import org.apache.commons.lang3.StringUtils;

public enum AuthProvider
{
    INSTANCE;

    private Context ctx;
    private UserAuth userAuth;
    private HyAuthProvider provider;
    private boolean isLogin;
    private boolean isCanModifyPwd;
    private long userId;

    AuthProvider()
    {

    }

    public void init(Context ctx)
    {
        // Only the application context is kept, so the singleton does not hold on to an Activity;
        // the provider still receives the context as passed.
        this.ctx = ctx.getApplicationContext();
        userAuth = new UserAuth();
        provider = new HyAuthProvider(ctx);
    }

    public IAuth getUserAuth()
    {
        return userAuth;
    }

    public void setUserAuth(UserAuth auth)
    {
        userAuth = auth;
    }

    public long getUserId()
    {
        // Reads the id from the provider, not from the userId field. Before init the provider is
        // null, so this getter and the ones below throw.
        return provider.getUserId();
    }

    public String getUserAccessToken()
    {
        return provider.getUserAccessToken();
    }

    public String getUserRefreshAccessToken()
    {
        return provider.getUserRefreshAccessToken();
    }

    public String getClientAccessToken()
    {
        return provider.getClientAccessToken();
    }

    public String getClientRefreshToken()
    {
        return provider.getClientRefreshToken();
    }

    public String getUserSessionId()
    {
        return provider.getUserSessionId();
    }

    public void setSessionId(String verifyImg)
    {
        provider.setSessionId(verifyImg);
    }

    public void setPicVerifyImage(String verifyImg)
    {
        provider.setPicVerifyImage(verifyImg);
    }

    public String getPicVerifyImage()
    {
        return provider.getPicVerifyImage();
    }

    public String getLastUserAccount()
    {
        return provider.getLastUserAccount();
    }

    public String getLastUserPassword()
    {
        return provider.getLastUserPassword();
    }

    public void setLastUserAccount(String userAccount)
    {
        provider.setLastUserAccount(userAccount);
    }

    public void setLastUserPassword(String userPassword)
    {
        provider.setLastUserPassword(userPassword);
    }

    public boolean isVerifyCodeError()
    {
        final String accessToken = getUserAccessToken();
        final String refreshToken = getUserRefreshAccessToken();
        // True only when both the access token and the refresh token are empty.
        return StringUtils.isEmpty(accessToken) && StringUtils.isEmpty(refreshToken);
    }

    public boolean isUserLogin()
    {
        // Once true, the result is cached and the token is not checked again until logout clears
        // the flag. A false result is worked out again on every call.
        if (!isLogin)
        {
            String accessToken = getUserAccessToken();
            AccessTokenStatusEnum tokenStatus = validateUserAccessToken();
            // Needs a non-empty access token and a status of either NEED_REFRESH_TOKEN or
            // NO_NEED_REFRESH_TOKEN; any other status counts as logged out.
            isLogin = !StringUtils.isEmpty(accessToken)
                    && (tokenStatus == AccessTokenStatusEnum.NEED_REFRESH_TOKEN
                    || tokenStatus == AccessTokenStatusEnum.NO_NEED_REFRESH_TOKEN);
        }
        return isLogin;
    }

    public void logout()
    {
        if (userAuth != null) {
            userAuth.logout(ctx);
        }
        // Nulling userAuth makes the next login or renewAccessToken build a fresh UserAuth.
        userAuth = null;
        isLogin = false;
        isCanModifyPwd = false;
    }

    public AuthEntity login(String username, String password, String verifyCode, String sessionId, String solution)
    {
        if (userAuth == null)
        {
            userAuth = new UserAuth();
        }
        // The client id and app client come from Config, so Config.init must already have loaded
        // them.
        return userAuth.auth(ctx, username, password, Config.CLIENT_ID, Config.APP_CLIENT, verifyCode, sessionId, solution);
    }

    public String login(String thirdPartySessionId)
    {
        if (userAuth == null)
        {
            userAuth = new UserAuth();
        }
        try {
            return userAuth.thirdAuth(ctx, thirdPartySessionId, Config.getSolution(), Config.APP_CLIENT, Config.CLIENT_ID);
        } catch (Exception e) {
            // The exception message is toasted and the method falls through to return null, so
            // callers must treat null as failure.
            ToastHelper.toast(e.getMessage());
        }
        return null;
    }

    public String renewAccessToken()
    {
        if (userAuth == null)
        {
            userAuth = new UserAuth();
        }
        try {
            return userAuth.renewal(ctx, Config.CLIENT_ID, Config.APP_CLIENT);
        } catch (Exception e) {
            ToastHelper.toast(e.getMessage());
        }
        return null;
    }

    public AccessTokenStatusEnum validateUserAccessToken()
    {
        return ValidateAccessTokenUtil.validateUserAccessToken(ctx, Config.CLIENT_ID, Config.APP_CLIENT);
    }

    public void validateClientAccessToken()
    {
        ValidateAccessTokenUtil.validateClientAccessToken(ctx, Config.CLIENT_ID, Config.APP_CLIENT);
    }

    public void checkIsCanModifyPwd()
    {
        try
        {
            // If userAuth is null after logout, the resulting NullPointerException is caught here
            // too and the flag becomes false.
            isCanModifyPwd = userAuth.isCanModifyPwd(getUserAccessToken());
        }
        catch (Exception e)
        {
            Ln.e(e);
            isCanModifyPwd = false;
        }
    }

    public boolean isCanModifyPwd()
    {
        // Returns the value cached by the last checkIsCanModifyPwd call; it stays false after
        // logout until checked again.
        return isCanModifyPwd;
    }
}
