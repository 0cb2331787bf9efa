/*
 * Runs the app from InternetChecker under Robolectric against a local back end, following each
 * screen the previous one opens by itself. Up to six screens are visited; for each, the main
 * looper is drained until the screen starts another activity or eight seconds pass. Each screen's
 * name is printed, then every visible non-empty TextView's text and each WebView's last loaded
 * page, walking the view tree depth first. The server is stopped in finally even if a screen
 * fails.
 */
package com.qualeren.twvasayoC442baidu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): runs the app from its launcher under Robolectric with the stand-in
 * back end, follows each screen the app opens by itself and prints what that screen shows.
 * Not a test: surefire's default pattern leaves it out; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.startDefault();
        try {
            Intent next = new Intent(RuntimeEnvironment.getApplication(), InternetChecker.class);
            // Stops after six screens, or earlier once a screen starts nothing before its
            // deadline.
            for (int screen = 0; screen < 6 && next != null; screen++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                // Cleared so the wait below only sees an activity started by this screen.
                next = null;
                // Eight seconds per screen leaves room for the splash screens' 5000 ms timers.
                long end = System.currentTimeMillis() + 8000;
                while (next == null && System.currentTimeMillis() < end) {
                    Thread.sleep(50);
                    // Posted work such as a timer's start of the next screen runs only when the
                    // main looper is idled.
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                System.out.println("== " + activity.getClass().getSimpleName());
                print(activity.getWindow().getDecorView(), "   ");
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as buttons also print here; empty text is left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println(indent + "page: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            // Children keep the same indent, so the output is a flat list in depth-first order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
