/*
 * Runs the chat engine as a long-lived service: onCreate initialises StorageManager and
 * EChatTracker, starts the EChatManager, wraps it in the binder stub returned by onBind, and
 * registers the receiver for network and wake broadcasts. Each start request puts the service in
 * the foreground and arms a repeating alarm that broadcasts the wake action about every five
 * minutes, which EChatReceiver turns back into a start of this service. From API 18, InnerService
 * is also started; each minute it checks through ActivityManager whether the ":push" and main
 * processes are running.
 */
package com.talvetor.echat.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.base.tracker.EChatTracker;
import com.talvetor.echat.core.EChatManager;
import com.talvetor.echat.storage.StorageManager;

import java.util.List;

public class EChatService extends Service {



    private static final EchatLogger log = EchatLoggerFactory.getLogger(EChatService.class);

    private EChatManager mEChatManager;
    private EChatInterfaceStub mStub;
    private EChatReceiver mReceiver;

    private static final int WAKE_REQUEST_CODE = 1000;
    private static final int SERVICE_ID = 1001;
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final int ALARM_INTERVAL = 5 * 60 * 1000;

    @Override
    public void onCreate() {
        super.onCreate();

        log.i("onCreate");
        // StorageManager is initialised before the stub is built, because the stub reads
        // StorageManager.getInstance() when its fields are initialised.
        StorageManager.getInstance().init(this);
        EChatTracker.getInstance().init(this);

        mEChatManager = new EChatManager(this);
        mEChatManager.start();
        mStub = new EChatInterfaceStub(mEChatManager);
        mReceiver = new EChatReceiver(mEChatManager);
        mReceiver.register(this);

    }

    @Override
    public IBinder onBind(Intent intent) {
        log.i("onBind()");
        return mStub;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        log.i("onStartCommand()");

        // Below API 18 only startForeground runs; from 18 on InnerService is started first and
        // this service still enters the foreground with the same SERVICE_ID.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(SERVICE_ID, new Notification());
        } else {
            Intent innerIntent = new Intent(this, InnerService.class);
            startService(innerIntent);
            startForeground(SERVICE_ID, new Notification());
        }

        // 定时唤醒以保持服务存活
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent();
        i.setAction(EChatReceiver.GRAY_WAKE_ACTION);
        // A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
        // start, so the new alarm replaces the earlier one instead of adding another.
        PendingIntent operation = PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP wakes the device; the first broadcast comes one interval from now, then
        // roughly every 300000 ms, the system choosing the exact time.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALARM_INTERVAL, ALARM_INTERVAL, operation);

        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mReceiver.unregister(this);
    }

    public static class InnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
            log.i("InnerService onCreate");
            (new DaemonThread()).start();
            // The first check is posted at once, and each handled message posts the next one.
            Message m = handler.obtainMessage();
            handler.sendMessage(m);
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Enters the foreground with EChatService's SERVICE_ID and leaves it straight away,
            // removing the notification.
            startForeground(SERVICE_ID, new Notification());
            stopForeground(true);
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Removing queued messages ends the one-minute cycle, and quitting the looper ends
            // DaemonThread's loop if run has already started it.
            handler.removeCallbacksAndMessages(null);
            Looper looper = daemonLooper;
            if (looper != null) {
                looper.quit();
            }
        }

        private Handler handler;
        /**
         * Written in DaemonThread.run and read in onDestroy on another thread; stays null until
         * run has prepared its looper.
         */
        private volatile Looper daemonLooper;

        class DaemonThread extends Thread {

            public DaemonThread()
            {
                // Runs on the thread that constructs DaemonThread, here the one calling onCreate,
                // so the handler uses that thread's looper rather than the one created in run.
                handler = new DaemonHandler(Looper.myLooper());
            }

            @Override
            public void run() {
                Looper.prepare();
                daemonLooper = Looper.myLooper();
                Looper.loop();
            }
        }

        // 保证 主/推送两进程存活
        class DaemonHandler extends Handler {

            DaemonHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                boolean isAlive = false;
                // One process list serves both the push-process and the main-process checks.
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                int j = 0;

                // The push process is named after the package with ":push" appended; when no entry
                // matches, EChatService is started.
                String processPushName = getPackageName() + ":push";
                for (j = 0; j < list.size(); j++) {
                    if (list.get(j).processName.equals(processPushName)) {
                        log.i("InnerService process-->:" + list.get(j).processName);
                        isAlive = true;
                        break;
                    }
                }

                if (!isAlive) {
                    Intent i = new Intent(InnerService.this, EChatService.class);
                    startService(i);
                }

                // 主进程不在时向主进程发送广播
                isAlive = false;
                // The main process name equals the package name. If it is not running, the
                // "com.talvetor.echat.main" broadcast is sent.
                String processName = getPackageName(); //当前 app 的 processName
                for (j = 0; j < list.size(); j++) {
                    if (list.get(j).processName.equals(processName)) {
                        log.i("main process-->:" + list.get(j).processName);
                        isAlive = true;
                        break;
                    }
                }

                if (!isAlive) {
                    Intent dIntent = new Intent("com.talvetor.echat.main");
                    sendBroadcast(dIntent);
                }

                //延时1分钟
                Message m = handler.obtainMessage();
                // A 60000 ms delay keeps the check repeating once a minute until onDestroy clears
                // the queue.
                handler.sendMessageDelayed(m, 60000);
            }
        }
    }
}
