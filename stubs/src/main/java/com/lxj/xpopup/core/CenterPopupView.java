// Small replacement for XPopup's core.CenterPopupView, written for this project from its callers
// (the XPopup library is served by no registry).
package com.lxj.xpopup.core;

import android.content.Context;

/**
 * A popup whose content sits in the middle of the dimmed window.
 */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
