package com.quanotix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanotix.stubserver.StubServer;

import java.util.function.BooleanSupplier;

/** Starts the server replacement once per JVM and runs the main looper until a condition holds. */
public final class TestSupport {
    private TestSupport() {
    }

    public static String server() {
        return StubServer.ensureStarted();
    }

    /** Runs the main looper until cond holds; fails after ten seconds. */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
