// A small replacement for the OkGo HTTP library, written for this project (the library is not
// served by any registry). Only the members the app calls; the HTTP work is done by OkHttp.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Saves the response body to {@code destFileDir/destFileName} (directories made as needed) and
 * delivers that File, reporting {@link #downloadProgress} on the main thread as the bytes arrive.
 * Without a directory the file goes to the external storage's "download" folder; without a name it
 * takes the last segment of the URL's path. A response whose code is not 2xx is an error and
 * writes no file.
 */
public abstract class FileCallback extends Callback<File> {
    private static final long PROGRESS_INTERVAL_NS = 100_000_000L;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " for " + response.request().url());
        }
        String dir = destFileDir;
        if (dir == null || dir.isEmpty()) {
            dir = Environment.getExternalStorageDirectory() + File.separator + "download";
        }
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
            if (name.isEmpty()) {
                name = "download";
            }
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make directory " + folder);
        }
        File file = new File(folder, name);

        Handler handler = new Handler(Looper.getMainLooper());
        ResponseBody body = response.body();
        long total = body.contentLength();
        long current = 0;
        long lastReport = System.nanoTime() - PROGRESS_INTERVAL_NS;
        long reported = -1;
        byte[] buffer = new byte[8192];
        boolean complete = false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.nanoTime();
                if (now - lastReport >= PROGRESS_INTERVAL_NS) {
                    lastReport = now;
                    reported = current;
                    postProgress(handler, current, total, false);
                }
            }
            complete = true;
        } finally {
            if (!complete) {
                file.delete();
            }
        }
        if (reported != current || total <= 0) {
            postProgress(handler, current, total, true);
        }
        return file;
    }

    private void postProgress(Handler handler, long current, long total, boolean done) {
        final Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = total;
        progress.fraction = total > 0 ? (float) current / total : done ? 1f : 0f;
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
