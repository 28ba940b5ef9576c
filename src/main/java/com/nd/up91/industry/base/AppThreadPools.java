package com.nd.up91.industry.base;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Thread pools shared by the app's background tasks.
 */
public final class AppThreadPools {

    /** Database and download-status work. */
    public static final Executor BACKGROUND_OPERATION_POOLS = Executors.newFixedThreadPool(2);

    private AppThreadPools() {
    }
}
