package com.talvetor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson set-up shared by the API converters.
 */
public class GsonUtils {

    /**
     * A new Gson each call. HTML escaping is off, so characters such as '=' and '<' are written
     * as they are and a body reads the same as the text it was signed over.
     */
    public static Gson newInstance() {
        return new GsonBuilder()
                .disableHtmlEscaping()
                .create();
    }
}
