// Stand-in for the maker's sign-in library: the store of the signed-in user's tokens, the
// captcha session and the last account, kept in SharedPreferences.
package com.nd.hy.android.auth.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class HyAuthProvider {

    static final String PREFS = "hy_auth";
    public static final String USER_ID = "userId";
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String EXPIRES_AT = "expiresAt";
    public static final String CLIENT_ACCESS_TOKEN = "clientAccessToken";
    public static final String CLIENT_REFRESH_TOKEN = "clientRefreshToken";
    private static final String SESSION_ID = "sessionId";
    private static final String VERIFY_IMAGE = "verifyImage";
    private static final String LAST_ACCOUNT = "lastAccount";
    private static final String LAST_PASSWORD = "lastPassword";

    private final SharedPreferences prefs;
    /** The app's context, for the calls of the sign-in library that are given none. */
    private static Context appContext;

    public HyAuthProvider(Context ctx) {
        appContext = ctx.getApplicationContext();
        prefs = prefs(ctx);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SharedPreferences prefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public long getUserId() {
        return prefs.getLong(USER_ID, 0);
    }

    public String getUserAccessToken() {
        return prefs.getString(ACCESS_TOKEN, null);
    }

    public String getUserRefreshAccessToken() {
        return prefs.getString(REFRESH_TOKEN, null);
    }

    public String getClientAccessToken() {
        return prefs.getString(CLIENT_ACCESS_TOKEN, null);
    }

    public String getClientRefreshToken() {
        return prefs.getString(CLIENT_REFRESH_TOKEN, null);
    }

    public String getUserSessionId() {
        return prefs.getString(SESSION_ID, null);
    }

    public void setSessionId(String sessionId) {
        prefs.edit().putString(SESSION_ID, sessionId).commit();
    }

    public void setPicVerifyImage(String verifyImg) {
        prefs.edit().putString(VERIFY_IMAGE, verifyImg).commit();
    }

    public String getPicVerifyImage() {
        return prefs.getString(VERIFY_IMAGE, null);
    }

    public String getLastUserAccount() {
        return prefs.getString(LAST_ACCOUNT, null);
    }

    public void setLastUserAccount(String userAccount) {
        prefs.edit().putString(LAST_ACCOUNT, userAccount).commit();
    }

    public String getLastUserPassword() {
        return prefs.getString(LAST_PASSWORD, null);
    }

    public void setLastUserPassword(String userPassword) {
        prefs.edit().putString(LAST_PASSWORD, userPassword).commit();
    }
}
