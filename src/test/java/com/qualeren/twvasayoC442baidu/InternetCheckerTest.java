/*
 * Robolectric tests for the launcher InternetChecker and the Baidu push binding it starts. With a
 * network the launcher opens SplashScreen2 and finishes, and the bind answer reaches onBind, which
 * fills the AppConfig ids and registers the device with the backend. Without a network, or while
 * one is still connecting, it shows a dialog whose button closes it. A notification click
 * broadcast and a login intent (through onNewIntent) are covered too. clearPushIds runs before and
 * after each test: it empties the database and blanks the static ids, so awaitChannel("") sees the
 * first bind.
 */
package com.qualeren.twvasayoC442baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.qualeren.twvasayoC442baidu.util.AppConfig;

import backend.BackendServer;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The launcher, the Baidu push binding and a notification click. */
@RunWith(RobolectricTestRunner.class)
public class InternetCheckerTest {
    /**
     * One backend for the class; device(channel) returns the record that registration stored for a
     * channel.
     */
    @ClassRule
    public static final AppTestSupport.Backend BACKEND = new AppTestSupport.Backend();


    /**
     * Running before and after each test keeps the static AppConfig ids from passing into the next
     * test or the next class.
     */
    @Before
    @After
    public void clearPushIds() throws Exception {
        AppTestSupport.resetDatabase();
        AppConfig.deviceToken = AppConfig.baiduAppId = AppConfig.baiduUserId = "";
        AppConfig.baiduChannelId = AppConfig.baiduRequestId = "";
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits for the bind answer (a broadcast) to reach MyPushMessageReceiver.onBind. */
    private static String awaitChannel(String previous) throws InterruptedException {
        // The null check comes first, so a null token ends the wait instead of failing on equals.
        // Example: after a reset the token is "", so awaitChannel("") returns the first bound
        // channel id.
        AppTestSupport.waitFor(() -> AppConfig.deviceToken == null || !AppConfig.deviceToken.equals(previous));
        return AppConfig.deviceToken;
    }

    @Test
    public void withNetworkOpensSplashAndRegistersTheBoundDevice() throws Exception {
        InternetChecker checker = Robolectric.buildActivity(InternetChecker.class).setup().get();

        // With the default active network the launcher goes straight on to SplashScreen2.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashScreen2.class.getName(), next.getComponent().getClassName());
        assertTrue(checker.isFinishing());

        String channel = awaitChannel("");
        assertNotNull(channel);
        assertEquals(channel, AppConfig.baiduChannelId);
        // The backend record for the channel must carry the same app, user and request ids as
        // AppConfig, plus member_id 442 and Domain_id 52.
        JSONObject device = new JSONObject(BACKEND.server.device(channel));
        assertEquals(AppConfig.baiduAppId, device.getString("Baidu_appid"));
        assertEquals(AppConfig.baiduUserId, device.getString("Baidu_userId"));
        assertEquals(AppConfig.baiduRequestId, device.getString("Baidu_requestId"));
        assertEquals("442", device.getString("member_id"));
        assertEquals("52", device.getString("Domain_id"));
    }

    @Test
    public void withoutNetworkShowsDialogWhoseButtonClosesTheLauncher() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // a network still connecting shows the dialog too
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        Robolectric.buildActivity(InternetChecker.class).setup();
        // No activity is started; a dialog is shown instead.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // A null active network, meaning no network at all, is the second offline case.
        network.setActiveNetworkInfo(null);
        InternetChecker checker = Robolectric.buildActivity(InternetChecker.class).setup().get();

        assertNull(shadowOf(app()).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("需要網路連線"));
        assertFalse(checker.isFinishing());
        // The positive button finishes the launcher once the main looper has run the posted click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checker.isFinishing());
    }

    @Test
    public void notificationClickOpensTheLauncher() {
        // The notification-clicked broadcast is limited to this package; idling the looper
        // delivers it.
        app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED)
                .setPackage(app().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "春季新品上市")
                .putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "全館春裝 8 折起"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(InternetChecker.class.getName(), next.getComponent().getClassName());
        // The receiver starts the launcher from outside an activity, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A login (onNewIntent) binds again with its access token, and the new channel is registered. */
    @Test
    public void loginTokenRebindsAndRegistersTheNewChannel() throws Exception {
        // offline, the launcher stays open (its dialog up), so the login reaches this instance
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<InternetChecker> checker = Robolectric.buildActivity(InternetChecker.class).setup();
        // The channel from the key bind is the value the token bind must replace.
        String keyChannel = awaitChannel("");

        // The LOGIN action with an access token makes the running launcher bind again with that
        // token.
        checker.newIntent(new Intent("com.baidu.pushdemo.action.LOGIN").putExtra("access_token", "token-1"));
        String tokenChannel = awaitChannel(keyChannel);
        assertNotNull(tokenChannel);
        assertNotEquals(keyChannel, tokenChannel);
        // The backend record stored under the new channel carries the user id the token bind wrote
        // to AppConfig.
        assertEquals(AppConfig.baiduUserId, new JSONObject(BACKEND.server.device(tokenChannel)).getString("Baidu_userId"));

        // the login page that hands over the token is not loaded past a certificate error
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(BcPushTest.sslOnlyCancels((WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)));
    }
}
