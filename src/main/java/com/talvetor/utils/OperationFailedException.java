/*
 * Unchecked exception carrying a server error message together with the numeric code and flag that
 * the response converter read from the reply.
 */
package com.talvetor.utils;

/**
 * 服务端错误异常
 */
public class OperationFailedException extends RuntimeException {

    /**
     * The message-only constructor leaves code at 0 and flag at 1.
     */
    private int mCode = 0;
    private int mFlag = 1;


    public OperationFailedException(final String message) {
        super(message);
    }

    public OperationFailedException(final String message, final int code, final int flag) {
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
