// Stand-in for the maker's sign-in library: a refusal of the sign-in server, with its code.
package com.nd.hy.android.auth.utils;

public class AuthRequestException extends RuntimeException {

    private final int code;

    public AuthRequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
