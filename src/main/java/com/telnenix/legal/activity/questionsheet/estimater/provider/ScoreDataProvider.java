/*
 * Binds one expandable chapter row of a score report. The row shows a title, counts, the right
 * rate and score, and a colour and warning icon chosen by comparing wrong_rate with the row's
 * right_rate. Child chapters are listed in a nested list with the same comparison. Tapping the
 * group toggles expansion through itemClick and rotates the arrow. Tapping a child clears
 * App.qIndfos and calls gotoActivity, which selects questions either by English sub-type plus text
 * or by chapter id, then opens SubQuestionMainActivity or shows a toast. wrong_rate, questBeans,
 * exam_id and sid come from the constructor and are shared by every row.
 */
package com.telnenix.legal.activity.questionsheet.estimater.provider;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.bean.ScoreBean;
import com.telnenix.legal.activity.questionsheet.estimater.SubQuestionMainActivity;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.expandablelayout.ExpandableLayout;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.legal.widget.NestedListView;

import java.util.ArrayList;
import java.util.List;

public class ScoreDataProvider extends BaseViewProvider<ScoreBean.DataBean.ListBean> {
    /**
     * wrong_rate is parsed with Double.valueOf on every bind of a group or child row, so it must
     * hold a numeric string. The default "0" is replaced by the constructor argument.
     */
    public String wrong_rate = "0";
    public String exam_id;
    public String sid;
    public List<QuestionNewListBean.QuestionBean> questBeans = new ArrayList<>();

    public ScoreDataProvider(Context context,
                             String wrong_rate,
                             List<QuestionNewListBean.QuestionBean> questBeans,
                             String exam_id,
                             String sid
    ) {
        super(context, R.layout.layout_score_provider);
        this.wrong_rate = wrong_rate;
        this.questBeans = questBeans;
        this.exam_id = exam_id;
        this.sid = sid;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final ScoreBean.DataBean.ListBean bean, int position) {
        TextView questiontitle = holder.get(R.id.questiontitle);
        RelativeLayout groupview = holder.get(R.id.groupview);
        final ImageView indicatorbottom = holder.get(R.id.indicatorbottom);
        final ExpandableLayout mExpandable = holder.get(R.id.expandable_layout);
        TextView content = holder.get(R.id.content);
        TextView rote = holder.get(R.id.rote);
        ImageView tsimg = holder.get(R.id.tsimg);
        mExpandable.setInterpolator(new LinearInterpolator());
        // Every bind resets the row to collapsed because holders are reused. The item's click flag
        // is reset with it.
        mExpandable.setExpanded(false, true);
        bean.setItemClick(0);
        NestedListView childListview = holder.get(R.id.childListview);
        // This rotation ends at 0, matching the collapsed state set just above.
        doArrowAnim(indicatorbottom, false);
        groupview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemClick 0 means collapsed: a tap sets 1 and expands, the next tap sets 0 and
                // collapses.
                if (bean.getItemClick() == 0) {
                    bean.setItemClick(1);
                    mExpandable.expand();
                    doArrowAnim(indicatorbottom, true);
                } else {
                    bean.setItemClick(0);
                    mExpandable.collapse();
                    doArrowAnim(indicatorbottom, false);
                }
            }
        });

        questiontitle.setText(bean.getTitle());
        // A count of 20 with 15 right gives "共20题，对15题，正确率". The rate itself goes in the separate
        // rote view so that it can be coloured.
        content.setText("共" + bean.getCount() + "题，对" + bean.getRight_count() + "题，正确率");
        // right_rate is parsed as a double, so a non-numeric value throws NumberFormatException.
        // The text is CommonUtil.getNumber's rendering of that value, then "%，得", the score and
        // "分".
        rote.setText(CommonUtil.getNumber(Double.valueOf(bean.getRight_rate())) + "%，得" + bean.getScore() + "分");
        // Compares wrong_rate with right_rate numerically. With wrong_rate "30", a right_rate of
        // "25" shows red and the warning icon, "40" shows green, and "30" shows font_back. The
        // icon's toast listener is attached only in the red branch; the other branches hide the
        // icon.
        if (Double.valueOf(wrong_rate) > Double.valueOf(bean.getRight_rate())) {
            tsimg.setVisibility(View.VISIBLE);
            rote.setTextColor(mContext.getResources().getColor(R.color.question_red_color));
            tsimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShortMessage("高于平均错误率，需加强！");
                }
            });
        } else if (Double.valueOf(wrong_rate) < Double.valueOf(bean.getRight_rate())) {
            tsimg.setVisibility(View.GONE);
            rote.setTextColor(mContext.getResources().getColor(R.color.question_green_color));
        } else {
            tsimg.setVisibility(View.GONE);
            rote.setTextColor(mContext.getResources().getColor(R.color.font_back));
        }
        // Inside convert the parameters bean and position shadow the outer ones. Child rows show
        // the rate without a score and use the tsimg1 icon.
        childListview.setAdapter(new CommAdapter<ScoreBean.DataBean.ListBean.ChildrenBean>(bean.getChildren(), mContext, R.layout.layout_score_child_provider) {
            @Override
            protected void convert(ViewHolder holder, final ScoreBean.DataBean.ListBean.ChildrenBean bean, int position) {
                TextView questiontitle = holder.getView(R.id.questionchildtitle);
                TextView content = holder.getView(R.id.content);
                TextView rote = holder.getView(R.id.rote);
                ImageView tsimg = holder.getView(R.id.tsimg1);
                questiontitle.setText(bean.getTitle());
                content.setText("共" + bean.getCount() + "题，对" + bean.getRight_count() + "题，正确率");
                rote.setText(CommonUtil.getNumber(Double.valueOf(bean.getRight_rate())) + "%");
                if (Double.valueOf(wrong_rate) > Double.valueOf(bean.getRight_rate())) {
                    tsimg.setVisibility(View.VISIBLE);
                    rote.setTextColor(mContext.getResources().getColor(R.color.question_red_color));
                    tsimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.toastShortMessage("高于平均错误率，需加强！");
                        }
                    });
                } else if (Double.valueOf(wrong_rate) < Double.valueOf(bean.getRight_rate())) {
                    tsimg.setVisibility(View.GONE);
                    rote.setTextColor(mContext.getResources().getColor(R.color.question_green_color));
                } else {
                    tsimg.setVisibility(View.GONE);
                    rote.setTextColor(mContext.getResources().getColor(R.color.font_back));
                }
            }
        });
        // This position is an index into the outer row's bean.getChildren(), the same list the
        // child adapter was built from, because the shadowing bean exists only inside convert.
        childListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // gotoActivity only appends and then checks the size, so the shared list is
                // emptied first.
                App.qIndfos.clear();
                gotoActivity(bean.getChildren().get(position).getChapter_id(), bean.getChildren().get(position).getTitle());
            }
        });
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, final ScoreBean.DataBean.ListBean bean, int posit) {


    }

    /**
     * Chooses between two ways of matching and appends the matches to App.qIndfos, which the
     * caller has cleared. If any question has English data, matching is by English sub-type and
     * text and id is ignored. Otherwise matching is by chapter id, keeping only questions that
     * have options. An empty result shows a toast; otherwise SubQuestionMainActivity opens.
     */
    public void gotoActivity(String id, String title) {
        if ((this.questBeans == null || this.questBeans.size() <= 0)) {
            ToastUtil.toastShortMessage("此章节下无题");
            return;
        }
        boolean is_english = false;
        for (int i = 0; i < this.questBeans.size(); i++) {
            // "".equals(null) is false, so a question whose english_item has a null
            // small_question_type also switches on English mode.
            if (this.questBeans.get(i).getEnglish_item() != null && !"".equals(this.questBeans.get(i).getEnglish_item().getSmall_question_type())) {
                is_english = true;
                break;
            }
        }
        if (is_english) {
            for (int i = 0; i < this.questBeans.size(); i++) {
                // small_question_type and text are joined and compared with the title. For
                // example, type "Part" with text "1" matches the title "Part1". A null part is
                // joined as "null".
                if (this.questBeans.get(i).getEnglish_item() != null && (this.questBeans.get(i).getEnglish_item().getSmall_question_type() + this.questBeans.get(i).getEnglish_item().getText()).equals(title)) {
                    App.qIndfos.add(this.questBeans.get(i));
                }
            }
        } else {

            for (int i = 0; i < this.questBeans.size(); i++) {
                // The "" prefix turns a null chapter_id into "null" instead of throwing. Questions
                // with no options are dropped here.
                if (id.equals("" + this.questBeans.get(i).getChapter_id())) {
                    if (this.questBeans.get(i).getOption() != null && this.questBeans.get(i).getOption().size() > 0) {
                        App.qIndfos.add(this.questBeans.get(i));
                    }

                }
            }
        }

        if (App.qIndfos.size() == 0) {
            ToastUtil.toastShortMessage("此章节下无题");
        } else {
            Intent i = new Intent(mContext, SubQuestionMainActivity.class);
            i.putExtra("exam_id", exam_id);
            i.putExtra("sid", sid);
            // total is the size of all of questBeans, not the number of matched questions.
            i.putExtra("total", "" + this.questBeans.size());
            i.putExtra("question_file", "");
            i.putExtra("title", title);
            i.putExtra("user_exam_time", "");
            // Unlike AnalysisDataProvider, no score is passed, so this extra is empty.
            i.putExtra("score", "");
            i.putExtra("isTestEntrance", true);
            i.putExtra("istongji", true);
            i.putExtra("is_esaydta", "1");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }
    }

    /**
     * Expanding rotates the arrow from 0 to 180 degrees. Collapsing starts at -180, which looks
     * the same as 180, and ends at 0. The start values are fixed and do not read the view's
     * current rotation.
     */
    private void doArrowAnim(View target, boolean toExpanded) {
        if (toExpanded)
            ObjectAnimator.ofFloat(target, "rotation",
                    new float[]{
                            0.0f, 180.0f
                    }).start();
        else
            ObjectAnimator.ofFloat(target, "rotation",
                    new float[]{
                            -180.0f, 0.0f
                    }).start();
    }
}
