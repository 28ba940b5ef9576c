package com.nd.up91.industry.biz.common;

import android.os.Handler;
import android.os.Looper;

import com.nd.up91.industry.base.AppThreadPools;

import java.util.concurrent.Callable;

/**
 * Runs a Callable in the background and hands its result or failure to a Callback on the main
 * thread.
 */
public final class AsyncUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AsyncUtils() {
    }

    public static <T> void asyncExecute(final Callback<T> callback, final Callable<T> callable) {
        AppThreadPools.BACKGROUND_OPERATION_POOLS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = callable.call();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }
}
