// Small replacement for XPopup's core.PopupInfo, written for this project from its callers (the
// XPopup library is served by no registry). It carries the XPopup.Builder settings to the popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * How one popup behaves. A popup shown without a builder uses these defaults.
 */
public class PopupInfo {
    /** Lift the popup above the soft keyboard while the keyboard is open. */
    public boolean moveUpToKeyboard = true;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    /** Focus the popup's first text field and open the keyboard when the popup shows. */
    public boolean autoOpenSoftInput = false;
    /** The view the popup hangs from; null for popups placed in the window. */
    public View atView;
    /** A touch outside the popup also reaches the screen beneath it. */
    public boolean isClickThrough = false;
    /** A bottom popup can be dragged down to dismiss it. */
    public boolean enableDrag = true;
    /** Call onDestroy() as soon as the popup is dismissed instead of when its activity ends. */
    public boolean isDestroyOnDismiss = false;
    public SimpleCallback xPopupCallback;
    public PopupAnimation popupAnimation;
}
