/*
 * Builds a two-page pager of FollowFragment pages and lets the two header labels switch between
 * them. The first page lists whom the user follows and the second lists their followers. Each page
 * gets its own Bundle carrying the same target_user_id from the launching intent, and only
 * is_follow differs between them.
 */
package com.telnenix.legal.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.fragment.FollowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's follows (user_id): the users they follow and their followers, one FollowFragment page
 * each (is_follow 1 / 0, target_user_id).
 */
public class FollowActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    public void initView() {
        findViewById(R.id.back_view).setOnClickListener(v -> finish());
        ViewPager pager = findViewById(R.id.viewpager);
        List<BaseViewPagerAdapter.PagerInfo> pages = new ArrayList<>();
        String[] titles = {"关注", "粉丝"};
        // Page order matters: index 0 gets is_follow "1" and index 1 gets "0", and the two labels
        // below jump to those same indices, so reordering titles means changing both places.
        for (int i = 0; i < titles.length; i++) {
            Bundle args = new Bundle();
            args.putString("is_follow", i == 0 ? "1" : "0");
            args.putString("target_user_id", getIntent().getStringExtra("user_id"));
            pages.add(new BaseViewPagerAdapter.PagerInfo(titles[i], FollowFragment.class, args));
        }
        pager.setAdapter(new BaseViewPagerAdapter(mContext, getSupportFragmentManager(), pages));
        TextView following = findViewById(R.id.tv_follow);
        TextView followers = findViewById(R.id.tv_fans);
        following.setOnClickListener(v -> pager.setCurrentItem(0));
        followers.setOnClickListener(v -> pager.setCurrentItem(1));
    }

    @Override
    public void initData() {
    }
}
