/*
 * Logs the action of every broadcast it receives and, whatever that action is, starts EChatService
 * using the application context.
 */
package com.talvetor.echat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;

public class EChatKeepAliveReceiver  extends BroadcastReceiver{

    private static final EchatLogger log = EchatLoggerFactory.getLogger(EChatKeepAliveReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        log.i(intent.getAction());

        Intent i = new Intent(context.getApplicationContext(), EChatService.class);
        context.startService(i);

    }

}
