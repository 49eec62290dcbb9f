// Small replacement for XPopup's interfaces.SimpleCallback, written for this project from its
// callers (the XPopup library is served by no registry).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Told when a popup has been shown and when it has been dismissed. Both do nothing unless
 * overridden.
 */
public class SimpleCallback {

    public void onShow(BasePopupView popupView) {
    }

    public void onDismiss(BasePopupView popupView) {
    }
}
