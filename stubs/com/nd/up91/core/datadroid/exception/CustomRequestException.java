// Stand-in for the maker's core library: a failure that the app's own code reports (its message is shown).
package com.nd.up91.core.datadroid.exception;

public class CustomRequestException extends Exception {
    public CustomRequestException() {
        super();
    }

    public CustomRequestException(String message) {
        super(message);
    }

    public CustomRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public CustomRequestException(Throwable cause) {
        super(cause);
    }
}
