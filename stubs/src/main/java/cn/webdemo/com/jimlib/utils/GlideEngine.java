// Stand-in for the IM UI module's picture engine (cn.webdemo.com.jimlib), written for this project
// from its callers: what they hand to the picture picker's imageEngine.
package cn.webdemo.com.jimlib.utils;

import com.luck.picture.lib.engine.ImageEngine;

/** The engine the picker would draw its thumbnails with; the platform's picker draws its own. */
public class GlideEngine implements ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }
}
