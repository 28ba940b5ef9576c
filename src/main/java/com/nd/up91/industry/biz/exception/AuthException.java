package com.nd.up91.industry.biz.exception;

/**
 * A request that needs a signed-in user was made without one.
 */
public class AuthException extends BizException {

    public AuthException() {
        super("请先登录");
    }
}
