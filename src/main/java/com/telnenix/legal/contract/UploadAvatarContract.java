/*
 * Declares a view that gets either an upload result of type T or an error message.
 */
package com.telnenix.legal.contract;

import com.telnenix.legal.base.BaseView;

public interface UploadAvatarContract {

    interface UploadView<T> extends BaseView {
        void onUploadSuccess(T data);

        void onUploadError(String message);
    }
}
