/*
 * Runs a first-launch guide: four full-screen images in a ViewPager, with the enter button shown
 * only on the last page. The pages are built once in initView and handed to the small adapter
 * below. The button sets the FIRSTSTART flag, opens MainActivity with the incoming "onClick" extra
 * and closes the guide.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AndyViewPagerActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager vp;

    private ViewPagerAdapter vpAdapter;

    private List<View> views;

    private TextView button;

    private ImageView[] dots;

    private int currentIndex;

    /**
     * Order here is page order, and the last index decides where the button appears.
     */
    private static final int[] pics = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止右滑返回
        setSwipeBackEnable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_andy_view_pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With four images the button shows only at position 3 and hides again when the user
        // swipes back.
        if (position == pics.length - 1) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        button = (TextView) findViewById(R.id.button);

        views = new ArrayList<View>();

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // One stretched ImageView per drawable, created up front and kept for the life of the
        // adapter.
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(mParams);
            iv.setImageResource(pics[i]);
            views.add(iv);
        }

        vp = (ViewPager) findViewById(R.id.viewpager);

        vpAdapter = new ViewPagerAdapter(views);

        vp.setAdapter(vpAdapter);

        vp.addOnPageChangeListener(this);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//跳转到主页面
                // Sets FIRSTSTART to true before leaving.
                SPUtils.put(mContext, "FIRSTSTART", true);
                Intent intent = new Intent(AndyViewPagerActivity.this, MainActivity.class);
                // The extras bundle must exist here; the "onClick" flag defaults to false when
                // missing and is passed on unchanged.
                intent.putExtra("onClick", getIntent().getExtras().getBoolean("onClick", false));
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {

        // The tapped view's tag must hold an Integer page index.
        setCurView((Integer) v.getTag());

    }

    // 设置当前view

    private void setCurView(int position) {

        // Out-of-range indexes are ignored, so only 0 to 3 move the pager.
        if (position < 0 || position >= pics.length) {
            return;
        }
        vp.setCurrentItem(position);

    }

    // 定义viewpagerAdapter

    class ViewPagerAdapter extends PagerAdapter {

        private List<View> views;

        public ViewPagerAdapter(List<View> views) {

            this.views = views;

        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(views.get(position));

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {

            if (views != null) {

                return views.size();
            }

            return 0;

        }

        /**
         * The page view is its own key: instantiateItem returns it and isViewFromObject compares
         * by identity, which lets destroyItem remove the same prebuilt view by position.
         */
        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(views.get(position), 0);

            return views.get(position);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * Returning null keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {

            return null;

        }

        @Override
        public void startUpdate(View container) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
    }
}
