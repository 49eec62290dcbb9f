// Small replacement for XPopup's enums.PopupAnimation, written for this project from its callers
// (the XPopup library is served by no registry). Only the animation the callers ask for is here.
package com.lxj.xpopup.enums;

/**
 * The entrance animation of a popup's content.
 */
public enum PopupAnimation {
    /** The content grows from its top-left corner while fading in. */
    ScaleAlphaFromLeftTop
}
