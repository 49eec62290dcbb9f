/*
 * Hosts a two-tab pager whose pages are both SubjectAssignFragment, each told through its Bundle
 * which list to show. The "type" argument picks the pair: "comment" gives the comment and analysis
 * tabs, and any other value gives the two praise tabs. Each tab gets sid, modeltype and is_years
 * copied from this fragment's arguments.
 */
package com.telnenix.legal.fragment;

import android.os.Bundle;
import android.view.View;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WNCSubjectAssignFragment extends BaseComFragment {

    private String type;
    private String sid;

    /**
     * The Bundle is empty, so unless the caller adds arguments, type and sid read as null, the
     * else branch is taken and sid is passed on as the text "null".
     */
    public static WNCSubjectAssignFragment newInstance() {

        Bundle args = new Bundle();
        WNCSubjectAssignFragment fragment = new WNCSubjectAssignFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        type = getArguments().getString("type");
        sid = getArguments().getString("sid");
        // Hides the header row, channel button and search icon, and shows only the tab indicator.
        relView.setVisibility(View.GONE);
        addchannel.setVisibility(View.GONE);
        addchannel.setImageResource(R.drawable.moreimg);
        iconseach.setVisibility(View.GONE);
        magicIndicator.setVisibility(View.VISIBLE);
        countItem = "questionstyle";
    }

    @Override
    public void addDataList() {

        // Each branch builds exactly two titles and two page infos, matching this array's size.
        mTitleList = new String[2];
        List<BaseViewPagerAdapter.PagerInfo> info = new ArrayList<>();

        if ("comment".equals(type)) {

            mTitleList[0] = "我的评论";
            Bundle bundle1 = new Bundle();
            bundle1.putString("type", "comment");
            bundle1.putString("sid", "" + sid);
            bundle1.putString("modeltype", getArguments().getString("modeltype"));
            bundle1.putString("is_years", "" + getArguments().getString("is_years"));
            // series is copied only for the comment tabs; the praise tabs leave it out, so
            // getInt("series") there reads 0.
            bundle1.putInt("series",getArguments().getInt("series"));
            info.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[0], SubjectAssignFragment.class, bundle1));

            mTitleList[1] = "我的解析";
            Bundle bundle2 = new Bundle();
            bundle2.putString("type", "analysis");
            bundle2.putString("sid", "" + sid);
            bundle2.putString("is_years", "" + getArguments().getString("is_years"));
            bundle2.putString("modeltype", getArguments().getString("modeltype"));
            bundle2.putInt("series",getArguments().getInt("series"));
            info.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[1], SubjectAssignFragment.class, bundle2));

        } else {
            mTitleList[0] = "评论点赞";
            Bundle bundle1 = new Bundle();
            bundle1.putString("type", "praise");
            bundle1.putString("sid", "" + sid);
            bundle1.putString("is_years", "" + getArguments().getString("is_years"));
            bundle1.putString("modeltype", getArguments().getString("modeltype"));
            info.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[0], SubjectAssignFragment.class, bundle1));

            mTitleList[1] = "解析点赞";
            Bundle bundle2 = new Bundle();
            bundle2.putString("type", "agree");
            bundle2.putString("sid", "" + sid);
            bundle2.putString("is_years", "" + getArguments().getString("is_years"));
            bundle2.putString("modeltype", getArguments().getString("modeltype"));
            info.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[1], SubjectAssignFragment.class, bundle2));
        }
        // The navigator and pager are told to refresh only after both titles and page infos are in
        // place.
        mCommonNavigator.notifyDataSetChanged();
        mBaseView.setPageInfo(info);
        mBaseView.notifyDataSetChanged();
    }
}
