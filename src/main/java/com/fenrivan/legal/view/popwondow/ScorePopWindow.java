/*
 * Centred popup showing one HandinhandBean's results. The override of E() fills the subject and
 * child names, a rate label, the rate value and four count lines such as total, answered, right
 * and wrong.
 */
package com.fenrivan.legal.view.popwondow;

import android.content.Context;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.fenrivan.legal.bean.HandinhandBean;

public class ScorePopWindow extends CenterPopupView {
    private TextView subtitleView;
    private TextView childTitleView;
    private TextView scoreView, scoreLabelView;
    private TextView totalView;
    private TextView doneView;
    private TextView rightCountView;
    private TextView wrongCountView;
    private HandinhandBean bean;

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_score_item_law;
    }

    public ScorePopWindow(Context context, HandinhandBean bean) {
        super(context);
        this.bean = bean;
    }

    @Override
    protected void E() {
        super.E();
        subtitleView = findViewById(R.id.subtitle);
        childTitleView = findViewById(R.id.childtitle);
        scoreLabelView = findViewById(R.id.scoretxt);
        scoreView = findViewById(R.id.score);
        totalView = findViewById(R.id.total);
        doneView = findViewById(R.id.done);
        rightCountView = findViewById(R.id.rightcount);
        wrongCountView = findViewById(R.id.wrongcount);
        subtitleView.setText(bean.getSubName());
        childTitleView.setText(bean.getChildName());
        // Type 0 labels the value as an accuracy rate and any other type as an error rate. The
        // value always comes from getErroRate.
        if (bean.getType() == 0) {
            scoreLabelView.setText("正确率");
        } else {
            scoreLabelView.setText("错误率");
        }
        scoreView.setText(bean.getErroRate());
        // The count lines embed the numbers in fixed text, so a total of 50 shows as "共计 50 题".
        totalView.setText("共计 " + bean.getTotal() + " 题");
        doneView.setText("已答 " + bean.getDone() + " 题");
        rightCountView.setText("答对 " + bean.getRightCount() + " 题");
        wrongCountView.setText("答错 " + bean.getWrongCount() + " 题");
    }
}
