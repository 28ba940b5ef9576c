// Stand-in for the maker's sign-in library: checks the stored tokens' expiry on the device.
package com.nd.hy.android.auth.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.auth.auth.HyAuthProvider;

public final class ValidateAccessTokenUtil {

    /** A token that expires within this time is renewed. */
    static final long RENEW_BEFORE_MS = 10 * 60 * 1000L;

    private ValidateAccessTokenUtil() {
    }

    public static AccessTokenStatusEnum validateUserAccessToken(Context ctx, int clientId, String appClient) {
        SharedPreferences prefs = HyAuthProvider.prefs(ctx);
        if (prefs.getString(HyAuthProvider.ACCESS_TOKEN, null) == null) {
            return AccessTokenStatusEnum.NO_EXIST_TOKEN;
        }
        long left = prefs.getLong(HyAuthProvider.EXPIRES_AT, 0) - System.currentTimeMillis();
        if (left <= 0) {
            return AccessTokenStatusEnum.INVALID_TOKEN;
        }
        return left < RENEW_BEFORE_MS ? AccessTokenStatusEnum.NEED_REFRESH_TOKEN
                : AccessTokenStatusEnum.NO_NEED_REFRESH_TOKEN;
    }

    /** The app signs its requests with the user's token only: no client token to check. */
    public static void validateClientAccessToken(Context ctx, int clientId, String appClient) {
    }
}
