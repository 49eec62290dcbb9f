// Small replacement for XPopup's interfaces.XPopupImageLoader, written for this project from its
// callers (the XPopup library is served by no registry). The image viewer asks it for each page.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

/**
 * Loads one image of the image viewer into its view.
 */
public interface XPopupImageLoader {
    /**
     * @param position index of the image in the viewer's list
     * @param uri      the list entry: a URL string, a file, a drawable resource id ...
     */
    void loadImage(int position, Object uri, ImageView imageView);
}
