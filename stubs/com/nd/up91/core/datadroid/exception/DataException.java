// Stand-in for the maker's core library: a reply that could not be read.
package com.nd.up91.core.datadroid.exception;

public class DataException extends Exception {
    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataException(Throwable cause) {
        super(cause);
    }
}
