// Small replacement for XPopup's core.ImageViewerPopupView, written for this project from its
// callers (the XPopup library is served by no registry). XPopup.Builder.asImageViewer() builds it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-window black viewer that pages through a list of images, each loaded by the image loader,
 * starting at the chosen one and showing "n/total" when there are several. Tapping an image
 * dismisses it. The source view's picture stands in for the first image until it is loaded.
 */
public class ImageViewerPopupView extends BasePopupView {
    private final XPopupImageLoader imageLoader;
    private final OnSrcViewUpdateListener srcViewUpdateListener;
    private final List<Object> urls = new ArrayList<>();
    private final FrameLayout viewer;
    private final ViewPager pager;
    private final TextView indicator;
    private ImageView srcView;
    private int position;

    public ImageViewerPopupView(Context context, XPopupImageLoader imageLoader,
                                OnSrcViewUpdateListener srcViewUpdateListener) {
        super(context);
        this.imageLoader = imageLoader;
        this.srcViewUpdateListener = srcViewUpdateListener;
        viewer = new FrameLayout(context);
        viewer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager = new ViewPager(context);
        viewer.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        viewer.addView(indicator, indicatorParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                position = page;
                updateIndicator();
                if (ImageViewerPopupView.this.srcViewUpdateListener != null) {
                    ImageViewerPopupView.this.srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, page);
                }
            }
        });
    }

    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        return this;
    }

    /** The view that shows the image at position on the caller's page; the viewer opens there. */
    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        return this;
    }

    /** Shows just the one image, which srcView shows on the caller's page. */
    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        urls.clear();
        urls.add(url);
        this.srcView = srcView;
        this.position = 0;
        return this;
    }

    @Override
    int kind() {
        return KIND_FULL;
    }

    @Override
    View createContent(ViewGroup frame) {
        return viewer;
    }

    @Override
    public BasePopupView show() {
        if (!isShow()) {
            if (position < 0 || position >= urls.size()) {
                position = 0;
            }
            pager.setAdapter(new ImagePages(position, srcView));
            pager.setCurrentItem(position, false);
            updateIndicator();
        }
        return super.show();
    }

    private void updateIndicator() {
        indicator.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
        indicator.setText((position + 1) + "/" + urls.size());
    }

    private class ImagePages extends PagerAdapter {
        private final int firstPosition;
        private final ImageView firstSrcView;

        ImagePages(int firstPosition, ImageView firstSrcView) {
            this.firstPosition = firstPosition;
            this.firstSrcView = firstSrcView;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int page) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The source view's picture is only copied here, as a placeholder until the loader
            // fills the page. XPopup's viewer also animates the image out of the source view's
            // on-screen bounds when it opens and back into them when it closes, which this stub
            // never does.
            if (page == firstPosition && firstSrcView != null && firstSrcView.getDrawable() != null) {
                Drawable.ConstantState state = firstSrcView.getDrawable().getConstantState();
                if (state != null) {
                    image.setImageDrawable(state.newDrawable());
                }
            }
            if (imageLoader != null) {
                imageLoader.loadImage(page, urls.get(page), image);
            }
            image.setOnClickListener(v -> dismiss());
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
