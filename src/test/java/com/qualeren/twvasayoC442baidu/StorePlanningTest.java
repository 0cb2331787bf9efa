/*
 * Robolectric tests of StorePlanning, which loads a route page from the assets into a WebView.
 * When the page finishes, it loads javascript: URLs that carry the store JSON and the start
 * position. open() reaches the screen through Store's route button, so the intent extras match
 * real use. finishPage triggers onPageFinished by hand and returns the URL loaded in response.
 * Fixes come from StoreListTest.setFix. Without a fix, the position button asks for a start
 * address instead.
 */
package com.qualeren.twvasayoC442baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The route from the user's position, or a typed address, to the store. */
@RunWith(RobolectricTestRunner.class)
public class StorePlanningTest {

    /**
     * The asset page StorePlanning must load before any script runs.
     */
    private static final String PAGE = "file:///android_asset/store_planning.html";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetDatabase();
    }

    /** StorePlanning as the store page's route button opens it. */
    private static StorePlanning open() {
        // The Taipei store intent, the same one StoreTest builds.
        Store store = Robolectric.buildActivity(Store.class, StoreTest.storeIntent("02-2720-1234")).setup().get();
        store.findViewById(R.id.abs_title_button2).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        return Robolectric.buildActivity(StorePlanning.class, intent).setup().get();
    }

    /** Lets the page finish loading as the WebView would; returns the javascript: URL loaded then. */
    private static String finishPage(StorePlanning planning) {
        // The page must still be the last URL loaded, which shows that no script ran before
        // onPageFinished.
        assertEquals(PAGE, shadowOf(planning.webView).getLastLoadedUrl());
        shadowOf(planning.webView).getWebViewClient().onPageFinished(planning.webView, PAGE);
        // The three script calls arrive as one javascript: URL joined by ";", so the last loaded
        // URL holds all of them.
        return shadowOf(planning.webView).getLastLoadedUrl();
    }

    private static int background(StorePlanning planning) {
        // The resource id a background was inflated from tells which button drawable is shown.
        return shadowOf(planning.button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void routeStartsAtTheLastFixAndReloadsFromANewOne() throws Exception {
        StoreListTest.setFix(24.5, 121.25);
        StorePlanning planning = open();
        // A loading dialog stays up until the page finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The store part is built by Store.storeJson from the same intent, so both screens must
        // encode a store the same way.
        String store = "javascript:testinput(" + Store.storeJson(StoreTest.storeIntent("02-2720-1234")) + ")";
        // The start position is the fix formatted as "lat,lng", e.g. 24.5 and 121.25 become
        // "24.5,121.25". It appears twice: once in the info HTML and once as the second argument.
        assertEquals(store + ";javascript:testinput2(\"<div id='content'><div id='siteNotice'></div>"
                + "<h1 id='firstHeading' class='firstHeading'>目前位置</h1><div id='bodyContent'><p><b>24.5,121.25"
                + "</b></p></div></div>\",\"24.5,121.25\");javascript:initialize();", finishPage(planning));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With a fix, state is 1 and the button offers the route.
        assertEquals(1, planning.state);
        assertEquals(R.drawable.btn_way, background(planning));
        assertEquals("Route", planning.button.getText().toString());
        assertEquals("Route", planning.button.getContentDescription().toString());

        // The position button, with a fix, reloads the route from the current fix.
        StoreListTest.setFix(25.0, 121.5);
        // With a new fix, the click reloads the page, and finishing it must use 25.0,121.5.
        planning.button.performClick();
        assertTrue(finishPage(planning).contains(",\"25.0,121.5\");javascript:initialize();"));
    }

    @Test
    public void withoutFixThePositionButtonAsksForTheStartAddress() throws Exception {
        StoreListTest.setFix(null, null);
        StorePlanning planning = open();
        // Without a fix, both the HTML text and the argument are empty.
        assertTrue(finishPage(planning).contains("<p><b></b></p></div></div>\",\"\");javascript:initialize();"));
        assertEquals(R.drawable.btn_position, background(planning));
        assertEquals("Position", planning.button.getText().toString());
        assertEquals("Position", planning.button.getContentDescription().toString());
        // Kept so the test can later check that a typed address installs a new client.
        WebViewClient first = shadowOf(planning.webView).getWebViewClient();

        planning.button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The pressed drawable stays while the dialog is open. Cancelling restores the normal one.
        assertEquals(R.drawable.btn_position_press, background(planning));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.btn_position, background(planning));
        assertFalse(dialog.isShowing());

        // A typed address (quotes and backslashes escaped for the page script) becomes the start.
        planning.button.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("No. 7 \"Xinyi\" Rd\\1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, shadowOf(planning.webView).getWebViewClient());
        // The field holds the address as typed, unescaped.
        assertEquals("No. 7 \"Xinyi\" Rd\\1", planning.address);
        String url = finishPage(planning);
        // Decoded from the Java literal, the page receives \" for each quote and \\ for the
        // backslash, both in the HTML and in the argument.
        assertTrue(url, url.contains("<p><b>No. 7 \\\"Xinyi\\\" Rd\\\\1</b></p></div></div>\","
                + "\"No. 7 \\\"Xinyi\\\" Rd\\\\1\");javascript:initialize();"));
    }

    @Test
    public void backDialSslAndFullscreen() throws Exception {
        StoreListTest.setFix(24.5, 121.25);
        StorePlanning planning = open();
        WebView webView = planning.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A tel: link is consumed and becomes an ACTION_DIAL intent with the same number.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:02-2720-1234"));
        Intent dial = shadowOf(planning).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02-2720-1234", dial.getDataString());
        // With activity checking on, starting an intent that nothing resolves would throw. The
        // link must still be consumed without the exception escaping.
        shadowOf(planning.getApplication()).checkActivities(true); // a device without a dialer
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:02-2720-1234"));

        // Reuses the SSL-error check shared from BcPushTest.
        assertTrue(BcPushTest.sslOnlyCancels(webView));
        StoreTest.assertFullscreenToggles(planning, webView);

        // The first title button closes the screen.
        planning.findViewById(R.id.abs_title_button1).performClick();
        assertTrue(planning.isFinishing());
    }
}
