package com.evmevex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Lets the main looper run, delayed tasks included, while answers arrive from other threads. */
public final class Waiting {
    private Waiting() {
    }

    /** Runs until condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            settle();
        }
    }

    /** Threads now inside the run() of one of owner's inner classes, such as its play loop. */
    public static long threadsIn(Class<?> owner) {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(f -> f.getClassName().startsWith(owner.getName() + "$") && "run".equals(f.getMethodName())))
                .count();
    }

    /** Runs what the main looper has to do now, then gives other threads a moment. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }
}
