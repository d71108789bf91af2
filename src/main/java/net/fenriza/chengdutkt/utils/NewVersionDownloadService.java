/*
 * Downloads an update package in the background as an IntentService, saving it to a fixed file on
 * external storage and then launching the package installer for it. onHandleIntent reads the link
 * extra, sets up the notification and target file, streams the response in 10 KB chunks, and after
 * every chunk refreshes a progress notification and broadcasts progress to registered callbacks.
 * Clients bind to get an AIDL stub that registers or unregisters IDownloadCallback listeners,
 * which also receive a success or failure code at the end. The notification is cancelled once
 * handling finishes.
 */
package net.fenriza.chengdutkt.utils;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.talvetor.palmHospital.updateVersion.IDownloadCallback;
import com.talvetor.palmHospital.updateVersion.IDownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.fenriza.chengdutkt.R;

public class NewVersionDownloadService extends IntentService {

    private File saveFile;
    private String link;
    public static final int RESULT_SUCESS=0;
    public static final int RESULT_FAILED=-1;
    /**
     * RemoteCallbackList tracks listeners from other processes and drops those whose process dies;
     * onDestroy kills it so no listener outlives the service.
     */
    private final RemoteCallbackList<IDownloadCallback> mCallbacks = new RemoteCallbackList<IDownloadCallback>();
    private final static int NODIFICATION_ID = 345738745;
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotificationManager;
    private final IDownloadService.Stub mServiceStub = new IDownloadService.Stub() {
        @Override
        public void unregistCallback(IDownloadCallback callback)
                throws RemoteException {
            mCallbacks.unregister(callback);
        }

        @Override
        public void registCallback(IDownloadCallback callback)
                throws RemoteException {
            mCallbacks.register(callback);
        }
    };

    /**
     * The name labels the IntentService worker thread.
     */
    public NewVersionDownloadService() {
        super("Download");
    }

    /**
     * Puts the link under EXTRA_DOWNLOAD_LINK, the same key onHandleIntent reads back.
     */
    public static Intent createIntent(Activity activity, String link) {
        return new Intents.Builder(activity, NewVersionDownloadService.class)
                .downloadLink(link).toIntent();
    }

    /**
     * Must run before the download loop, since it sets mBuilder, mNotificationManager and
     * saveFile, all used there. The file goes in a Guahao folder on external storage, named from a
     * string resource plus .apk, and the output stream truncates it, so each download overwrites
     * the last.
     */
    private void createNotification() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String title = getString(R.string.updateversion_notification_title);
        String msg = getString(R.string.updateversion_notification_ticker);
        mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setTicker(msg);
        File dir = new File(
                Environment.getExternalStorageDirectory(),
                "Guahao");
        if (!dir.exists()) {
            dir.mkdir();
        }
        String appName = getString(R.string.updateversion_download_appname);
        saveFile = new File(dir, appName + ".apk");
    }

    @Override
    protected void onHandleIntent(Intent arg0) {
        link = arg0
                .getStringExtra(Intents.EXTRA_DOWNLOAD_LINK);
        createNotification();
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(link)
                    .openConnection();
            fos = new FileOutputStream(
                    saveFile);
            // getContentLength returns -1 when the server sends no length; the size text is in KB,
            // e.g. 2,097,152 bytes shows 2048.
            int totalSize = conn.getContentLength();
            String size = getString(R.string.updateversion_download_appsize, totalSize
                    / 1024);
            mBuilder.setContentText(size);
            mBuilder.setProgress(totalSize, 0, false);
            is = conn.getInputStream();
            int curSize = 0;
            byte[] readBuff = new byte[10240];// 用于buffer
            int len = -1;
            while ((len = is.read(readBuff)) != -1) {
                fos.write(readBuff, 0, len);
                curSize += len;
                // Sets the progress indicator to a max value, the
                // current completion percentage, and "determinate"
                // state
                mBuilder.setProgress(totalSize, curSize, false);
                // Issues the notification
                Intent notifyIntent = new Intent();

                // An empty intent gives the notification a content intent; FLAG_UPDATE_CURRENT
                // reuses the same PendingIntent on every chunk.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                        notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setContentText(
                        getString(R.string.updateversion_download_length, curSize / 1024, totalSize
                        / 1024));
                Notification builder = mBuilder.build();
                // FLAG_NO_CLEAR keeps the user from clearing the progress notification while the
                // download runs.
                builder.flags = Notification.FLAG_NO_CLEAR;
                mNotificationManager.notify(NODIFICATION_ID, builder);
                dispatchProgress(curSize, totalSize);
            }
            // Reached only when the read loop hits end of stream, so success is reported before
            // the installer starts.
            dispatchResult(RESULT_SUCESS);
            //下载完成后自动安装
            Uri uri = Uri.fromFile(saveFile);
            Intent notifyIntent = new Intent(Intent.ACTION_VIEW);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The APK MIME type makes ACTION_VIEW open the package installer;
            // FLAG_ACTIVITY_NEW_TASK is needed because a service has no activity task to start
            // into.
            notifyIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(notifyIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in connecting, writing or launching reports RESULT_FAILED and replaces
            // the notification with an error ticker.
            dispatchResult(RESULT_FAILED);
            String msg = getString(R.string.updateversion_download_error);
            NotificationCompat.Builder builder2 = new NotificationCompat.Builder(this)
                    .setTicker(msg);
            mNotificationManager.notify(NODIFICATION_ID, builder2.build());
        } finally {
            // 关闭流
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
            try {
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after success and failure alike, so whichever notification is showing is removed
        // when handling ends.
        mNotificationManager.cancel(NODIFICATION_ID);

    }

    @Override
    public Binder onBind(Intent intent) {
        return mServiceStub;
    }

    @Override
    public void onDestroy() {
        mCallbacks.kill();
        super.onDestroy();
    }

    /**
     * Converts bytes to a whole percent by truncation, e.g. 5,120 of 20,480 bytes gives (5120.5 /
     * 20480) * 100 = 25.002, sent as 25. beginBroadcast and finishBroadcast must pair, and a
     * listener that throws RemoteException is skipped without stopping the rest.
     */
    private void dispatchProgress(long progress, long total) {
        final int N = mCallbacks.beginBroadcast();
        int p= (int) ((progress+0.5)/total*100);

        for (int i=0; i<N; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onProgress(p, progress, total);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mCallbacks.finishBroadcast();
    }

    /**
     * Sends RESULT_SUCESS or RESULT_FAILED to each registered listener with the same broadcast
     * pairing as dispatchProgress.
     */
    private void dispatchResult(int result) {
        final int N = mCallbacks.beginBroadcast();

        for (int i=0; i<N; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onResult(result);
            }  catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mCallbacks.finishBroadcast();
    }


}
