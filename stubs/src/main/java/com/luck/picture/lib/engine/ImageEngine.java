// A small replacement for the PictureSelector library (v2 API), written for this project from its
// callers (that API is not served by any registry). The platform's own picker does the picking.
package com.luck.picture.lib.engine;

/**
 * What the library's own gallery screen drew its thumbnails with. The platform's picker draws its
 * own, so an engine handed to {@link com.luck.picture.lib.PictureSelectionModel#imageEngine} is
 * only kept.
 */
public interface ImageEngine {
}
