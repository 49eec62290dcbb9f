/*
 * Binds the score header. The label and the text after the score depend on the bean's type, and a
 * ranking link can be shown. Type 1 shows the total score followed by the bean's title, with a "?"
 * highlighted if the title contains one. Type 0 shows "总分" or "客观题" depending on mEnglishType, and
 * shows the ranking link when answer_number is "1" or empty. Any other type shows "分析题". Tapping
 * the link opens RankingActivity with the provider's exam_id and title.
 */
package com.telnenix.legal.activity.questionsheet.estimater.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.estimater.RankingActivity;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.ScoreDataBean;
import com.telnenix.legal.utils.CharacterParser;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class ScoreDataBannerProvider extends BaseViewProvider<ScoreDataBean> {
    private String exam_id;
    private String title;
    int dimen;

    public ScoreDataBannerProvider(Context context, String exam_id, String title) {
        super(context, R.layout.layout_score_banner);
        this.exam_id = exam_id;
        this.title = title;
        // The pixel size is read once here, from the resources of the context passed to super.
        dimen = mContext.getResources().getDimensionPixelSize(R.dimen.questiontxtsize);
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final ScoreDataBean bean, int position) {
        TextView score = holder.get(R.id.score);
        TextView content = holder.get(R.id.content);
        TextView paimingtxt = holder.get(R.id.paiming);
        TextView cont = holder.get(R.id.cont);
        // The ranking link starts hidden on each bind, so only the type 0 branch can make it
        // visible.
        paimingtxt.setVisibility(View.GONE);

        if (bean.getType() == 1) {
            cont.setText("总分 ");
            score.setText(bean.getScore());
            // For example, title "X" gives scoreSuffix = " 分，X".
            String scoreSuffix = " 分，" + bean.getTitle() + "";
            int questionMarkIndex;
            // When scoreSuffix contains a "?", that single character is passed to getSpannable.
            // indexOf returns -1 when there is none, and index 0 is always the leading space, so
            // the check against 0 only excludes the no-match case.
            questionMarkIndex = scoreSuffix.indexOf("?");
            if (questionMarkIndex > 0)
                content.setText(CharacterParser.getSpannable(scoreSuffix, questionMarkIndex, questionMarkIndex + 1));
            else
                content.setText(scoreSuffix);
        } else if (bean.getType() == 0) {
            // An mEnglishType of 1 labels the score "总分". Any other value labels it "客观题". The
            // score and " 分" text are the same in both cases.
            if (bean.getmEnglishType() == 1) {
                cont.setText("总分 ");
                score.setText(bean.getScore() + "");
                content.setText(" 分");
            } else {
                cont.setText("客观题 ");
                score.setText(bean.getScore() + "");
                content.setText(" 分");
            }

            // answer_number must be non-null because equals is called on it. A value such as "3"
            // hides the link, while "1" or "" shows it.
            if (!bean.getAnswer_number().equals("1")&&!bean.getAnswer_number().equals("")){
                paimingtxt.setVisibility(View.GONE);
            }else{
                paimingtxt.setVisibility(View.VISIBLE);
            }

        } else {
            // Every type other than 0 and 1 lands here, so an unexpected type is shown as an
            // analysis score.
            cont.setText("分析题 ");
            score.setText(bean.getScore() + "");
            content.setText(" 分");
        }
        // The listener is attached on every bind, even when the link is hidden. The "" prefix
        // turns a null exam_id or title into "null". Unlike the other providers, no
        // FLAG_ACTIVITY_NEW_TASK is added to this intent.
        paimingtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, RankingActivity.class);//查看我的排名
                i.putExtra("exam_id", "" + exam_id);
                i.putExtra("title", "" + title);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, final ScoreDataBean bean, int posit) {

    }
}
