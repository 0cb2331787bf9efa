package com.qualeren.twvasayoC442baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.util.Utils;

import backend.BackendServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * SplashScreen: launch count, C2DM, sync, MainActivity, and the back end's history as a later
 * launch's sync sees it. The back end serves a copy of its data
 * folder, fresh for each test, which a test may edit.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenLaunchTest {
    private static final Path DATA = new File("stubs/backend/data").toPath();
    private static Path copy;
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        copy = Files.createTempDirectory("backend-data");
        copyData();
        server = new BackendServer(copy.toFile(), 80);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void copyData() throws Exception {
        try (Stream<Path> files = Files.walk(DATA)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = copy.resolve(DATA.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        copyData();
        AppTestSupport.resetDatabase();
    }

    @After
    public void tearDown() {
        SplashScreen.hideSurvey = 0;
    }

    private static DatabaseManager db() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static int count(String table) {
        Cursor c = db().queryWhere(table, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** Sets keys of the record whose idKey is id in the copy's file; marks it changed two hours ago. */
    private static void edit(String file, String idKey, int id, String timeKey, Object... pairs) throws Exception {
        Path path = copy.resolve(file + ".json");
        JSONArray rows = new JSONArray(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (r.getInt(idKey) == id) {
                r.put(timeKey, Instant.now().minusSeconds(7200).toString());
                for (int k = 0; k < pairs.length; k += 2) {
                    r.put((String) pairs[k], pairs[k + 1]);
                }
            }
        }
        Files.write(path, rows.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void launchRegistersC2dmSyncsWithIconsAndOpensMainAfterItsTimer() throws Exception {
        // a device with its storage mounted, where UIL's disk cache has made Android/data/<package>/
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Utils.fileDir).getParentFile().mkdirs();
        long start = System.currentTimeMillis();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, next[0].getIntExtra("operation", 0));
        AppTestSupport.waitFor(splash::isFinishing); // the timer thread finishes just after it starts Main
        assertEquals(1, AppTestSupport.launches());
        assertFalse(com.google.android.c2dm.a.a(splash).isEmpty());
        assertTrue(splash.getSharedPreferences(Utils.getPreferenceName(), Context.MODE_PRIVATE)
                .getBoolean(Utils.getC2dmRegisteredKey(), false));

        assertEquals("1E88E5", AppTestSupport.cell("color", 1, "bgcolor"));
        assertEquals(5, count("tabbar"));
        for (long id = 1; id <= 5; id++) {
            assertTrue(new File(AppTestSupport.cell("tabbar", id, "and_picture_local_path")).length() > 0);
        }
        assertEquals("http://www.site.example/news", AppTestSupport.cell("tabbar", 1, "linkurl"));
        assertEquals(3, count("push"));
        assertEquals("442", AppTestSupport.cell("push", 104, "com_id"));
        assertEquals(2, count("store"));
        assertEquals("台灣好生活", AppTestSupport.cell("share", 0, "app"));
        assertEquals(3, count("timestamp")); // rows 0, 3 and 4; colour keeps none
        assertNull(AppTestSupport.cell("timestamp", 2, "id"));
    }

    /**
     * A later launch sends each stored TimeStamp and applies the back end's UPDATE, DELETE and ADD
     * rows after it; a table whose timestamp row is gone is asked without one and gets every row.
     */
    @Test
    public void laterLaunchAppliesTheHistoryAfterItsTimeStamp() throws Exception {
        ActivityController<SplashScreen> first = Robolectric.buildActivity(SplashScreen.class).setup();
        AppTestSupport.waitFor(() -> count("color") > 0 && count("tabbar") > 0 && count("push") > 0
                && count("store") > 0 && count("share") > 0 && !first.get().loadingData);
        first.pause().stop().destroy();
        // as if that sync had run two hours earlier (stored: its time - 1 h, in the app's form with a '+'),
        // so the edits below, two hours old, fall after the stored TimeStamp but before a new one
        ContentValues aged = new ContentValues();
        aged.put("lasttime", OffsetDateTime.now(ZoneOffset.ofHours(8)).minusHours(3).withNano(0)
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        db().updateById("timestamp", aged, 0);
        db().updateById("timestamp", aged, 3);

        edit("tabbar", "tabbar_id", 1, "updated", "linkurl", "http://www.site.example/news/2");
        edit("tabbar", "tabbar_id", 2, "deleted");
        edit("tabbar", "tabbar_id", 5, "updated", "isdel", 1);
        edit("stores", "store_id", 2, "deleted");
        edit("pushes", "push_id", 101, "updated", "title", "春季新品（更新）");
        edit("colors", "color_id", 1, "updated", "bgcolor", "2E7D32");
        db().deleteById("tabbar", 4);      // unchanged on the back end: must not come back
        db().deleteById("timestamp", 4);   // push asks without TimeStamp: every push comes as ADD
        db().deleteById("push", 102);

        ActivityController<SplashScreen> second = Robolectric.buildActivity(SplashScreen.class).setup();
        AppTestSupport.waitFor(() -> "2E7D32".equals(AppTestSupport.cell("color", 1, "bgcolor")) && AppTestSupport.cell("tabbar", 2, "id") == null
                && AppTestSupport.cell("store", 2, "id") == null && AppTestSupport.cell("push", 102, "id") != null && !second.get().loadingData);
        second.pause().stop().destroy();

        assertEquals(2, AppTestSupport.launches());
        assertEquals(1, count("color"));
        assertEquals("http://www.site.example/news/2", AppTestSupport.cell("tabbar", 1, "linkurl"));
        assertNull(AppTestSupport.cell("tabbar", 4, "id"));
        assertEquals(3, count("tabbar")); // 1, 3 and 5
        assertEquals(1, SplashScreen.hideSurvey);
        assertEquals("台北信義店", AppTestSupport.cell("store", 1, "store_name"));
        assertEquals(1, count("store"));
        assertEquals("春季新品上市", AppTestSupport.cell("push", 101, "title")); // an ADD for a held id leaves it
        assertEquals(3, count("push"));
        assertNull(AppTestSupport.cell("timestamp", 4, "id"));
    }
}
