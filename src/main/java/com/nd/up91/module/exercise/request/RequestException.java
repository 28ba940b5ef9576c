package com.nd.up91.module.exercise.request;

/**
 * A request that reached the server but brought no usable answer.
 */
public class RequestException extends Exception {
    private final RequestCallback.ErrorType errorType;

    public RequestException(RequestCallback.ErrorType errorType) {
        super(errorType.getMessage());
        this.errorType = errorType;
    }

    public RequestCallback.ErrorType getErrorType() {
        return errorType;
    }
}
