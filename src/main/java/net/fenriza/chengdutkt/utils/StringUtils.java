/*
 * Small static helpers: null-or-empty checks, trimming dates to month and day, reading the app
 * label, formatting the Wi-Fi IPv4 address, masking phone numbers and printing cent amounts with
 * two decimals.
 */
package net.fenriza.chengdutkt.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	public static boolean isNull(String str) {
		// Whitespace-only text counts as not null here, unlike PayStringUtils.isBlank.
		return str == null || "".equals(str);
	}
	
	public static String getDate(String date) {
		SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd");
		String data = "";
		try {
			// parse may stop before the end of the text, so trailing characters are ignored; a
			// failure returns an empty string.
			Date parse = fromFormat.parse(date);
			SimpleDateFormat toFormat = new SimpleDateFormat("MM-dd");
			data = toFormat.format((new Long(parse.getTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return data;
	}

	public static String getAppName(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		String appName = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
		return appName;
	}

	public static String getLocalIpAddress(Context context) {
		// Kept when WifiManager is missing or anything throws; an address of 0 still formats as
		// 0.0.0.0.
		String ip = "127.0.0.1";
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			ip = int2ip(ipAddress);
		} catch (Exception e) {
		}
		return ip;
	}
	
	public static String int2ip(int ipInt) {
		StringBuilder sb = new StringBuilder();
		// The int holds the first octet in its lowest byte: 0x0100A8C0 gives 192.168.0.1.
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

	/**
	 * 处理联系电话号码
	 * @param tel 电话号码
	 * @return 加工后的号码
	 */
	public static String formatTelephone(String tel){
		String result = "";
		if(!TextUtils.isEmpty(tel)&&tel.length()==11){
			result =  new StringBuilder(tel).replace(3,7,"****").toString();
		}
		return result;
	}
	/**
	 * 解析并处理数量传入的数量
	 * 
	 * 
	 * @param 原始的数量
	 * @return
	 */
	public static String dealNum(long num) {
		DecimalFormat df = new DecimalFormat("0.00");
		// 12345 gives 123.45.
		return  df.format(((float) num) / 100);
	}
	
}
