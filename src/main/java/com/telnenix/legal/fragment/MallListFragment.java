/*
 * Mall home screen that only hosts a ShopFragment inside the R.id.shopfragment container of
 * fragment_shop_law.
 */
package com.telnenix.legal.fragment;

import android.os.Bundle;
import android.view.View;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;

/**
 * 商城首页
 */
public class MallListFragment extends BaseFragment {

    /**
     * The arguments bundle is empty and nothing reads it back.
     */
    public static MallListFragment newInstance() {
        Bundle args = new Bundle();
        MallListFragment fragment = new MallListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_law;
    }

    @Override
    protected void initViews(ViewHolder viewFinder, View parentView) {
        // Looks for an existing child first, so a recreated view does not load a second
        // ShopFragment; loadRootFragment runs only when the lookup returns null.
        ShopFragment cFragment = findChildFragment(ShopFragment.class);
        if (cFragment == null) {
            loadRootFragment(R.id.shopfragment, ShopFragment.newInstance());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
