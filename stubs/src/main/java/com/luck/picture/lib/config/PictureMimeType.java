// A small replacement for the PictureSelector library (v2 API), written for this project from its
// callers (that API is not served by any registry). The platform's own picker does the picking.
package com.luck.picture.lib.config;

/** The kinds of media a gallery can be opened for; the app opens it for images. */
public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
