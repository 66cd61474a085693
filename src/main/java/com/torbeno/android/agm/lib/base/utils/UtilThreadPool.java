/*
 * Creates executors through java.util.concurrent.Executors. Fixed and scheduled pools are sized at
 * four threads per available processor plus one, capped by an upper bound. The default bound is
 * 16; DEFAULT_POOL_SIZE is computed once at class load, while getDefaultPoolSize recomputes the
 * value on each call. Every create method returns a new executor that the caller owns and must
 * shut down.
 */
package com.torbeno.android.agm.lib.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class UtilThreadPool {
    // ================================================================================
    // public static finals / constants
    // ================================================================================
    
    private static final int DEFAULT_POOL_SIZE_UPPER_BOUND = 16;

    /**
     * DEFAULT_POOL_SIZE_UPPER_BOUND is a compile-time constant, so it already holds 16 when this
     * initializer calls getDefaultPoolSize.
     */
    public static final int DEFAULT_POOL_SIZE = getDefaultPoolSize();

    public static int getDefaultPoolSize() {
        return getBoundedPoolSize(DEFAULT_POOL_SIZE_UPPER_BOUND);
    }

    public static int getBoundedPoolSize(int upperBound) {
        // For example, 2 processors give 9 threads, and 4 processors give 17, which the default
        // bound caps at 16.
        final int defaultPoolSize = Runtime.getRuntime().availableProcessors()
                * 4 + 1;
        // Nothing is clamped from below, so with a bound under 1, newFixedThreadPool throws
        // IllegalArgumentException.
        return defaultPoolSize > upperBound ? upperBound : defaultPoolSize;
    }
    
    // ================================================================================
    // public static methods
    // ================================================================================

    public static ExecutorService createSingleThreadPool() {
        return Executors.newSingleThreadExecutor();
    }

    public static ExecutorService createCachedThreadPool() {
        return Executors.newCachedThreadPool();
    }

    public static ExecutorService createFixedThreadPool(int upperBound) {
        return Executors.newFixedThreadPool(getBoundedPoolSize(upperBound));
    }

    public static ExecutorService createDefaultFixedThreadPool() {
        return Executors.newFixedThreadPool(getDefaultPoolSize());
    }

    public static ScheduledExecutorService createScheduledThreadPool(int upperBound) {
        return Executors.newScheduledThreadPool(getBoundedPoolSize(upperBound));
    }

    public static ScheduledExecutorService createDefaultScheduledThreadPool() {
        return Executors.newScheduledThreadPool(getDefaultPoolSize());
    }

}
