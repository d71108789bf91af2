/*
 * Two URL modes; the boolean value becomes RetrofitUtils.DEBUG, and true selects the debug server.
 */
package com.talvetor.utils;

public enum UrlMode {
    DEBUG(true),
    RELEASE(false);
    private final boolean value;

    UrlMode(final boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
