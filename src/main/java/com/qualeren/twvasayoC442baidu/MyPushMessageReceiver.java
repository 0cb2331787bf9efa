/*
 * Receives the Baidu push callbacks for bind, unbind, tag operations, pass-through messages, and
 * notification arrival and click. The bind callback stores the returned ids in AppConfig and, when
 * binding succeeds, posts the device details to the registration endpoint. Notification arrival
 * and click each start an activity in a new task. The remaining callbacks, bind included, log a
 * summary string and append it with updateContent to BaiduUtils.logText, the shared text that
 * InternetChecker loads and saves.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.qualeren.twvasayoC442baidu.util.AppConfig;
import com.qualeren.twvasayoC442baidu.util.Utils;
import com.baidu.android.pushservice.PushMessageReceiver;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver：绑定、解绑、tag操作、透传消息以及通知到达和点击的回调。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	/** TAG to Log */
	public static final String logTag = MyPushMessageReceiver.class
			.getSimpleName();

	/**
	 * 解绑请求的结果回调（onUnbind）。
	 * 
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。可以根据errorCode定位错误原因
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public final void a(int errorCode, final String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.e(logTag, responseString);
		updateContent(responseString);
	}

	/**
	 * 绑定请求的结果回调（onBind）。绑定成功后把设备资料和百度的 channel id、user id 登录到应用server。
	 * 
	 * @param errorCode
	 *            错误码 0表示从云推送绑定成功；非0表示失败
	 * @param appid
	 *            百度开发者的在application server中的appid
	 * @param userId
	 *            百度云推送为此设备分配的userid，是此设备使用百度云推送的唯一标识
	 * @param channelId
	 *            百度云推送为此应用的此设备分配的channelid，是此设备使用百度云推送的唯一标识
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public final void a(int errorCode, String appid, String userId,
			String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		// The ids are written to static AppConfig fields before the error code is checked, so a
		// failed bind still overwrites them; the channel id also serves as deviceToken.
		AppConfig.baiduAppId = appid;
		AppConfig.baiduUserId = userId;
		AppConfig.baiduChannelId = channelId;
		AppConfig.baiduRequestId = requestId;
		AppConfig.deviceToken=channelId;
		Log.i(logTag + "百度資訊" + "  onBind  ", responseString);

		if (errorCode == 0) { 
			String devicemodel;
			String deviceversion = null;

			// The one-argument URLEncoder.encode uses the platform default charset. deviceversion
			// is the API level as text, such as "19".
			devicemodel = URLEncoder.encode(Build.DEVICE);

			deviceversion = String.valueOf(Build.VERSION.SDK_INT);

			Utils.md5("SALT_PLACEHOLDER");

			Log.e("註解位址" + logTag,"業務版百度設備登錄  " + "http://push-service.example/push/registration/");
			// The POST runs synchronously on the thread that delivers this callback and waits for
			// the response before logging. Its UTF-8 form body carries the device fields, all four
			// Baidu ids and the fixed member_id and Domain_id values.
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://push-service.example/push/registration/");

			try {
				// The initial capacity of 3 is only a hint; the list grows to hold all nine pairs.
				List nameValuePairs = new ArrayList(
						3);

				nameValuePairs.add(new BasicNameValuePair("devicemodel",
						devicemodel));

				nameValuePairs.add(new BasicNameValuePair("deviceversion",
						deviceversion));

				nameValuePairs.add(new BasicNameValuePair("devicesys",
						"android"));

				nameValuePairs.add(new BasicNameValuePair("Baidu_appid",
						AppConfig.baiduAppId));

				nameValuePairs.add(new BasicNameValuePair("Baidu_channelId",
						AppConfig.baiduChannelId));

				nameValuePairs.add(new BasicNameValuePair("Baidu_requestId",
						AppConfig.baiduRequestId));

				nameValuePairs.add(new BasicNameValuePair("Baidu_userId",
						AppConfig.baiduUserId));
				
				nameValuePairs.add(new BasicNameValuePair("member_id",
						"442"));

				nameValuePairs.add(new BasicNameValuePair("Domain_id",
						"52"));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));

				HttpResponse response = httpclient.execute(httppost);
				String result = EntityUtils
						.toString(response.getEntity(), "UTF-8");
				// deviceversion  得到的是設備的 SDK 版本號
				Log.w("C2DMReceiver  業務版百度設備登錄", "devicemodel  " + devicemodel);
				Log.w("C2DMReceiver  業務版百度設備登錄", "deviceversion  " + deviceversion);
				Log.w("C2DMReceiver  業務版百度設備登錄", "devicesys  " + "android");
				Log.w("C2DMReceiver  業務版百度設備登錄", "Baidu_appid  " + AppConfig.baiduAppId);
				Log.w("C2DMReceiver  業務版百度設備登錄", "Baidu_channelId  " + AppConfig.baiduChannelId);
				Log.w("C2DMReceiver  業務版百度設備登錄", "Baidu_requestId  " + AppConfig.baiduRequestId);
				Log.w("C2DMReceiver  業務版百度設備登錄", "Baidu_userId  " + AppConfig.baiduUserId);

				Log.w("C2DMReceiver  業務版百度設備登錄", "member_id  " + "442");
				Log.w("C2DMReceiver  業務版百度設備登錄", "Domain_id  " + "52");
				
				Log.e("C2DMReceiver  業務版百度設備登錄", "resultresult  " + result.toString());

			} catch (ClientProtocolException e) {
				Log.e(logTag, "registration failed", e);
			} catch (IOException e) {
				Log.e(logTag, "registration failed", e);
			}
			
		}

		updateContent(responseString);
	}

	/**
	 * 接收透传消息的函数（onMessage）。
	 * 
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public final void a(String message, String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.i(logTag + "百度資訊" + "  onMessage  ", messageString);

		// 自定义内容中 mykey 对应的值
		if (!TextUtils.isEmpty(customContentString)) {
			try {
				JSONObject customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		updateContent(messageString);
	}

	/**
	 * 接收通知点击的函数（onNotificationClicked），点击后开启 InternetChecker。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public final void a(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.i(logTag + "百度資訊" + "  onNotificationClicked  ", notifyString);

		// InternetChecker is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
		// required; nothing from the notification is passed on.
		Intent i = new Intent();
		i.setClass(context.getApplicationContext(),
				InternetChecker.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(i);
		
	}

	// 接收SetTags的结果
	@Override
	public final void a(int errorCode, List sucessTags,
			List failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.i(logTag + "百度資訊" + "  onSetTags  ", responseString);

		updateContent(responseString);

	}

	// 接收DelTags的结果
	@Override
	public final void b(int errorCode, List sucessTags,
			List failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.e(logTag, responseString);

		updateContent(responseString);

	}

	// 接收ListTags的结果
	@Override
	public final void a(int errorCode, List tags) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.i(logTag + "百度資訊" + "  onListTags  ", responseString);

		updateContent(responseString);
	}

	/**
	 * 接收通知到达的函数（onNotificationArrived），以 C2DMDialog 显示通知。
	 * description 的格式为 描述@@自定义内容@@p_id。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public final void b(Context context, String title,
			String description, String customContentString) {
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.i(logTag + "百度資訊" + "  onNotificationArrived  ", notifyString);

		Intent i = new Intent();
		i.setClass(context.getApplicationContext(),
				C2DMDialog.class);
		i.putExtra("title", title);
		
        // The three extras are taken from description alone, split on "@@"; the
        // customContentString parameter is not forwarded. Example: "Sale today@@{}@@77" gives
        // description "Sale today", customContentString "{}" and p_id "77". Text without "@@"
        // fills only description and leaves the other two extras null. With more than five parts,
        // only the first five are copied.
        String[] temp_description=new String[5];
        if(description.indexOf("@@")!=-1){
        	String del = "@@";  
        	String[] parts = description.split(del);
        	// missing parts stay null
        	System.arraycopy(parts, 0, temp_description, 0,
        			Math.min(parts.length, temp_description.length));
        } else {
        	temp_description[0] = description;
        }
        
		i.putExtra("description", temp_description[0]);
		i.putExtra("customContentString", temp_description[1]);
		i.putExtra("p_id", temp_description[2]);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(i);
	}

	// 把带时间戳的内容追加到日志文本
	private static void updateContent(String content) {
		Log.e(logTag, "updateContent");
		// Each entry is prefixed with the current time as HH-mm-ss and separated from earlier
		// entries by a newline. Example: with logText "10-00-00: a" and content "b" at 10:05:30,
		// the result is "10-00-00: a\n10-05-30: b"; an empty log gets no leading newline.
		String logText = "" + BaiduUtils.logText;

		if (!logText.equals("")) {
			logText += "\n";
		}

		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
		logText += sDateFormat.format(new Date()) + ": ";
		logText += content;

		BaiduUtils.logText=logText;
	}
}
