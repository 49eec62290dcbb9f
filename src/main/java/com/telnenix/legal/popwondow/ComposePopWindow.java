/*
 * Centered popup that hosts a SubPubFragment for a single question, sized to three quarters of the
 * screen width and three fifths of its height. The constructor casts the context to
 * ComposeAnsActivity, so the popup can only be built from that activity. onCreate then places a
 * new fragment into R.id.fragmentid through the activity's support FragmentManager. subPubFragment
 * stays null until onCreate has run.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.Subjective.ComposeAnsActivity;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.fragment.SubPubFragment;
import com.telnenix.legal.utils.CommonUtil;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 在弹窗中展示 SubPubFragment
 */
public class ComposePopWindow extends CenterPopupView {
    public ComposeAnsActivity mComposeAnsActivity;
    public QuestionNewListBean.QuestionBean mQuestionBean;
    public ComposePopWindow(Context context, QuestionNewListBean.QuestionBean mQuestionBean) {
        super(context);
        // A context that is not a ComposeAnsActivity throws ClassCastException here.
        this.mComposeAnsActivity = (ComposeAnsActivity) context;
        this.mQuestionBean = mQuestionBean;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Bundle bundle = new Bundle();
        //questionBean 试题对象
        bundle.putSerializable("questionBean", mQuestionBean);
        // The fragment gets exactly one question, so total is "1"; sid, modelType and keyName are
        // passed as empty strings.
        bundle.putString("total", "1");
        bundle.putString("sid", "");
        bundle.putString("modelType", "");
        bundle.putString("keyName", "");
        FragmentTransaction
                fragmentTransaction = mComposeAnsActivity.getSupportFragmentManager().beginTransaction();
        subPubFragment = new SubPubFragment();
        subPubFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the commit go ahead even after the activity saved its
        // state, at the cost that the change may be lost if the activity is restored.
        fragmentTransaction.replace(R.id.fragmentid, subPubFragment).commitAllowingStateLoss();

    }

    @Override
    public int getMinimumWidth() {
        // Integer division comes first, so with a 1080 px wide screen this gives 1080/4=270, then
        // 270*3=810.
        return CommonUtil.getScreenWidth(getContext())/4*3;
    }

    @Override
    public int getMinimumHeight() {
        // With a 2340 px high screen: 2340/5=468, then 468*3=1404.
        return CommonUtil.getScreenHeight(getContext()) / 5 * 3;
    }

    /**
     * Null until onCreate runs; callers reading it earlier get null.
     */
    public SubPubFragment subPubFragment = null;

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_compose_pop;
    }
    @Override
    protected int getMaxWidth() {
        // The maxima equal the minima above, so the popup's size is fixed rather than fitted to
        // its content.
        return CommonUtil.getScreenWidth(getContext()) / 4 * 3;
    }

    @Override
    protected int getMaxHeight() {
        return CommonUtil.getScreenHeight(getContext()) / 5 * 3;
    }
}
