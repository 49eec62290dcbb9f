/*
 * Binds one live-course chapter per row, showing its one-based number, title, live time and a
 * badge, and sends taps on the row to an action chosen by the chapter's live status. Status 1
 * shows the badge and passes the chapter to the ChapterClickListener given at construction. Status
 * 0 greys the number and title and opens a not-started popup with the formatted start time. Status
 * 2 opens a popup with the live time string, and status 3 starts CommentListActivity for the
 * chapter's video. Any other status shows black text, no badge, and does nothing when tapped.
 */
package com.fenrivan.legal.http.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.fenrivan.legal.activity.CommentListActivity;
import com.fenrivan.legal.bean.LiveBean;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;
import com.fenrivan.legal.view.popwondow.CourePopWindow;

public class ChapterListProvider extends ItemProvider<LiveBean.DataBean.ChapterBean> {

    /**
     * Called only for chapters that are live (status 1), with no null check, so it must be
     * non-null whenever such a chapter can be tapped.
     */
    public ChapterClickListener clickListener;

    public ChapterListProvider(@NonNull Context context, ChapterClickListener clickListener) {
        super(context, R.layout.layout_livedetail_item_law);
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, LiveBean.DataBean.ChapterBean item, int position) {
        TextView ptext = holder.getView(R.id.ptext);
        TextView title = holder.getView(R.id.title);
        TextView timer = holder.getView(R.id.timer);
        TextView zhibostatus = holder.getView(R.id.zhibostatus);
        LinearLayout onclickline = holder.getView(R.id.onclickline);

        // The adapter position is shifted to a one-based number, so position 0 shows as 1, and is
        // turned into a string because setText(int) would be read as a resource id.
        ptext.setText(position + 1 + "");
        title.setText(item.getTitle());
        timer.setText(item.getLive_time_str());
        /**直播状态 0未开始 1直播中*/
        if (item.getLive_status() == 1) {
            zhibostatus.setVisibility(View.VISIBLE);
        } else {
            zhibostatus.setVisibility(View.GONE);
        }

        // Only status 0 gets grey text; every other status, including 2 and 3, gets black.
        if(item.getLive_status()==0){//未开始
            title.setTextColor(Color.parseColor("#A4A1A2"));
            ptext.setTextColor(Color.parseColor("#A4A1A2"));
        }else {
            title.setTextColor(Color.parseColor("#000000"));
            ptext.setTextColor(Color.parseColor("#000000"));
        }

        // The listener captures the bound item and reads its status at tap time; each bind
        // replaces it, so a reused row never acts on an earlier chapter.
        onclickline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getLive_status() == 2) {
                    // Status 2 passes the live time string unchanged, with the "no_edit" mode.
                    CourePopWindow courePopWindow = new CourePopWindow(context, "no_edit", item.getLive_time_str());
                    new com.lxj.xpopup.b.b_2(context)
                            .t(courePopWindow)
                            .M();
                } else if (item.getLive_status() == 3) {
                    Intent intent = new Intent(context, CommentListActivity.class);
                    // Status 3 sends obj_id and module_type as strings but type and flag as ints,
                    // so the receiving activity must read each with the matching getter.
                    intent.putExtra("obj_id", item.getVideo_id() + "");
                    intent.putExtra("module_type", "8");
                    intent.putExtra("type", 1);
                    intent.putExtra("flag", 3);
                    context.startActivity(intent);
                } else if (item.getLive_status() == 0) {
                    try {
                        // Start_live_time is in seconds; multiplying by 1000L is done in long
                        // arithmetic, so 1700000000 becomes 1700000000000 milliseconds without int
                        // overflow. If formatting or building the popup throws, the error is
                        // printed and the tap shows nothing.
                        CourePopWindow courePopWindow = new CourePopWindow(context, "no_start", DateUtils.formatTime(item.getStart_live_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                        new com.lxj.xpopup.b.b_2(context)
                                .t(courePopWindow)
                                .M();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getLive_status() == 1) {
                    clickListener.onChapterClick(item);
                }
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder, LiveBean.DataBean.ChapterBean item, int position) {

    }

    public interface ChapterClickListener {
        void onChapterClick(LiveBean.DataBean.ChapterBean item);
    }
}
