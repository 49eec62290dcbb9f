package com.fenrivan.legal.utils.glideUtil.progress;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.d0;
import okhttp3.v;

import okio.m;
import okio.m0;
import okio.o;
import okio.r;
import okio.z;

/**
 * Wraps a response body so each read reports cumulative bytes for url on the main thread.
 */
public class ProgressResponseBody extends d0 {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UrlProgressCallback listener;
    private d0 responseBody;
    private o bufferedSource;
    private String url;

     interface UrlProgressCallback {
        void onProgress(String url, long bytesRead, long totalBytes);
    }

     ProgressResponseBody(String url, UrlProgressCallback urlProgressCallback, d0 responseBody) {
        this.url = url;
        this.listener = urlProgressCallback;
        this.responseBody = responseBody;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public v contentType() {
        return responseBody.contentType();
    }

    @Override
    public o source() {
        // Cached so repeated source() calls share one wrapper and bytes are counted only once.
        if (bufferedSource == null) {
            //包装完成的BufferedSource
            bufferedSource = z.d(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 读取，回调进度接口
     *
     * @param source Source
     * @return Source
     */
    private m0 wrapSource(m0 source) {
        return new r(source) {
            //当前读取字节数
            long totalBytesRead;
            //上次通知字节数
            long lastReportedBytes;

            private void notifyProgress() {
                // Runs later on the main thread, so it reports totalBytesRead as of that moment,
                // which may be higher than when it was posted.
                listener.onProgress(url, totalBytesRead, contentLength());
            }

            @Override
            public long read(@NonNull m sink, long byteCount) throws IOException {

                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Skips posting when nothing new was read, such as the final -1 read at end of
                // stream.
                if (listener != null && lastReportedBytes != totalBytesRead) {
                    lastReportedBytes = totalBytesRead;
                    //通知用户当前进度
                    mainHandler.post(() -> notifyProgress());
                }

                return bytesRead;
            }
        };
    }
}
