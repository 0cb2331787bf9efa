/*
 * Stand-in for the Baidu push SDK's receiver base class (the SDK is served by no registry).
 * It turns the stand-in's own broadcasts into the app's callbacks. Each broadcast is sent to the
 * app's package with one of the actions below; its extras:
 *   ACTION_BIND                  EXTRA_ERROR_CODE, EXTRA_APP_ID, EXTRA_USER_ID, EXTRA_CHANNEL_ID, EXTRA_REQUEST_ID
 *   ACTION_SET_TAGS, ACTION_DEL_TAGS
 *                                EXTRA_ERROR_CODE, EXTRA_SUCCESS_TAGS, EXTRA_FAIL_TAGS (string lists), EXTRA_REQUEST_ID
 *   ACTION_MESSAGE               EXTRA_MESSAGE, EXTRA_CUSTOM_CONTENT                      (pass-through message)
 *   ACTION_NOTIFICATION_ARRIVED  EXTRA_TITLE, EXTRA_DESCRIPTION, EXTRA_CUSTOM_CONTENT     (a notification reached the device)
 *   ACTION_NOTIFICATION_CLICKED  EXTRA_TITLE, EXTRA_DESCRIPTION, EXTRA_CUSTOM_CONTENT     (the user tapped it)
 * d_2 sends the first three; the push server's part (the last three) is sent by whoever plays it,
 * e.g. a test, with Context.sendBroadcast.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_BIND = "com.baidu.android.pushservice.standin.BIND";
    public static final String ACTION_SET_TAGS = "com.baidu.android.pushservice.standin.SET_TAGS";
    public static final String ACTION_DEL_TAGS = "com.baidu.android.pushservice.standin.DEL_TAGS";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.standin.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.standin.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.baidu.android.pushservice.standin.NOTIFICATION_CLICKED";

    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_SUCCESS_TAGS = "success_tags";
    public static final String EXTRA_FAIL_TAGS = "fail_tags";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";

    /** onBind */
    public abstract void a(int errorCode, String appid, String userId, String channelId, String requestId);

    /** onUnbind */
    public abstract void a(int errorCode, String requestId);

    /** onMessage (pass-through) */
    public abstract void a(String message, String customContentString);

    /** onNotificationClicked */
    public abstract void a(Context context, String title, String description, String customContentString);

    /** onNotificationArrived */
    public abstract void b(Context context, String title, String description, String customContentString);

    /** onSetTags */
    public abstract void a(int errorCode, List successTags, List failTags, String requestId);

    /** onDelTags */
    public abstract void b(int errorCode, List successTags, List failTags, String requestId);

    /** onListTags */
    public abstract void a(int errorCode, List tags);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
        if (ACTION_BIND.equals(action)) {
            a(errorCode, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
                    intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
        } else if (ACTION_SET_TAGS.equals(action)) {
            a(errorCode, intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS),
                    intent.getStringArrayListExtra(EXTRA_FAIL_TAGS), requestId);
        } else if (ACTION_DEL_TAGS.equals(action)) {
            b(errorCode, intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS),
                    intent.getStringArrayListExtra(EXTRA_FAIL_TAGS), requestId);
        } else if (ACTION_MESSAGE.equals(action)) {
            a(intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            b(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            a(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        }
    }
}
