/*
 * Binds one chapter row of a live course: its 1-based index, title, live time and a status tag. A
 * tap is then routed by the chapter's live_status. Statuses 0 and 2 open a CourePopWindow through
 * XPopup, 3 opens CommentListActivity for the chapter's video, and 1 is passed back to the host
 * through the OnClickIml callback given to the constructor. Any other status value does nothing on
 * tap.
 */
package com.telnenix.legal.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.bean.LiveBean;
import com.telnenix.legal.popwondow.CourePopWindow;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.lxj.xpopup.XPopup;

public class LiveDetailProvider extends BaseViewProvider<LiveBean.DataBean.ChapterBean> {
    /**
     * Host callback for status-1 taps; it is called directly, so it must be non-null whenever such
     * a row is tapped.
     */
    public OnClickIml mOnClickIml;

    public LiveDetailProvider(Context context, OnClickIml onClickIml) {
        super(context, R.layout.layout_livedetail_item);
        mOnClickIml = onClickIml;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final LiveBean.DataBean.ChapterBean bean, int position) {
        TextView textView = holder.get(R.id.ptext);
        TextView text = holder.get(R.id.title);
        TextView mTimer = holder.get(R.id.timer);
        TextView mTag = holder.get(R.id.zhibostatus);
        LinearLayout lineonclick = holder.get(R.id.onclickline);
        // position is 0-based, so the first row shows "1".
        textView.setText("" + (position + 1));
        text.setText(bean.getTitle());
        mTimer.setText(bean.getLive_time_str());
        // The tag shows only for status 1, and setting GONE otherwise keeps a recycled row from
        // showing a stale tag.
        if (bean.getLive_status() == 1) {
            mTag.setVisibility(View.VISIBLE);
        } else {
            mTag.setVisibility(View.GONE);
        }
        // Status 0 alone draws the title and index in #A4A1A2; every other status draws them in
        // black.
        if (bean.getLive_status() == 0 ) {
            text.setTextColor(Color.parseColor("#A4A1A2"));
            textView.setTextColor(Color.parseColor("#A4A1A2"));
        } else {
            text.setTextColor(Color.parseColor("#000000"));
            textView.setTextColor(Color.parseColor("#000000"));
        }
        lineonclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read from the bean when the tap happens, not when the row was
                // bound.
                if (bean.getLive_status() == 2) {
                    CourePopWindow courePopWindow = new CourePopWindow(mContext, CourePopWindow.FLAG_LIVE_NO_EDIT, bean.getLive_time_str());
                    new XPopup.Builder(mContext).asCustom(courePopWindow).show();
                } else if (bean.getLive_status() == 3) {
                    Intent intent = new Intent(mContext, CommentListActivity.class);
                    // video_id is sent as a string and module_type as the string "8", while type 1
                    // and flag 3 are int extras.
                    intent.putExtra("obj_id", "" + bean.getVideo_id());
                    intent.putExtra("module_type", "8");
                    intent.putExtra("type", 1);
                    intent.putExtra("flag", 3);
                    mContext.startActivity(intent);
                } else if (bean.getLive_status() == 0) {
                    try {
                        // start_live_time is multiplied by 1000L, in long arithmetic, to get
                        // milliseconds before formatting as "yyyy-MM-dd HH:mm:ss"; for example, 60
                        // becomes 60000. Any exception from formatting or showing the popup is
                        // caught and printed.
                        CourePopWindow courePopWindow = new CourePopWindow(mContext, CourePopWindow.FLAG_LIVE_NO_START,
                                CommonUtil.longToString(bean.getStart_live_time() * 1000L,"yyyy-MM-dd HH:mm:ss"));
                        new XPopup.Builder(mContext).asCustom(courePopWindow).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (bean.getLive_status() == 1) {
                    mOnClickIml.onClickIml(bean);
                }
            }
        });
    }

    /**
     * Callback for taps on chapters whose live_status is 1; it receives that row's bean.
     */
    public interface OnClickIml {
        public void onClickIml(LiveBean.DataBean.ChapterBean bean);
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, LiveBean.DataBean.ChapterBean bean, int position) {

    }
}
