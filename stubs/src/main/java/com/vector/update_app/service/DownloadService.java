// A stand-in for the update_app library, written for this project (the library is not served by
// any registry): only the members the app uses; no update UI or service is rebuilt.
package com.vector.update_app.service;

import java.io.File;

/**
 * Holds the listener of an update download; the download itself is done by
 * {@link com.vector.update_app.UpdateAppManager#download}.
 */
public class DownloadService {

    /**
     * onStart, setMax (once the total is known), onProgress (fraction 0..1, total bytes), then
     * onFinish with the saved file, followed by onInstallAppAndAppOnForeground when onFinish
     * returns true; or onError.
     */
    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long total);

        void setMax(long total);

        boolean onFinish(File file);

        void onError(String msg);

        boolean onInstallAppAndAppOnForeground(File file);
    }
}
