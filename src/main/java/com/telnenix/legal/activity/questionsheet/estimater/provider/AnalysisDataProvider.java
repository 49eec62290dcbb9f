/*
 * Binds one expandable group row of an analysis list. The row shows a title, a score badge and a
 * nested list of child rows that use the same badge rule. Tapping the group opens or closes the
 * ExpandableLayout and rotates the arrow. Tapping a child clears the shared App.qIndfos list and
 * calls gotoActivity. gotoActivity refills that list from questBeans with the questions of the
 * child's chapter and then opens SubQuestionMainActivity, or shows a toast when nothing matches.
 * questBeans, exam_id and sid come from the constructor and are shared by every row this provider
 * binds.
 */
package com.telnenix.legal.activity.questionsheet.estimater.provider;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.estimater.SubQuestionMainActivity;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.AnalysisDataBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.expandablelayout.ExpandableLayout;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.legal.widget.NestedListView;

import java.util.ArrayList;
import java.util.List;

public class AnalysisDataProvider extends BaseViewProvider<AnalysisDataBean.DataBean.ListBean> {
    public String exam_id;
    public String sid;
    /**
     * The empty default is replaced by the constructor argument, which may be null; gotoActivity
     * checks for null before it reads the list.
     */
    public List<QuestionNewListBean.QuestionBean> questBeans = new ArrayList<>();

    public AnalysisDataProvider(Context context, List<QuestionNewListBean.QuestionBean> questBeans, String exam_id, String sid) {
        super(context, R.layout.layout_analysisdata_provider);
        // Keeps the caller's list reference rather than a copy, so gotoActivity reads whatever the
        // list holds at click time.
        this.questBeans = questBeans;
        this.exam_id = exam_id;
        this.sid = sid;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final AnalysisDataBean.DataBean.ListBean bean, int position) {
        TextView questiontitle = holder.get(R.id.questiontitle);
        TextView score = holder.get(R.id.score);
        RelativeLayout groupview = holder.get(R.id.groupview);
        final ImageView indicatorbottom = holder.get(R.id.indicatorbottom);
        final ExpandableLayout mExpandable = holder.get(R.id.expandable_layout);
        mExpandable.setInterpolator(new LinearInterpolator());
        // Holders are reused, so each bind starts the row collapsed and resets itemClick to 0 to
        // match that state.
        mExpandable.setExpanded(false, true);
        bean.setItemClick(0);
        NestedListView childListview = holder.get(R.id.childListview);
        // Plays the collapse rotation, which ends at 0, so a reused holder's arrow does not keep a
        // previous row's flipped state.
        doArrowAnim(indicatorbottom, false);
        groupview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemClick 0 means collapsed: the first tap sets 1 and expands, the next tap sets
                // 0 and collapses.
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
        // stay_score "1" marks a score still pending: the badge shows "待评分" on a red shape, and
        // any other value shows the score. equals is called on the getter's result, so stay_score
        // must be non-null.
        if (bean.getStay_score().equals("1")) {
            score.setText("待评分");
            score.setBackgroundResource(R.drawable.shape_round_red);
            score.setTextColor(mContext.getResources().getColor(R.color.font_write));
        } else {
            // A score of "8" gives "8分", and the background is cleared to transparent so a reused
            // view loses the red shape.
            score.setText(bean.getScore() + "分");
            score.setBackgroundResource(R.color.transparent);
            score.setTextColor(mContext.getResources().getColor(R.color.font_gray));
        }
        // A new CommAdapter over bean.getChildren() is built on each bind, using the same
        // layout_analy_provider row that AnalysisProvider binds.
        childListview.setAdapter(new CommAdapter<AnalysisDataBean.DataBean.ListBean.ChildrenBean>(bean.getChildren(), mContext, R.layout.layout_analy_provider) {
            @Override
            protected void convert(ViewHolder holder, final AnalysisDataBean.DataBean.ListBean.ChildrenBean childrenBean, int pos) {
                TextView questiontitle = holder.getView(R.id.questionchildtitle);
                LinearLayout layid = holder.getView(R.id.layid);
                TextView score = holder.getView(R.id.score);
                questiontitle.setText(childrenBean.getTitle());
                if (childrenBean.getStay_score().equals("1")) {
                    score.setBackgroundResource(R.drawable.shape_round_red);
                    score.setTextColor(mContext.getResources().getColor(R.color.font_write));
                    score.setText("待评分");
                } else {
                    score.setBackgroundResource(R.color.transparent);
                    score.setTextColor(mContext.getResources().getColor(R.color.font_gray));
                    score.setText(childrenBean.getScore() + "分");
                }
                layid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // gotoActivity only appends to App.qIndfos and then checks its size, so
                        // the list must be emptied first or questions from an earlier tap would
                        // remain.
                        App.qIndfos.clear();
                        gotoActivity(childrenBean.getChapter_id(), childrenBean.getTitle(), childrenBean.getScore());
                    }
                });
            }
        });
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, final AnalysisDataBean.DataBean.ListBean bean, int position) {


    }

    /**
     * Scans questBeans in order and appends to App.qIndfos each question whose chapter_id equals
     * id and whose option list is null or empty. Example: if chapter "5" has three questions and
     * two of them have options, one question is added and the activity opens. If none match, a
     * toast is shown instead. Call this only after App.qIndfos has been cleared.
     */
    public void gotoActivity(String id, String chaptertitle, String score) {
        if ((this.questBeans == null || this.questBeans.size() <= 0)) {
            ToastUtil.toastShortMessage("此章节下无题");
            return;
        }

        for (int i = 0; i < this.questBeans.size(); i++) {
            // chapter_id must be non-null here because equals is called on it.
            if (this.questBeans.get(i).getChapter_id().equals(id)) {
                // Questions that have options are skipped, so only option-less questions reach the
                // list.
                if (this.questBeans.get(i).getOption() != null && this.questBeans.get(i).getOption().size() > 0) {

                } else {
                    App.qIndfos.add(this.questBeans.get(i));
                }

            }
        }
        if (App.qIndfos.size() == 0) {
            ToastUtil.toastShortMessage("此章节下无题");
        } else {
            Intent i = new Intent(mContext, SubQuestionMainActivity.class);
            i.putExtra("exam_id", exam_id);
            i.putExtra("sid", sid);
            // total is the size of the whole questBeans list, not the matched count. For example,
            // 40 questions with 3 matches still sends "40".
            i.putExtra("total", "" + this.questBeans.size());
            i.putExtra("question_file", "");
            i.putExtra("title", chaptertitle);
            i.putExtra("user_exam_time", "");
            // Concatenating with "" turns a null score into the text "null".
            i.putExtra("score", "" + score);
            i.putExtra("isTestEntrance", true);
            i.putExtra("istongji", true);
            i.putExtra("is_esaydta", "1");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity
            // context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }
    }

    /**
     * Expanding rotates the arrow from 0 to 180 degrees. Collapsing rotates it from -180 to 0,
     * which looks the same as 180, so the arrow appears to turn back to rest. Both animations set
     * their start value explicitly and ignore the view's current rotation.
     */
    private void doArrowAnim(View target, boolean toExpanded) {
        if (toExpanded)
            ObjectAnimator.ofFloat(target, "rotation",
                    new float[] {
                            0.0f, 180.0f
                    }).start();
        else
            ObjectAnimator.ofFloat(target, "rotation",
                    new float[] {
                            -180.0f, 0.0f
                    }).start();
    }
}
