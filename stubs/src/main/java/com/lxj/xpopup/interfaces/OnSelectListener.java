// Small replacement for XPopup's interfaces.OnSelectListener, written for this project from its
// callers (the XPopup library is served by no registry).
package com.lxj.xpopup.interfaces;

/**
 * Told which row of a list popup was tapped.
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
