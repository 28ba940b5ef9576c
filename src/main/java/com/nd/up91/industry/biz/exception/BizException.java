package com.nd.up91.industry.biz.exception;

import com.nd.up91.core.datadroid.exception.CustomRequestException;

/**
 * A request that the server, or the app's own rules, refused. Its message is shown to the user;
 * its code is the server's, or 0 when the app refused it itself.
 */
public class BizException extends CustomRequestException {

    private int code;

    public BizException() {
        super();
    }

    public BizException(String message) {
        super(message);
    }

    public BizException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The request did not reach the server: cause is the connection's failure. */
    public BizException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getCode() {
        return code;
    }
}
