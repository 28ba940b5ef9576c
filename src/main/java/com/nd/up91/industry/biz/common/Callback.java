package com.nd.up91.industry.biz.common;

/**
 * The result of work that AsyncUtils ran in the background, handed back on the main thread.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onFailure(Exception e);
}
