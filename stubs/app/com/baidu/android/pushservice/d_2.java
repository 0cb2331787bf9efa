/*
 * Stand-in for the Baidu push SDK's PushManager (the SDK is served by no registry). There is no
 * push server here: binding derives the ids from the api key (or access token), the package and
 * the device's ANDROID_ID, and each answer goes back to the app's PushMessageReceiver as the
 * broadcast described in PushMessageReceiver.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class d_2 {

    private static int requests;

    private d_2() {
    }

    /** Binds the device with an api key or an access token; an empty key fails with code 30602. */
    public static void a(Context context, String key) {
        Intent intent = answer(context, PushMessageReceiver.ACTION_BIND);
        if (key == null || key.length() == 0) {
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 30602);
        } else {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String app = context.getPackageName();
            intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, id("app", key));
            intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, id("user", key, device));
            intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, id("channel", key, app, device));
        }
        context.sendBroadcast(intent);
    }

    /** Sets tags: every non-empty tag succeeds. */
    public static void b(Context context, List tags) {
        context.sendBroadcast(tagAnswer(context, PushMessageReceiver.ACTION_SET_TAGS, tags));
    }

    /** Deletes tags: every non-empty tag succeeds. */
    public static void a(Context context, List tags) {
        context.sendBroadcast(tagAnswer(context, PushMessageReceiver.ACTION_DEL_TAGS, tags));
    }

    private static Intent tagAnswer(Context context, String action, List tags) {
        ArrayList<String> success = new ArrayList<String>();
        ArrayList<String> fail = new ArrayList<String>();
        if (tags != null) {
            for (Object tag : tags) {
                (tag == null || tag.toString().trim().length() == 0 ? fail : success).add(String.valueOf(tag));
            }
        }
        Intent intent = answer(context, action);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, success.isEmpty() ? 30601 : 0);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_SUCCESS_TAGS, success);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_FAIL_TAGS, fail);
        return intent;
    }

    private static synchronized Intent answer(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, System.currentTimeMillis() + "" + (++requests));
        return intent;
    }

    private static String id(String... parts) {
        long bits = UUID.nameUUIDFromBytes(String.join("|", parts).getBytes()).getMostSignificantBits();
        return Long.toString(bits & Long.MAX_VALUE);
    }
}
