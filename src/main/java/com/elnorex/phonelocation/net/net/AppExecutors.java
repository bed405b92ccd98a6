/*
 * Holds two static executors that live for the whole process: a growing pool for network calls,
 * which may run in parallel, and a single thread for database work, which runs tasks one by one in
 * order of submission.
 */
package com.elnorex.phonelocation.net.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background executors: network calls on a pool, database work on one thread.
 */
public class AppExecutors {
    /**
     * A cached pool starts a thread when none is idle and reuses idle ones, so many network calls
     * can run at once.
     */
    private static final ExecutorService NETWORK_IO = Executors.newCachedThreadPool(daemon("network-io"));
    /**
     * One thread means database tasks never overlap and run in the order they were submitted.
     */
    private static final ExecutorService DB_IO = Executors.newSingleThreadExecutor(daemon("db-io"));

    public static void runNetworkIO(Runnable runnable) {
        NETWORK_IO.execute(runnable);
    }

    public static void runDbIO(Runnable runnable) {
        DB_IO.execute(runnable);
    }

    private static ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            // Daemon threads do not keep the JVM alive when only pending background work is left.
            thread.setDaemon(true);
            return thread;
        };
    }
}
