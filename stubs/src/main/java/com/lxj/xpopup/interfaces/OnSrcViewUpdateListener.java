// Small replacement for XPopup's interfaces.OnSrcViewUpdateListener, written for this project from
// its callers (the XPopup library is served by no registry).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

/**
 * Told when the image viewer moves to another image, so the caller can point the viewer at the
 * view that shows that image on its page.
 */
public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
