/*
 * Centered popup that shows one practice result from a HandinhandBean: two names, a labelled rate,
 * and the total, answered, right and wrong question counts. onCreate fills every view from the
 * bean once, so later changes to the bean are not shown.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.bean.HandinhandBean;
import com.lxj.xpopup.core.CenterPopupView;

public class ScorePopWindow extends CenterPopupView {

    private TextView subtitle,
            childtitle, scoretxt,
            score, total, done,
            rightcount, wrongcount;

    private HandinhandBean mHandinhandBean;


    public ScorePopWindow(Context context, HandinhandBean item) {
        super(context);
        mHandinhandBean = item;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        subtitle = findViewById(R.id.subtitle);
        childtitle = findViewById(R.id.childtitle);
        scoretxt = findViewById(R.id.scoretxt);
        score = findViewById(R.id.score);
        total = findViewById(R.id.total);
        done = findViewById(R.id.done);
        rightcount = findViewById(R.id.rightcount);
        wrongcount = findViewById(R.id.wrongcount);

        subtitle.setText(mHandinhandBean.getSubName());
        childtitle.setText(mHandinhandBean.getChildName());
        // Type 0 is labelled "正确率" (accuracy) and any other type "错误率" (error rate). The number
        // shown comes from getErroRate in both cases.
        if (mHandinhandBean.getType() == 0) {
            scoretxt.setText("正确率");
        } else {
            scoretxt.setText("错误率");

        }
        score.setText(mHandinhandBean.getErroRate());
        // For example, a total of 20 displays as "共计 20 题". The three lines below follow the same
        // pattern.
        total.setText("共计 " + mHandinhandBean.getTotal() + " 题");
        done.setText("已答 " + mHandinhandBean.getDone() + " 题");
        rightcount.setText("答对 " + mHandinhandBean.getRightCount() + " 题");
        wrongcount.setText("答错 " + mHandinhandBean.getWrongCount() + " 题");


    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_score_item;
    }

}
