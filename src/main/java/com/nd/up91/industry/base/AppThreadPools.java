package com.nd.up91.industry.base;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Thread pools shared by the app's background tasks.
 */
public final class AppThreadPools {

    /**
     * Database and download-status work, on one thread: a download's row is written in the order
     * its tasks come (its insert, then its progress, then its success).
     */
    public static final Executor BACKGROUND_OPERATION_POOLS = Executors.newSingleThreadExecutor();

    private AppThreadPools() {
    }
}
