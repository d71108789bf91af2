package com.talvetor.echat.client;

import com.talvetor.echat.ss.common.exception.EChatException;

/**
 * Result of one send or asyncSend, delivered once on the main thread.
 */
public interface ResponseHandler {

	void handleResponse(EChatResponse response);

	void handleException(EChatException exception);
}
