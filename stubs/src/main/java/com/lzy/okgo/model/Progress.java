// A small replacement for the OkGo HTTP library, written for this project (the library is not
// served by any registry). Only the members the app calls; the HTTP work is done by OkHttp.
package com.lzy.okgo.model;

/**
 * How far a download has come: {@code currentSize} bytes of {@code totalSize} (-1 when the server
 * did not say), {@code fraction} from 0 to 1 (0 while the total is unknown, 1 once complete).
 */
public class Progress {
    public float fraction;
    public long totalSize;
    public long currentSize;
}
