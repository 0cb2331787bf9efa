/*
 * Robolectric tests of Store and StoreAll. Each loads a map page from the assets into a WebView
 * and, once onPageFinished fires, loads javascript: URLs: testinput with the store data, then
 * initialize. RecordingWebView is swapped into the activity's webView field so these calls are
 * captured in order. storeIntent, assertStore and assertFullscreenToggles are shared with
 * StoreListTest and StorePlanningTest. StoreAll can be reached from the store list's map button,
 * or opened with an empty intent to test its links and buttons.
 */
package com.qualeren.twvasayoC442baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The page of one store, and the page of all stores. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /** A WebView that keeps every URL loaded into it, in order. */
    static final class RecordingWebView extends VideoEnabledWebView {
        /**
         * The URLs in call order, so tests can check both count and sequence.
         */
        final List<String> urls = new ArrayList<String>();

        RecordingWebView(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            // Each URL is recorded before it is delegated, so the list shows every call even if
            // loading it does nothing here.
            urls.add(url);
            super.loadUrl(url);
        }
    }

    /**
     * This order fixes both the extras storeIntent sets and the order of the values that
     * assertStore takes.
     */
    private static final String[] KEYS = {"title", "store_lat", "store_long", "store_address", "store_phone"};

    /** The extras every caller of Store sends. */
    static Intent storeIntent(String phone) {
        // The "operation" extra is set to 2, as the callers of Store do.
        return new Intent(RuntimeEnvironment.getApplication(), Store.class).putExtra("operation", 2)
                .putExtra(KEYS[0], "Taipei").putExtra(KEYS[1], "25.0375").putExtra(KEYS[2], "121.5654")
                .putExtra(KEYS[3], "Taipei Road 1").putExtra(KEYS[4], phone);
    }

    /** The intent opens the screen with these title, lat, long, address and phone extras. */
    static void assertStore(Intent intent, Class<?> screen, String... values) {
        // values must have at least KEYS.length entries, in KEYS order. Any extra entries are
        // ignored.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < KEYS.length; i++) {
            // The key is used as the assertion message, so a failure names the field that differs.
            assertEquals(KEYS[i], values[i], intent.getStringExtra(KEYS[i]));
        }
    }

    /** A page video going fullscreen sets fullscreen and keep-screen-on; leaving clears both. */
    static void assertFullscreenToggles(Activity activity, WebView webView) {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Masking the flags with both bits checks only fullscreen and keep-screen-on, whatever
        // other window flags are set.
        int mask = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // A plain FrameLayout and an empty callback are enough to stand for a page video's custom
        // view.
        chrome.onShowCustomView(new FrameLayout(activity), () -> { });
        assertEquals(mask, activity.getWindow().getAttributes().flags & mask);
        chrome.onHideCustomView();
        assertEquals(0, activity.getWindow().getAttributes().flags & mask);
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetDatabase();
    }

    @Test
    public void storePageGetsTheStoreThenInitialize() throws Exception {
        Store store = Robolectric.buildActivity(Store.class, storeIntent("02-2720-1234")).setup().get();
        WebView webView = store.findViewById(R.id.webView);
        assertEquals("file:///android_asset/store_map.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Taipei", ((TextView) store.findViewById(R.id.textView1)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The recorder replaces store.webView after the real view has loaded the page. The
        // captured URLs prove the activity loads its scripts through that field.
        RecordingWebView recorder = new RecordingWebView(store);
        store.webView = recorder;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The original client is triggered with the page URL, as the real WebView would.
        client.onPageFinished(webView, "file:///android_asset/store_map.html");
        assertEquals(2, recorder.urls.size());
        String input = recorder.urls.get(0);
        assertTrue(input, input.startsWith("javascript:testinput(") && input.endsWith(")"));
        // Stripping "javascript:testinput(" and the final ")" leaves the store JSON object.
        JSONObject json = new JSONObject(input.substring("javascript:testinput(".length(), input.length() - 1));
        for (String key : KEYS) {
            assertEquals(store.getIntent().getStringExtra(key), json.getString(key));
        }
        assertEquals("javascript:initialize()", recorder.urls.get(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // pageState 1 marks the setup as done.
        assertEquals(1, store.pageState);

        // Later loads set nothing up again.
        client.onPageFinished(webView, "javascript:initialize()");
        // A finish for any later URL must not repeat the two loads.
        assertEquals(2, recorder.urls.size());
    }

    @Test
    public void routeButtonAndLinksOpenPlanningDialOrClose() throws Exception {
        Store store = Robolectric.buildActivity(Store.class, storeIntent("02-2720-1234")).setup().get();
        WebView webView = store.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String[] taipei = {"Taipei", "25.0375", "121.5654", "Taipei Road 1", "02-2720-1234"};

        Button route = store.findViewById(R.id.abs_title_button2);
        assertEquals("Route", route.getText().toString());
        assertEquals("Route", route.getContentDescription().toString());
        route.performClick();
        // The route button and a "?str=route" link must both open StorePlanning with the same five
        // extras.
        assertStore(shadowOf(store).getNextStartedActivity(), StorePlanning.class, taipei);
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/store_map.html?str=route"));
        assertStore(shadowOf(store).getNextStartedActivity(), StorePlanning.class, taipei);

        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:02-2720-1234"));
        Intent dial = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02-2720-1234", dial.getDataString());
        shadowOf(store.getApplication()).checkActivities(true); // a device without a dialer
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:02-2720-1234"));

        store.findViewById(R.id.abs_title_button1).performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void sslPromptAndFullscreen() throws Exception {
        Store store = Robolectric.buildActivity(Store.class, storeIntent("")).setup().get();
        WebView webView = store.findViewById(R.id.webView);
        assertTrue(BcPushTest.sslOnlyCancels(webView));
        assertFullscreenToggles(store, webView);
    }

    /** StoreAll as the store list's map button opens it, over Taipei and Kaohsiung. */
    private static StoreAll openFromList() throws Exception {
        // The empty colour still inserts a colour row. Taipei is inserted first, so it is the
        // older row.
        StoreListTest.insertRows("", new String[] {"Taipei", "25.0375", "121.5654", "02-2720-1234"},
                new String[] {"Kaohsiung", "22.6203", "120.2816", ""});
        // The fix sits on Kaohsiung, so Kaohsiung is nearest.
        StoreListTest.setFix(22.6203, 120.2816);
        StoreList list = Robolectric.buildActivity(StoreList.class).setup().get();
        AppTestSupport.waitFor(() -> list.listView.getAdapter() != null);
        list.findViewById(R.id.abs_title_button2).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(StoreAll.class, intent).setup().get();
    }

    @Test
    public void allStoresPageGetsEveryStoreThenInitialize() throws Exception {
        StoreAll all = openFromList();
        WebView webView = all.findViewById(R.id.webView);
        assertEquals("file:///android_asset/store_all_map.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        RecordingWebView recorder = new RecordingWebView(all);
        all.webView = recorder;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/store_all_map.html");
        assertEquals(2, recorder.urls.size());
        String input = recorder.urls.get(0);
        // For StoreAll the argument is a JSON array, not one object.
        assertTrue(input, input.startsWith("javascript:testinput([") && input.endsWith("])"));
        JSONArray stores = new JSONArray(input.substring("javascript:testinput(".length(), input.length() - 1));
        assertEquals(2, stores.length());
        // Kaohsiung comes first because it is nearest, and its empty phone is kept as "".
        assertEquals("Kaohsiung", stores.getJSONObject(0).getString("title"));
        assertEquals("", stores.getJSONObject(0).getString("store_phone"));
        assertEquals("Taipei", stores.getJSONObject(1).getString("title"));
        assertEquals("Taipei Road 1", stores.getJSONObject(1).getString("store_address"));
        assertEquals("javascript:initialize()", recorder.urls.get(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, all.pageState);

        // LoadStoresTask reads every store's coordinates (newest row first).
        AppTestSupport.waitFor(() -> all.coordinates.size() == 2);
        assertEquals("22.6203", all.coordinates.get(0).get("store_lat"));
        assertEquals("120.2816", all.coordinates.get(0).get("store_long"));
        assertEquals("25.0375", all.coordinates.get(1).get("store_lat"));
        // Both stores have coordinates, so there is one position per store.
        assertEquals(2, all.positions.size());
    }

    /** The link the page builds: "?str=" + the five URI-encoded fields joined by "=". */
    @Test
    public void storeLinkOpensThatStoreEvenWithoutPhone() throws Exception {
        // An empty intent carries no store list. Link handling must still work.
        StoreAll all = Robolectric.buildActivity(StoreAll.class, new Intent()).setup().get();
        WebView webView = all.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Each field is percent-encoded and the fields are separated by "=". "%2B" must decode to
        // "+" rather than a space, and the trailing empty field gives an empty phone.
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/store_all_map.html?str="
                + "%E5%8F%B0%E4%B8%AD%20A%2BB=24.1510=120.6638=%E5%85%AC%E7%9B%8A%E8%B7%AF%2068%20%E8%99%9F="));
        assertStore(shadowOf(all).getNextStartedActivity(), Store.class,
                "台中 A+B", "24.1510", "120.6638", "公益路 68 號", "");
        assertTrue(BcPushTest.sslOnlyCancels(webView));
    }

    @Test
    public void bothTitleButtonsCloseAndVideoGoesFullscreen() throws Exception {
        StoreAll all = Robolectric.buildActivity(StoreAll.class, new Intent()).setup().get();
        assertFullscreenToggles(all, all.findViewById(R.id.webView));
        all.findViewById(R.id.abs_title_button1).performClick();
        assertTrue(all.isFinishing());

        // A second instance is used because the first is already finishing.
        StoreAll second = Robolectric.buildActivity(StoreAll.class, new Intent()).setup().get();
        // In StoreAll the second title button is labelled Close and also finishes the screen.
        Button close = second.findViewById(R.id.abs_title_button2);
        assertEquals("Close", close.getText().toString());
        assertEquals("Close", close.getContentDescription().toString());
        close.performClick();
        assertTrue(second.isFinishing());
    }
}
