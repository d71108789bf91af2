package com.talvetor.echat.client;

/**
 * Brackets one request: start() before it is handed to the service, finish() before its result
 * or error is delivered.
 */
public interface ProgressHandler {

	void start();

	void finish();
}
