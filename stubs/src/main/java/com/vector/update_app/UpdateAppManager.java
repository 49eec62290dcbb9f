// A stand-in for the update_app library, written for this project (the library is not served by
// any registry): only the members the app uses; no update UI or service is rebuilt.
package com.vector.update_app;

import android.content.Context;
import android.net.Uri;

import com.vector.update_app.service.DownloadService;

import java.io.File;

/**
 * Downloads an update's package through the bean's HttpManager and reports to the callback; it
 * shows no notification and installs nothing itself.
 */
public class UpdateAppManager {

    /**
     * Saves {@code bean.getApkFileUrl()} into {@code bean.getTargetPath()} under the last segment
     * of the URL's path. The context is not needed here.
     */
    public static void download(Context context, UpdateAppBean bean,
                                final DownloadService.DownloadCallback callback) {
        String url = bean.getApkFileUrl();
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null || fileName.isEmpty()) {
            fileName = "update.apk";
        }
        bean.getHttpManager().download(url, bean.getTargetPath(), fileName, new HttpManager.FileCallback() {
            private boolean maxSet;

            @Override
            public void onBefore() {
                callback.onStart();
            }

            @Override
            public void onProgress(float progress, long total) {
                if (!maxSet) {
                    maxSet = true;
                    callback.setMax(total);
                }
                callback.onProgress(progress, total);
            }

            @Override
            public void onResponse(File file) {
                if (callback.onFinish(file)) {
                    callback.onInstallAppAndAppOnForeground(file);
                }
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }
}
