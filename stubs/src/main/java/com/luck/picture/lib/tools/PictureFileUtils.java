// A small replacement for the PictureSelector library (v2 API), written for this project from its
// callers (that API is not served by any registry). The platform's own picker does the picking.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

/**
 * Where the selector keeps its files in the app's cache: the copies of the picked pictures, and
 * the crops and compressions made from them for upload.
 */
public class PictureFileUtils {

    private static final String ROOT = "picture_selector";

    /** The copies of the picked pictures (what {@code LocalMedia.getPath()} names). */
    public static File getPickedDir(Context context) {
        File dir = new File(new File(context.getCacheDir(), ROOT), "picked");
        dir.mkdirs();
        return dir;
    }

    /** The crops and compressions (what {@code getCutPath()} and {@code getCompressPath()} name). */
    public static File getOutputDir(Context context) {
        File dir = new File(new File(context.getCacheDir(), ROOT), "output");
        dir.mkdirs();
        return dir;
    }

    /**
     * Deletes the crops and compressions made for picks of that media type (only images are
     * picked, so all of them). The copies of the picked pictures stay, as a gallery's pictures
     * would: a later pick that keeps them in its selection makes its files from them again.
     */
    public static void deleteCacheDirFile(Context context, int type) {
        File[] files = getOutputDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
