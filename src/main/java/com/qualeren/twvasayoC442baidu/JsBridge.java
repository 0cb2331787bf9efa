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
        if (!ownPage()) {
            return;
        }
        Log.e("\u8a3b\u89e3\u4f4d\u5740", "GetUserDeviceUnquiredID  AndroidUserId\t" + AppConfig.pendingTextA);
        // The page calls in on the JavaScript bridge thread; the WebView is used on the UI thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.webView.loadUrl("javascript:CacheDeviceID('" + AppConfig.pendingTextA + "')");
            }
        });
    }

    @JavascriptInterface
    public final void GetUserIdValueFromJs() {
        if (!ownPage()) {
            return;
        }
        Log.e("\u8a3b\u89e3\u4f4d\u5740", "GetUserIdValueFromJs  AndroidUserId\t" + AppConfig.pendingTextA);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.webView.loadUrl("javascript:showUserIdValueFromJs('" + AppConfig.pendingTextA + "')");
            }
        });
    }

    @JavascriptInterface
    public final String get_Token() {
        if (!ownPage()) {
            return null;
        }
        Log.e("WebViewHandler  get_AndroidUserId", "" + this.activity.deviceUid);
        if (!BC_MainActivity.pendingFlag) {
            this.activity.requestAppVersion();
            BC_MainActivity.pendingFlag = true;
        }
        return this.activity.deviceUid;
    }

    @JavascriptInterface
    public final void receiveValueFromJs(final String str) {
        if (!ownPage()) {
            return;
        }
        Log.e("kevintest", "receiveValueFromJs");
        this.activity.splitShareData(str, "&");
        if (!this.activity.shareType.equals("null")) {
            final BC_MainActivity activity = this.activity;
            final String lastPathSegment = Uri.parse(this.activity.shareType).getLastPathSegment();
            final String shareType = this.activity.shareType;
            final BC_MainActivity activity2 = this.activity;
            final BC_MainActivity activity3 = this.activity;
            activity.shareChannel = activity2.saveImageFromUrl(lastPathSegment, shareType, this.activity.shareFilePrefix);
            Log.w("\u8a3b\u89e3\u4f4d\u5740", "Sharepic = " + this.activity.shareType);
            Log.w("\u8a3b\u89e3\u4f4d\u5740", "Sharepiclocal = " + this.activity.shareChannel);
            Log.w("\u8a3b\u89e3\u4f4d\u5740", "Sharelink = " + this.activity.shareUrl);
            Log.w("\u8a3b\u89e3\u4f4d\u5740", "Sharetitle = " + this.activity.shareTitle);
            Log.w("\u8a3b\u89e3\u4f4d\u5740", "ShareType = " + this.activity.shareExtra);
        }
        if (this.activity.shareExtra.equals("")) {
            this.activity.shareContent(this.activity.shareTitle, this.activity.shareUrl, this.activity.shareType, this.activity.shareChannel);
        }
        else if (this.activity.shareExtra.equals("wechat")) {
            final List<ResolveInfo> queryIntentActivities = this.activity.getBaseContext().getPackageManager().queryIntentActivities(new Intent().setPackage("com.tencent.mm"), 32);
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
        else if (this.activity.shareExtra.equals("whatsapp")) {
            final List<ResolveInfo> queryIntentActivities2 = this.activity.getBaseContext().getPackageManager().queryIntentActivities(new Intent().setPackage("com.whatsapp"), 32);
            if (queryIntentActivities2 != null && queryIntentActivities2.size() > 0) {
                final Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.SEND");
                intent2.putExtra("android.intent.extra.TITLE", this.activity.shareTitle);
                intent2.putExtra("android.intent.extra.TEXT", this.activity.shareUrl);
                intent2.setType("text/plain");
                intent2.setPackage("com.whatsapp");
                this.activity.startActivity(intent2);
            }
            else {
                Toast.makeText(this.activity, "\u60a8\u7684\u624b\u6a5f\u5c1a\u672a\u5b89\u88dd whatsapp", Toast.LENGTH_SHORT).show();
            }
        }
        else if (this.activity.shareExtra.equals("Instagram")) {
            final List<ResolveInfo> queryIntentActivities3 = this.activity.getBaseContext().getPackageManager().queryIntentActivities(new Intent().setPackage("com.instagram.android"), 32);
            if (queryIntentActivities3 != null && queryIntentActivities3.size() > 0) {
                final Intent intent3 = new Intent();
                intent3.setAction("android.intent.action.SEND");
                intent3.setPackage("com.instagram.android");
                intent3.setType("image/*");
                intent3.putExtra("android.intent.extra.TEXT", "" + this.activity.shareTitle);
                intent3.putExtra("android.intent.extra.SUBJECT", "" + this.activity.shareUrl);
                final StringBuilder sb = new StringBuilder();
                intent3.putExtra("android.intent.extra.STREAM", Uri.parse(sb.append("file://").append(this.activity.shareChannel).toString()));
                this.activity.startActivity(intent3);
            }
            else {
                Toast.makeText(this.activity, "\u60a8\u7684\u624b\u6a5f\u5c1a\u672a\u5b89\u88dd Instagram", Toast.LENGTH_SHORT).show();
            }
        }
        this.activity.shareType = "";
        this.activity.shareChannel = "";
        this.activity.shareUrl = "";
        this.activity.shareTitle = "";
        this.activity.shareExtra = "";
    }
}
