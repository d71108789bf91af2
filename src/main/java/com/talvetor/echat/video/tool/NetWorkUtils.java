/*
 * Answers connectivity questions: general connectivity goes to the base NetworkUtil, while the
 * Wi-Fi check reads the active network itself.
 */
package com.talvetor.echat.video.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvetor.echat.base.util.NetworkUtil;

/**
 * 网络状态工具类
 */
public class NetWorkUtils {

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetworkConnected(Context context) {
		return NetworkUtil.isNetworkConnected(context);
	}

	/**
	 * 当前连接的网络是否为Wi-Fi
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which reads as not Wi-Fi.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
