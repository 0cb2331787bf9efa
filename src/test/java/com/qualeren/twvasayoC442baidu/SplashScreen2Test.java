/*
 * Robolectric tests of SplashScreen2's launch: it bumps the launch count, pulls the push list into
 * the push table and, after its timer, opens BC_MainActivity. The reset method runs both before
 * and after every test, clearing the database and AppConfig.deviceToken so neither leaks into
 * another test. Push 104 is addressed to CHANNEL, so its presence or absence shows which form of
 * the list request was made. The second test chains two launches and uses push 102's reappearance
 * as the sign that each pull has finished.
 */
package com.qualeren.twvasayoC442baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.util.AppConfig;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** SplashScreen2 counts launches, pulls the push list, then opens BC_MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreen2Test {
    /** The channel that push 104 of the back end's data is addressed to. */
    private static final String CHANNEL = "3921847561234567890";
    /**
     * As a ClassRule, the back end wraps the whole class rather than each test.
     */
    @ClassRule
    public static final AppTestSupport.Backend BACKEND = new AppTestSupport.Backend();


    @Before
    @After
    public void reset() throws Exception {
        AppTestSupport.resetDatabase();
        // Drops any token a test set, so the next launch starts unbound.
        AppConfig.deviceToken = "";
    }

    private static DatabaseManager db() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Pairs alternate column then value, and every value is stored as its String.valueOf form, so
     * row("push", "id", 101) puts "101"; an odd count of pairs would throw at pairs[i + 1].
     */
    private static void row(String table, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        db().insert(table, v);
    }

    @Test
    public void firstLaunchPullsThePushListAndOpensMainAfterItsTimer() throws Exception {
        AppConfig.deviceToken = CHANNEL; // bound before the splash asks
        long start = System.currentTimeMillis();
        SplashScreen2 splash = Robolectric.buildActivity(SplashScreen2.class).setup().get();
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda keep the intent it polled, since the started-activity
        // queue hands each intent out only once.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        // Main must not open before the splash timer's 5000 ms have passed.
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertEquals(BC_MainActivity.class.getName(), next[0].getComponent().getClassName());
        AppTestSupport.waitFor(splash::isFinishing); // the timer thread finishes just after it starts Main
        // A first launch leaves the count at exactly 1.
        assertEquals(1, AppTestSupport.launches());
        // The launch records a C2DM timestamp row with id 4, which later launches use to ask for
        // the list.
        assertEquals("C2DM", AppTestSupport.cell("timestamp", 4, "type"));
        // Each of pushes 101, 102 and 104 is stored with com_id 9999 and flag 0.
        for (long id : new long[] {101, 102, 104}) {
            assertEquals("9999", AppTestSupport.cell("push", id, "com_id"));
            assertEquals("0", AppTestSupport.cell("push", id, "flag"));
        }
        assertEquals("門市營業時間調整", AppTestSupport.cell("push", 102, "title"));
        assertTrue(AppTestSupport.cell("push", 102, "content").startsWith("<p>自 4 月 1 日起"));
        assertNull(AppTestSupport.cell("push", 103, "id")); // deleted on the back end
    }

    /**
     * Later launches: with timestamp row 4 the list is asked for the member without the token and an
     * id already held keeps its row; without row 4 the bare list (every push) comes and no row is written.
     */
    @Test
    public void laterLaunchesAskByTimestampRowAndKeepHeldPushes() throws Exception {
        // Presets the stored count to 1, so this launch is the second and the count must read 2
        // afterwards.
        RuntimeEnvironment.getApplication().getSharedPreferences("count", Context.MODE_PRIVATE).edit()
                .putInt("count", 1).commit();
        // Timestamp row 4 exists with an old lasttime, so this launch asks by timestamp.
        row("timestamp", "id", 4, "type", "C2DM", "lasttime", 1700000000);
        // Push 101 is already held with title "held" and flag 1; both must survive the pull.
        row("push", "id", 101, "push_id", 101, "com_id", 9999, "title", "held", "flag", 1);
        AppConfig.deviceToken = CHANNEL;

        ActivityController<SplashScreen2> first = Robolectric.buildActivity(SplashScreen2.class).setup();
        // Push 102 appearing means the first pull has been written.
        AppTestSupport.waitFor(() -> AppTestSupport.cell("push", 102, "id") != null);
        // The first screen is torn down before the second is built, so the two launches don't
        // overlap.
        first.pause().stop().destroy();
        assertEquals(2, AppTestSupport.launches());
        assertEquals("held", AppTestSupport.cell("push", 101, "title"));
        assertEquals("1", AppTestSupport.cell("push", 101, "flag"));
        // Push 104 is left out even though the token is CHANNEL, the channel 104 is addressed to.
        assertNull(AppTestSupport.cell("push", 104, "id"));
        // The pull rewrote row 4's lasttime.
        assertNotEquals("1700000000", AppTestSupport.cell("timestamp", 4, "lasttime"));

        // Without row 4, removing push 102 again gives the second launch's pull a row to rewrite
        // that the wait below can watch for.
        db().deleteById("timestamp", 4);
        db().deleteById("push", 102);
        AppConfig.deviceToken = "";
        ActivityController<SplashScreen2> second = Robolectric.buildActivity(SplashScreen2.class).setup();
        AppTestSupport.waitFor(() -> AppTestSupport.cell("push", 102, "id") != null);
        second.pause().stop().destroy();
        assertEquals(3, AppTestSupport.launches());
        // Push 104 now comes too, with an empty token, because the bare list carries every push.
        assertEquals("您的專屬優惠券", AppTestSupport.cell("push", 104, "title"));
        // The bare-list pull writes no timestamp row.
        assertNull(AppTestSupport.cell("timestamp", 4, "id"));
    }
}
