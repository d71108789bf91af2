/*
 * Receives push events from the connection layer and moves them across two threads. Incoming
 * messages are posted to a handler on a private background thread, where PushFactoryImpl parses
 * them and PushStorageManagerImpl saves them; nothing on that path reaches listeners. Error text
 * is wrapped in an XMPPErrorMessage and forwarded to a main-thread handler. That handler offers it
 * to every registered listener and, when none claims it, posts a notification that opens
 * MainActivity. One instance is created when the class loads and is shared through getInstance.
 */
package net.fenriza.chengdutkt.echat.push.manager.impl;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.talvetor.echat.ss.common.protocol.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.echat.push.dao.MessageEntity;
import net.fenriza.chengdutkt.echat.push.manager.IPushFactory;
import net.fenriza.chengdutkt.echat.push.manager.IPushManager;
import net.fenriza.chengdutkt.echat.push.manager.IStorageManager;
import net.fenriza.chengdutkt.echat.push.message.EchatMessageEntity;
import net.fenriza.chengdutkt.echat.push.message.InstantMessage;
import net.fenriza.chengdutkt.echat.push.message.XMPPErrorMessage;
import net.fenriza.chengdutkt.ui.MainActivity;

@SuppressLint("HandlerLeak")
public class PushManagerImpl implements IPushManager {

    private List<MessageEntity> listItems;

    private final static int MSG_XMPP_ERROR = -1;
    private final static int MSG_PUSH_MESSAGE = 1;
    private final static int MSG_SUBCRIBE_MESSAGE = 2;
    private final static int MSG_DISPATCH_MESSAGE = 3;

    // 在主线程中分发消息给监听器
    private final Handler mDipatchHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_DISPATCH_MESSAGE: {
                    dispatchMessageInternal((InstantMessage) msg.obj);
                    break;
                }
                default:
                    break;
            }
        }

    };

    private final Handler mDisposeHandler;

    private IPushFactory mPushFactory;

    /**
     * A synchronized list, because listeners may register from any thread while the main thread
     * copies the list.
     */
    private List<IPushListener> mListeners = Collections.synchronizedList(new ArrayList<IPushListener>());

    private final HandlerThread mThread;

    /**
     * Created eagerly: the constructor, including the background thread start, runs at class load,
     * and instance field initializers such as mContext and mPushStorage run before its body.
     */
    private static PushManagerImpl pushManager = new PushManagerImpl();
    private List<MessageEntity> messageEntities = new ArrayList<MessageEntity>();


    public static PushManagerImpl getInstance() {
        return pushManager;
    }

    private Application mContext = BaseApplication.getInstance();

    private StorageManager storageManager;

    private IStorageManager mPushStorage = PushStorageManagerImpl.getInstance();

    private PushManagerImpl() {

        mPushFactory = new PushFactoryImpl();

        // One looper thread handles messages in arrival order, so parsing and saving never run in
        // parallel.
        mThread = new HandlerThread("push-manager-thread");
        mThread.start();

        // 在后台线程中解析并保存收到的消息
        mDisposeHandler = new Handler(mThread.getLooper()) {

            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case MSG_XMPP_ERROR: {
                        onXmppErrorInternal((InstantMessage) msg.obj);
                        break;
                    }
                    case MSG_PUSH_MESSAGE: {
                        onReciveInternal(false, (Message) msg.obj);
                        break;
                    }
                    case MSG_SUBCRIBE_MESSAGE: {
                        onReciveInternal(true, (Message) msg.obj);
                        break;
                    }
                    default:
                        break;
                }
            }

        };

    }

    @Override
    public void onRecive(Message smackMessage) {

        // Returns at once; the parse and save happen later on push-manager-thread.
        mDisposeHandler.sendMessage(mDisposeHandler.obtainMessage(MSG_PUSH_MESSAGE, smackMessage));
    }

    @Override
    public void onReciveSubscribe(Message message) {
        mDisposeHandler.sendMessage(mDisposeHandler.obtainMessage(MSG_PUSH_MESSAGE, message));
    }

    @Override
    public void onXmppError(String message) {

        // Wrapped on the caller's thread, then relayed unchanged to the main thread through
        // dispatchMessage.
        mDisposeHandler.sendMessage(mDisposeHandler.obtainMessage(MSG_XMPP_ERROR, new XMPPErrorMessage(message)));
    }

    private void onXmppErrorInternal(InstantMessage im) {

        dispatchMessage(im);
    }

    private void dispatchMessage(InstantMessage im) {

        mDipatchHandler.sendMessage(mDipatchHandler.obtainMessage(MSG_DISPATCH_MESSAGE, im));
    }

    private void onReciveInternal(boolean bSubsribe, Message smackMessage) {

        // Any exception from parsing or saving is caught and printed, so a malformed payload drops
        // only that message and the background thread keeps running.
        try {
            EchatMessageEntity ee = mPushFactory.createPushMessage(smackMessage);

            disposeMessageInternal(ee);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeMessageInternal(EchatMessageEntity ee) {
        mPushStorage.savePushMessage(ee);

    }

    private void dispatchMessageInternal(InstantMessage im) {

        boolean ret = false;
        List<IPushListener> listeners;
        synchronized (mListeners) {
            // Iterating over a snapshot lets a listener unregister itself inside onPushMessage
            // without a ConcurrentModificationException.
            listeners = new ArrayList<IPushListener>(mListeners);
        }
        // Every listener is called, even after one returns true. Example: results false, true,
        // false leave ret true, so no notification is shown.
        for (final IPushListener l : listeners) {
            boolean b = l.onPushMessage(im);

            if (b)
                ret = b;
        }

        // 没有监听器处理此消息时显示通知
        if (!ret) {
            doNotification(im);
        }
    }

    private void doNotification(InstantMessage im) {
        // The message decides whether it wants a notification and supplies its text, which
        // NotificationUtil renders as HTML.
        if (im.isShowByNotification()) {
            Intent i = getReportIntent();
            if (i != null)
                NotificationUtil.getInstance(mContext).showNotify(im.getNotificationContent(mContext), i);
        }
    }

    private Intent getReportIntent() {
        return new Intent(mContext, MainActivity.class);
    }

    @Override
    public void registerPushListener(IPushListener listner) {
        mListeners.add(listner);
    }

    @Override
    public void unregisterPushListener(IPushListener listner) {
        mListeners.remove(listner);
    }

    @Override
    public void onReciveTimeout(Message<?> message) {
    }

    @Override
    public void registerPushTimeoutListener(IPushTimeoutMsgListener listener) {
    }

    @Override
    public void unregisterPushTimeoutListener(IPushTimeoutMsgListener listener) {
    }

}
