/*
 * Drives BC_MainActivity under Robolectric and checks its behaviour through the shadows of its
 * WebView, window, looper and started intents. Each test launches a fresh activity with launch().
 * setUp drops the database singleton and resets the static fields the activity reads at start
 * (pendingUrl, versionChecked, deviceToken); tearDown loosens StrictMode and restores those
 * statics, so tests do not depend on each other's order. Network-bound tests (image saving,
 * sharing, version check) reach the server that the BACKEND class rule starts once for the class.
 * They wait with AppTestSupport.waitFor, which keeps idling the main looper while background
 * threads finish. GalleryShadow replaces the gallery insert, so image saving is checked by the
 * paths it records.
 */
package com.qualeren.twvasayoC442baidu;

import static com.qualeren.twvasayoC442baidu.MainActivityTest.button;
import static com.qualeren.twvasayoC442baidu.MainActivityTest.closedThroughCloseApp;
import static com.qualeren.twvasayoC442baidu.MainActivityTest.nextStarted;
import static com.qualeren.twvasayoC442baidu.MainActivityTest.pressBack;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.util.AppConfig;

import backend.BackendServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The BC main page (BC_MainActivity) and its listeners, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BCMainActivityTest.GalleryShadow.class)
public class BCMainActivityTest {
    /** The gallery: insertImage(cr, path, ...) decodes through ImageDecoder, which Robolectric's
     * legacy graphics cannot (native graphics has no Linux Arm build); this records the call. */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryShadow {
        /**
         * Holds "path|name" for each insertImage call, in call order. It is static, so every test
         * shares it, which is why setUp clears it.
         */
        static final List<String> inserted = new ArrayList<>();

        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String description) {
            inserted.add(path + "|" + name);
            // Returns a fixed content URI, so a caller that needs a non-null result carries on to
            // its next steps.
            return "content://media/external/images/media/1";
        }
    }

    /**
     * Start page: with no pending URL it must be the first URL the WebView loads.
     */
    private static final String HOME = "http://www.site.example";
    /**
     * A single server serves the whole class: before() starts it ahead of the first test and
     * after() stops it after the last, so any state it keeps lasts across tests.
     */
    @ClassRule
    public static final AppTestSupport.Backend BACKEND = new AppTestSupport.Backend();


    @Before
    public void setUp() throws Exception {
        // DatabaseManager keeps a static instance tied to the previous test's application. Nulling
        // it makes getInstance build a new one for this test's app.
        AppTestSupport.resetDatabase();
        // pendingUrl is static and outlives the activity, so a value left by an earlier test would
        // otherwise be loaded at the next launch.
        BC_MainActivity.pendingUrl = "";
        BC_MainActivity.versionChecked = true; // no version check unless a test asks for it
        // deviceToken is static; jsBridgeGivesTheDeviceIdsToThePage sets it, so every test starts
        // from the empty token.
        AppConfig.deviceToken = "";
        GalleryShadow.inserted.clear();
    }

    @After
    public void tearDown() {
        // saveImageToSdCard sets a VM policy that ends the process on a leaked cursor
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        // Loosens the thread policy as well, so no penalty set during a test carries into the next
        // one.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        // Puts the flag back to false, so tests outside this class that launch BC_MainActivity
        // still get the version check.
        BC_MainActivity.versionChecked = false;
        AppConfig.deviceToken = "";
    }

    private static BC_MainActivity launch() {
        // setup() runs create, start, postCreate, resume and visible in order, so the returned
        // activity has built its WebView and already loaded its first URL.
        return Robolectric.buildActivity(BC_MainActivity.class).setup().get();
    }

    private static String lastUrl(BC_MainActivity a) {
        // The shadow records every loadUrl call, including javascript: URLs, so bridge callbacks
        // into the page show up here too.
        return shadowOf(a.webView).getLastLoadedUrl();
    }

    private static JsBridge bridge(BC_MainActivity a) {
        // The object the activity registered under the name "NetNewsAndroidShare". The cast fails
        // if an object of another type was registered.
        return (JsBridge) shadowOf(a.webView).getJavascriptInterface("NetNewsAndroidShare");
    }

    /** Long-presses an image of the page and answers the save dialog with OK. */
    private static void saveImage(BC_MainActivity a, String image) {
        // The long-click handler reads the hit-test result to find what was pressed. An IMAGE_TYPE
        // result whose URL is under the back end's /images/ path makes it offer to save that
        // image.
        shadowOf(a.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, "http://site.example/images/" + image));
        // WebView.performLongClick asks its (absent) engine: call the listener the engine reaches
        assertTrue(shadowOf(a.webView).getOnLongClickListener().onLongClick(a.webView));
        // After this, the download runs off the main thread, so callers wait for its toast or its
        // gallery entry.
        button(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void loadsHomePageOrThePendingUrl() {
        // With an empty pendingUrl, the activity loads HOME unchanged.
        assertEquals(HOME, lastUrl(launch()));
        BC_MainActivity.pendingUrl = "www.site.example/news/104";
        assertEquals(HOME + "/news/104", lastUrl(launch()));
        // Once loaded, pendingUrl is emptied, so a later launch goes back to HOME.
        assertEquals("", BC_MainActivity.pendingUrl);
    }

    @Test
    public void backGoesBackInHistoryThenExitsThroughCloseApp() {
        BC_MainActivity a = launch();
        // Two history entries give the back button a page to step back to instead of exiting.
        shadowOf(a.webView).pushEntryToHistory(HOME + "/news");
        shadowOf(a.webView).pushEntryToHistory(HOME);
        a.findViewById(R.id.abs_title_button1).performClick();
        // Exactly one goBack call is made, and the activity stays open.
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
        assertFalse(a.isFinishing());

        // A fresh activity has no pushed history, so back has nowhere to go and must leave through
        // closeApp.
        BC_MainActivity b = launch();
        pressBack(b);
        assertTrue(closedThroughCloseApp(b));
    }

    @Test
    public void pushButtonOpensThePushList() {
        launch().findViewById(R.id.abs_title_button2).performClick();
        Intent next = nextStarted();
        assertEquals(BC_C2DMList.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP brings back a push list that is already in the task instead of stacking
        // another one on top.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void homeButtonReloadsTheHomePage() {
        BC_MainActivity a = launch();
        // Moves away from home first, so the assert proves that the home button loads HOME again
        // and is not just reading the first load.
        a.webView.loadUrl(HOME + "/news");
        a.findViewById(R.id.abs_title_buttonH).performClick();
        assertEquals(HOME, lastUrl(a));
    }

    @Test
    public void badgeShowsOnlyWhileAPushIsUnread() {
        // The row is inserted without an id, and the same ContentValues are inserted again below
        // with flag 0, which adds a second row.
        ContentValues push = new ContentValues();
        push.put("title", "read");
        push.put("flag", 1);
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).insert("push", push);
        // With only a read push, the layout holds the push button alone and no badge.
        assertEquals(1, launch().button2_layout.getChildCount());

        push.put("flag", 0);
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).insert("push", push);
        BC_MainActivity a = launch();
        // pushCount counts unread rows only: one read row plus one unread row gives 1.
        assertEquals(1, a.pushCount);
        assertEquals(2, a.button2_layout.getChildCount()); // the push button and its badge
    }

    private static void swipe(BC_MainActivity a, float fromY, float toY) {
        // Down at fromY, then up 100 ms later at toY with an x drift of 10 px, which makes a
        // mostly vertical move. The activity reads the swipe from these two events.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 110, toY, 0));
        // Advances the main looper by 1 s, which runs anything the activity posted with a delay up
        // to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void verticalSwipeHidesAndShowsTheTitleBar() {
        BC_MainActivity a = launch();
        // The height the body can fill once the title bar is gone.
        int bodyAndTitle = a.bodyLayout.getHeight() + a.findViewById(R.id.proportion_title_bar).getHeight();
        // An upward swipe (400 to 100) hides the bar, and the body's height grows to include the
        // bar's height.
        swipe(a, 400, 100);
        assertEquals(View.GONE, a.button2_layout.getVisibility());
        assertEquals(bodyAndTitle, a.bodyLayout.getLayoutParams().height);
        // A downward swipe brings the bar back.
        swipe(a, 100, 400);
        assertEquals(View.VISIBLE, a.button2_layout.getVisibility());
    }

    @Test
    public void videoPlaysFullscreenUntilBack() {
        BC_MainActivity a = launch();
        FrameLayout video = new FrameLayout(a);
        boolean[] hidden = {false};
        // The callback sets hidden[0], so the test can see whether the activity calls it when
        // fullscreen ends.
        shadowOf(a.webView).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        // Entering video view puts the video into customViewContainer, sets FLAG_FULLSCREEN, hides
        // mainContainer and turns the screen to landscape.
        assertEquals(video, a.customViewContainer.getChildAt(0));
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, a.customViewContainer.getVisibility());
        assertEquals(View.GONE, a.mainContainer.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

        // While a video is shown, back leaves fullscreen and does not close the activity.
        pressBack(a);
        assertEquals(View.GONE, a.customViewContainer.getVisibility());
        assertEquals(View.VISIBLE, a.mainContainer.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(hidden[0]); // the page's player is told that fullscreen ended
        assertFalse(a.isFinishing());
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() {
        BC_MainActivity a = launch();
        Uri[] got = new Uri[1];
        // The older single-Uri callback that openFileChooser takes.
        ValueCallback<Uri> callback = value -> got[0] = value;
        ((BC_MainActivity.MyWebClient) shadowOf(a.webView).getWebChromeClient())
                .openFileChooser(callback, "image/*", "camera");
        // The activity starts a chooser that wraps an ACTION_GET_CONTENT intent; the inner intent
        // is in EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        Uri file = Uri.parse("content://media/external/images/1");
        // Delivers the result to onActivityResult with the request code of that start, so the
        // activity passes the data Uri to the callback that is waiting.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, got[0]);

        // Android 5 and later ask through onShowFileChooser
        Uri[][] files = new Uri[1][];
        // FileChooserParams is null here. Returning true means the activity will call the callback
        // later.
        assertTrue(shadowOf(a.webView).getWebChromeClient().onShowFileChooser(a.webView, value -> files[0] = value, null));
        chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        // The newer callback gets an array holding the single picked Uri.
        assertArrayEquals(new Uri[] {file}, files[0]);
    }

    @Test
    public void longPressOnAnImageSavesItToTheGallery() throws Exception {
        saveImage(launch(), "banner.png");
        // The save runs in the background. This loop idles the main looper until the save's
        // success toast is the latest toast.
        AppTestSupport.waitFor(() -> "圖片已保存".equals(ShadowToast.getTextOfLatestToast()));
        // The image lands in webViewCache under external storage, named after the last segment of
        // the URL's path.
        File saved = new File(Environment.getExternalStorageDirectory(), "webViewCache/banner.png");
        assertTrue(saved.length() > 0);
        // The file is then handed to the gallery exactly once.
        assertEquals(List.of(saved.getPath() + "|banner.png"), GalleryShadow.inserted);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + saved.getPath(), scan.getDataString());
    }

    @Test
    public void failedImageDownloadIsNotReportedAsSaved() throws Exception {
        BC_MainActivity a = launch();
        // The back end has no missing.png, so this download fails.
        saveImage(a, "missing.png");
        saveImage(a, "push_2.png");
        // the downloads run one after the other: once the second is saved, the first has ended
        AppTestSupport.waitFor(() -> !GalleryShadow.inserted.isEmpty());
        // Exactly one gallery entry exists, so the failed download never reached the gallery
        // insert.
        assertEquals(1, GalleryShadow.inserted.size());
        assertTrue(GalleryShadow.inserted.get(0).endsWith("|push_2.png"));
        // There is likewise just one scanner broadcast, for the image that was saved.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void imageCutOffMidwayIsDownloadedAgain() throws Exception {
        BC_MainActivity a = launch();
        // Port 0 picks a free port. This server answers a single connection with a broken
        // response.
        try (ServerSocket server = new ServerSocket(0)) {
            Thread cut = new Thread(() -> {
                try (Socket s = server.accept()) { // the connection drops in the middle of the image
                    // Declares a chunk of 0xbc (188) bytes, sends three bytes and then closes, so
                    // the reader hits end of stream in the middle of the body.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\nbc\r\nPNG".getBytes());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
            cut.start();
            shadowOf(a.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                    WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1:" + server.getLocalPort() + "/store_2.png"));
            assertTrue(shadowOf(a.webView).getOnLongClickListener().onLongClick(a.webView));
            button(DialogInterface.BUTTON_POSITIVE);
            // Waits up to 10 s for the server thread to send its bytes and close.
            cut.join(10000);
        }
        // This is the full image from the back end. It runs only after the broken download has
        // ended.
        saveImage(a, "store_2.png"); // the downloads run one after the other
        AppTestSupport.waitFor(() -> !GalleryShadow.inserted.isEmpty());
        // Compares the saved file's size with the complete image fetched directly; a partial file
        // left from the first try would be shorter.
        try (InputStream image = new URL("http://site.example/images/store_2.png").openStream()) {
            assertEquals(image.readAllBytes().length,
                    new File(Environment.getExternalStorageDirectory(), "webViewCache/store_2.png").length());
        }
    }

    @Test
    public void jsBridgeGivesTheDeviceIdsToThePage() throws Exception {
        // The token the bridge passes to the page.
        AppConfig.deviceToken = "channel-7";
        // ANDROID_ID becomes the value that get_Token returns.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        BC_MainActivity a = launch();
        // the page calls in on the JavaScript bridge thread; the WebView is used on the UI thread
        Thread js = new Thread(bridge(a)::GetUserDeviceUnquiredID);
        js.start();
        js.join();
        // Nothing new is loaded right after the call, because the javascript: URL is posted to the
        // main looper.
        assertEquals(HOME, lastUrl(a));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, CacheDeviceID receives the token in quotes.
        assertEquals("javascript:CacheDeviceID('channel-7')", lastUrl(a));
        // Called on the test thread this time, the URL shows up without idling.
        bridge(a).GetUserIdValueFromJs();
        assertEquals("javascript:showUserIdValueFromJs('channel-7')", lastUrl(a));
        assertEquals("a1b2c3d4", bridge(a).get_Token());

        // a page of another site, reached by a link, gets no answer from the bridge
        WebViewClient client = shadowOf(a.webView).getWebViewClient();
        // A page starts on a host other than HOME's, and the bridge stops answering.
        client.onPageStarted(a.webView, "http://www.youtube.com/", null);
        // For such a page, get_Token returns null.
        assertNull(bridge(a).get_Token());
        bridge(a).GetUserDeviceUnquiredID();
        // The last URL is still the earlier one, so GetUserDeviceUnquiredID loaded nothing.
        assertEquals("javascript:showUserIdValueFromJs('channel-7')", lastUrl(a));
        // Once a page on HOME's site starts, the bridge answers again.
        client.onPageStarted(a.webView, HOME + "/news", null);
        assertEquals("a1b2c3d4", bridge(a).get_Token());
    }

    @Test
    public void jsBridgeSharesToTheChooserOrToOneApp() {
        BC_MainActivity a = launch();
        // The share string is key=value pairs joined by &. Here pic=null means no picture, and
        // with no linktype the share goes to the system chooser.
        bridge(a).receiveValueFromJs("pic=null&ecp_url=" + HOME + "/news&ecp_title=春季新品");
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // EXTRA_TEXT is the title followed by a newline, and the subject carries the page URL.
        assertEquals("春季新品\n", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(HOME + "/news", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());

        // the home page's share string; its picture goes to the app's external cache, made with its
        // missing parent folders on a device whose storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A resolvable activity for that package makes the package manager report the app as
        // installed.
        ResolveInfo instagram = new ResolveInfo();
        instagram.activityInfo = new ActivityInfo();
        instagram.activityInfo.packageName = "com.instagram.android";
        shadowOf(a.getPackageManager())
                .addResolveInfoForIntent(new Intent().setPackage("com.instagram.android"), instagram);
        // linktype picks one app, and the picture URL is fetched before the share starts.
        bridge(a).receiveValueFromJs("pic=http://site.example/images/share.png&ecp_url=" + HOME
                + "&ecp_title=好康&linktype=Instagram");
        Intent one = nextStarted();
        assertEquals("com.instagram.android", one.getPackage());
        // The file path is cacheDir followed directly by "Share_" and the picture's file name.
        File picture = new File(a.cacheDir + "Share_share.png");
        // The send intent targets that package and attaches the file's URI as EXTRA_STREAM.
        assertEquals(Uri.fromFile(picture), one.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(picture.length() > 0);
    }

    @Test
    public void versionCheckShowsTheNewVersionDialogOnce() {
        // Turns back on the check that setUp switched off.
        BC_MainActivity.versionChecked = false;
        BC_MainActivity a = launch();
        // get_Token runs the check. The app's version is below the back end's newest, 2.0, so the
        // new-version dialog opens.
        bridge(a).get_Token();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本資訊：已有新版本", shadowOf(dialog).getTitle().toString());
        // A second call opens no new dialog, because the check is not repeated while
        // versionChecked stays set.
        bridge(a).get_Token();
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // back end: newest 2.0; d_url on play.google.com opens the market, d_url_china a page
        LinearLayout links = (LinearLayout) shadowOf(dialog).getView();
        // Child 1 of the dialog's LinearLayout is the d_url link and child 3 is the d_url_china
        // link.
        links.getChildAt(1).performClick();
        assertEquals("market://details?id=" + a.getPackageName(), nextStarted().getDataString());
        links.getChildAt(3).performClick();
        // d_url_china opens as an ordinary web page.
        assertEquals(HOME + "/download", nextStarted().getDataString());
    }

    @Test
    public void versionCheckToastsWhenTheAppIsTheLatest() {
        BC_MainActivity.versionChecked = false;
        // Sets the installed versionName equal to the back end's newest.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .versionName = "2.0";
        bridge(launch()).get_Token();
        // Equal versions give a toast and no dialog.
        assertEquals("版本資訊：最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void versionCheckShowsNothingForAnOlderOrBrokenAnswer() {
        BC_MainActivity a = launch();
        // Template for one single-quoted version entry. The first call below passes 3.0 then 0.9;
        // only the last entry counts, and 0.9 is below the app's version, so nothing is shown.
        String entry = "{'appversion':'%s','d_url':'x','d_url_china':'y'}";
        // only the last entry counts
        a.checkVersion("{'error_code':'0','error_message':'','data':["
                + String.format(entry, "3.0") + "," + String.format(entry, "0.9") + "]}");
        a.checkVersion("{'error_code':'0','error_message':'','data':[" + String.format(entry, "2.0.1") + "]}");
        a.checkVersion("{'error_code':'2','data':[]}"); // no error_message
        a.checkVersion(""); // back end unreachable
        // None of the four answers opens a dialog or shows a toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void linksAreRoutedAndCertificateErrorsOnlyCancelled() {
        BC_MainActivity a = launch();
        WebViewClient client = shadowOf(a.webView).getWebViewClient();
        // tel: links are taken over and open the dialer with ACTION_DIAL.
        assertTrue(client.shouldOverrideUrlLoading(a.webView, "tel:0212345678"));
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        // Links on the home site stay in the WebView: the method returns false and no activity
        // starts.
        assertFalse(client.shouldOverrideUrlLoading(a.webView, HOME + "/news"));
        assertNull(nextStarted());
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        shadowOf(a.getApplication()).checkActivities(true); // a device without a dialer
        // The link is still consumed, and the exception does not escape the client.
        assertTrue(client.shouldOverrideUrlLoading(a.webView, "tel:0212345678"));

        // The same check BcPushTest uses: the certificate dialog offers no way to continue.
        assertTrue(BcPushTest.sslOnlyCancels(a.webView));
    }

    @Test
    public void downloadsOpenInAnotherApp() {
        BC_MainActivity a = launch();
        // Only the URL matters to WebDownloadListener; the other arguments are ignored.
        shadowOf(a.webView).getDownloadListener().onDownloadStart(HOME + "/files/menu.pdf", "ua",
                "attachment", "application/pdf", 1000);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URL is passed on unchanged as the intent's data.
        assertEquals(HOME + "/files/menu.pdf", view.getDataString());
    }
}
