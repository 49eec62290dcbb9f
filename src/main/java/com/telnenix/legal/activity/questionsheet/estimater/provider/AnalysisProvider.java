/*
 * Binds one flat row with a title and a score badge, where stay_score "1" shows a red "待评分" and
 * any other value shows the score. A tap replaces App.qIndfos with every question passed to the
 * constructor and opens StatisticalFractionActivity with the provider's title, exam_id and sid.
 * The two click branches differ only in the flag extra they send.
 */
package com.telnenix.legal.activity.questionsheet.estimater.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.estimater.StatisticalFractionActivity;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.AnalysisBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;

import java.util.ArrayList;
import java.util.List;

public class AnalysisProvider extends BaseViewProvider<AnalysisBean.DataBean.ListBean> {

    public String exam_id;
    public String title;
    public String sid;
    /**
     * Assigned from the constructor and copied whole into App.qIndfos on each tap; no filtering by
     * row is done.
     */
    private List<QuestionNewListBean.QuestionBean> questBeans = new ArrayList<>();


    public AnalysisProvider(Context context, String exam_id, String title, List<QuestionNewListBean.QuestionBean> questBeans,
                            String sid) {
        super(context, R.layout.layout_analy_provider);
        this.exam_id = exam_id;
        this.title = title;
        this.questBeans = questBeans;
        this.sid = sid;

    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final AnalysisBean.DataBean.ListBean bean, int position) {
        TextView questiontitle = holder.get(R.id.questionchildtitle);
        LinearLayout layid = holder.get(R.id.layid);
        TextView score = holder.get(R.id.score);
        questiontitle.setText(bean.getTitle());
        if (bean.getStay_score().equals("1")) {
            score.setBackgroundResource(R.drawable.shape_round_red);
            score.setTextColor(mContext.getResources().getColor(R.color.font_write));
            score.setText("待评分");
        } else {
            // The transparent background and gray text undo the pending style when a reused view
            // had shown a pending row.
            score.setBackgroundResource(R.color.transparent);
            score.setTextColor(mContext.getResources().getColor(R.color.font_gray));
            score.setText(bean.getScore() + "分");
        }
        layid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared before addAll so App.qIndfos holds exactly questBeans,
                // without entries left from an earlier screen.
                App.qIndfos.clear();
                App.qIndfos.addAll(questBeans);
                // A row of type 1 sends flag 0. Every other type, including 0, sends flag 2.
                if (bean.getType() == 1) {
                    Intent i = new Intent(mContext, StatisticalFractionActivity.class);
                    // title is the provider's field and is the same for every row; the row's own
                    // title is only displayed.
                    i.putExtra("title", title);
                    i.putExtra("exam_id", exam_id);
                    i.putExtra("sid", sid);
                    i.putExtra("flag", 0);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                } else {
                    Intent i = new Intent(mContext, StatisticalFractionActivity.class);
                    i.putExtra("title", title);
                    i.putExtra("exam_id", exam_id);
                    i.putExtra("sid", sid);
                    i.putExtra("flag", 2);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }

            }
        });
    }

    /**
     * No partial refresh is done; any rebinding goes through onBindView.
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, final AnalysisBean.DataBean.ListBean bean, int position) {

    }
}
