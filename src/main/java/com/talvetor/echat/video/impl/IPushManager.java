package com.talvetor.echat.video.impl;

import com.talvetor.echat.ss.common.protocol.Message;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.video.notify.InstantMessage;

/**
 * Receives pushed messages from the chat connection and fans them out to registered listeners.
 */
public interface IPushManager {
	
	public interface IPushListener{
		/**
		 * 
		 * @param message
		 * @return true if the listener has processed the message.
		 * XXX subcribe message will not passed to this listener.
		 */
		public boolean onPushMessage(InstantMessage message);
	}
	/**
	 * Timeout listeners get the raw packet, not a converted InstantMessage.
	 */
	public interface IPushTimeoutMsgListener{
		public void onPushTimeoutMessage(Packet<?> pkt);
	}
	public void onRecive(Message<?> message);
	public void onReciveSubscribe(Message<?> message);
	public void onReciveTimeout(Message<?> message);
	public void registerPushTimeoutListener(IPushTimeoutMsgListener listener);
	public void unregisterPushTimeoutListener(IPushTimeoutMsgListener listener);
	public void onEChatError(String msg);
	public void registerPushListener(IPushListener listener);
	public void unregisterPushListener(IPushListener listener);
	
}
