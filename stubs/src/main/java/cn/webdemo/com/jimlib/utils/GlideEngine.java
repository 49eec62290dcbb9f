// Stand-in for the IM UI module's Glide image engine (cn.webdemo.com.jimlib), written for this
// project from its callers.
package cn.webdemo.com.jimlib.utils;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The engine the screens hand to the picture picker (PictureSelectionModel.imageEngine). The
 * platform's picker draws its own thumbnails, so it has nothing to do.
 */
public class GlideEngine implements ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }
}
