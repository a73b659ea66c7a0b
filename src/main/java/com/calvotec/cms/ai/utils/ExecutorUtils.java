/*
 * The cached pool reuses idle threads and starts new ones without limit, so submitted work never
 * waits in a queue; the pool is never shut down.
 */
package com.calvotec.cms.ai.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared background pool for short jobs (file conversion, database and disk work).
 */
public class ExecutorUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
