/*
 * Lazily builds one shared fixed-size thread pool and runs submitted tasks on it; every caller of
 * execute or getExecutor gets the same pool.
 */
package com.dramerix.module.catchimage;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @desc 异步操作的线程池
 */
public final class AsyncExecutor {
    /**
     * Volatile so that the double-checked lazy creation hands other threads a fully built pool.
     */
    private static volatile ExecutorService executor;

    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (AsyncExecutor.class) {
                if (executor == null) {
                    // The pool size is the processor count (for example, 8 threads on 8 cores),
                    // with 2 as the fallback when that count is not positive.
                    executor = Executors.newFixedThreadPool(Runtime
                            .getRuntime().availableProcessors() > 0 ? Runtime
                            .getRuntime().availableProcessors() : 2);

                }
            }
        }

        return executor;
    }

    public static void execute(Runnable r) {
        getExecutor().execute(r);
    }

}
