/*
 * Builds the fragment pages of a pager from PagerInfo entries. FragmentStatePagerAdapter asks
 * getItem only for a page that has no fragment already kept, and it saves a page's state when that
 * page is destroyed.
 */
package com.telnenix.legal.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments, each made from its {@link PagerInfo}: a title, a fragment class and the
 * arguments it gets. After {@link #setPageInfo(List)} and notifyDataSetChanged() every page is made
 * again from the new list.
 */
public class BaseViewPagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private List<PagerInfo> pagerInfos;

    public BaseViewPagerAdapter(Context context, FragmentManager fm, List<PagerInfo> pagerInfos) {
        super(fm);
        this.context = context;
        this.pagerInfos = pagerInfos == null ? new ArrayList<PagerInfo>() : pagerInfos;
    }

    public void setPageInfo(List<PagerInfo> pagerInfos) {
        // This only swaps the list; the pager reads it again on notifyDataSetChanged.
        this.pagerInfos = pagerInfos == null ? new ArrayList<PagerInfo>() : pagerInfos;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        PagerInfo info = pagerInfos.get(position);
        // Fragment.instantiate builds the class by reflection, so the class needs a public
        // no-argument constructor. The arguments go in through setArguments, which the system
        // keeps when it recreates the fragment.
        Fragment fragment = Fragment.instantiate(context, info.clss.getName());
        fragment.setArguments(info.args);
        return fragment;
    }

    @Override
    public int getCount() {
        return pagerInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerInfos.get(position).title;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every page makes the pager drop them all on a data change,
        // instead of keeping pages by position.
        return POSITION_NONE;
    }

    public static class PagerInfo {
        private final String title;
        private final Class<?> clss;
        private final Bundle args;

        public PagerInfo(String title, Class<?> clss, Bundle args) {
            this.title = title;
            this.clss = clss;
            this.args = args;
        }

        public String getTitle() {
            return title;
        }
    }
}
