/*
 * Stand-in for the old C2DM client helper (the C2DM service is gone and no registry serves the
 * helper). Registering sends the REGISTER request to the Google services package, as the real
 * helper did, and then answers for the missing C2DM server: it broadcasts REGISTRATION to the app
 * with a registration_id derived from the sender and the package. The app's receiver keeps that id
 * in the shared preferences PREFERENCES, key KEY_REGISTRATION_ID, where a(Context) reads it.
 */
package com.google.android.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class a {

    public static final String PREFERENCES = "com.google.android.c2dm";
    public static final String KEY_REGISTRATION_ID = "dm_registration";

    private a() {
    }

    /** Registers the app with the given sender. */
    public static void a(Context context, String sender) {
        Intent register = new Intent("com.google.android.c2dm.intent.REGISTER");
        register.setPackage("com.google.android.gsf");
        register.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        register.putExtra("sender", sender);
        context.startService(register);

        String app = context.getPackageName();
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        registration.setPackage(app);
        registration.addCategory(app);
        registration.putExtra("registration_id",
                UUID.nameUUIDFromBytes((sender + "|" + app).getBytes()).toString());
        context.sendBroadcast(registration);
    }

    /** The stored registration id, or "" before registration. */
    public static String a(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_REGISTRATION_ID, "");
    }
}
