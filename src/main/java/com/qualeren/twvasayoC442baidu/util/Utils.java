/*
 * Gathers static helpers used across the app: dp-to-pixel conversion, toasts and a single shared
 * loading dialog, cursor closing, MD5 hashing, version lookup, and two image downloads, one of
 * which saves the picture as PNG under fileDir on external storage. It also defines storage paths
 * and intent action names built from this class's name. The loading dialog lives in a static
 * field, so showLoading and dismissLoading must be paired: a second showLoading while one is held
 * does nothing.
 */
package com.qualeren.twvasayoC442baidu.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.qualeren.twvasayoC442baidu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utils {

	/**
	 * Resolved once when Utils is first loaded; the paths below are built from it at the same
	 * time.
	 */
	public static final String externalStorageDir = Environment
			.getExternalStorageDirectory().toString();
	public static final String resourceDir = externalStorageDir
			+ "/Android/data/com.qualeren.twvasayoC442baidu/2131034112/";
	/**
	 * Root for downloadImageToFile, which creates this folder and then appends the caller's
	 * saveDir and file name.
	 */
	public static final String fileDir = externalStorageDir
			+ "/Android/data/com.qualeren.twvasayoC442baidu/file/";

	private static final String IS_CS_CREATED_KEY = Utils.class.getName()
			+ ".is_cs_created_key";
	private static final String IS_C2DM_REGISTERED_KEY = Utils.class.getName()
			+ ".is_c2dm_registered_key";

	/**
	 * Adding 0.5 before the int cast rounds to nearest for non-negative input: 3 dp at density 1.5
	 * gives 4.5 + 0.5 = 5.0, so 5 px.
	 */
	public static final int dpToPx(Context context, int dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public static String getPreferenceName() {
		return "preference";
	}

	/**
	 * Returns the saved file's path, or null when storage is unavailable, the download fails or
	 * the data is not a decodable image; the network request runs on the calling thread.
	 */
	public static final String saveRemoteImage(String fileName, String remoteUrl,
			String saveDir) {
		return downloadImageToFile(fileName, remoteUrl, saveDir);
	}

	public static final void showLoadDataToast(Context context) {

		showToast(context, context.getResources().getString(
				R.string.load_data_hint), false);
	}

	public static final void showToast(Context context, String msg,
			boolean longAppearance) {
		Toast.makeText(context, msg,
				longAppearance ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * Accepts null so callers can close in a finally block without a check.
	 */
	public static final void closeCursor(Cursor c) {
		if (null != c) {
			c.close();
		}
	}

	/**
	 * Only the prefix is checked, so https addresses and any other text starting with http pass;
	 * null and empty give false.
	 */
	public static final boolean isHttpUrl(String s) {
		return !TextUtils.isEmpty(s) && s.startsWith("http");
	}

	public static String getC2dmRegisteredKey() {
		return IS_C2DM_REGISTERED_KEY;
	}

	/**
	 * Returns null when the package lookup fails.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = null;

		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private static final String downloadImageToFile(String fileName,
			String remoteFileUrl, String saveDir) {

		String newFilePath = null;
		// Only fileDir is created, not fileDir + saveDir, so saveDir must name a folder that
		// already exists and end with a slash unless it is empty; otherwise opening the file
		// throws and the method returns null.
		if (checkAndCreateDir(fileDir)) {
			try {
				checkAndCreateDir(fileDir);
				File file = new File(fileDir + saveDir + fileName);
				
				HttpGet httpRequest = null;

				httpRequest = new HttpGet(remoteFileUrl);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpRequest);
				HttpEntity entity = response.getEntity();
				// Reads the whole response body into memory before decoding.
				BufferedHttpEntity bufferedentity = new BufferedHttpEntity(
						entity);

				InputStream inputStream = null;
				inputStream = bufferedentity.getContent();
				// decodeStream returns null for data that is not an image, which skips the write
				// and leaves the result null.
				Bitmap bm = BitmapFactory.decodeStream(inputStream);
				if (bm != null) {
					FileOutputStream out = new FileOutputStream(file);
					// Re-encodes as PNG whatever format was downloaded; PNG is lossless, so the
					// quality argument of 100 has no effect.
					bm.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					newFilePath = file.getPath();

				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return newFilePath;
	}

	public static final boolean fileExists(String filePath) {
		return new File(filePath).exists();
	}

	/**
	 * Returns true when storage is mounted and the folder exists, making it and any missing parent
	 * folders first.
	 */
	private static boolean checkAndCreateDir(String dir) {
		boolean status = true;

		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			status = false;
		}
		if (status == true) {
			File file = new File(dir);
			// mkdirs returns false when the folder already exists, so the outcome is taken from
			// isDirectory instead.
			file.mkdirs();
			status = file.isDirectory();
		}
		return status;
	}

	/**
	 * Hashes the platform-charset bytes of content; null content throws NullPointerException.
	 */
	public static String md5(String content) {
		String encoded = "";
		try {
			final byte[] data = content.getBytes();
			MessageDigest md;

			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(data, 0, data.length);
			// The signum 1 keeps the value positive, and toString(16) drops leading zeros, so a
			// digest whose first byte is 0x0f yields a string starting with f and shorter than 32
			// characters.
			encoded = new BigInteger(1, md.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Stays empty only when MD5 is unavailable.
		return encoded;
	}

	public static boolean initialized = true;

	/**
	 * One dialog for the whole app, tied to the Context given to the showLoading call that built
	 * it.
	 */
	static ProgressDialog loadingDialog = null;

	public static void dismissLoading() {
		if (null != loadingDialog) {
			loadingDialog.dismiss();
			// Clearing the field lets the next showLoading build a fresh dialog.
			loadingDialog = null;
		}
	}

	public static void showLoading(Context context) {
		// Does nothing while a dialog is held, even if it belongs to a different Context.
		if (null == loadingDialog) {
			loadingDialog = new ProgressDialog(context);
			// requestWindowFeature has to run before show, which is why it comes first.
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setMessage(context.getResources()
					.getText(R.string.load_data_hint).toString());
			loadingDialog.show();
		}
	}

	/**
	 * Returns null on any IOException and when the body is not a decodable image; the request runs
	 * on the calling thread.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap b = null;

		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url)
					.openConnection();
			c.setDoInput(true);
			c.connect();
			InputStream in = c.getInputStream();
			b = BitmapFactory.decodeStream(in);
			in.close();
			c.disconnect();
		} catch (final IOException e) {
			// a failed download yields null
		}

		return b;
	}

	/**
	 * Each action is this class's full name plus a suffix, for example
	 * com.qualeren.twvasayoC442baidu.util.Utils.ACTION_VIEW_FOODMAPSNACK_DETAIL, so renaming or
	 * moving Utils changes every value below.
	 */
	public static final String ACTION_VIEW_FOODMAPSNACK_DETAIL = Utils.class
			.getName() + ".ACTION_VIEW_FOODMAPSNACK_DETAIL";
	public static final String ACTION_VIEW_CONTACT_US_MAP1 = Utils.class
			.getName() + ".ACTION_VIEW_CONTACT_US_MAP1";
	public static final String ACTION_VIEW_WEBVIEW1 = Utils.class.getName()
			+ ".ACTION_VIEW_WEBVIEW1";

	public static final String ACTION_VIEW_FOODMAP_SNACK_LIST2 = Utils.class
			.getName() + ".ACTION_VIEW_FOODMAP_SNACK_LIST2";
	
	public static final String ACTION_VIEW_DETAIL_INTRODUCTION = Utils.class
			.getName() + ".ACTION_VIEW_DETAIL_INTRODUCTION";
	public static final String ACTION_VIEW_DETAILNEW_INTRODUCTION = Utils.class
			.getName() + ".ACTION_VIEW_DETAILNEW_INTRODUCTION";
	public static final String ACTION_VIEW_NEWS_LIST2 = Utils.class.getName()
			+ ".ACTION_VIEW_NEWS_LIST2";
	public static final String ACTION_VIEW_NEWS_DETAIL = Utils.class.getName()
			+ ".ACTION_VIEW_NEWS_DETAIL";

	public static final String ACTION_VIEW_NEW_NEWS_LIST2 = Utils.class
			.getName() + ".ACTION_VIEW_NEW_NEWS_LIST2";

	public static final String ACTION_VIEW_ABOUT_DETAIL = Utils.class.getName()
			+ ".ACTION_VIEW_ABOUT_DETAIL";

	public static final String ACTION_VIEW_NEW_ABOUT_DETAIL = Utils.class
			.getName() + ".ACTION_VIEW_NEW_ABOUT_DETAIL";

	public static final String ACTION_VIEW_KNOWLEDGE_LIST2 = Utils.class
			.getName() + ".ACTION_VIEW_KNOWLEDGE_LIST2";

	public static final String ACTION_VIEW_KNOWLEDGE_DETAIL = Utils.class
			.getName() + ".ACTION_VIEW_KNOWLEDGE_DETAIL";

	public static final String ACTION_VIEW_NEWSPAPER_DETAIL = Utils.class
			.getName() + ".ACTION_VIEW_NEWSPAPER_DETAIL";

	public static final String ACTION_VIEW_WEBVIEW = Utils.class.getName()
			+ ".ACTION_VIEW_WEBVIEW";

	public static final String ACTION_VIEW_COUPON = Utils.class.getName()
			+ ".ACTION_VIEW_COUPON";

	public static final String ACTION_VIEW_COUPON_GRIDVIEW = Utils.class
			.getName() + ".ACTION_VIEW_COUPON_GRIDVIEW";

	public static final String ACTION_VIEW_CONTACT_US_LIST = Utils.class
			.getName() + ".ACTION_VIEW_CONTACT_US_LIST";

	public static final String ACTION_VIEW_CONTACT_US_DETAIL = Utils.class
			.getName() + ".ACTION_VIEW_CONTACT_US_DETAIL";

	public static final String ACTION_VIEW_CONTACT_US_MAP = Utils.class
			.getName() + ".ACTION_VIEW_CONTACT_US_MAP";

	public static final String ACTION_VIEW_SHOW_GRIDVIEW = Utils.class
			.getName() + ".ACTION_VIEW_SHOW_GRIDVIEW";

	public static final String ACTION_VIEW_SHOW_DETAIL = Utils.class.getName()
			+ ".ACTION_VIEW_SHOW_DETAIL";

	public static final String ACTION_VIEW_SHOWFAVORITE_GRIDVIEW = Utils.class
			.getName() + ".ACTION_VIEW_SHOWFAVORITE_GRIDVIEW";

	public static final String ACTION_VIEW_CLOTHES_GRIDVIEW = Utils.class
			.getName() + ".ACTION_VIEW_CLOTHES_GRIDVIEW";

	public static final String ACTION_VIEW_CLOTHES_DETAIL = Utils.class
			.getName() + ".ACTION_VIEW_CLOTHES_DETAIL";
	public static final String ACTION_VIEW_CAMERAMAIN = Utils.class
			.getName() + ".ACTION_VIEW_CAMERAMAIN";

}
