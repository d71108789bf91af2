/*
 * Routes incoming push messages across two threads and fans them out to registered listeners.
 * onRecive posts the raw message to a private background HandlerThread, where createPushMessage
 * turns it into an InstantMessage. Non-null results are re-posted to a main-looper handler, which
 * calls every IPushListener; for transfer type 60 it then hands the message to VideoPushManager
 * along with whether any listener handled it. Timeout messages skip the background thread and go
 * straight to the main-looper handler for the timeout listeners. init supplies the Context passed
 * on to VideoPushManager.
 */
package com.talvetor.echat.video.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.talvetor.echat.ss.common.protocol.Message;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.video.VideoPushManager;
import com.talvetor.echat.video.notify.InstantMessage;
import com.talvetor.echat.video.notify.VideoNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManagerImpl implements IPushManager {

	private static final String TAG = "PushManagerImpl";
	private static PushManagerImpl _instance;
	
	private static final int MSG_PUSH_MESSAGE = 1;
	private static final int MSG_SUBCRIBE_MESSAGE = 2;
	private static final int MSG_DISPATCH_MESSAGE = 3;
	private static final int MSG_TIMEOUT_MESSAGE = 4;
	
	
	
	public static synchronized PushManagerImpl get() {
		if (_instance == null) {
			_instance = new PushManagerImpl();
		}
		return _instance;
	}
	
	private Context mContext;
	/**
	 * Until this runs, dispatchMessageInternal passes a null Context to VideoPushManager.
	 */
	public void init(Context context) {
		this.mContext = context;
	}

	private final HandlerThread mThread;
	private final Handler mDisposeHandler;

	/**
	 * Bound to the main looper, so these callbacks run on the UI thread whatever thread posted the
	 * message; other what codes are ignored.
	 */
	private final Handler mDipatchHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_DISPATCH_MESSAGE:
				dispatchMessageInternal((InstantMessage)msg.obj);
				break;
			case MSG_TIMEOUT_MESSAGE:
				dispatchTimeoutInternal((Packet<?>)msg.obj);
				break;
			default:
				break;
			}
		};
	};

	// default invoked on UI thread.
	private List<IPushListener> mListeners = Collections.synchronizedList(new ArrayList<IPushListener>());
	private List<IPushTimeoutMsgListener> timeoutMsgListener = Collections.synchronizedList(new ArrayList<IPushTimeoutMsgListener>());

	public PushManagerImpl() {
		// The thread is started before getLooper(), which waits until the looper exists; this
		// handler acts only on MSG_PUSH_MESSAGE.
		mThread = new HandlerThread("push-manager-thread");
		mThread.start();
		mDisposeHandler = new Handler(mThread.getLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_PUSH_MESSAGE:
					onReciveInternal((Message<?>)msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}
	@Override
	public void onRecive(Message<?> message) {
		mDisposeHandler.sendMessage(mDisposeHandler.obtainMessage(MSG_PUSH_MESSAGE,
				message));
	}
	@Override
	public void onReciveSubscribe(Message<?> message) {
		mDisposeHandler.sendMessage(mDisposeHandler.obtainMessage(MSG_SUBCRIBE_MESSAGE,
				message));
	}
	@Override
	public void onReciveTimeout(Message<?> message) {
		mDipatchHandler.sendMessage(mDipatchHandler.obtainMessage(MSG_TIMEOUT_MESSAGE,
				message));
	}
	@Override
	public void onEChatError(String message) {
	}

	private void dispatchMessage(InstantMessage im) {
		mDipatchHandler.sendMessage(mDipatchHandler.obtainMessage(MSG_DISPATCH_MESSAGE, im));
	}

	/**
	 * Runs on the push-manager thread. Null results are dropped, and any parse failure is printed
	 * and swallowed so the exception does not escape handleMessage.
	 */
	private void onReciveInternal(Message<?> message) {
		try {
			InstantMessage im = this.createPushMessage(message);
			if (im == null) {
				return;
			}else{
				dispatchMessage(im);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析推送的消息包
	 * 
	 * @param m
	 * @return
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws JSONException
	 */
	public InstantMessage createPushMessage(Message<?> m)
			throws JSONException, InstantiationException, IllegalAccessException {
		InstantMessage message = null;

		// The body is parsed as JSON before the type is checked, so a non-JSON body throws
		// JSONException even for types that would return null.
		int transferType = m.getHeader().getMessageType();
		String context = m.getStrData();
		JSONObject obj = new JSONObject(context);
		// Only types 7100 to 7104 and 7301 produce a message; every other type returns null.
		switch (transferType) {
		case 7100:
		case 7101:
		case 7102:
		case 7103:
		case 7104:
		case 7301:
			message = VideoPushManager.getInstance().createVideoNotify(context,obj,transferType);
			break;
		}
		return message;
	}
	private void dispatchMessageInternal(InstantMessage im){
		boolean handled = false;
		// Iterates a copy so listeners may register or unregister during the callback. Every
		// listener is called, and handled is true if any returned true: for example, false, true,
		// false gives true.
		for(IPushListener l : new ArrayList<IPushListener>(this.mListeners)){
			boolean b = l.onPushMessage(im);
			if(b){
				handled = b;
			}
		}
		// The cast relies on any message with transfer type 60 being a VideoNotify.
		if(im.getTransferType() == 60){
			VideoPushManager.getInstance().dispatchVideoMessage(this.mContext, (VideoNotify) im,handled);		
		}
	}
	
	private void dispatchTimeoutInternal(Packet<?> pkt){
		for(IPushTimeoutMsgListener l : new ArrayList<IPushTimeoutMsgListener>(this.timeoutMsgListener)){
			l.onPushTimeoutMessage(pkt);
		}
	}

	@Override
	public void registerPushListener(IPushListener listner) {
		if(!this.mListeners.contains(listner))
			this.mListeners.add(listner);
	}

	@Override
	public void unregisterPushListener(IPushListener listner) {
		this.mListeners.remove(listner);
	}

	@Override
	public void registerPushTimeoutListener(IPushTimeoutMsgListener listener) {
		// No duplicate check here: a listener added twice is called twice per timeout and needs
		// two unregister calls to be removed.
		this.timeoutMsgListener.add(listener);
	}

	@Override
	public void unregisterPushTimeoutListener(IPushTimeoutMsgListener listener) {
		this.timeoutMsgListener.remove(listener);
	}

}
