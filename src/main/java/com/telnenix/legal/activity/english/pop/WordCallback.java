/*
 * Reports a JSON result or an error message, and shows or hides loading.
 */
package com.telnenix.legal.activity.english.pop;

import org.json.JSONObject;

public interface WordCallback {
    void onSuccess(JSONObject object);

    void onError(String msg);

    void showLoading();

    void dismissLoading();
}
