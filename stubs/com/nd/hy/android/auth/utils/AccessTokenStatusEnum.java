// Stand-in for the maker's sign-in library: the state of the stored access token.
package com.nd.hy.android.auth.utils;

public enum AccessTokenStatusEnum {
    NO_EXIST_TOKEN, NEED_REFRESH_TOKEN, NO_NEED_REFRESH_TOKEN, INVALID_TOKEN;

    public boolean isValid() {
        return this == NEED_REFRESH_TOKEN || this == NO_NEED_REFRESH_TOKEN;
    }
}
