// Stand-in for the IM UI module's picture engine (cn.webdemo.com.jimlib), written for this project
// from its callers: the platform's picker draws its own thumbnails (see the PictureSelector stub).
package cn.webdemo.com.jimlib.utils;

import com.luck.picture.lib.engine.ImageEngine;

/** The image engine handed to the picture selector; one instance. */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
