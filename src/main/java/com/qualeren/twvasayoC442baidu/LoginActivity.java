/*
 * Opens a full-screen WebView on the Baidu OAuth authorize page. It asks for a token response,
 * using the app's api_key metadata as client_id and the out-of-band redirect; page handling is
 * left to LoginWebViewClient.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class LoginActivity extends Activity {
    static final String TAG = LoginActivity.class.getSimpleName();

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new LoginWebViewClient(this));

        // 获取 access token 的 url, client_id 为 api key
        String GetAccessTokenUrl = "https://openapi.baidu.com/oauth/2.0/authorize?response_type=token&client_id="
            + BaiduUtils.getMetaValue(this, "api_key") + "&redirect_uri=oob&display=mobile";
        Log.d(TAG, "GetAccessTokenUrl: " + GetAccessTokenUrl);
        webView.loadUrl(GetAccessTokenUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView's history while there is a page to return to, and the key
        // is consumed. Only on the first page does Back fall through to the default Activity
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
