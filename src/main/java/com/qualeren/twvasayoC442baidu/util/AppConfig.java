/*
 * Holds process-wide settings as static fields: logging switches read by AppLog, fixed lists of
 * feed and product addresses, and device and push identifiers that start empty and are assigned at
 * run time. The single method formats a timestamp one hour before now. Nothing here is stored on
 * disk, so the assignable strings return to their initial values whenever the process restarts.
 */
package com.qualeren.twvasayoC442baidu.util;

import android.text.format.Time;

import java.util.TimeZone;

public final class AppConfig {
    /**
     * Package-private so only util classes read them; AppLog writes nothing when loggingEnabled is
     * false, and writes to the file only when both it and fileLoggingEnabled are true.
     */
    static boolean loggingEnabled = true;
    static boolean fileLoggingEnabled = false;
    static boolean verboseEnabled = true;	
	public static String defaultValue = "";

	/**
	 * Returns an RFC 3339 string for now minus 3600 * 1000 ms, without the fraction, in the
	 * default time zone; a clock at 10:30:00 gives 09:30:00 followed by the zone offset.
	 */
	public static String getOneHourAgoTimestamp() {
		long oneHourAgoTimeMillis = System.currentTimeMillis() - 3600 * 1000;
		final Time time = new Time();
		time.set(oneHourAgoTimeMillis);
		final String tz = TimeZone.getDefault().getID();
		time.timezone = tz;
		time.format3339(false).replace(".000", "");
		// format3339 writes milliseconds as .000 when they are zero, and replace strips them; a
		// nonzero fraction would stay in the string.
		return time.format3339(false).replace(".000", "").toString();
	}

	/**
	 * Seventeen entries read by index, so reordering changes which address a given index returns.
	 */
	public final static String[] weatherFeedUrls = new String[] {
			"http://www.cwb.gov.tw/rss/forecast/36_03.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_01.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_04.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_05.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_06.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_07.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_08.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_09.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_11.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_12.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_13.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_02.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_15.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_17.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_18.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_19.xml",
			"http://www.cwb.gov.tw/rss/forecast/36_10.xml"			
			};

	/**
	 * Twelve entries; the same address can appear at more than one index.
	 */
	public final static String[] productUrlsA = new String[] {
			"http://shop.example/product.php?pid_for_show=3895",
			"http://shop.example/product.php?pid_for_show=3175",
			"http://shop.example/product.php?pid_for_show=3729",
			"http://shop.example/product.php?pid_for_show=3209",
			"http://shop.example/product.php?pid_for_show=3207",
			"http://shop.example/product.php?pid_for_show=3154",
			"http://shop.example/product.php?pid_for_show=3764",
			"http://shop.example/product.php?pid_for_show=3754",
			"http://shop.example/product.php?pid_for_show=3156",
			"http://shop.example/product.php?pid_for_show=3120",
			"http://shop.example/product.php?pid_for_show=3892",
			"http://shop.example/product.php?pid_for_show=3754"
			};

	/**
	 * Twelve entries, index-aligned with productUrlsA and productUrlsC.
	 */
	public final static String[] productUrlsB = new String[] {
			"http://shop.example/product.php?pid_for_show=3899",
			"http://shop.example/product.php?pid_for_show=3183",
			"http://shop.example/product.php?pid_for_show=3730",
			"http://shop.example/product.php?pid_for_show=3212",
			"http://shop.example/product.php?pid_for_show=3160",
			"http://shop.example/product.php?pid_for_show=3730",
			"http://shop.example/product.php?pid_for_show=3198",
			"http://shop.example/product.php?pid_for_show=3209",
			"http://shop.example/product.php?pid_for_show=3168",
			"http://shop.example/product.php?pid_for_show=3754",
			"http://shop.example/product.php?pid_for_show=3183",
			"http://shop.example/product.php?pid_for_show=3212"
			};

	/**
	 * Indices 5 and 7 hold empty strings, which Utils.isHttpUrl reports as false.
	 */
	public final static String[] productUrlsC = new String[] {
			"http://shop.example/product.php?pid_for_show=3177",
			"http://shop.example/product.php?pid_for_show=4040",
			"http://shop.example/product.php?pid_for_show=3187",
			"http://shop.example/product.php?pid_for_show=3173",
			"http://shop.example/product.php?pid_for_show=3176",
			"",
			"http://shop.example/product.php?pid_for_show=3187",
			"",
			"http://shop.example/product.php?pid_for_show=3214",
			"http://shop.example/product.php?pid_for_show=3215",
			"http://shop.example/product.php?pid_for_show=3155",
			"http://shop.example/product.php?pid_for_show=3200"
			};


    /**
     * Empty, so any index into it throws ArrayIndexOutOfBoundsException.
     */
    public final static int[] placeholderIds = new int[] {
    };

    /**
     * The token the back end knows this device by, and the ids of the Baidu push binding; all
     * empty until the binding answers.
     */
    public static String deviceToken = "";
    public static String baiduAppId = "";
    public static String baiduUserId = "";
    public static String baiduChannelId = "";
    public static String baiduRequestId = "";

    /**
     * The back end's base URL and the company id that every request names.
     */
    public static String serverUrl = "http://site.example";
    /**
     * Kept as a string, unlike the int comId fields on the entity classes.
     */
    public static String comId = "442";
}
