package com.qualeren.twvasayoC442baidu;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;

import backend.BackendServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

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

    /** The stand-in back end on port 80 with its own data, for a whole test class ({@code @ClassRule}). */
    static final class Backend extends ExternalResource {
        BackendServer server;

        @Override
        protected void before() {
            server = BackendServer.startDefault();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Stores colour row id=1, which most screens read their title-bar colours from. */
    static void insertColor(String bgColor, String textColor) {
        ContentValues color = new ContentValues();
        color.put("id", 1);
        color.put("bgcolor", bgColor);
        color.put("textcolor", textColor);
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).insert("color", color);
    }

    /** Column of the row with that id, or null when the row is missing. */
    static String cell(String table, long id, String column) {
        Cursor c = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).queryWhere(table, "id=" + id);
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
        } finally {
            c.close();
        }
    }

    /** Launches counted in the "count" preferences that both splash screens keep. */
    static int launches() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("count", Context.MODE_PRIVATE).getInt("count", 0);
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
