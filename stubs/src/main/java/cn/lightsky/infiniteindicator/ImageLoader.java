// Small replacement for InfiniteIndicator's ImageLoader, written for this project from its one
// implementer, f/utils/BannerImageLoader (the library is served by no registry).
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner image (a URL string or a resource) into its view.
 */
public interface ImageLoader {
    void load(Context context, ImageView targetView, Object res);
}
