/*
 * Tests SurveyWeb by building it with Robolectric and then calling its WebView's client, chrome
 * client and JavaScript bridge by hand, as a loaded page would. Each test checks what the activity
 * does in response: started intents, dialog and window state, and tooltip popups. setUp resets the
 * database and inserts one color row before any activity is built, because open() runs the whole
 * start-up lifecycle at once. Every test therefore begins from the same rows.
 */
package com.qualeren.twvasayoC442baidu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** SurveyWeb, opened as SurveyItemClickListener opens it (the page's calls made by hand), and its TooltipPopup. */
@RunWith(RobolectricTestRunner.class)
public class SurveyWebTest {
    /**
     * Passed as the "url" extra. The first test expects the WebView to load exactly this string,
     * query included.
     */
    private static final String URL = "http://site.example/index/survey/1?app=close";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetDatabase();
        AppTestSupport.insertColor("3366CC", "FFFFFF");
    }

    /**
     * setup() runs create, start, resume and makes the activity visible, so the WebView has
     * already been handed the URL when this returns.
     */
    private static SurveyWeb open() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SurveyWeb.class).putExtra("url", URL);
        return Robolectric.buildActivity(SurveyWeb.class, start).setup().get();
    }

    @Test
    public void pageLoadsClosesProgressRefreshesSharesAndGoesBack() throws Exception {
        SurveyWeb web = open();
        // Taken right after setup, when the latest dialog is the one shown while the page loads.
        // It must stay open until onPageFinished is called by hand.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(URL, shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(progress.isShowing());
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, URL);
        assertFalse(progress.isShowing());

        // Title button 2 reloads the page, counted once by the shadow WebView.
        web.findViewById(R.id.abs_title_button2).performClick();
        assertEquals(1, shadowOf(web.webView).getReloadInvocations());

        // The bridge is registered under "NetNewsAndroidShare". The page passes link and title as
        // key=value pairs joined by '&'. The expected share text is the title, a newline, then the
        // link.
        ShareJsInterface page = (ShareJsInterface) shadowOf(web.webView).getJavascriptInterface("NetNewsAndroidShare");
        page.receiveValueFromJs("link=http://site.example/index/survey/1&title=顧客滿意度調查");
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("顧客滿意度調查", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("顧客滿意度調查\nhttp://site.example/index/survey/1", send.getStringExtra(Intent.EXTRA_TEXT));

        // The shadow WebView has no page history here, so back is expected to finish the activity.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void linksGoToOtherAppsAndSslErrorOnlyCancels() {
        SurveyWeb web = open();
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "tel:0223456789"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "vnd.youtube:abc123?x=1"));
        assertEquals("http://www.youtube.com/v/abc123", shadowOf(web).getNextStartedActivity().getDataString());
        // A PDF link returns false but still starts an ACTION_VIEW intent for another app.
        assertFalse(client.shouldOverrideUrlLoading(web.webView, "http://site.example/files/terms.pdf"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
        // An ordinary site page is left to the WebView: false, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(web.webView, "http://site.example/index/survey/2"));
        assertNull(shadowOf(web).getNextStartedActivity());
        // From here startActivity throws when no activity resolves the intent. tel: must still
        // return true, so the failure must not escape shouldOverrideUrlLoading.
        shadowOf(web.getApplication()).checkActivities(true); // a device without a dialer
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "tel:0223456789"));

        assertTrue(BcPushTest.sslOnlyCancels(web.webView));
    }

    @Test
    public void pageRunsAgainWhenTheUserComesBack() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SurveyWeb.class).putExtra("url", URL);
        // Pausing and resuming the activity must be passed on to the WebView's own onPause and
        // onResume.
        SurveyWeb web = Robolectric.buildActivity(SurveyWeb.class, start).setup().pause().stop().restart().resume().get();
        assertTrue(shadowOf(web.webView).wasOnPauseCalled());
        assertTrue(shadowOf(web.webView).wasOnResumeCalled());
    }

    @Test
    public void fullscreenVideoSetsAndClearsFullscreenWindow() {
        SurveyWeb web = open();
        WebChromeClient chrome = shadowOf(web.webView).getWebChromeClient();
        // The custom view gets a no-op callback. The flag is tested with a mask so that other
        // window flags do not matter.
        chrome.onShowCustomView(new FrameLayout(web), () -> { });
        assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        chrome.onHideCustomView();
        assertEquals(0, web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void longPressOnTitleButtonShowsItsDescriptionUntilTouchOutside() {
        SurveyWeb web = open();
        // This view has no description, so the long click is not consumed and no popup is created.
        assertFalse(web.findViewById(R.id.proportion_title_bar).performLongClick()); // no description
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        assertTrue(web.findViewById(R.id.abs_title_button2).performLongClick());
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        // The tooltip shows the button's description, here "Refresh".
        assertEquals("Refresh", ((TextView) tip.getContentView()).getText().toString());
        // Outside-touchable: the window manager hands the popup a touch outside it, which closes it.
        assertTrue(tip.isOutsideTouchable());
        // An ACTION_OUTSIDE event is sent to the popup's root view, as the window manager would
        // send it.
        long t = SystemClock.uptimeMillis();
        tip.getContentView().getRootView()
                .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(tip.isShowing());
    }
}
