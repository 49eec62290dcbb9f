/*
 * Hosts two child pages, the question home page and the question set list, inside the questioncom
 * container and switches between them with two tab labels. initViews marks the question tab
 * selected and then calls goFragment, which either creates both children and loads them with index
 * 0 shown, or, when they already exist as child fragments, picks them up again into mFragments.
 * onClick depends on that array being filled, since it shows one child and hides the other.
 */
package com.telnenix.legal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.webdemo.com.supporfragment.ISupportFragment;
import cn.webdemo.com.supporfragment.base.SupportFragment;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;

/**
 * 描述:组合题分类列表Fragment
 */
public class CombinationListFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvQuestion, tvSetList;
    /**
     * Index 0 holds the question page and index 1 the set list; onClick relies on these positions.
     */
    private SupportFragment[] mFragments = new SupportFragment[2];

    public static CombinationListFragment newInstance() {
        Bundle args = new Bundle();
        CombinationListFragment fragment = new CombinationListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViews(ViewHolder holder, View rootView) {
        tvQuestion = holder.get(R.id.tvQuestion);
        tvSetList = holder.get(R.id.tvSetList);
        tvSetList.setOnClickListener(this);
        tvQuestion.setOnClickListener(this);
        selectTab(true, false);
        goFragment();
    }

    public void selectTab(boolean questionSelected, boolean setListSelected) {
        tvQuestion.setSelected(questionSelected);
        tvSetList.setSelected(setListSelected);
    }

    /**
     * 切换fragment
     */
    public void goFragment() {
        // Looking the child up first stops a second pair from being added when the children
        // already exist.
        SupportFragment currentFragment = findChildFragment(QuestionHomeNewFragment.class);//tag 节点fragment
        if (currentFragment == null) {//第一次添加
            mFragments[0] = QuestionHomeNewFragment.newInstance();
            mFragments[1] = QuestionSetListFragment.newInstance("");
            ISupportFragment[] fragments = new ISupportFragment[]{mFragments[0], mFragments[1]};
            // The 0 shows mFragments[0] at first, which matches the tab state set by
            // selectTab(true, false).
            loadMultipleRootFragment(R.id.questioncom, 0, fragments);
        } else {//已存在时更新mFragments数组每个下标的fragment对象
            mFragments[0] = currentFragment;
            mFragments[1] = findChildFragment(QuestionSetListFragment.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvQuestion:
                selectTab(true, false);
                showHideFragment(mFragments[0], mFragments[1]);//隐藏正在显示的界面,显示另一个界面
                break;
            case R.id.tvSetList:
                selectTab(false, true);
                showHideFragment(mFragments[1], mFragments[0]);//隐藏正在显示的界面,显示另一个界面
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_combination;
    }
}
