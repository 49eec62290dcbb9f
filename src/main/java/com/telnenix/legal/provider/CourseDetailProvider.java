/*
 * Binds one course chapter row that expands to show its videos. The open state lives in the bean's
 * itemClick field, 1 for open and 0 for closed. Binding restores the layout, arrow angle and
 * counters from it, and tapping the header flips it with an animation. When collapsed, the row
 * shows a watched/total count and the gview; when open, both are hidden. Each video row shows
 * "已打卡" once watched and its duration before that. Tapping a video opens the comment list with
 * module_type "8".
 */
package com.telnenix.legal.provider;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.bean.LiveNewBean;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.expandablelayout.ExpandableLayout;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.legal.widget.NestedListView;

/***
 * 课程首页二级页面
 */
public class CourseDetailProvider extends BaseViewProvider<LiveNewBean.DataBeanX.ChapterBean> {

    public CourseDetailProvider( Context context) {
        super(context, R.layout.layout_course_provider);
    }

    @Override
    public void onBindView(final RecyclerViewHolder helper, final LiveNewBean.DataBeanX.ChapterBean bean, int position) {
        TextView questionTitle = (TextView) helper.get(R.id.questiontitle);//两种样式的标题

        View gview=helper.get(R.id.gview);
        RelativeLayout mgroupview = (RelativeLayout)helper.get(R.id.groupview);
        final ImageView indicatorbottom = (ImageView)helper.get(R.id.indicatorbottom);
        final ExpandableLayout mExpandableLayout = (ExpandableLayout)helper.get(R.id.expandable_layout);
        // The overshoot interpolator makes the panel bounce slightly past its size when it
        // animates.
        mExpandableLayout.setInterpolator(new OvershootInterpolator());
        // Every bind sets the layout from bean.itemClick. bean.itemClick is changed only by the click
        // handler.
        final boolean expanded = bean.getItemClick() == 1;
        mExpandableLayout.setExpanded(expanded,true);
        // The arrow angle is set directly here, so a recycled row does not keep the previous
        // chapter's rotation. It matches the end angles in doArrowAnim.
        indicatorbottom.setRotation(expanded ? 180f : 0f);
        gview.setVisibility(expanded ? View.GONE : View.VISIBLE);
        NestedListView mchildlistview=(NestedListView)helper.get(R.id.childListview);//子类的现实
        final TextView catext=(TextView)helper.get(R.id.catext);//集合的多少
        // Shows watched over total; for example, see_count 3 and video_count 10 give "3/10".
        catext.setText(bean.getSee_count()+"/"+bean.getVideo_count());
        catext.setVisibility(expanded ? View.GONE : View.VISIBLE);
        mgroupview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chapter with no videos never expands; it shows a toast instead. getVideo()
                // must be non-null here and where the title colour is set.
                if (bean.getVideo().size()==0){
                    ToastUtil.toastShortMessage("此章节下无视频");
                }else {
                    // Writes the new state back to the bean before animating, so the next bind of
                    // this chapter restores it.
                    if(bean.getItemClick()==0){
                        bean.setItemClick(1);
                        mExpandableLayout.expand();
                        doArrowAnim(indicatorbottom,true);
                        catext.setVisibility(View.GONE);
                        gview.setVisibility(View.GONE);
                    }else {
                        bean.setItemClick(0);
                        mExpandableLayout.collapse();
                        doArrowAnim(indicatorbottom,false);
                        catext.setVisibility(View.VISIBLE);
                        gview.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        questionTitle.setText(bean.getTitle());
        // Chapters with no videos get a gray title, matching the toast shown when their header is
        // tapped.
        if (bean.getVideo().size()==0){
            questionTitle.setTextColor(mContext.getResources().getColor(R.color.font_gray));
        }else {
            questionTitle.setTextColor(mContext.getResources().getColor(R.color.font_back));
        }
        // A new adapter over the chapter's video list is set on every bind. Inside convert, bean
        // is the video, not the chapter.
        mchildlistview.setAdapter(new CommAdapter<LiveNewBean.DataBeanX.ChapterBean.VideoBean>(bean.getVideo(), mContext, R.layout.layout_wncq_provider) {
            @Override
            protected void convert(ViewHolder holder, LiveNewBean.DataBeanX.ChapterBean.VideoBean bean, final int position) {
                TextView childquestionTitle = holder.getView(R.id.questionchildtitle);
                LinearLayout llay_progress_view = holder.getView(R.id.llay_progress_view);
                TextView ptext=holder.getView(R.id.ptext);
                final TextView childnum = holder.getView(R.id.childprocessnum);

                // see == 1 shows the check-in label; any other value shows the duration as text.
                childnum.setText(bean.getSee()==1?"已打卡":""+bean.getDuration());
                ptext.setText(""+bean.getNum());
                llay_progress_view.setVisibility(View.VISIBLE);

                childquestionTitle.setText(bean.getTitle());

            }
        });
        mchildlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    //课件点播 8
                    Intent intent = new Intent(mContext, CommentListActivity.class);
                    // Here bean is the chapter. position indexes the same video list the adapter
                    // shows, so it picks the tapped video.
                    intent.putExtra("obj_id", "" + bean.getVideo().get(position).getId());
                    intent.putExtra("module_type", "8");
                    intent.putExtra("type",1);
                    intent.putExtra("flag", 3);
                    mContext.startActivity(intent);

            }
        });

    }
    /**
     * Both directions end at the angle the bind step sets: 180 when open, 0 when closed.
     * Collapsing runs from -180 to 0 rather than from 180 back down to 0.
     */
    private void doArrowAnim(final View arrow, boolean toExpanded) {
        if (toExpanded) {
            //箭头向下
            ObjectAnimator.ofFloat(arrow, "rotation", 0f, 180f).start();
        } else {
            //箭头向上
            ObjectAnimator.ofFloat(arrow, "rotation", -180f, 0).start();
        }
    }
    @Override
    public void onBindRefreshView(final RecyclerViewHolder helper, final LiveNewBean.DataBeanX.ChapterBean bean, int position) {
    }
}
