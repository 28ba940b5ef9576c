// Stand-in for the maker's sign-in library: the tokens that a sign-in issues.
package com.nd.hy.android.auth.wrapper;

public class AuthEntity {

    private final long userId;
    private final String accessToken;
    private final String refreshToken;

    public AuthEntity(long userId, String accessToken, String refreshToken) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public long getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
