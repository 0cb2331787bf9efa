package com.qualeren.twvasayoC442baidu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared test plumbing: fresh app statics per test, and waiting for background work. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Drops the database singleton, which would otherwise still point at the previous test's app. */
    static void resetDatabase() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, letting background threads (Volley, AsyncTask) work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
