package com.elnorex.phonelocation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test helper: the app works on its executors and posts back to the main thread, so a test runs
 * the main looper until what it waits for has happened.
 */
public final class Await {
    private Await() {
    }

    /** Starts the server stand-in on the port the manifest's base URLs name. */
    public static void server() {
        stub("stubserver.StubServer", "start", 18080);
    }

    /**
     * Calls a static method of the server stand-in (start, markPaid). It is loaded outside
     * Robolectric's sandboxes, so there is one server in the JVM whatever the test's config.
     */
    public static Object stub(String className, String method, Object... args) {
        try {
            Class<?> type = Class.forName(className, true, ClassLoader.getSystemClassLoader());
            for (java.lang.reflect.Method m : type.getMethods()) {
                // Matched by name and argument count only; the first match is invoked, with boxed
                // arguments such as 18080 unboxed by reflection.
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(className + "." + method);
        } catch (Exception e) {
            // Any failure, including one thrown inside the called method, fails the test.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds. */
    public static void until(String what, Callable<Boolean> condition) {
        // At most 15 seconds of wall time.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Moves the looper's clock 20 ms and runs what became due; the sleep gives the
                // background threads real time as well.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // A null result counts as false.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition ends the wait as a failure; it is not retried.
            throw new AssertionError(e);
        }
        fail("timed out waiting for " + what);
    }
}
