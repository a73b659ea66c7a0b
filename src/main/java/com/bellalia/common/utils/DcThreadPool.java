/*
 * Runs jobs on one shared cached pool, which reuses idle threads and starts new ones without limit
 * when all are busy.
 */
package com.bellalia.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background threads for short jobs.
 */
public class DcThreadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void excute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
