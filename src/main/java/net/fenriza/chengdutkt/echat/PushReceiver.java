/*
 * Broadcast receiver that, for the SDK's send-message action only, logs the "code" extra (0 when
 * absent) as text along with the "message" extra.
 */
package net.fenriza.chengdutkt.echat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;

public class PushReceiver extends BroadcastReceiver {
    private static final EchatLogger log = EchatLoggerFactory.getLogger(PushReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.talvetor.echat.sdk.action.SEND_MSG_BROAD")) {
            log.d(intent.getIntExtra("code", 0) + "");
            log.d(intent.getStringExtra("message"));
        }
    }
}
