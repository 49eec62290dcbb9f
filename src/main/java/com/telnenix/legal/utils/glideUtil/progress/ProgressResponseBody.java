/*
 * Wraps an OkHttp response body so each read counts bytes and posts the running total, the URL and
 * the content length to a UrlProgressCallback on the main thread. Type and length come from the
 * wrapped body, and source builds the counting source once and reuses it. Example: a 2048-byte
 * body read as 1024, 1024 and then -1 posts totals 1024 and 2048, and the final -1 read posts
 * nothing.
 */
package com.telnenix.legal.utils.glideUtil.progress;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    /**
     * Posting to the main looper makes callbacks run on the main thread, whichever thread reads
     * the body.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UrlProgressCallback listener;
    private ResponseBody responseBody;
    private BufferedSource bufferedSource;
    private String url;

     interface UrlProgressCallback {
        void onProgress(String url, long bytesRead, long totalBytes);
    }

     ProgressResponseBody(String url, UrlProgressCallback urlProgressCallback, ResponseBody responseBody) {
        this.url = url;
        this.listener = urlProgressCallback;
        this.responseBody = responseBody;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Built once so every caller reads through one counting wrapper and the total is not split
        // across wrappers.
        if (bufferedSource == null) {
            //包装完成的BufferedSource
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 读取，回调进度接口
     *
     * @param source Source
     * @return Source
     */
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            //当前读取字节数
            long totalBytesRead;
            //上次通知字节数
            long lastReportedBytes;

            private void notifyProgress() {
                listener.onProgress(url, totalBytesRead, contentLength());
            }

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {

                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Posting only on a change skips reads that return 0, or -1 with nothing new.
                if (listener != null && lastReportedBytes != totalBytesRead) {
                    lastReportedBytes = totalBytesRead;
                    //通知用户当前进度
                    mainHandler.post(() -> notifyProgress());
                }
                // With no known length (-1), the end of the stream reports the bytes read as the
                // length, so the listener hears 100 percent.
                if (listener != null && bytesRead == -1 && contentLength() < 0) {
                    mainHandler.post(() -> listener.onProgress(url, totalBytesRead, totalBytesRead));
                }

                return bytesRead;
            }
        };
    }
}
