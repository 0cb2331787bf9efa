/*
 * Exposes methods that page JavaScript in the main activity's WebView can call. Each method first
 * checks the current page's host with ownPage and does nothing unless it matches. Two methods push
 * AppConfig.deviceToken back into the page by loading a javascript: URL on the UI thread.
 * get_Token returns the activity's deviceUid and, while BC_MainActivity.versionChecked is false,
 * requests the app version. receiveValueFromJs fills the activity's share fields from one string,
 * downloads the picture, hands the content to the generic share or to one messaging app, then
 * clears the fields.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.qualeren.twvasayoC442baidu.util.AppConfig;

import java.util.List;

final class JsBridge {
    final BC_MainActivity activity;

    JsBridge(final BC_MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The bridge answers only the app's own pages, those on the home page's host.
     */
    private boolean ownPage() {
        return "www.site.example".equals(Uri.parse(this.activity.pageUrl).getHost());
    }

    @JavascriptInterface
    public final void GetUserDeviceUnquiredID() {
        // The host is read from activity.pageUrl at call time, so the check follows whatever page
        // is currently loaded.
        if (!ownPage()) {
            return;
        }
        Log.e("\u8a3b\u89e3\u4f4d\u5740", "GetUserDeviceUnquiredID  AndroidUserId\t" + AppConfig.deviceToken);
        // The page calls in on the JavaScript bridge thread; the WebView is used on the UI thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The token is joined into the script inside single quotes, so the page must
                // define CacheDeviceID to receive it.
                activity.webView.loadUrl("javascript:CacheDeviceID('" + AppConfig.deviceToken + "')");
            }
        });
    }

    @JavascriptInterface
    public final void GetUserIdValueFromJs() {
        if (!ownPage()) {
            return;
        }
        Log.e("\u8a3b\u89e3\u4f4d\u5740", "GetUserIdValueFromJs  AndroidUserId\t" + AppConfig.deviceToken);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.webView.loadUrl("javascript:showUserIdValueFromJs('" + AppConfig.deviceToken + "')");
            }
        });
    }

    @JavascriptInterface
    public final String get_Token() {
        if (!ownPage()) {
            return null;
        }
        Log.e("WebViewHandler  get_AndroidUserId", "" + this.activity.deviceUid);
        // The static flag is set right after the request, so later calls skip the request for as
        // long as the flag stays true.
        if (!BC_MainActivity.versionChecked) {
            this.activity.requestAppVersion();
            BC_MainActivity.versionChecked = true;
        }
        return this.activity.deviceUid;
    }

    @JavascriptInterface
    public final void receiveValueFromJs(final String str) {
        if (!ownPage()) {
            return;
        }
        Log.e("kevintest", "receiveValueFromJs");
        // splitShareData breaks the string on "&" and fills the share fields on the activity,
        // which the rest of this method reads.
        this.activity.splitShareData(str, "&");
        // A picture field holding the literal text "null" means there is no picture. Otherwise the
        // file is saved under its last path segment, and the returned local path is used by the
        // generic and image shares.
        if (!this.activity.sharePicture.equals("null")) {
            this.activity.sharePicturePath = this.activity.saveImageFromUrl(Uri.parse(this.activity.sharePicture).getLastPathSegment(),
                    this.activity.sharePicture, this.activity.shareFilePrefix);
            Log.w("\u8a3b\u89e3\u4f4d\u5740", "Sharepic = " + this.activity.sharePicture);
            Log.w("\u8a3b\u89e3\u4f4d\u5740", "Sharepiclocal = " + this.activity.sharePicturePath);
            Log.w("\u8a3b\u89e3\u4f4d\u5740", "Sharelink = " + this.activity.shareUrl);
            Log.w("\u8a3b\u89e3\u4f4d\u5740", "Sharetitle = " + this.activity.shareTitle);
            Log.w("\u8a3b\u89e3\u4f4d\u5740", "ShareType = " + this.activity.shareLinkType);
        }
        // An empty type uses the generic share. "wechat", "whatsapp" and "Instagram" each go to
        // their app, and any other type shares nothing.
        if (this.activity.shareLinkType.equals("")) {
            this.activity.shareContent(this.activity.shareTitle, this.activity.shareUrl, this.activity.sharePicture, this.activity.sharePicturePath);
        }
        else if (this.activity.shareLinkType.equals("wechat")) {
            final List<ResolveInfo> queryIntentActivities = this.activity.getBaseContext().getPackageManager().queryIntentActivities(new Intent().setPackage("com.tencent.mm"), 32);
            // The target app is used only if the query finds at least one activity in its package;
            // otherwise a toast is shown.
            if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                final Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TITLE", this.activity.shareTitle);
                intent.putExtra("android.intent.extra.TEXT", this.activity.shareUrl);
                intent.setType("text/plain");
                intent.setPackage("com.tencent.mm");
                this.activity.startActivity(intent);
            }
            else {
                Toast.makeText(this.activity, "\u60a8\u7684\u624b\u6a5f\u5c1a\u672a\u5b89\u88dd wechat", Toast.LENGTH_SHORT).show();
            }
        }
        else if (this.activity.shareLinkType.equals("whatsapp")) {
            final List<ResolveInfo> queryIntentActivities = this.activity.getBaseContext().getPackageManager().queryIntentActivities(new Intent().setPackage("com.whatsapp"), 32);
            if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                final Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TITLE", this.activity.shareTitle);
                intent.putExtra("android.intent.extra.TEXT", this.activity.shareUrl);
                intent.setType("text/plain");
                intent.setPackage("com.whatsapp");
                this.activity.startActivity(intent);
            }
            else {
                Toast.makeText(this.activity, "\u60a8\u7684\u624b\u6a5f\u5c1a\u672a\u5b89\u88dd whatsapp", Toast.LENGTH_SHORT).show();
            }
        }
        else if (this.activity.shareLinkType.equals("Instagram")) {
            final List<ResolveInfo> queryIntentActivities = this.activity.getBaseContext().getPackageManager().queryIntentActivities(new Intent().setPackage("com.instagram.android"), 32);
            if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                final Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setPackage("com.instagram.android");
                // Sends the saved local picture as a file URI stream, with the title as text and
                // the link as subject.
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.TEXT", "" + this.activity.shareTitle);
                intent.putExtra("android.intent.extra.SUBJECT", "" + this.activity.shareUrl);
                intent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + this.activity.sharePicturePath));
                this.activity.startActivity(intent);
            }
            else {
                Toast.makeText(this.activity, "\u60a8\u7684\u624b\u6a5f\u5c1a\u672a\u5b89\u88dd Instagram", Toast.LENGTH_SHORT).show();
            }
        }
        // Every branch falls through to this reset, so a later call never reuses leftover title,
        // link, picture or type values.
        this.activity.sharePicture = "";
        this.activity.sharePicturePath = "";
        this.activity.shareUrl = "";
        this.activity.shareTitle = "";
        this.activity.shareLinkType = "";
    }
}
