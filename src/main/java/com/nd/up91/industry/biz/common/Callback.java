package com.nd.up91.industry.biz.common;

/**
 * The result of work done in the background, handed back on the main thread.
 */
public interface Callback<T> {

    void onComplete(T result);
}
