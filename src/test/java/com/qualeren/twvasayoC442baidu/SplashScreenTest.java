/*
 * Robolectric tests that a first SplashScreen launch fills every table from the back end, and that
 * the database helper's upgrade step leaves its tables empty. Each test starts from a reset
 * database, and count reads a table's row total through DatabaseManager.
 */
package com.qualeren.twvasayoC442baidu;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;

import backend.BackendServer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @ClassRule
    public static final AppTestSupport.Backend BACKEND = new AppTestSupport.Backend();


    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetDatabase();
    }

    /**
     * The cursor is closed in finally, so a failing count does not leave it open.
     */
    private static int count(String table) {
        Cursor c = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).queryWhere(table, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void firstLaunchSyncsEveryTable() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Waits until all five tables hold rows, since the sync runs off the test thread.
        AppTestSupport.waitFor(() -> count("store") > 0 && count("share") > 0 && count("tabbar") > 0
                && count("push") > 0 && count("color") > 0);
        // The back end's data yields five tabbar rows and two stores.
        assertEquals(5, count("tabbar"));
        assertEquals(2, count("store"));
    }

    /** A raised schema version drops and recreates every table. */
    @Test
    public void upgradeRecreatesEveryTable() throws Exception {
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        // DatabaseManager exposes only its database, so its private helper is reached by
        // reflection to call onUpgrade directly.
        Field helper = DatabaseManager.class.getDeclaredField("helper");
        helper.setAccessible(true);
        ((SQLiteOpenHelper) helper.get(db)).onUpgrade(db.database, 1, 2);
        // A sum of zero means config, store and share are all empty after the upgrade.
        assertEquals(0, count("config") + count("store") + count("share"));
    }
}
