package com.telnenix.legal.httpManage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that {@link Convert#formatJson} prints with: indented, one member a line, for reading
 * JSON in logs.
 */
public class JsonConvertor {
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public static Gson getInstance() {
        return gson;
    }
}
