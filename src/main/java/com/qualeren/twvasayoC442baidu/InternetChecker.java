/*
 * Checks for an active network connection at launch. When connected it opens SplashScreen2 and
 * finishes; otherwise it shows a non-cancelable dialog whose only button uses ExitOnClickListener.
 * In either case onCreate then loads the saved Baidu log text into BaiduUtils.logText and passes
 * the api_key metadata value to d_2.a, and onDestroy writes BaiduUtils.logText back.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.baidu.android.pushservice.d_2;

public class InternetChecker extends Activity {
	final String tag = this.getClass().getSimpleName();
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.check);
		ConnectivityManager connec = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connec.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// before isConnected.
		if (mobNetInfo != null && mobNetInfo.isConnected()) {
			Log.e("註解位址"+tag, "Config.Netnews  " + 1);
			startActivity(new Intent(this, SplashScreen2.class));;
			this.finish();
		} else {
			// notify user
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("需要網路連線,請開啟")
					.setTitle("Oops!")
					.setCancelable(false)
					.setPositiveButton("確定", new ExitOnClickListener(this));
			builder.show();
		}
		
		// 以下是百度推播方法
		//百度推播寫log的方式
		BaiduUtils.logText = BaiduUtils.getLogText(getApplicationContext());

		d_2.a(getApplicationContext(), BaiduUtils.getMetaValue(this, "api_key"));
	}

	@Override
	public void onDestroy() {
		
		//百度推播寫log的方式
		BaiduUtils.setLogText(getApplicationContext(), BaiduUtils.logText);
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only an intent with the LOGIN action forwards its access_token extra to d_2.a; a result
		// extra, if present, is only logged.
		if ("com.baidu.pushdemo.action.LOGIN".equals(intent.getAction())) {
			String accessToken = intent.getStringExtra("access_token");
			d_2.a(getApplicationContext(), accessToken);
			Log.e("InternetChecker" , "onNewIntent  accessToken received");
		}
		String result = intent.getStringExtra("result");
		if (result != null) {
			Log.e("InternetChecker" , "onNewIntent  result: " + result);
		}
	}

}
