/*
 * Handles two broadcasts: a connectivity change is checked through NetworkUtil, cached there and
 * passed to the EChatManager, while the wake action starts EChatService. register subscribes this
 * instance to both actions on the given context and unregister removes it.
 */
package com.talvetor.echat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.base.util.NetworkUtil;
import com.talvetor.echat.core.EChatManager;

/**
 * 获取广播 主要是网络状态广播
 */
public class EChatReceiver extends BroadcastReceiver {

    /**
     * Action sent by EChatService's repeating alarm; register subscribes to it alongside
     * connectivity changes.
     */
    public static final String GRAY_WAKE_ACTION = "com.talvetor.echat.wake";
    private static final EchatLogger log = EchatLoggerFactory.getLogger(EChatReceiver.class);
    private EChatManager manager;

    /**
     * Only the one-argument constructor sets the manager that connectivity broadcasts are
     * forwarded to.
     */
    public EChatReceiver () {}

    public EChatReceiver(EChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

		log.i("action :"+intent.getAction());

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            boolean isConnected = NetworkUtil.isNetworkConnected(context);
            // The status is cached in NetworkUtil before the manager is told, so anything reading
            // NetworkUtil during handleNetworkStatusChange sees the new value.
            NetworkUtil.setIsConnected(isConnected);
            manager.handleNetworkStatusChange(isConnected);

        } else if (intent.getAction().equals(GRAY_WAKE_ACTION)) {
            Intent i = new Intent(context, EChatService.class);
            context.startService(i);
        }
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(GRAY_WAKE_ACTION);
        context.registerReceiver(this,filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}
