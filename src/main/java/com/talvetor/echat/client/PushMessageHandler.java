package com.talvetor.echat.client;

import com.talvetor.echat.ss.common.exception.EChatException;

/**
 * Receives pushes, errors and connection status from EChatClient, always on the main thread.
 */
public interface PushMessageHandler {

	/**
	 * A push that is not a video message (types outside 7000–7999).
	 */
	void handleMessage(EChatResponse response);

	void handleException(EChatException exception);

	/**
	 * Status codes as EchatConstants.TYPE_*: 1 connected, 2 disconnected, 4 offline query sent,
	 * 5 offline sync finished.
	 */
	void handleEChatStateChange(int status);
}
