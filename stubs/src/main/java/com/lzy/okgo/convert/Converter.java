// A small replacement for the OkGo HTTP library, written for this project (the library is not
// served by any registry). Only the members the app calls; the HTTP work is done by OkHttp.
package com.lzy.okgo.convert;

/**
 * Turns an OkHttp response into the value a request delivers. The app writes its own JSON
 * converter against it; the callbacks ({@code StringCallback}, {@code FileCallback}) are converters
 * too.
 */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
