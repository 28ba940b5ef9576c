/*
 * Each call queues one job on the single thread in AppThreadPools, which database and
 * download-status work also use, so callables run one at a time in the order submitted. onComplete
 * is then posted through a Handler on the main looper. A callable that returns null reaches the
 * callback the same way as one that threw.
 */
package com.nd.up91.industry.biz.common;

import android.os.Handler;
import android.os.Looper;

import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.base.AppThreadPools;

import java.util.concurrent.Callable;

/**
 * Runs a Callable in the background and hands its result to a Callback on the main thread; a
 * failure is logged and hands on null.
 */
public final class AsyncUtils {

    /**
     * Bound to the main looper when the class loads, so posting works from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AsyncUtils() {
    }

    public static <T> void asyncExecute(final Callback<T> callback, final Callable<T> callable) {
        AppThreadPools.BACKGROUND_OPERATION_POOLS.execute(new Runnable() {
            @Override
            public void run() {
                // Only Exception is caught. An Error thrown by the callable escapes, and no
                // callback runs.
                try {
                    final T result = callable.call();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(result);
                        }
                    });
                } catch (Exception e) {
                    Ln.e(e);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(null);
                        }
                    });
                }
            }
        });
    }
}
