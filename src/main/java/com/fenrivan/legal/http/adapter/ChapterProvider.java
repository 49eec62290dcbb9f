/*
 * Binds one course chapter row in a multi-type list: a clickable header showing the title and a
 * seen/total video count, and an expandable nested ListView of the chapter's videos. convert
 * resets each bound row to collapsed. It then wires the header click to toggle between expanded
 * and collapsed, keeping the item's click flag, the indicator rotation and the visibility of the
 * count and divider views in step. The nested list is filled by an inline CommAdapter over the
 * chapter's video list, and tapping a video opens the comment list screen for that video's id.
 */
package com.fenrivan.legal.http.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.fenrivan.legal.activity.CommentListActivity;
import com.fenrivan.legal.bean.LiveNewBean;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.expandablelayout.ExpandableLayout;
import com.fenrivan.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;
import com.fenrivan.legal.view.NestedListView;

public class ChapterProvider extends ItemProvider<LiveNewBean.DataBeanX.ChapterBean> {

    public ChapterProvider(@NonNull Context context) {
        super(context, R.layout.layout_course_provider_law);
    }

    /**
     * Plays a one-shot rotation on the indicator. Expanding spins it from 0 to 180 degrees and
     * collapsing spins it from -180 to 0. Because -180 and 180 look the same, each animation
     * starts where the previous one visually ended.
     */
    private void rotateIndicator(View view, boolean isExpanded) {
        ObjectAnimator animator;
        if (isExpanded) {
            animator = ObjectAnimator.ofFloat(view, "rotation", 0.0F, 180.0F);
        } else {
            animator = ObjectAnimator.ofFloat(view, "rotation", -180.0F, 0.0F);
        }
        animator.start();
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveNewBean.DataBeanX.ChapterBean item, int position) {
        TextView title = (TextView) holder.getView(R.id.questiontitle);
        View gview = holder.getView(R.id.gview);
        RelativeLayout v = (RelativeLayout) holder.getView(R.id.groupview);
        ImageView img = (ImageView) holder.getView(R.id.indicatorbottom);

        ExpandableLayout expandable_layout = (ExpandableLayout) holder.getView(R.id.expandable_layout);
        expandable_layout.setInterpolator(new OvershootInterpolator());
        // Every bind starts collapsed: the layout, the item's click flag (0 collapsed, 1
        // expanded), the indicator rotation and the divider are reset together. This way a
        // recycled holder never shows the previous row's open state, and the click handler's flag
        // check matches what is on screen.
        expandable_layout.setExpanded(false, true);
        item.setItemClick(0);
        img.setRotation(0.0F);
        gview.setVisibility(View.VISIBLE);

        ListView listviews = (NestedListView) holder.getView(R.id.childListview);
        TextView catext = (TextView) holder.getView(R.id.catext);
        // Shows progress as seen over total; for example, 3 seen of 10 videos gives "3/10". The
        // count is hidden while the group is expanded.
        catext.setText(item.getSee_count() + "/" + item.getVideo_count());
        catext.setVisibility(View.VISIBLE);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A chapter with no videos never expands; it only shows a short toast saying the
                // chapter has no videos.
                if (item.getVideo().size() == 0) {
                    ToastUtils.showShortToast("此章节下无视频");
                    return;
                }

                // The flag stored on the item decides the direction, so the toggle state lives in
                // the data bean and not in the view.
                if (item.getItemClick() == 0) {
                    item.setItemClick(1);
                    expandable_layout.expand();

                    rotateIndicator(img, true);
                    catext.setVisibility(View.GONE);
                    gview.setVisibility(View.GONE);

                } else {
                    item.setItemClick(0);
                    expandable_layout.collapse();

                    rotateIndicator(img, false);
                    catext.setVisibility(View.VISIBLE);
                    gview.setVisibility(View.VISIBLE);
                }
            }
        });

        title.setText(item.getTitle());
        // Chapters without videos get a gray title, matching the click handler that refuses to
        // expand them.
        if (item.getVideo().size() == 0) {
            title.setTextColor(context.getResources().getColor(R.color.font_gray));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.font_back));
        }

        // A new adapter is built on each bind over the chapter's own video list. Inside this
        // convert, the parameter item is the video, shadowing the chapter.
        CommAdapter<LiveNewBean.DataBeanX.ChapterBean.VideoBean> adapter = new CommAdapter<LiveNewBean.DataBeanX.ChapterBean.VideoBean>(
                item.getVideo(),
                context, R.layout.layout_wncq_provider_law) {
            @Override
            protected void convert(ViewHolder helder, LiveNewBean.DataBeanX.ChapterBean.VideoBean item, int position) {
                TextView questionchildtitle = (TextView) helder.getView(R.id.questionchildtitle);
                LinearLayout llay_progress_view = (LinearLayout) helder.getView(R.id.llay_progress_view);
                TextView ptext = (TextView) helder.getView(R.id.ptext);
                TextView childprocessnum = (TextView) helder.getView(R.id.childprocessnum);

                // A video with see == 1 shows a checked-in label in place of its duration.
                if (item.getSee() == 1) {
                    childprocessnum.setText("已打卡");
                } else {
                    childprocessnum.setText(item.getDuration() + "");
                }
                ptext.setText(item.getNum() + "");
                llay_progress_view.setVisibility(View.VISIBLE);
                questionchildtitle.setText(item.getTitle());
            }
        };

        listviews.setAdapter(adapter);
        listviews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here item is the chapter captured from the outer convert, and position indexes
                // its video list, so the tap maps straight to the video in that row. The video id
                // is passed as a string along with the fixed module type "8", type 1 and flag 3.
                Intent intent = new Intent(context, CommentListActivity.class);
                intent.putExtra("obj_id", ((LiveNewBean.DataBeanX.ChapterBean.VideoBean) item.getVideo().get(position)).getId() + "");
                intent.putExtra("module_type", "8");
                intent.putExtra("type", 1);
                intent.putExtra("flag", 3);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder, LiveNewBean.DataBeanX.ChapterBean t, int position) {

    }
}
