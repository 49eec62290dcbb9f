// A small replacement for the PictureSelector library (v2 API), written for this project from its
// callers (that API is not served by any registry). The platform's own picker does the picking.
package com.luck.picture.lib.config;

/** Selection modes and the request code the callers use for a pick. */
public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
