/*
 * Robolectric tests that seed the database, start the two share screens and check both what they
 * show and the text they hand to the system share chooser. Each test begins from a reset database
 * holding one colour row (3366CC, FFFFFF), so the title bar of either screen must come out as
 * #3366CC. ShareToAll reads its app name, text, picture and link from the share table row with id
 * 0. ShareToAll2 reads its text and picture from the "shareText" and "qrcodeimg" extras instead.
 * The picture arrives asynchronously, so tests wait for it before clicking share.
 */
package com.qualeren.twvasayoC442baidu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;

import backend.BackendServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The share screens: ShareToAll (share table) and ShareToAll2 (intent extras). */
@RunWith(RobolectricTestRunner.class)
public class ShareToAllTest {
    /**
     * Picture address used both in the share row and in ShareToAll2's extras; waitForPicture
     * expects it to end up as imageview1's drawable.
     */
    private static final String PIC = "http://site.example/images/share.png";
    /**
     * As a ClassRule, the back end wraps the whole class rather than each test.
     */
    @ClassRule
    public static final AppTestSupport.Backend BACKEND = new AppTestSupport.Backend();


    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetDatabase();
        // The first colour value is the one the title-bar assertions expect back as #3366CC.
        AppTestSupport.insertColor("3366CC", "FFFFFF");
    }

    private static DatabaseManager db() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes the single share row with id 0; the pic argument lets one test pass "" to reach the
     * no-picture branch.
     */
    private static void shareRow(String pic) {
        ContentValues v = new ContentValues();
        v.put("id", 0);
        v.put("app", "台灣好生活");
        v.put("text", "最新優惠");
        v.put("pic", pic);
        v.put("url", "http://www.site.example/");
        db().insert("share", v);
    }

    /** Clicks the share button and returns the text the chooser's ACTION_SEND carries. */
    private static String sharedText(Activity screen) {
        // Clicking share must start a chooser whose EXTRA_INTENT is the real ACTION_SEND; both
        // actions are asserted before the text is returned.
        screen.findViewById(R.id.button1).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void waitForPicture(Activity screen) throws Exception {
        ImageView picture = screen.findViewById(R.id.imageview1);
        // Polls until the ImageView has a drawable, since the picture loads asynchronously and
        // asserting or sharing earlier would race it.
        AppTestSupport.waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void shareScreenShowsPictureAndTextSharesTextWithLinkAndAsksOnBack() throws Exception {
        shareRow(PIC);
        ShareToAll screen = Robolectric.buildActivity(ShareToAll.class).setup().get();
        assertEquals(Color.parseColor("#3366CC"),
                ((ColorDrawable) screen.findViewById(R.id.proportion_title_bar).getBackground()).getColor());
        waitForPicture(screen);
        assertEquals("台灣好生活", ((TextView) screen.findViewById(R.id.ShareApp)).getText().toString());
        assertEquals("最新優惠\nhttp://www.site.example/", sharedText(screen));

        // Back asks before leaving: it must raise the exit dialog instead of finishing at once.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出應用程式", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handling is posted to the main looper, so it is drained before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noPictureHidesShareButtonAndShowsUpgradeNotice() throws Exception {
        // An empty pic takes the branch where sharing is hidden: button gone, the upgrade text in
        // ShareApp, and a dialog that cannot be dismissed by back or touch.
        shareRow("");
        ShareToAll screen = Robolectric.buildActivity(ShareToAll.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.button1).getVisibility());
        assertEquals("分享功能升級中，敬請期待", ((TextView) screen.findViewById(R.id.ShareApp)).getText().toString());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("分享功能升級中\n敬請期待", shadowOf(notice).getMessage().toString());
        assertFalse(shadowOf(notice).isCancelable());
    }

    @Test
    public void shareToAll2SharesTheTextAndPictureOfItsExtras() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareToAll2.class)
                .putExtra("shareText", "掃描 QR Code").putExtra("qrcodeimg", PIC);
        ShareToAll2 screen = Robolectric.buildActivity(ShareToAll2.class, start).setup().get();
        assertEquals(Color.parseColor("#3366CC"),
                ((ColorDrawable) screen.findViewById(R.id.proportion_title_bar).getBackground()).getColor());
        waitForPicture(screen);
        // Only the shareText extra is sent; unlike ShareToAll, no link is appended after a
        // newline.
        assertEquals("掃描 QR Code", sharedText(screen));
    }
}
