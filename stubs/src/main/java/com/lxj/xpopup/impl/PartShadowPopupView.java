// Small replacement for XPopup's impl.PartShadowPopupView, written for this project from its
// callers (the XPopup library is served by no registry).
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/**
 * A popup shown with XPopup.Builder.atView(): its content spans the window's width right below
 * that view (above it when the view is in the lower half), and only that side is dimmed.
 */
public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }
}
