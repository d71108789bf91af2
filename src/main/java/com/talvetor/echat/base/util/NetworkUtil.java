/*
 * Offers a live connectivity query through ConnectivityManager and a cached flag that other code
 * sets and reads. The flag starts true and is volatile, so a write on one thread is seen by
 * readers on others.
 */
package com.talvetor.echat.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;

public class NetworkUtil {

	private static final EchatLogger log = EchatLoggerFactory.getLogger(NetworkUtil.class);
	
	private static volatile boolean isConnected = true;
	
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Having no active network counts as disconnected.
		return activeNetwork != null && activeNetwork.isConnected();
	}
	
	public static void setIsConnected(boolean isConnected) {
		log.d("network status : " + isConnected);
		NetworkUtil.isConnected = isConnected;
	}
	
	public static boolean isConnected() {
		return isConnected;
	}
	
}
