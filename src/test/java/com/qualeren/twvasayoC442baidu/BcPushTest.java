/*
 * Tests the push screens: the notification dialog opened by a push broadcast, the push content
 * page, the BC push list and the subscription list. The server of the BACKEND rule supplies push
 * details and counts clicks. setUp, through reset, drops the database singleton and re-initialises
 * the ImageLoader singleton for the current test's application; tearDown clears
 * BC_MainActivity.pendingUrl so no URL reaches later launches. Static helpers read the push table,
 * follow started intents, and drive pull-to-refresh with touch events and looper idling.
 * rowsAgreeDuringReload intercepts AsyncTask's executor to inspect the list between a reload's
 * background work and its main-thread result; sslOnlyCancels is also used by BCMainActivityTest.
 */
package com.qualeren.twvasayoC442baidu;

import static com.qualeren.twvasayoC442baidu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;

import backend.BackendServer;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Baidu notification dialog, BC push content, BC push list, subscription list.
 * Never press the back key on BC_C2DMList or SubscripteList: both call System.exit.
 */
@RunWith(RobolectricTestRunner.class)
public class BcPushTest {
    /**
     * Started before the first test and stopped after the last, so state the server keeps, such as
     * click counts, lasts across every test of the class.
     */
    @ClassRule
    public static final AppTestSupport.Backend BACKEND = new AppTestSupport.Backend();


    /** Also renews the image loader, which would still hold the first test's app and cache folder. */
    @Before
    public void setUp() throws Exception {
        reset();
    }

    static void reset() throws Exception {
        AppTestSupport.resetDatabase();
        // destroy() drops the old configuration first, because init on a loader that is already
        // set up keeps its earlier configuration.
        ImageLoader.getInstance().destroy();
        // Uses the default configuration, bound to this test's application and its cache folder.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        BC_MainActivity.pendingUrl = "";
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static DatabaseManager db() {
        return DatabaseManager.getInstance(app());
    }

    static int flag(long id) {
        // Cursor is Closeable, so try-with-resources closes it even when an assert fails.
        try (Cursor c = db().queryWhere("push", "id=" + id)) {
            // -1 marks a missing row, a value outside the 0 and 1 flags these tests write.
            return c.moveToFirst() ? c.getInt(c.getColumnIndex("flag")) : -1;
        }
    }

    static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls read
        // successive starts. A null intent fails with a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static int badge(ListView list, int position) {
        // Builds a fresh row view for that position and returns the visibility of imageview2. The
        // asserts show it is VISIBLE for an unread row and GONE once the row is read.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.imageview2).getVisibility();
    }

    /** Drags down on the list and lets the 3 s refresh delay pass. */
    static void pull(SwipeRefreshLayout layout) {
        // All three events share one down time, so the layout treats them as a single gesture.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A 290 px downward drag, far enough that the layout starts a refresh, as the reloads the
        // callers wait for show.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
        // idleFor advances the looper's clock, so the delayed reload post runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Pulls to refresh and waits for the reloaded adapter. */
    static void pullToRefresh(SwipeRefreshLayout layout, ListView list) throws InterruptedException {
        // Kept for comparison, because a reload installs a new adapter instead of updating this
        // one.
        ListAdapter before = list.getAdapter();
        pull(layout);
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
    }

    /**
     * Stores a new unread subscription push, pulls to refresh, runs the reload's background work
     * while its result still waits on the main thread, then the rest; true when the list and its
     * adapter agreed on the row count meanwhile (else the list's next layout throws).
     */
    static boolean rowsAgreeDuringReload(SwipeRefreshLayout layout, ListView list, long newPushId)
            throws InterruptedException {
        // newPushId must not already exist in the table. com_id 9999 with flag 0 makes the row an
        // unread subscription push, which the callers' count checks expect after the reload.
        ContentValues v = new ContentValues();
        v.put("id", newPushId);
        v.put("com_id", 9999);
        v.put("flag", 0);
        db().insert("push", v);
        List<Runnable> work = new ArrayList<>();
        // Robolectric's paused AsyncTask hands its background work to this executor. Adding the
        // work to a list holds it until the test runs it by hand.
        ShadowPausedAsyncTask.overrideExecutor(work::add);
        ListAdapter before = list.getAdapter();
        pull(layout);
        // Waits until the pull's delayed reload has queued its task.
        waitFor(() -> !work.isEmpty());
        // Restores the normal executor before running, so later tasks run as usual.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Runs the background half on this thread. Its result is posted to the main looper and
        // does not run yet.
        work.get(0).run();
        // Between the two halves, a set adapter must report the same count the ListView holds. A
        // null adapter counts as agreeing.
        boolean agree = list.getAdapter() == null || list.getCount() == list.getAdapter().getCount();
        // Idling inside waitFor delivers the result and installs the new adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
        return agree;
    }

    /** Raises a certificate error on the page; true when the user is told and can only cancel the load. */
    static boolean sslOnlyCancels(WebView webView) {
        StringBuilder answer = new StringBuilder();
        // Records which of proceed or cancel the page's client calls.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answer.append("proceed");
            }

            @Override
            public void cancel() {
                answer.append("cancel");
            }
        };
        // Raises an expired-certificate error that has no certificate object.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler,
                new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, "https://www.site.example/"));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's message comes from the kind of error.
        assertEquals("The certificate has expired.", shadowOf(prompt).getMessage().toString());
        // The positive button exists but is hidden, which leaves cancel as the only choice.
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility()); // no "continue"
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs click handling posted to the main looper before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        // True only when cancel ran once and proceed never ran, because the text must be exactly
        // "cancel".
        return answer.toString().equals("cancel");
    }

    /** A page video enters, then leaves fullscreen: true when the window followed both times. */
    static boolean fullscreenFollowsVideo(Activity activity, WebView webView) {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // The callback does nothing, because only the window flags are checked.
        chrome.onShowCustomView(new FrameLayout(activity), () -> { });
        boolean on = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        chrome.onHideCustomView();
        // True only if the flag was set while the video was shown and cleared after hiding it.
        return on && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /** Delivers a notification as the push server would; returns the dialog it opens. */
    private static C2DMDialog arrive(String title, String description) {
        // The explicit package makes sure the app's own push receiver gets the broadcast.
        app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED).setPackage(app().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TITLE, title)
                .putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, description));
        // Delivers the broadcast, and the receiver then starts C2DMDialog.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = shadowOf(app()).getNextStartedActivity();
        assertEquals(C2DMDialog.class.getName(), dialog.getComponent().getClassName());
        // Builds the dialog from that same intent, so it reads the extras the receiver put into
        // it.
        return Robolectric.buildActivity(C2DMDialog.class, dialog).setup().get();
    }

    private static Intent content() {
        return new Intent(app(), BC_C2DMContent.class);
    }

    @Test
    public void notificationShowsDialogWhoseOpenLeadsToContent() throws Exception {
        // The description packs the message, the image URL and the push id, separated by "@@". The
        // dialog splits it into those three parts.
        C2DMDialog dialog = arrive("春季新品上市", "全館春裝 8 折起@@http://site.example/images/push_1.png@@101");
        assertEquals("春季新品上市", text(dialog.findViewById(R.id.c2dm_dialog_title)));
        assertEquals("全館春裝 8 折起", text(dialog.findViewById(R.id.c2dm_dialog_msg)));
        ImageView image = dialog.findViewById(R.id.c2dm_dialog_img);
        // The image loader fetches the picture from the back end in the background.
        waitFor(() -> image.getDrawable() != null);
        dialog.findViewById(R.id.c2dm_dialog_btn_open).performClick();
        Intent open = shadowOf(dialog).getNextStartedActivity();
        assertEquals(BC_C2DMContent.class.getName(), open.getComponent().getClassName());
        // The third part is passed on as p_id.
        assertEquals("101", open.getStringExtra("p_id"));
        // Opening also finishes the dialog.
        assertTrue(dialog.isFinishing());

        C2DMDialog closed = arrive("門市", "營業時間@@http://site.example/images/push_2.png@@102");
        closed.findViewById(R.id.c2dm_dialog_btn_close).performClick();
        assertTrue(closed.isFinishing());
        // Close finishes the dialog without starting anything.
        assertNull(shadowOf(closed).getNextStartedActivity());

        // With a null title, the message is still shown.
        C2DMDialog untitled = arrive(null, "營業時間@@http://site.example/images/push_2.png@@102");
        assertEquals("營業時間", text(untitled.findViewById(R.id.c2dm_dialog_msg)));
    }

    @Test
    public void openWithLinkAsPushIdShowsItOnMainPage() {
        // Here the third part is a link instead of a numeric id.
        C2DMDialog dialog = arrive("活動", "活動頁@@http://site.example/images/push_2.png@@http://www.site.example/news/104");
        dialog.findViewById(R.id.c2dm_dialog_btn_open).performClick();
        Intent open = shadowOf(dialog).getNextStartedActivity();
        // Building BC_MainActivity from the intent the dialog started shows that the link itself
        // is what gets loaded.
        BC_MainActivity main = Robolectric.buildActivity(BC_MainActivity.class, open).setup().get();
        assertEquals("http://www.site.example/news/104", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void contentFromNotificationFetchesPushDetail() throws Exception {
        // PushType true together with p_id 102 makes the page fetch the push detail from the back
        // end instead of showing content_all.
        BC_C2DMContent page = Robolectric.buildActivity(BC_C2DMContent.class, content().putExtra("PushType", true)
                .putExtra("operation", 4).putExtra("title", "門市").putExtra("content_all", "營業時間").putExtra("p_id", "102"))
                .setup().get();
        // The loading dialog shown while the fetch runs.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        // The fetched body reaches the WebView through loadDataWithBaseURL, and the home button's
        // text becomes the fetched title.
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.startsWith("<p>自 4 月 1 日起"));
        assertEquals("門市營業時間調整", text(page.findViewById(R.id.abs_title_buttonH)));
        assertTrue(loading.isShowing());
        // The loading dialog stays up until the page reports it has finished.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "about:blank");
        assertFalse(loading.isShowing());

        // The push button opens the BC list, home opens the main page, and back opens
        // SplashScreen2.
        page.findViewById(R.id.abs_title_button2).performClick();
        assertEquals(BC_C2DMList.class.getName(), started(page));
        page.findViewById(R.id.abs_title_buttonH).performClick();
        assertEquals(BC_MainActivity.class.getName(), started(page));
        page.findViewById(R.id.abs_title_button1).performClick();
        assertEquals(SplashScreen2.class.getName(), started(page));
        assertTrue(sslOnlyCancels(page.webView));
        shadowOf(app()).checkActivities(true); // a device without a dialer
        // Without a dialer, the tel: link is still consumed without a crash.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "tel:0212345678"));
        assertTrue(fullscreenFollowsVideo(page, page.webView));
    }

    @Test
    public void contentErrorAndBackRoutes() throws Exception {
        // The back end does not know p_id 999, so the fetch ends in a toast naming the id.
        Robolectric.buildActivity(BC_C2DMContent.class,
                content().putExtra("PushType", true).putExtra("p_id", "999")).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Response Error By Id 999", ShadowToast.getTextOfLatestToast());

        // From the BC list (operation 2): back returns to the list.
        BC_C2DMContent fromList = Robolectric.buildActivity(BC_C2DMContent.class,
                content().putExtra("operation", 2).putExtra("content_all", "<p>body</p>")).setup().get();
        // Without PushType, the page shows content_all directly.
        assertEquals("<p>body</p>", shadowOf(fromList.webView).getLastLoadDataWithBaseURL().data);
        fromList.findViewById(R.id.abs_title_button1).performClick();
        assertEquals(BC_C2DMList.class.getName(), started(fromList));

        // Otherwise back walks the page history, then closes the screen.
        BC_C2DMContent other = Robolectric.buildActivity(BC_C2DMContent.class,
                content().putExtra("operation", 4).putExtra("content_all", "<p>x</p>")).setup().get();
        // With history available, back steps back in the WebView instead of finishing.
        shadowOf(other.webView).setCanGoBack(true);
        other.findViewById(R.id.abs_title_button1).performClick();
        assertEquals(1, shadowOf(other.webView).getGoBackInvocations());
        assertFalse(other.isFinishing());
        shadowOf(other.webView).setCanGoBack(false);
        other.findViewById(R.id.abs_title_button1).performClick();
        // With no history left, back finishes the screen.
        assertTrue(other.isFinishing());
    }

    @Test
    public void bcListSyncsRefreshesAndCountsTap() throws Exception {
        // The list is built from the intent the main page's push button started.
        BC_MainActivity main = Robolectric.buildActivity(BC_MainActivity.class).setup().get();
        main.findViewById(R.id.abs_title_button2).performClick();
        ActivityController<BC_C2DMList> screen = Robolectric.buildActivity(BC_C2DMList.class,
                shadowOf(main).getNextStartedActivity()).setup();
        BC_C2DMList list = screen.get();
        ListView rows = list.listView;
        // Live pushes 201, 104, 102, 101 (no timestamp row 4 yet: no member filter), newest first.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        // Row 1 is push 104, as the click count checked below shows.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("您的專屬優惠券", text(row.findViewById(R.id.textView1)));
        assertEquals(View.VISIBLE, badge(rows, 1));

        rows.performItemClick(row, 1, 0);
        // A tap reports a click to the back end and marks the row read (flag 1) in the local
        // table. clicksSinceStart counts from the server's start, so it reads 1 only if no earlier
        // test clicked 104.
        waitFor(() -> BACKEND.server.clicksSinceStart(104) == 1 && flag(104) == 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(BC_C2DMContent.class.getName(), open.getComponent().getClassName());
        assertEquals("您的專屬優惠券", open.getStringExtra("title"));
        // operation 2 tells the content page it came from the BC list, so its back button returns
        // to the list.
        assertEquals(2, open.getIntExtra("operation", 0));

        // Each pull reloads (the refresh flag is reset); the tapped row has lost its unread mark.
        pullToRefresh(list.swipeRefresh, rows);
        pullToRefresh(list.swipeRefresh, rows);
        assertEquals(View.GONE, badge(rows, 1));
        // The next row is still unread.
        assertEquals(View.VISIBLE, badge(rows, 2));
        // Push 999 with com_id 9999 becomes the fifth row.
        assertTrue("the list and its adapter agree during the reload", rowsAgreeDuringReload(list.swipeRefresh, rows, 999));
        assertEquals(5, rows.getAdapter().getCount());

        // Back on the list with unread pushes, the push button wears the unread badge.
        ListAdapter shown = rows.getAdapter();
        // Resuming reloads the list and puts the unread badge back on the push button.
        screen.pause().resume();
        assertEquals(2, ((ViewGroup) list.findViewById(R.id.abs_title_button2Layout)).getChildCount());
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter() != shown);
        ListAdapter reloaded = rows.getAdapter();
        screen.pause().resume(); // the badge is replaced, not piled up
        assertEquals(2, ((ViewGroup) list.findViewById(R.id.abs_title_button2Layout)).getChildCount());
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter() != reloaded);

        list.findViewById(R.id.abs_title_button2).performClick();
        assertEquals(SubscripteList.class.getName(), started(list));
        list.findViewById(R.id.abs_title_buttonH).performClick();
        assertEquals(BC_MainActivity.class.getName(), started(list));
    }

    @Test
    public void subscriptionListShowsRowsAndRefreshes() throws Exception {
        // Adds two unread subscription rows, ids 301 and 302, with com_id 9999.
        for (long id = 301; id <= 302; id++) {
            ContentValues v = new ContentValues();
            v.put("id", id);
            v.put("push_id", String.valueOf(id));
            v.put("com_id", 9999);
            v.put("title", "訂閱 " + id);
            v.put("flag", 0);
            db().insert("push", v);
        }
        ActivityController<SubscripteList> screen = Robolectric.buildActivity(SubscripteList.class).setup();
        SubscripteList list = screen.get();
        ListView rows = list.listView;
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) list.findViewById(R.id.abs_title_button2Layout)).getChildCount()); // + unread badge
        screen.pause().resume(); // the badge is replaced, not piled up
        assertEquals(2, ((ViewGroup) list.findViewById(R.id.abs_title_button2Layout)).getChildCount());
        // The list shows newest first, so 302 is row 0.
        assertEquals("訂閱 302", text(rows.getAdapter().getView(0, null, rows).findViewById(R.id.textView1)));
        assertEquals(View.VISIBLE, badge(rows, 0));

        ContentValues read = new ContentValues();
        read.put("flag", 1);
        // Marks 302 as read: after the refreshes, its badge is gone while 301 still shows one.
        db().updateById("push", read, 302);
        pullToRefresh(list.refreshLayout, rows);
        pullToRefresh(list.refreshLayout, rows);
        assertEquals(View.GONE, badge(rows, 0));
        assertEquals(View.VISIBLE, badge(rows, 1));
        assertTrue("the list and its adapter agree during the reload", rowsAgreeDuringReload(list.refreshLayout, rows, 303));
        // Push 303 makes the third row.
        assertEquals(3, rows.getAdapter().getCount());

        list.findViewById(R.id.abs_title_button2).performClick();
        // Unlike the BC list, this list's push button opens C2DMList and its home button opens
        // MainActivity.
        assertEquals(C2DMList.class.getName(), started(list));
        list.findViewById(R.id.abs_title_buttonH).performClick();
        assertEquals(MainActivity.class.getName(), started(list));
        list.findViewById(R.id.abs_title_button1).performClick();
        // The title bar's back button only finishes this screen.
        assertTrue(list.isFinishing());
    }
}
