/*
 * Holds a tag and forwards messages to the shared factory, which decides whether to print them and
 * write them to file.
 */
package com.talvetor.echat.base.log;

import java.text.MessageFormat;

public class EchatLogger {
    private String tag = null;
    private EchatLoggerFactory loggerFactory = null;

    public EchatLogger(String tag, EchatLoggerFactory loggerFactory) {
        this.tag = tag;
        this.loggerFactory = loggerFactory;
    }

    /**
     * The tag argument overrides the stored tag, and the text is built with MessageFormat, so
     * "id={0}" with 5 yields "id=5". Single quotes in the format are treated as quoting.
     */
    public void d(String tag, String format, Object... objects) {
        loggerFactory.d(tag, MessageFormat.format(format, objects));
    }

    /**
     * A null message becomes an empty string before it is passed on.
     */
    public void d(String msg) {
        if (msg == null) {
            msg = "";
        }
        loggerFactory.d(tag, msg);
    }

    public void i(String tag, String format, Object... objects) {
        loggerFactory.i(tag, MessageFormat.format(format, objects));
    }

    public void i(String msg) {
        if (msg == null) {
            msg = "";
        }
        loggerFactory.i(tag, msg);
    }

    public void e(String tag, String format, Object... objects) {
        loggerFactory.e(tag, MessageFormat.format(format, objects));
    }

    public void e(String tag, String format, Throwable e, Object... objects) {
        loggerFactory.e(tag, MessageFormat.format(format, objects), e);
    }

    public void e(String msg) {
        if (msg == null) {
            msg = "";
        }
        loggerFactory.e(tag, msg);
    }

    /**
     * Unlike e(String), a null msg is passed through unchanged.
     */
    public void e(String msg, Throwable e) {
        loggerFactory.e(tag, msg, e);
    }
}
