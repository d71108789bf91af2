/*
 * Checked exception that carries a numeric error code alongside the message. The ExcCode
 * constructor fills both from one constant, while constructors without a code leave it at 0.
 */
package com.talvetor.echat.ss.common.exception;

import com.talvetor.echat.base.constants.ExcCode;

/**
 * 系统自定义异常
 * 
 */
public class EChatException extends Exception {
	
	private static final long serialVersionUID = 1L;
	/**
	 * 错误码
	 */
	private int code;

	// 如果 getMessage 返回 null, 则用以下error
	private EChatError error;
	
	public EChatException() {
	}
	
	public EChatException(String message) {
		super(message);
	}

	
	public EChatException(int code, String message) {
		super(message);
		this.code = code;
	}
	
	public EChatException(ExcCode code) {
		super(code.getMsg());
		this.code = code.getVal();
	}

	public EChatException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public EChatException(Throwable cause) {
		super(cause);
	}
	
	
	/**
	 * 返回错误码
	 */
	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		String message = super.getMessage();
		if (message == null && error != null) {
			message = error.toString();
		}
		return message;
	}
	
	@Override
	public String toString() {
		// Returns only the message, without the class name, and returns null when no message was
		// given.
		return this.getMessage();
	}
}
