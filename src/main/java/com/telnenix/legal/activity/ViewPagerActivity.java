/*
 * Full-screen image pager: it takes a list of image URLs and a start index from the intent and
 * shows each URL in a zoomable PhotoView loaded by Glide. initView reads the extras, then initData
 * builds a row of indicator dots and the adapter and opens the pager at that index. The dot row is
 * rebuilt on every page change. A tap on any image posts a message that the activity's handler
 * turns into finish. onDestroy recycles the two bitmaps decoded in onCreate and any bitmaps held
 * in mListBitmap.
 */
package com.telnenix.legal.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.purchase.zoom.MutipleTouchViewPager;
import com.telnenix.legal.activity.purchase.zoom.PhotoView;
import com.telnenix.legal.activity.purchase.zoom.PhotoViewAttacher;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.utils.StatusBarUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewPagerActivity extends BaseActivity {

    private MutipleTouchViewPager mViewPager;
    private ArrayList<String> mList;
    private LinearLayout linearLayout2;
    /**
     * Index of the image shown; it starts from the intent extra and is updated on every page
     * change.
     */
    private int position = 0;

    List<Bitmap> mListBitmap = new ArrayList<Bitmap>();
    List<Bitmap> mListBitmap1 = new ArrayList<Bitmap>();
    List<Bitmap> mListBitmap2 = new ArrayList<Bitmap>();
    List<SoftReference<Bitmap>> bitmapSoftRence = new ArrayList<SoftReference<Bitmap>>();
    Bitmap bitmaps1, bitmaps2;

    // closes the viewer when a page is tapped
    private Handler mFinishHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only what 1, posted by a tap on an image, closes the viewer.
            if (message.what == 1) {
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Needs mList, which initView reads from the intent, so initView must run first.
     */
    @Override
    public void initData() {
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        // With a single image the dot row is hidden but is still filled below.
        if (mList.size() == 1) {
            linearLayout2.setVisibility(View.GONE);
        }
        // Adds one dot per URL, with the dot at position active: with 3 images and position 1 the
        // row reads inactive, active, inactive. setMargins takes pixels, so the 5 px gaps do not
        // scale with screen density.
        for (int i = 0; i < mList.size(); i++) {
            ImageView imageView = new ImageView(App.instance);
            if (position == i) {
                imageView.setBackgroundResource(R.drawable.scroll_but_active);
            } else {
                imageView.setBackgroundResource(R.drawable.scroll_but);
            }
            LinearLayout.LayoutParams layopy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layopy.setMargins(5, 0, 5, 0);
            linearLayout2.addView(imageView, layopy);
        }

        // mViewPager has not been assigned before this point on the first call, so the reference
        // yields null and the pager is looked up by id.
        WeakReference <MutipleTouchViewPager> weakReference = new  WeakReference <MutipleTouchViewPager>(mViewPager);
        if( weakReference.get() == null){
            mViewPager = (MutipleTouchViewPager) findViewById(R.id.view_pager);
        }else {
            mViewPager =weakReference.get();
        }
        // The adapter keeps the application context for Glide and the handler it posts to on a
        // tap.
        SamplePagerAdapter samplePagerAdapter = new SamplePagerAdapter(App.instance, mFinishHandler);
        mViewPager.setAdapter(samplePagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int postion) {
                // Rebuilds the whole dot row each time rather than changing two backgrounds.
                position = postion;
                linearLayout2.removeAllViews();
                for (int j = 0; j < mList.size(); j++) {
                    ImageView imageView = new ImageView(App.instance);
                    if (postion == j) {
                        imageView.setBackgroundResource(R.drawable.scroll_but_active);
                    } else {
                        imageView.setBackgroundResource(R.drawable.scroll_but);
                    }
                    LinearLayout.LayoutParams layopy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layopy.setMargins(5, 0, 5, 0);
                    linearLayout2.addView(imageView, layopy);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Set after the adapter so the pager opens on the index taken from the intent.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both bitmaps decode through readBitMap at 2 bytes per pixel and are released in
        // onDestroy.
        bitmaps1 = readBitMap(App.instance, R.drawable.kaodianhuanyuan);
        bitmaps2 = readBitMap(App.instance, R.drawable.imgplacehodel_image);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the two decoded bitmaps and any in mListBitmap, skipping null or already
        // recycled ones.
        if (bitmaps1 != null && !bitmaps1.isRecycled()) {
            bitmaps1.recycle();
            bitmaps1 = null;
        }
        if (bitmaps2 != null && !bitmaps2.isRecycled()) {
            bitmaps2.recycle();
            bitmaps2 = null;
        }
        if (mListBitmap != null && mListBitmap.size() > 0) {
            for (int i = 0; i < mListBitmap.size(); i++) {
                Bitmap bitmap = mListBitmap.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        // Only a request to the runtime; it does not force a collection.
        System.gc();
    }

    public Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel, half of ARGB_8888, and has no alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inJustDecodeBounds = false;
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // This is integer division. A 1080 by 2340 portrait screen gives 0, and the decoder treats
        // any value below 1 as 1, so the image decodes at full size. A 2340 by 1080 landscape
        // screen gives 2, which halves each side.
        opt.inSampleSize = metric.widthPixels / metric.heightPixels;//使bitmap小，使用内存就会小
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);//生成位图
        } finally {
            try {
                // The stream is closed in finally whether decoding succeeds or throws; a failure
                // to close is ignored.
                is.close();
            } catch (IOException e) {
            }
        }
    }


    @Override
    public void initView() {
        setSwipeBackEnable(false);
        StatusBarUtil.hideFakeStatusBarView(ViewPagerActivity.this);
        // position defaults to 0; list holds the URLs to page through.
        position = getIntent().getIntExtra("position", 0);
        mList = getIntent().getStringArrayListExtra("list");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_pager;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }

    /**
     * Makes one PhotoView per page in instantiateItem and removes it in destroyItem; the page
     * count follows mList.
     */
    private class SamplePagerAdapter extends PagerAdapter {
        HashMap<Integer, SoftReference<Bitmap>> bitmapCache = new HashMap<Integer, SoftReference<Bitmap>>();
        Context context;
        Handler mFinishHandler;
        int indexPostion = 0;

        public SamplePagerAdapter(Context context, Handler finishHandler) {
            this.context = context;
            this.mFinishHandler = finishHandler;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = null;
            // photoView is null here, so the reference is empty and a new PhotoView is made for
            // every page.
            WeakReference <PhotoView> weakReference =new WeakReference <PhotoView>(photoView);
            if(weakReference.get() == null){
                photoView = new PhotoView(container.getContext());
            }else {
                photoView = weakReference.get();
            }

            // A tap anywhere on the image posts what 1, which the activity's handler turns into
            // finish.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    Message message = Message.obtain();
                    message.what = 1;
                    mFinishHandler.sendMessage(message);
                }
            });

            // The placeholder shows while loading and again on error; ALL caches both the original
            // and the resized image on disk.
            Glide.with(context)
                    .load(mList.get(position))
                    .placeholder(R.drawable.imgplacehodel_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.imgplacehodel_image)
                    .into(photoView);
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);

            return photoView;

        }

        /**
         * Recycles the view's bitmap only when its drawable is a BitmapDrawable still holding a
         * live bitmap; other drawables are left alone.
         */
        public void releaseImageViewResouce( PhotoView imageView) {
            if (imageView == null)
                return;
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }
            System.gc();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the image and background, then releases the view and removes it from the
            // pager.
            PhotoView imageView = (PhotoView) object;
            imageView.setImageBitmap(null);
            imageView.setBackgroundDrawable(null);
            releaseImageViewResouce(imageView);
            container.removeView(imageView);

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the key, so an identity check is enough.
            return arg0 == arg1;
        }

    }
}
