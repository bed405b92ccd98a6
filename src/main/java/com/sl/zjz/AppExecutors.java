/*
 * Holds three executors, made once per instance: a single thread that runs disk tasks one at a
 * time in the order they are submitted, a fixed pool of three threads for network tasks, and one
 * that runs tasks on the main looper.
 */
package com.sl.zjz;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The module's threads: one for disk work, a small pool for network calls, and the main thread.
 */
public class AppExecutors {

    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor mainThread;

    public AppExecutors() {
        this.diskIO = Executors.newSingleThreadExecutor();
        this.networkIO = Executors.newFixedThreadPool(3);
        this.mainThread = new MainThreadExecutor();
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting queues the command to run later on the UI thread, even when execute is
            // already called on that thread.
            mainThreadHandler.post(command);
        }
    }
}
