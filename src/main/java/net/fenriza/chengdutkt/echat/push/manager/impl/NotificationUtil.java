/*
 * Builds and posts the app's single status-bar notification and remembers when it last made sound
 * or vibration. getInstance keeps one instance but replaces the static context on every call, so
 * the PendingIntent, title and preferences use the latest context, while the NotificationManager
 * comes from the first one. Every notification flashes lights; sound and vibration follow the
 * switches stored by NotificationConfigure, but are added at most once per two-second window.
 */
package net.fenriza.chengdutkt.echat.push.manager.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;

import net.fenriza.chengdutkt.R;

public class NotificationUtil {

    /**
     * Two seconds in milliseconds: the minimum gap between notifications that may sound or
     * vibrate.
     */
    private static final long NOTIFICATION_TIME_OUT = 2 * 1000l;

    private static NotificationUtil instance;

    private NotificationManager manager;

    private static Context mContext;

    /**
     * 上次通知的时间。
     */
    private long mLstNotifiTime = 0;

    private NotificationUtil(Context context) {
        manager = (NotificationManager) context
                .getSystemService(context.NOTIFICATION_SERVICE);
    }

    public static NotificationUtil getInstance(Context context) {
        mContext = context;

        if (instance == null) {
            instance = new NotificationUtil(context);
        }

        return instance;
    }

    /**
     * 显示通知
     */
    public void showNotify(String text, Intent intent) {
        // The id is fixed at 1, so each new notification replaces the one still shown, and
        // cancel() removes it.
        manager.notify(1, initNotification(text, intent));
    }


    /**
     * 取消通知
     */
    public void cancel() {
        cancel(1);
    }

    /**
     * 取消通知
     */
    public void cancel(int notificationId) {
        manager.cancel(notificationId);
    }

    private Notification initNotification(String text, Intent intent) {

        // 点击通知发送的事件
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 标题，即显示应用名称
        String title = mContext.getResources().getString(R.string.app_name);
        Notification notification = null;
        Notification.Builder builder = new Notification.Builder(mContext);

        builder.setContentTitle(title);
        builder.setContentText(Html.fromHtml(text));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(pIntent);

        // Builder.build exists from API 16 on; older releases use getNotification instead.
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // Tapping the notification clears it, while clear-all leaves it in place.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
        NotificationConfigure config = new NotificationConfigure(mContext).readConfigure();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // 提示控制；
        long currTime = System.currentTimeMillis();
        // Example: notices at 10000, 11500 and 12500 ms. The first sounds and stores 10000; the
        // second comes 1500 ms later, stays silent and leaves the stamp at 10000; the third comes
        // 2500 ms later and sounds again.
        if (currTime - mLstNotifiTime >= NOTIFICATION_TIME_OUT) {
            if (config.audioEnable)
                notification.defaults |= Notification.DEFAULT_SOUND;
            if (config.vibrateEnable)
                notification.defaults |= Notification.DEFAULT_VIBRATE;

            mLstNotifiTime = currTime;
        }
        return notification;
    }

    /**
     * Reads and writes the sound and vibration switches in a private preferences file; both
     * default to true when never saved.
     */
    public static class NotificationConfigure {

        public boolean audioEnable;
        public boolean vibrateEnable;
        private Context mContext;

        private static final String SP_NAME = "notification_config";
        private static final String SP_KEY_AUDIO_ENABLE = "notification_audio_enable";
        private static final String SP_KEY_VIBRATE_ENABLE = "notification_vibrate_enable";

        public NotificationConfigure(Context context) {
            mContext = context;
        }

        public NotificationConfigure readConfigure() {
            SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, mContext.MODE_PRIVATE);
            audioEnable = sp.getBoolean(SP_KEY_AUDIO_ENABLE, true);
            vibrateEnable = sp.getBoolean(SP_KEY_VIBRATE_ENABLE, true);
            return this;
        }

        public void saveConfigure(boolean audioEnable, boolean vibrateEnabel) {
            this.audioEnable = audioEnable;
            this.vibrateEnable = vibrateEnabel;
            saveConfigure();
        }

        public void saveConfigure() {
            SharedPreferences.Editor ed = mContext.getSharedPreferences(SP_NAME, mContext.MODE_PRIVATE).edit();
            ed.putBoolean(SP_KEY_AUDIO_ENABLE, audioEnable);
            ed.putBoolean(SP_KEY_VIBRATE_ENABLE, vibrateEnable);
            // commit writes synchronously, so the values are on disk when this returns.
            ed.commit();
        }
    }

}
