/*
 * Hosts two child pages in one container, a question home page and a question set list, and
 * switches between them with two text tabs. initViews wires the tabs, marks the question tab
 * selected and then fills the fragments array. onClick later reads that array to show one child
 * and hide the other.
 */
package com.fenrivan.legal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.webdemo.com.supporfragment.base.SupportFragment;

import com.telnenix.legal.R;
import com.fenrivan.legal.base.BaseFragment;
import com.fenrivan.legal.base.ViewFinder;

public class CombinationListFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvQuestion;
    private TextView tvSetList;
    /**
     * Index 0 holds the question home page and index 1 the set list; onClick depends on this
     * order.
     */
    private SupportFragment[] fragments = new SupportFragment[2];


    public static CombinationListFragment newInstance() {
        Bundle args = new Bundle();
        CombinationListFragment fragment = new CombinationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_combination_law;
    }


    @Override
    protected void initViews(ViewFinder finder, View rootView) {
        tvQuestion = (TextView) finder.findView(R.id.tvQuestion);
        tvSetList = (TextView) finder.findView(R.id.tvSetList);

        tvSetList.setOnClickListener(this);
        tvQuestion.setOnClickListener(this);
        updateTabState(true, false);
        setupFragments();
    }



    public void setupFragments() {
        // When the child is already attached, for example after the fragment is recreated, the
        // existing instances are reused instead of loading new ones, so the container does not get
        // duplicate children.
        SupportFragment questionHomeFragment = findChildFragment(QuestionHomeNewFragment.class);
        if (null == questionHomeFragment) {
            fragments[0]=QuestionHomeNewFragment.newInstance();
            fragments[1]=QuestionSetListFragment.newInstance("");
            // The 0 picks fragments[0] as the child shown first, matching the question tab that
            // initViews marks selected.
            loadMultipleRootFragment(R.id.questioncom,0, fragments[0],fragments[1]);


        } else {
            fragments[0]= questionHomeFragment;
            fragments[1]= findChildFragment(QuestionSetListFragment.class);
        }



    }

    public void  updateTabState(boolean isQueSelected, boolean isSetSelected) {
        tvQuestion.setSelected(isQueSelected);
        tvSetList.setSelected(isSetSelected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvQuestion:
                updateTabState(true, false);
                showHideFragment(fragments[0],fragments[1]);
                break;
            case R.id.tvSetList:
                updateTabState(false, true);
                showHideFragment(fragments[1],fragments[0]);
                break;
        }
    }
}
