// Small replacement for GuideView's Component, written for this project from its callers (the
// GuideView library is served by no registry).
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Content a guide shows next to its highlighted view (below it when there is room, else above).
 */
public interface Component {
    View getView(LayoutInflater inflater);
}
