/*
 * Checked exception carrying a message plus an integer code and flag; built from the message
 * alone, getCode() gives 0 and getFlag() gives 1.
 */
package com.talvetor.echat.video.exception;

public class OperationFailedException extends Exception {
	private static final long serialVersionUID = -715483855548747866L;
	private int mCode = 0;
	private int mFlag = 1;

	public OperationFailedException(String message) {
		super(message);
	}

	public OperationFailedException(String message, int code, int flag) {
		this(message);
		this.mCode = code;
		this.mFlag = flag;
	}

	public int getCode() {
		return mCode;
	}

	public int getFlag() {
		return mFlag;
	}
}
