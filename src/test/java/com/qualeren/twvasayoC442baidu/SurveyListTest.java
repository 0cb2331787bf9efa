/*
 * Robolectric tests of SurveyList against a local BackendServer that serves a temporary copy of
 * the stub data. Tests can therefore rewrite surveys.json without touching the stubs. The server
 * starts once per class, and setUp restores the original surveys.json before each test, resets the
 * database and inserts a colour row. Lists are loaded asynchronously, so tests wait until the item
 * count, the row views and the hidden loading dialog all agree.
 */
package com.qualeren.twvasayoC442baidu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.util.AppConfig;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SurveyListTest {
    /**
     * Resolved against the working directory in which the tests run.
     */
    private static final Path SURVEYS = new File("stubs/backend/data/surveys.json").toPath();
    private static Path data;
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A temporary copy, so edits by pullToRefreshReloadsEveryTime never change the stub files.
        data = Files.createTempDirectory("survey-data");
        Files.createDirectories(data.resolve("images"));
        // The "" pass copies the files beside surveys.json, and the "images/" pass copies the
        // pictures. listFiles(File::isFile) skips directories, which is why the images need their
        // own pass.
        for (String dir : new String[] {"", "images/"}) {
            for (File f : SURVEYS.resolveSibling(dir).toFile().listFiles(File::isFile)) {
                Files.copy(f.toPath(), data.resolve(dir + f.getName()));
            }
        }
        // The server listens on port 80.
        server = new BackendServer(data.toFile(), 80);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetDatabase();
        // The original list is copied back before each test, since a test may have rewritten or
        // emptied it.
        Files.copy(SURVEYS, data.resolve("surveys.json"), StandardCopyOption.REPLACE_EXISTING);
        AppTestSupport.insertColor("3366CC", "FFFFFF");
    }

    /** Waits until the list holds the given rows and the loading dialog is gone. */
    private static void waitForList(SurveyList list, Dialog loading, int rows) throws Exception {
        // Checking all three together avoids passing while rows are half laid out or the dialog is
        // still up.
        AppTestSupport.waitFor(() -> list.items.size() == rows && list.listView.getChildCount() == rows
                && !loading.isShowing());
    }

    /** A downward drag on the list, as the user pulls to refresh; the reload runs 2 s later. */
    private static void pull(SurveyList list) {
        // All three events share one timestamp, so the gesture has no time gap.
        long t = SystemClock.uptimeMillis();
        list.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300, 0));
        list.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300, 0));
        // Advancing the looper 2 seconds runs the delayed reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void listShowsSurveysAndTapOpensSurveyPage() throws Exception {
        SurveyList list = Robolectric.buildActivity(SurveyList.class).setup().get();
        waitForList(list, ShadowDialog.getLatestDialog(), 2);
        // On survey rows the title is shown in the content2 field.
        TextView title = list.listView.getChildAt(0).findViewById(R.id.store_item01_content2);
        assertEquals("顧客滿意度調查", title.getText().toString());
        ImageView picture = list.listView.getChildAt(1).findViewById(R.id.store_item01_imageview);
        // The picture is downloaded from the local server, so the test waits until a drawable is
        // set.
        AppTestSupport.waitFor(() -> picture.getDrawable() != null);

        list.listView.performItemClick(list.listView.getChildAt(1), 1, 0);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(SurveyWeb.class.getName(), page.getComponent().getClassName());
        // Row 1 opens survey 2, with the page URL built from AppConfig.serverUrl.
        assertEquals(AppConfig.serverUrl + "/index/survey/2?app=home", page.getStringExtra("url"));

        // Calls onKeyDown directly, which must show the exit confirmation.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出應用程式", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsEveryTime() throws Exception {
        SurveyList list = Robolectric.buildActivity(SurveyList.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitForList(list, loading, 2);
        for (int round = 1; round <= 2; round++) {
            Path surveys = data.resolve("surveys.json");
            // Replacing the first "[" inserts a new survey at the head of the array, with id 11 in
            // round 1 and 12 in round 2. The expected row count therefore grows to 3 and then 4.
            Files.writeString(surveys, Files.readString(surveys).replaceFirst("\\[", "[{\"survey_id\": " + (10 + round)
                    + ", \"com_id\": 442, \"title\": \"New\", \"pic\": \"\", \"final_action\": \"close\","
                    + " \"created\": \"2024-05-01T00:00:00+08:00\"},"));
            pull(list);
            ListAdapter shown = list.listView.getAdapter(); // the list and its adapter agree during the reload
            assertTrue(shown == null || list.listView.getCount() == shown.getCount());
            Dialog reload = ShadowDialog.getLatestDialog();
            // Each reload must show its own loading dialog rather than reuse the earlier one.
            assertNotSame("round " + round + " shows a new loading dialog", loading, reload);
            loading = reload;
            // Waits on the new dialog, since the old one may already be hidden.
            waitForList(list, loading, 2 + round);
        }
    }

    @Test
    public void emptyListSaysNoDataAndClosesLoading() throws Exception {
        // An empty JSON array means the server has no surveys.
        Files.writeString(data.resolve("surveys.json"), "[]");
        SurveyList list = Robolectric.buildActivity(SurveyList.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits for the empty-list toast. The loading dialog must be closed by then, and the
        // adapter set with 0 rows.
        AppTestSupport.waitFor(() -> "尚無資料。".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        assertEquals(0, list.listView.getAdapter().getCount());
    }
}
