/*
 * Robolectric tests for MainActivity, whose mode comes from intent extras: operation 1 loads a tab
 * link, a url extra loads that url, and operation 2 shows push HTML under a title. The tests also
 * cover the progress dialog, link routing, saving an image on long press, fullscreen video, pause
 * handling, the back key and closing the app. BCMainActivityTest.GalleryShadow records gallery
 * inserts, and setUp clears both that list and the database. start stores a colour row before
 * building, because without one MainActivity finishes and opens SplashScreen. The static helpers
 * read started intents, press dialog buttons and the back key, and check that an activity went
 * through closeApp.
 */
package com.qualeren.twvasayoC442baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;

import backend.BackendServer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** MainActivity (the tab-bar family's web page) and the one exit, MainActivity.closeApp. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BCMainActivityTest.GalleryShadow.class)
public class MainActivityTest {
    /**
     * Used both as a tab link and as the url extra, so the loaded-URL checks compare against one
     * value.
     */
    private static final String NEWS = "http://www.site.example/news";
    @ClassRule
    public static final AppTestSupport.Backend BACKEND = new AppTestSupport.Backend();


    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetDatabase();
        // The shadow's list is static and collects across tests, so each test starts with it
        // empty.
        BCMainActivityTest.GalleryShadow.inserted.clear();
    }

    static Intent nextStarted() {
        // Reading the next started intent also removes it, so each call sees the following one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Presses a button of the latest alert dialog (its click is posted to the main looper). */
    static void button(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pressBack(Activity a) {
        // Dispatching both a down and an up event sends the key through the activity's full key
        // handling, not only onKeyDown.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** closeApp finishes the screen and asks the system to drop the app's processes. */
    static boolean closedThroughCloseApp(Activity a) {
        ActivityManager am = (ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps the last package passed to killBackgroundProcesses; the exit-button
        // test clears it between checks so an earlier kill cannot count.
        return a.isFinishing() && a.getPackageName().equals(shadowOf(am).getBackgroundPackage());
    }

    private static DatabaseManager db() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Tab rows all use mid 0 and the same picture; order and code vary per test.
     */
    private static void insertTab(int order, int code, String link) {
        ContentValues t = new ContentValues();
        t.put("mid", 0);
        t.put("displayorder", order);
        t.put("code", code);
        t.put("linkurl", link);
        t.put("and_picture", "http://site.example/images/tab_home.png");
        db().insert("tabbar", t);
    }

    private static ActivityController<MainActivity> start(Intent extras) {
        // Without this colour row MainActivity finishes in onCreate and starts SplashScreen.
        AppTestSupport.insertColor("1E88E5", "FFFFFF");
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(extras)).setup();
    }

    private static MainActivity launch(Intent extras) {
        return start(extras).get();
    }

    private static Intent push() {
        // Operation 2 puts the screen in push mode with the given title and HTML.
        return new Intent().putExtra("operation", 2).putExtra("title", "VIP").putExtra("content_all", "<h1>VIP</h1>");
    }

    private static Intent page() {
        return new Intent().putExtra("url", NEWS);
    }

    @Test
    public void loadsTheFirstTabLinkTheUrlOrThePushHtml() {
        // The assertion below fixes which of the three rows is used: the order-5, code-1 row with
        // NEWS, not the order-2 row or the link-less code-3 row.
        insertTab(9, 3, null);
        insertTab(5, 1, NEWS);
        insertTab(2, 1, "http://www.site.example/event/spring");
        MainActivity first = launch(new Intent().putExtra("operation", 1));
        assertEquals(NEWS, shadowOf(first.webView).getLastLoadedUrl());

        MainActivity tab = launch(new Intent().putExtra("url", "http://www.site.example/download"));
        assertEquals("http://www.site.example/download", shadowOf(tab.webView).getLastLoadedUrl());

        MainActivity push = launch(push());
        // Push HTML is loaded through loadDataWithBaseURL, and the title goes to textView1.
        assertEquals("<h1>VIP</h1>", shadowOf(push.webView).getLastLoadDataWithBaseURL().data);
        assertEquals("VIP", ((TextView) push.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void refreshButtonReloadsAndBackButtonLeavesThePush() {
        MainActivity tab = launch(page());
        // The second title button reloads the page once.
        tab.findViewById(R.id.abs_title_button2).performClick();
        assertEquals(1, shadowOf(tab.webView).getReloadInvocations());

        // In push mode the first title button opens C2DMList with FLAG_ACTIVITY_CLEAR_TOP.
        launch(push()).findViewById(R.id.abs_title_button1).performClick();
        Intent list = nextStarted();
        assertEquals(C2DMList.class.getName(), list.getComponent().getClassName());
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void progressDialogShowsUntilThePageFinishes() {
        MainActivity a = launch(page());
        // The latest dialog after launch is the progress dialog, which onPageFinished dismisses.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, NEWS);
        assertFalse(progress.isShowing());
    }

    @Test
    public void linksAreRoutedAndCertificateErrorsOnlyCancelled() {
        MainActivity a = launch(page());
        WebViewClient client = shadowOf(a.webView).getWebViewClient();
        // A mailto link is handed to another activity with the link as its data; an http link
        // returns false, so the WebView loads it itself.
        assertTrue(client.shouldOverrideUrlLoading(a.webView, "mailto:shop@site.example"));
        assertEquals("mailto:shop@site.example", nextStarted().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(a.webView, NEWS));

        assertTrue(BcPushTest.sslOnlyCancels(a.webView));
    }

    @Test
    public void longPressOnAnImageSavesItToTheGallery() throws Exception {
        MainActivity a = launch(page());
        // The long press must find an image anchor hit; confirming the dialog saves the image,
        // shows a toast and records one gallery insert.
        shadowOf(a.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, "http://site.example/images/push_1.png"));
        assertTrue(shadowOf(a.webView).getOnLongClickListener().onLongClick(a.webView));
        button(DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitFor(() -> "圖片已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, BCMainActivityTest.GalleryShadow.inserted.size());
        // The recorded entry ends with the cached file path under webViewCache and the file name,
        // joined by "|".
        assertTrue(BCMainActivityTest.GalleryShadow.inserted.get(0).endsWith("/webViewCache/push_1.png|push_1.png"));
    }

    @Test
    public void videoGoesFullscreenAndBackWhenItEnds() {
        MainActivity a = launch(page());
        ViewGroup videoLayout = a.findViewById(R.id.videoLayout);
        View page = a.findViewById(R.id.nonVideoLayout);
        shadowOf(Looper.getMainLooper()).idle(); // the last layout pass
        // After the layout pass the page body has a real height, which the video layout must then
        // match.
        int body = page.getHeight();
        assertTrue(body > 0);
        boolean[] hidden = new boolean[1];
        // The custom-view callback sets hidden[0], so the test can see when the fullscreen video
        // is closed.
        shadowOf(a.webView).getWebChromeClient().onShowCustomView(new FrameLayout(a), () -> hidden[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        // Fullscreen state 1: the video layout shows the one custom view at the body's height, the
        // page is gone and the window is fullscreen.
        assertEquals(1, a.fullscreenState);
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(1, videoLayout.getChildCount());
        assertEquals(body, videoLayout.getHeight()); // the video fills the body
        assertEquals(View.GONE, page.getVisibility());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The page is given script that calls the _VideoEnabledWebView interface when the video
        // ends.
        assertTrue(shadowOf(a.webView).getLastLoadedUrl().contains("_VideoEnabledWebView.notifyVideoEnd()"));

        // the page's script reports the end of the video
        ((VideoWebViewWrapper) shadowOf(a.webView).getJavascriptInterface("_VideoEnabledWebView")).notifyVideoEnd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hidden[0]);
        assertEquals(0, a.fullscreenState);
        assertEquals(0, videoLayout.getChildCount());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(body, page.getHeight()); // the page gets all of it back
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void pauseKeepsThePageOnlyWhileAVideoIsFullscreen() {
        ActivityController<MainActivity> c = start(page());
        MainActivity a = c.get();
        // Pausing without fullscreen video loads an empty URL, and resuming loads NEWS again.
        c.pause();
        assertEquals("", shadowOf(a.webView).getLastLoadedUrl());
        c.resume();
        assertEquals(NEWS, shadowOf(a.webView).getLastLoadedUrl());

        // Once a video is fullscreen, pause and resume keep the loaded page and open no new
        // progress dialog, though the WebView is still paused.
        shadowOf(a.webView).getWebChromeClient().onShowCustomView(new FrameLayout(a), () -> { });
        String page = shadowOf(a.webView).getLastLoadedUrl();
        Dialog progress = ShadowDialog.getLatestDialog();
        c.pause().resume();
        assertTrue(shadowOf(a.webView).wasOnPauseCalled());
        assertEquals(page, shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backKeyGoesBackThenToThePushListOrAsksToExit() {
        MainActivity a = launch(page());
        // If the WebView can go back, back calls goBack once and the screen stays open.
        shadowOf(a.webView).setCanGoBack(true);
        pressBack(a);
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
        assertFalse(a.isFinishing());

        // In push mode back opens C2DMList.
        pressBack(launch(push()));
        assertEquals(C2DMList.class.getName(), nextStarted().getComponent().getClassName());

        // In tab mode back asks about exiting: the negative button keeps the screen and the
        // positive one closes through closeApp.
        MainActivity tab = launch(new Intent().putExtra("operation", 1));
        pressBack(tab);
        assertEquals("退出應用程式",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        button(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(tab.isFinishing());
        pressBack(tab);
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(closedThroughCloseApp(tab));
    }

    @Test
    public void missingColorRowSendsTheUserToTheSplashScreen() {
        // a finished activity is not resumed: only onCreate runs
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(page())).create().get();
        // Without a colour row the screen finishes and starts SplashScreen.
        assertTrue(a.isFinishing());
        assertEquals(SplashScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theOtherExitButtonsEndTheAppThroughCloseApp() throws Exception {
        // The shadow's private static field is reached by reflection so it can be cleared before
        // each listener; set(null, null) is used because the field is static.
        Field killed = ShadowActivityManager.class.getDeclaredField("backgroundPackage");
        killed.setAccessible(true);
        // The activities are only built, not created; each listener just needs its activity
        // instance.
        BC_MainActivity bc = Robolectric.buildActivity(BC_MainActivity.class).get();
        ShareToAll share = Robolectric.buildActivity(ShareToAll.class).get();
        SurveyList survey = Robolectric.buildActivity(SurveyList.class).get();
        C2DMList list = Robolectric.buildActivity(C2DMList.class).get();
        StoreList store = Robolectric.buildActivity(StoreList.class).get();
        // Each pair is a screen and its exit listener; the positive click must end that screen
        // through closeApp.
        Object[][] okButtons = {{bc, new BcMainExitClickListener(bc)}, {share, new ShareExitClickListener(share)},
                {survey, new SurveyListExitClickListener(survey)}, {list, new PushListExitClickListener(list)},
                {store, new StoreListExitClickListener(store)}};
        for (Object[] ok : okButtons) {
            killed.set(null, null);
            ((DialogInterface.OnClickListener) ok[1]).onClick(null, DialogInterface.BUTTON_POSITIVE);
            // The simple class name is the failure message, naming the screen that did not close.
            assertTrue(ok[0].getClass().getSimpleName(), closedThroughCloseApp((Activity) ok[0]));
        }
    }
}
