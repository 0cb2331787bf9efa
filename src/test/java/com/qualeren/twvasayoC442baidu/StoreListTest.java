/*
 * Robolectric tests of the StoreList screen. Each test seeds store and colour rows through
 * DatabaseManager, fakes location fixes through the LocationManager shadow, then opens the
 * activity and waits until its adapter is set. The first test instead runs the real path: the
 * splash screen syncs from a local BackendServer, and the store tab is then clicked. The static
 * helpers insertRows and setFix are package-visible, and StorePlanningTest and StoreTest reuse
 * them. setUp resets the database, so the rows that one test inserts never reach another.
 */
package com.qualeren.twvasayoC442baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The store list of the tab bar. */
@RunWith(RobolectricTestRunner.class)
public class StoreListTest {

    /**
     * Rows in the {name, latitude, longitude, phone} form that insertRows takes. TAICHUNG has an
     * empty phone so the blank phone cell can be checked. Tests put the fix at TAIPEI's
     * coordinates, which makes TAIPEI the nearest store.
     */
    private static final String[] TAIPEI = {"Taipei", "25.0375", "121.5654", "02-2720-1234"};
    private static final String[] TAICHUNG = {"Taichung", "24.1510", "120.6638", ""};
    private static final String[] KAOHSIUNG = {"Kaohsiung", "22.6203", "120.2816", "07-521-0000"};

    @Before
    public void setUp() throws Exception {
        // Rows left by an earlier test would change the adapter counts that these tests assert.
        AppTestSupport.resetDatabase();
    }

    /** Inserts colour row 1 (unless bgColor is null) and stores of company 442, {name, lat, long, phone}. */
    static void insertRows(String bgColor, String[]... stores) {
        // Every store row gets com_id 442, which is the company whose stores the tests expect
        // StoreList to show.
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        // Only null skips the colour row. An empty string still inserts one with an empty first
        // colour, which is how the map-button test runs without a title colour.
        if (bgColor != null) {
            AppTestSupport.insertColor(bgColor, "FFEE00");
        }
        for (String[] s : stores) {
            ContentValues v = new ContentValues();
            v.put("com_id", 442);
            v.put("store_name", s[0]);
            v.put("store_lat", s[1]);
            v.put("store_long", s[2]);
            v.put("store_phone", s[3]);
            // The address is derived from the name, so "Taichung" becomes "Taichung Road 1", the
            // value that assertStore later expects.
            v.put("store_address", s[0] + " Road 1");
            // Rows are inserted in argument order, so the first store given is the oldest row.
            db.insert("store", v);
        }
    }

    /** Enables a provider and gives it a last known fix (lat null: none). */
    static void setFix(String provider, Double lat, Double lng) {
        // The fine-location permission is granted first so that the activity is allowed to query
        // this provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled even when no fix is given. This lets a test have GPS on but
        // without a fix.
        shadowOf(lm).setProviderEnabled(provider, true);
        // A null lat means no Location at all, and lng is then ignored.
        Location fix = lat == null ? null : new Location(provider);
        if (fix != null) {
            fix.setLatitude(lat);
            fix.setLongitude(lng);
        }
        // Passing null clears any last known location an earlier call left for this provider.
        shadowOf(lm).setLastKnownLocation(provider, fix);
    }

    /**
     * Shorthand for the GPS provider, which most tests use.
     */
    static void setFix(Double lat, Double lng) {
        setFix(LocationManager.GPS_PROVIDER, lat, lng);
    }

    /**
     * setup() runs create, start and resume. The adapter is set asynchronously, so the helper
     * polls for it. populateItems then lays out the row views, so getChildAt returns real rows.
     */
    private static StoreList open(Intent intent) throws Exception {
        StoreList list = Robolectric.buildActivity(StoreList.class, intent).setup().get();
        AppTestSupport.waitFor(() -> list.listView.getAdapter() != null);
        shadowOf(list.listView).populateItems();
        return list;
    }

    /**
     * Reads a text cell of a visible row. With these short lists the child index equals the
     * adapter position.
     */
    private static String text(StoreList list, int row, int id) {
        return ((TextView) list.listView.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * A null where-clause counts every row of the table. try-with-resources closes the cursor on
     * each poll.
     */
    private static int count(String table) {
        try (android.database.Cursor c = DatabaseManager.getInstance(RuntimeEnvironment.getApplication())
                .queryWhere(table, null)) {
            return c.getCount();
        }
    }

    /**
     * The splash sync stores the stores and colours; the store tab lists the company's live stores
     * with picture, name, address, distance and phone, nearest first, under a title in those colours.
     */
    @Test
    public void storeTabListsTheSyncedStoresNearestFirst() throws Exception {
        // The splash sync downloads its stores, tab bar and colours from this server.
        BackendServer server = BackendServer.startDefault();
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        try {
            // The test waits for all three tables, because the tab bar, the list and the title
            // colours each need their own.
            AppTestSupport.waitFor(() -> count("store") > 0 && count("tabbar") > 0 && count("color") > 0);
            setFix(25.0375, 121.5654); // at the Taipei store, the older row
            StoreList first = open(null);
            CustomBottomButton tabs = first.findViewById(R.id.horizontalScrollView);
            // Tab views are added after the tab items load, so the test waits until both sizes
            // match before it clicks.
            AppTestSupport.waitFor(() -> tabs.tabItems.size() > 0 && tabs.tabBar.getChildCount() == tabs.tabItems.size());
            // The test clicks the tab whose "code" is "5", which it expects to start StoreList
            // again.
            for (int i = 0; i < tabs.tabItems.size(); i++) {
                if ("5".equals(((Map<?, ?>) tabs.tabItems.get(i)).get("code"))) {
                    tabs.tabBar.getChildAt(i).performClick();
                }
            }
            Intent intent = shadowOf(first).getNextStartedActivity();
            assertEquals(StoreList.class.getName(), intent.getComponent().getClassName());
            StoreList list = open(intent);

            assertEquals(2, list.listView.getAdapter().getCount());
            assertEquals("台北信義店", text(list, 0, R.id.store_item01_content1));
            assertEquals("台北市信義區松高路 11 號", text(list, 0, R.id.store_item01_content2));
            // Because the fix sits exactly on the first store, its distance is "0 KM".
            assertEquals("0 KM", text(list, 0, R.id.store_item01_content3));
            assertEquals("02-2720-1234", text(list, 0, R.id.store_item01_content4));
            ImageView picture = list.listView.getChildAt(0).findViewById(R.id.store_item01_imageview);
            // Only the start of the URI handed to ImageLoader is checked, so no image has to
            // download.
            assertTrue(ImageLoader.getInstance().getLoadingUriForView(picture)
                    .startsWith("http://site.example/images/store_1.png"));
            assertEquals("台中勤美店", text(list, 1, R.id.store_item01_content1));
            assertEquals("134.3 KM", text(list, 1, R.id.store_item01_content3));
            // The second synced store has no phone, and its phone cell is empty rather than
            // missing.
            assertEquals("", text(list, 1, R.id.store_item01_content4));

            TextView title = list.findViewById(R.id.textView1);
            assertEquals(list.getString(R.string.store_list_title), title.getText().toString());
            // Both colours come from the colour row that the splash sync stored.
            assertEquals(Color.parseColor("#FFFFFF"), title.getCurrentTextColor());
            assertEquals(Color.parseColor("#1E88E5"),
                    ((ColorDrawable) list.findViewById(R.id.proportion_title_bar).getBackground()).getColor());
        } finally {
            splash.pause().stop().destroy(); // its timer thread then opens nothing later
            // The server is stopped in finally so that later tests can start their own, even after
            // a failed assertion.
            server.stop();
        }
    }

    /** Drags the list down as a user would; after the refresh delay the list reloads. */
    private static void pullToRefresh(StoreList list) throws Exception {
        View layout = list.findViewById(R.id.swipe_container);
        // Down, move and up events make a 290-pixel downward drag, as a finger would.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 50, 300, 0));
        // Advancing the main looper 3 seconds runs the delayed reload, which is posted rather than
        // run at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The adapter may be replaced asynchronously, so the helper waits for one to be present
        // again.
        AppTestSupport.waitFor(() -> list.listView.getAdapter() != null);
    }

    @Test
    public void pullToRefreshReloadsTheListEachTime() throws Exception {
        insertRows("123456", TAIPEI, TAICHUNG);
        setFix(25.0375, 121.5654);
        StoreList list = open(null);
        // This row is added after the list opened, so it can only appear through the refresh.
        insertRows(null, KAOHSIUNG);
        pullToRefresh(list);
        // Two seeded rows plus one new row give 3. The refreshing flag must also be cleared, or
        // the spinner would stay.
        assertEquals(3, list.listView.getAdapter().getCount());
        assertFalse(list.refreshLayout.isRefreshing());
        insertRows(null, new String[] {"Hsinchu", "24.8", "120.97", "03-1"});
        // A second pull must reload again, giving 4 rows. This proves the refresh works more than
        // once.
        pullToRefresh(list);
        assertEquals(4, list.listView.getAdapter().getCount());
    }

    /** Without a title colour too: the map button was looked up only with one. */
    @Test
    public void tapOpensStoreAndMapButtonOpensStoreAllWithTheWholeList() throws Exception {
        insertRows("", TAIPEI, TAICHUNG, KAOHSIUNG);
        setFix(25.0375, 121.5654); // at Taipei: Taichung is second
        StoreList list = open(null);
        // The view and position 1 both refer to the second row, which is the nearest after Taipei.
        list.listView.performItemClick(list.listView.getChildAt(1), 1, 0);
        StoreTest.assertStore(shadowOf(list).getNextStartedActivity(), Store.class,
                "Taichung", "24.1510", "120.6638", "Taichung Road 1", "");

        list.findViewById(R.id.abs_title_button2).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(StoreAll.class.getName(), intent.getComponent().getClassName());
        // The "oslist" extra is a serialized List of Maps with a "title" key. Its order matches
        // the list: Taipei, then Taichung, then Kaohsiung, by distance from the fix.
        List<?> stores = (List<?>) intent.getSerializableExtra("oslist");
        assertEquals(3, stores.size());
        assertEquals("Taichung", ((Map<?, ?>) stores.get(1)).get("title"));
        assertEquals("Kaohsiung", ((Map<?, ?>) stores.get(2)).get("title"));
    }

    /** Once closed, the list also stops listening for location updates. */
    @Test
    public void backAsksBeforeClosingTheApp() throws Exception {
        insertRows("123456", TAIPEI, TAICHUNG);
        setFix(25.0375, 121.5654);
        ActivityController<StoreList> screen = Robolectric.buildActivity(StoreList.class).setup();
        StoreList list = screen.get();
        AppTestSupport.waitFor(() -> list.listView.getAdapter() != null);
        // Negative comes first: the activity must still be running on the next pass. Positive
        // comes second and must finish it.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertFalse(list.isFinishing());
            // Both the down and the up event are sent, as a real key press would send them.
            list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("退出應用程式", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            // The dialog's click handler may post work, so the looper is drained before the state
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.isFinishing());
        screen.pause().stop().destroy();
        // An empty list means destroy removed every location listener the screen had registered.
        assertEquals(List.of(), shadowOf((LocationManager) list.getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners());
    }

    /** A store without coordinates is listed last, without a distance. */
    @Test
    public void storeWithoutCoordinatesIsListedLast() throws Exception {
        // Empty latitude and longitude strings stand for a store without coordinates. It is
        // inserted first, yet it is expected last.
        insertRows("123456", new String[] {"Nowhere", "", "", "1"}, TAIPEI, TAICHUNG);
        setFix(25.0375, 121.5654);
        StoreList list = open(null);
        assertEquals(3, list.listView.getAdapter().getCount());
        assertEquals("Nowhere", text(list, 2, R.id.store_item01_content1));
        // The distance cell is empty rather than showing a number.
        assertEquals("", text(list, 2, R.id.store_item01_content3));
    }

    @Test
    public void aSingleStoreOpensAtOnce() throws Exception {
        // With only one store, the test expects Store to start without any tap.
        insertRows("123456", KAOHSIUNG);
        setFix(25.0375, 121.5654);
        StoreList list = open(null);
        StoreTest.assertStore(shadowOf(list).getNextStartedActivity(), Store.class,
                "Kaohsiung", "22.6203", "120.2816", "Kaohsiung Road 1", "07-521-0000");
    }

    /** GPS on but without a fix: the network fix is used; so it is with GPS off. */
    @Test
    public void distanceFallsBackToTheNetworkFix() throws Exception {
        insertRows("123456", TAIPEI, KAOHSIUNG);
        // GPS is enabled but has no last fix.
        setFix(null, null);
        // The network fix sits on Kaohsiung, so Kaohsiung is expected first only if this fix is
        // used.
        setFix(LocationManager.NETWORK_PROVIDER, 22.6203, 120.2816);
        assertEquals("Kaohsiung", text(open(null), 0, R.id.store_item01_content1));
        // GPS is then disabled and the list reopened. The network fix must still decide the order.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals("Kaohsiung", text(open(null), 0, R.id.store_item01_content1));
    }
}
