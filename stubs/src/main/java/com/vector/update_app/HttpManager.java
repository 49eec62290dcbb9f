// A stand-in for the update_app library, written for this project (the library is not served by
// any registry): only the members the app uses; no update UI or service is rebuilt.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

/**
 * The HTTP side of an update, implemented by the app: {@link UpdateAppManager#download} saves the
 * new package through {@link #download}.
 */
public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    void download(String url, String path, String fileName, FileCallback callback);

    /**
     * The answer to asyncGet/asyncPost; nothing in the app calls it.
     */
    interface Callback {
    }

    /**
     * What a download reports: onBefore when it starts, onProgress (fraction 0..1, total bytes),
     * then onResponse with the saved file or onError.
     */
    interface FileCallback {
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
