// Small replacement for SwipeDelMenuLayout's CstViewPager, written for this project from its
// callers (that library is served by no registry).
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager declared in the layouts; it pages like any ViewPager.
 */
public class CstViewPager extends ViewPager {

    public CstViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
