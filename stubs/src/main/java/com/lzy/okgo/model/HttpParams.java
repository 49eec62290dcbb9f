// A small replacement for the OkGo HTTP library, written for this project (the library is not
// served by any registry). Only the members the app calls; the HTTP work is done by OkHttp.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The parameters of a request: url params (name to values, in the order they were put) and file
 * params (name to files).
 * <p>
 * GET, HEAD, DELETE, OPTIONS and TRACE send the url params in the query string; POST, PUT and PATCH
 * send them as an application/x-www-form-urlencoded body, or as multipart/form-data together with
 * the files when any file param was put.
 * <p>
 * {@code put(key, value)} replaces the values a key already holds; {@code put(key, value, false)}
 * adds the value after them. A null value is not put.
 * <p>
 * {@link #getSign()} is the string the request signature is computed from (see there).
 */
public class HttpParams {
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value, boolean... isReplace) {
        putUrl(key, value, isReplace.length == 0 || isReplace[0]);
    }

    public void put(String key, int value, boolean... isReplace) {
        putUrl(key, String.valueOf(value), isReplace.length == 0 || isReplace[0]);
    }

    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParamsMap.put(key, files);
    }

    public void putUrlParams(String key, List<String> values) {
        if (key == null || values == null) {
            return;
        }
        for (String value : values) {
            putUrl(key, value, false);
        }
    }

    public void putFileParams(String key, List<File> files) {
        if (key == null || files == null) {
            return;
        }
        for (File file : files) {
            if (file == null) {
                continue;
            }
            List<File> list = fileParamsMap.get(key);
            if (list == null) {
                list = new ArrayList<>();
                fileParamsMap.put(key, list);
            }
            list.add(file);
        }
    }

    /**
     * The string the request signature is computed from: the url params (file params are not part
     * of it), keys sorted ascending by String natural order, each value written as
     * {@code key=value} (a key holding several values gives one {@code key=value} per value, in the
     * order they were put), all joined by {@code &}. Nothing is URL-encoded. With no url params it
     * is the empty string.
     * <p>
     * For example {@code b=2}, {@code a=x}, then {@code a=y} added give {@code "a=x&a=y&b=2"}.
     */
    public String getSign() {
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : new TreeMap<>(urlParamsMap).entrySet()) {
            for (String value : entry.getValue()) {
                if (sign.length() > 0) {
                    sign.append('&');
                }
                sign.append(entry.getKey()).append('=').append(value);
            }
        }
        return sign.toString();
    }

    private void putUrl(String key, String value, boolean isReplace) {
        if (key == null || value == null) {
            return;
        }
        List<String> values = urlParamsMap.get(key);
        if (values == null || isReplace) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }
}
