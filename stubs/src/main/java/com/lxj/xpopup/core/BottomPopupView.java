// Small replacement for XPopup's core.BottomPopupView, written for this project from its callers
// (the XPopup library is served by no registry).
package com.lxj.xpopup.core;

import android.content.Context;

/**
 * A popup whose content spans the bottom of the dimmed window; unless the builder turns dragging
 * off, dragging it down by a third of its height dismisses it.
 */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int kind() {
        return KIND_BOTTOM;
    }
}
