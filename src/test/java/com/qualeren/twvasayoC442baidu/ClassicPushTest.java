/*
 * Robolectric tests that drive the push screens (the company push list, the push content page,
 * C2DMList2, the C2DM receiver and the Baidu login) against one backend per class. setUp calls
 * BcPushTest.reset and then stores a colour row and three push rows: 101 and 102 for company 442,
 * and 201 for company 511. tearDown blanks the static AppConfig push ids that the bind callback
 * fills, so no other test sees them. Results are read from the push table (flag), from the backend
 * (clicksSinceStart, device) and from Robolectric shadows of started activities and dialogs. Steps
 * that finish later are awaited with waitFor before anything is asserted.
 */
package com.qualeren.twvasayoC442baidu;

import static com.qualeren.twvasayoC442baidu.AppTestSupport.waitFor;
import static com.qualeren.twvasayoC442baidu.BcPushTest.app;
import static com.qualeren.twvasayoC442baidu.BcPushTest.badge;
import static com.qualeren.twvasayoC442baidu.BcPushTest.db;
import static com.qualeren.twvasayoC442baidu.BcPushTest.flag;
import static com.qualeren.twvasayoC442baidu.BcPushTest.fullscreenFollowsVideo;
import static com.qualeren.twvasayoC442baidu.BcPushTest.pullToRefresh;
import static com.qualeren.twvasayoC442baidu.BcPushTest.sslOnlyCancels;
import static com.qualeren.twvasayoC442baidu.BcPushTest.started;
import static com.qualeren.twvasayoC442baidu.BcPushTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.qualeren.twvasayoC442baidu.util.AppConfig;
import com.qualeren.twvasayoC442baidu.util.Utils;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Company push list and content, C2DMList2, C2DM receiver, Baidu login. */
@RunWith(RobolectricTestRunner.class)
public class ClassicPushTest {
    /**
     * One backend serves every test in the class; the tests read its server field for click counts
     * and registered devices.
     */
    @ClassRule
    public static final AppTestSupport.Backend BACKEND = new AppTestSupport.Backend();
    /**
     * A down event only: the tests pass it straight to onKeyDown instead of dispatching it, so no
     * matching up event is needed.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);


    /** Colour row 1, and pushes as the splash sync stores them from push_data (201: other company). */
    @Before
    public void setUp() throws Exception {
        // Reset comes first, so rows left by an earlier test cannot change counts such as the 2
        // rows the list tests expect.
        BcPushTest.reset();
        AppTestSupport.insertColor("336699", "FFFFFF");
        // Push rows 101 and 102 belong to company 442; row 201 (company 511) must stay out of the
        // company list, which keeps its count at 2.
        push(101, 442, "春季新品上市", "全館春裝 8 折起");
        push(102, 442, "門市營業時間調整", "平日營業至 22:00");
        push(201, 511, "Other company sale", "Not for 442");
    }

    /** onBind keeps the bind ids in AppConfig; later screens must not see this test's ids. */
    @After
    public void tearDown() {
        // The chained assignment gives all three fields the same empty string.
        AppConfig.deviceToken = AppConfig.baiduAppId = AppConfig.baiduUserId = "";
        AppConfig.baiduChannelId = AppConfig.baiduRequestId = "";
    }

    /**
     * Stores one push row whose push_id is the id as text and whose content_all is "<p>id</p>", so
     * an intent's content_all shows which push it carries. Every row gets the same picture url.
     */
    private static void push(long id, int company, String title, String content) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("push_id", String.valueOf(id));
        v.put("com_id", company);
        v.put("title", title);
        v.put("content", content);
        v.put("url", "http://site.example/images/push_1.png");
        v.put("content_all", "<p>" + id + "</p>");
        // Flag 0 marks an unread push; the tests expect 1 after a click and -1 for a push the
        // server no longer has.
        v.put("flag", 0);
        db().insert("push", v);
    }

    /**
     * Bare intent for the content screen; each test adds the extras that choose its mode.
     */
    private static Intent content() {
        return new Intent(app(), C2DMContent.class);
    }

    @Test
    public void companyListSyncsReadAndOpensContent() throws Exception {
        C2DMList list = Robolectric.buildActivity(C2DMList.class).setup().get();
        ListView rows = list.listView;
        // The adapter arrives only after the list has loaded, so the row checks wait for it.
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        // Row 0 shows push 102, so the higher id is listed first: 102, then 101.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("門市營業時間調整", text(row.findViewById(R.id.textView1)));
        assertEquals("平日營業至 22:00", text(row.findViewById(R.id.textView2)));
        ImageView picture = row.findViewById(R.id.imageview1);
        // The row picture is loaded from the push url after the row is built, so the check waits
        // for the drawable.
        waitFor(() -> picture.getDrawable() != null);

        // Clicking row 0 (push 102) must record exactly one click on the backend and set the row's
        // flag to 1.
        rows.performItemClick(row, 0, 0);
        waitFor(() -> BACKEND.server.clicksSinceStart(102) == 1 && flag(102) == 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(C2DMContent.class.getName(), open.getComponent().getClassName());
        assertEquals("<p>102</p>", open.getStringExtra("content_all"));
        // Operation 2 is the push mode, the same value the content test uses to show push HTML.
        assertEquals(2, open.getIntExtra("operation", 0));

        // After refreshing, the badges follow the flags: row 0 (102, clicked, flag 1) hides its
        // badge and row 1 (101, flag 0) keeps it.
        pullToRefresh(list.swipeRefresh, rows);
        pullToRefresh(list.swipeRefresh, rows);
        assertEquals(View.GONE, badge(rows, 0));
        assertEquals(View.VISIBLE, badge(rows, 1));

        // Back opens the exit dialog: its negative button leaves the list running and its positive
        // button finishes it. Idling the main looper runs the posted button click before the
        // check.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出應用程式", shadowOf(exit).getMessage());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isFinishing());
        list.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
    }

    @Test
    public void contentShowsPushAndGoesBackToList() throws Exception {
        // Operation 2 with a title and content_all is push mode: the HTML is loaded through
        // loadDataWithBaseURL and the title goes to textView1.
        ActivityController<C2DMContent> screen = Robolectric.buildActivity(C2DMContent.class, content()
                .putExtra("operation", 2).putExtra("title", "門市營業時間調整").putExtra("content_all", "<p>102</p>")).setup();
        C2DMContent page = screen.get();
        // The latest dialog right after setup is the loading spinner shown while the page loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("<p>102</p>", shadowOf(page.webView).getLastLoadDataWithBaseURL().data);
        assertEquals("門市營業時間調整", text(page.findViewById(R.id.textView1)));
        assertTrue(loading.isShowing());
        // back from the background before the page finished: no spinner stays
        screen.pause().stop().restart().start().resume();
        // Once the page has finished, neither the first spinner nor any dialog shown during the
        // lifecycle round trip may still be up.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "about:blank");
        assertFalse(loading.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(sslOnlyCancels(page.webView));
        // With checkActivities on, starting an activity that nothing resolves throws, so the tel
        // link must be handled (true returned) without the exception escaping.
        shadowOf(page.getApplication()).checkActivities(true); // a device without a dialer
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "tel:0212345678"));
        assertTrue(fullscreenFollowsVideo(page, page.webView));

        // In push mode both the title button and back start C2DMList.
        page.findViewById(R.id.abs_title_button1).performClick();
        assertEquals(C2DMList.class.getName(), started(page));
        page.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(C2DMList.class.getName(), started(page));
    }

    @Test
    public void contentLoadsTabLinkOrUrl() throws Exception {
        // A tab row with mid 0 and code 1; operation 1 makes the content page load this row's
        // linkurl.
        ContentValues tab = new ContentValues();
        tab.put("id", 1);
        tab.put("mid", 0);
        tab.put("and_picture", "http://site.example/images/tab_home.png");
        tab.put("code", 1);
        tab.put("linkurl", "http://www.site.example/news");
        db().insert("tabbar", tab);
        C2DMContent tabPage = Robolectric.buildActivity(C2DMContent.class, content().putExtra("operation", 1))
                .setup().get();
        assertEquals("http://www.site.example/news", shadowOf(tabPage.webView).getLastLoadedUrl());

        // With only a url extra the page loads that url directly.
        C2DMContent urlPage = Robolectric.buildActivity(C2DMContent.class,
                content().putExtra("url", "http://www.site.example/event/spring")).setup().get();
        assertEquals("http://www.site.example/event/spring", shadowOf(urlPage.webView).getLastLoadedUrl());
        // The second title button reloads the page once; back finishes this url-mode screen
        // instead of going to the list.
        urlPage.findViewById(R.id.abs_title_button2).performClick();
        assertEquals(1, shadowOf(urlPage.webView).getReloadInvocations());
        urlPage.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(urlPage.isFinishing());
    }

    @Test
    public void list2OpensNewestPushInMainPage() throws Exception {
        // C2DMList2 loads the same two company rows, then opens MainActivity with the newest push
        // (102) and finishes itself.
        C2DMList2 list = Robolectric.buildActivity(C2DMList2.class).setup().get();
        // Both the adapter and the started activity appear later, so the wait checks both.
        waitFor(() -> list.listView.getAdapter() != null && shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(2, list.listView.getAdapter().getCount());
        Intent newest = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), newest.getComponent().getClassName());
        assertEquals("<p>102</p>", newest.getStringExtra("content_all"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void c2dmRegistrationAndMessageFillPushTable() throws Exception {
        // Held before the message: 101 (read, com_id 442) and 103, which the server has deleted since.
        ContentValues read = new ContentValues();
        // Push 101 is marked read before the message arrives.
        read.put("flag", 1);
        db().updateById("push", read, 101);
        // Row 103 exists only locally; the message handling has to mark it deleted.
        push(103, 9999, "會員日活動", "已結束");
        // Registers as StartupThread does; the stand-in answers with the REGISTRATION broadcast.
        com.google.android.c2dm.a.a(app(), "***");
        // The registration answer arrives later, so this waits for it before the stored
        // registration flag is checked.
        waitFor(() -> !com.google.android.c2dm.a.a(app()).isEmpty());
        assertTrue(app().getSharedPreferences(Utils.getPreferenceName(), Context.MODE_PRIVATE)
                .getBoolean(Utils.getC2dmRegisteredKey(), false));

        // The RECEIVE broadcast is limited to this package and category, so only the app's own
        // receiver handles it.
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app().getPackageName())
                .addCategory(app().getPackageName()));
        // Flag -1 on 103 signals that the message has been handled; the local read state survives:
        // 102 stays 0 and 101 stays 1.
        waitFor(() -> flag(103) == -1);
        assertEquals(0, flag(102));
        assertEquals(1, flag(101));
        // 104 is addressed to one device only, not to this token-less one.
        assertEquals(-1, flag(104));
    }

    @Test
    public void loginResultBindsPushWithToken() throws Exception {
        // The launcher binds push with the key, which fills baiduChannelId; keyChannel keeps that
        // first channel so a rebind shows as a change.
        ActivityController<InternetChecker> checker = Robolectric.buildActivity(InternetChecker.class).setup();
        waitFor(() -> !AppConfig.baiduChannelId.isEmpty());
        String keyChannel = AppConfig.baiduChannelId;
        // Clearing the started activities makes the next one read from the login screen its own.
        shadowOf(app()).clearNextStartedActivities();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's WebView is the first child of the content view.
        WebView page = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        // The authorize page is not a success URL, so nothing is started.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://openapi.baidu.com/oauth/2.0/authorize");
        assertNull(shadowOf(login).getNextStartedActivity());
        // The login_success URL carries access_token in its fragment; the screen passes the token
        // on in a result intent and finishes.
        shadowOf(page).getWebViewClient().onPageFinished(page,
                "http://openapi.baidu.com/oauth/2.0/login_success#expires_in=2592000&access_token=tok-123");
        Intent result = shadowOf(login).getNextStartedActivity();
        assertEquals("tok-123", result.getStringExtra("access_token"));
        assertTrue(login.isFinishing());

        // InternetChecker is singleTask: the result reaches the running one through onNewIntent.
        ActivityInfo info = app().getPackageManager().getActivityInfo(result.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // The token binds again, so the channel id changes and the backend holds a device record
        // under the new channel.
        checker.newIntent(result);
        waitFor(() -> !keyChannel.equals(AppConfig.baiduChannelId));
        assertNotNull(BACKEND.server.device(AppConfig.baiduChannelId));
    }
}
