/*
 * Tests the tab bar against the BackendServer from stubs/backend, started once on port 80 over a
 * temporary copy of its data folder. Each test resets the database and copies the data again, so a
 * test may edit the JSON files without affecting the next. Tabs come either from splashSync, which
 * runs SplashScreen until the synced tables have rows, or from rows inserted directly. tabBar then
 * builds MainActivity and polls until the asynchronous load has drawn the expected number of tabs.
 * SplashScreen.hideSurvey is static, so tearDown sets it back to 0 after every test.
 */
package com.qualeren.twvasayoC442baidu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.util.Utils;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The tab bar (CustomBottomButton) inside a tab-bar screen, fed by the splash sync or by rows. */
@RunWith(RobolectricTestRunner.class)
public class TabBarTest {
    /**
     * Resolved against the working directory, so the tests must run from the project root.
     */
    private static final File SOURCE = new File("stubs/backend/data");
    private static Path data;
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A temporary copy keeps the data files in the source tree untouched when tests edit them.
        data = Files.createTempDirectory("tabbar-data");
        server = new BackendServer(data.toFile(), 80);
        copyData();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void copyData() throws Exception {
        Files.createDirectories(data.resolve("images"));
        // The "" pass copies the top-level JSON files and the "images/" pass copies the images.
        // listFiles(File::isFile) skips folders, so the images folder is only copied by its own
        // pass. REPLACE_EXISTING lets each setUp overwrite the previous test's edits.
        for (String name : new String[] {"", "images/"}) {
            for (File f : new File(SOURCE, name).listFiles(File::isFile)) {
                Files.copy(f.toPath(), data.resolve(name + f.getName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetDatabase();
        // Copying again before each test undoes edits such as the isdel change in
        // surveyTabHiddenWhenSyncMarksItDeleted.
        copyData();
    }

    @After
    public void tearDown() {
        SplashScreen.hideSurvey = 0;
    }

    private static DatabaseManager db() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Arguments alternate column name and value, and every value is stored as String.valueOf. For
     * example, "code", 3 stores "3". An odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void insert(String table, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        db().insert(table, v);
    }

    private static int count(String table) {
        try (Cursor c = db().queryWhere(table, null)) {
            return c.getCount();
        }
    }

    /** Runs the splash sync as the app does (icons saved to storage), then closes the splash. */
    private static void splashSync() throws Exception {
        // The storage is reported as mounted so the splash sync can save the tab icons to files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Utils.fileDir).mkdirs(); // Utils keeps the storage path of the first test that loaded it
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // The data folder defines five tab rows. The wait ends only once every synced table has
        // been filled.
        AppTestSupport.waitFor(() -> count("color") > 0 && count("tabbar") == 5 && count("push") > 0
                && count("store") > 0 && count("share") > 0);
        // The splash is closed only after the sync, so its later steps do not run during the
        // tab-bar checks.
        splash.pause().stop().destroy();
    }

    /** Opens a tab-bar screen and waits for its CustomButtonLoadTask to draw the given number of tabs. */
    private static CustomBottomButton tabBar(int tabs) throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomBottomButton bar = host.findViewById(R.id.horizontalScrollView);
        AppTestSupport.waitFor(() -> bar.tabBar.getChildCount() == tabs);
        return bar;
    }

    private static Intent tap(CustomBottomButton bar, int i) {
        bar.tabBar.getChildAt(i).performClick();
        return shadowOf(bar.activity).getNextStartedActivity();
    }

    private static String badge(CustomBottomButton bar, int i) {
        // Child 0 of each tab is the badge layout. It holds a TextView only when there is a count,
        // so an empty layout gives null.
        ViewGroup badgeLayout = (ViewGroup) ((ViewGroup) bar.tabBar.getChildAt(i)).getChildAt(0);
        return badgeLayout.getChildCount() == 0 ? null : ((TextView) badgeLayout.getChildAt(0)).getText().toString();
    }

    @Test
    public void syncedTabsShowIconsBadgeAndOpenTheirScreens() throws Exception {
        splashSync();
        CustomBottomButton bar = tabBar(5);
        for (int i = 0; i < 5; i++) {
            assertNotNull("saved icon of tab " + i, bar.tabBar.getChildAt(i).getBackground());
        }
        assertEquals("3", badge(bar, 1));
        // the first tab has no description of its own: a long press shows the bar's
        assertTrue(bar.tabBar.getChildAt(0).performLongClick());
        assertEquals("Tabs", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getText().toString());

        // Tabs appear in display order. Tab 0 opens MainActivity with its linkurl, and tab 2
        // passes shareText and qrcodeimg to ShareToAll.
        Intent home = tap(bar, 0);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("http://www.site.example/news", home.getStringExtra("url"));
        assertEquals(C2DMList.class.getName(), tap(bar, 1).getComponent().getClassName());
        Intent share = tap(bar, 2);
        assertEquals(ShareToAll.class.getName(), share.getComponent().getClassName());
        assertEquals("掃描 QR Code，下載台灣好生活 App", share.getStringExtra("shareText"));
        assertEquals("http://site.example/images/qrcode.png", share.getStringExtra("qrcodeimg"));
        assertEquals(StoreList.class.getName(), tap(bar, 3).getComponent().getClassName());
        assertEquals(SurveyList.class.getName(), tap(bar, 4).getComponent().getClassName());
    }

    @Test
    public void surveyTabHiddenWhenSyncMarksItDeleted() throws Exception {
        Path tabbar = data.resolve("tabbar.json");
        // Replaces every "isdel": 0 in the copied tabbar.json, so the text must match that exact
        // spacing. The splash still stores all five rows, but hideSurvey becomes 1 and only four
        // tabs are drawn.
        Files.writeString(tabbar, Files.readString(tabbar).replace("\"isdel\": 0", "\"isdel\": 1"));
        splashSync();
        assertEquals(1, SplashScreen.hideSurvey);
        CustomBottomButton bar = tabBar(4);
        for (int i = 0; i < 4; i++) {
            assertNotEquals(SurveyList.class.getName(), tap(bar, i).getComponent().getClassName());
        }
    }

    @Test
    public void firstIconThatFailsToLoadDrawsNoBar() throws Exception {
        insert("color", "id", 1, "bgcolor", "3366CC", "textcolor", "FFFFFF");
        // A single code 3 tab whose icon URL is not served by the back end.
        insert("tabbar", "id", 2, "mid", 0, "displayorder", 1, "code", 3,
                "and_picture", "http://site.example/images/missing.png");
        CustomBottomButton broken = Robolectric.buildActivity(ShareToAll.class).setup().get()
                .findViewById(R.id.horizontalScrollView);
        // tabItems reaching one entry shows that the row was read even though nothing gets drawn.
        AppTestSupport.waitFor(() -> broken.tabItems.size() == 1);
        // Writes through DatabaseManager.database directly, so the second bar finds a valid icon.
        db().database.execSQL("UPDATE tabbar SET and_picture = 'http://site.example/images/tab_push.png'");
        // Once this bar has drawn its tab, the broken bar's task has also finished. Its zero
        // children then show that a failed first icon leaves the bar empty for good.
        tabBar(1); // AsyncTask runs the load tasks in turn: the broken bar's has finished too
        assertEquals(0, broken.tabBar.getChildCount());
    }

    @Test
    public void emptyTableDrawsNoBarAndBadgeCountsUnreadUpTo99Plus() throws Exception {
        // AsyncTask runs the load tasks one after another: once the second bar is drawn, the
        // empty bar's task has finished too.
        insert("color", "id", 1, "bgcolor", "3366CC", "textcolor", "FFFFFF");
        // Built before any tabbar row exists, so this bar's load finds an empty table.
        CustomBottomButton empty = Robolectric.buildActivity(ShareToAll.class).setup().get()
                .findViewById(R.id.horizontalScrollView);
        insert("tabbar", "id", 2, "mid", 0, "displayorder", 1, "code", 3,
                "and_picture", "http://site.example/images/tab_push.png");
        // Ten rows with flag 0 and one with flag 1. The expected badge "10" shows that only flag 0
        // counts as unread.
        for (int i = 1; i <= 11; i++) {
            insert("push", "id", i, "flag", i == 11 ? 1 : 0);
        }
        // Each tabBar(1) builds a fresh MainActivity, so the badge is computed again from the
        // current push rows.
        CustomBottomButton ten = tabBar(1);
        assertEquals(0, empty.tabBar.getChildCount());
        assertEquals("10", badge(ten, 0));

        // Adds 90 more unread rows for 100 unread in all, above 99, so the badge shows "99+".
        for (int i = 12; i <= 101; i++) {
            insert("push", "id", i, "flag", 0);
        }
        assertEquals("99+", badge(tabBar(1), 0));

        // With every push marked flag 1 there is nothing unread, so the badge layout stays empty.
        db().database.execSQL("UPDATE push SET flag = 1");
        assertNull(badge(tabBar(1), 0));
    }
}
