/*
 * Binds one course row in a multi-type list, with its label, title, tips, live-status badge, a
 * purchased or unpurchased control row and a horizontal list of teacher images. The purchased flag
 * `pass` chooses between the learn/assistant buttons and the price/join-count line, and `type`
 * chooses both the badge and which detail screen the learn button opens. A card tap on an
 * unpurchased row is passed to the host through `OnClickItem`. `onBindRefreshView` redraws only
 * the purchased controls, and the shared adapter's data size decides which row shows the trailing
 * view.
 */
package com.telnenix.legal.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.CourseDetailActivity;
import com.telnenix.legal.activity.LiveDetailListActivity;
import com.telnenix.legal.adapter.ImageTeacherAdapter;
import com.telnenix.legal.bean.LiveListBean;
import com.telnenix.legal.popwondow.TeachAddPopWindow;
import com.telnenix.legal.utils.CharacterParser;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.lxj.xpopup.XPopup;

public class RecordingProvider extends BaseViewProvider<LiveListBean.DataBean> {

    private Context mContext;
    private OnClickItem onClickItem;
    /**
     * Read only to get the data size, so the trailing view can appear on the last row alone.
     */
    private HeaderFooterAdapter adapter;


    public RecordingProvider(HeaderFooterAdapter adapter, Context context, OnClickItem onClickItem) {
        super(context, R.layout.layout_recording_provider);
        this.mContext = context;
        this.onClickItem = onClickItem;
        this.adapter = adapter;
    }

    @Override
    public void onBindView(final RecyclerViewHolder holder, final LiveListBean.DataBean bean, final int position) {
        TextView name = holder.get(R.id.name);
        TextView time = holder.get(R.id.time);
        RecyclerView recycle = holder.get(R.id.recycle);
        TextView livestatus = holder.get(R.id.livestatus);
        LinearLayout livebuttom = holder.get(R.id.livebuttom);
        TextView joinclass = holder.get(R.id.joinclass);
        TextView livelearn = holder.get(R.id.livelearn);
        LinearLayout liveline = holder.get(R.id.liveline);
        TextView liveprice = holder.get(R.id.liveprice);
        TextView livenum = holder.get(R.id.livenum);
        View view = holder.get(R.id.view);
        TextView logotitle = holder.get(R.id.logotitle);
        logotitle.setText(bean.getLabel());
        name.setText(bean.getTitle());
        time.setText(bean.getTips());
        // Type 1 rows get a badge whose selected state and text tell status 0 from status 1; any
        // other status, and every non-1 type, hides it.
        if (bean.getType() == 1) {  //直播
            livestatus.setVisibility(View.VISIBLE);
            if (bean.getStatus() == 0) { //未直播
                livestatus.setSelected(false);
                livestatus.setText("直播");
            } else if (bean.getStatus() == 1) { //直播中
                livestatus.setSelected(true);
                livestatus.setText("直播中");
            } else {
                // Text and selected state are cleared as well as hidden, because a recycled holder
                // would otherwise keep the previous bean's badge values.
                livestatus.setVisibility(View.GONE);
                livestatus.setSelected(false);
                livestatus.setText("");
            }
        } else {  //录播
            livestatus.setVisibility(View.GONE);
            livestatus.setSelected(false);
            livestatus.setText("");
        }
        // Only the final position shows the trailing view. With 5 items only position 4 matches;
        // it is set to GONE explicitly because recycled holders keep their last visibility.
        if (adapter.getDatas().size() - 1 == position) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        if (bean.getPass() == 1) {  //购买了
            livebuttom.setVisibility(View.VISIBLE);
            liveline.setVisibility(View.GONE);
            if (bean.getIs_open_assistant() == 1) {  //开启助教
                joinclass.setVisibility(View.VISIBLE);
            } else {  //不开启助教
                joinclass.setVisibility(View.GONE);
            }
        } else {
            livebuttom.setVisibility(View.GONE);
            liveline.setVisibility(View.VISIBLE);
            // The span covers characters 0 to 1 of "¥ " plus the price, which is the leading ¥
            // sign, and gives it size 12.
            liveprice.setText(CharacterParser.getSpannableSize("¥ " + bean.getPrice(), 0, 1, 12));
            livenum.setText(bean.getJoin_count());
        }

        // Listeners are set again on every bind, so they capture this bean and not one left on a
        // recycled holder.
        joinclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeachAddPopWindow teachAddPopWindow = new TeachAddPopWindow(mContext, bean.getAssistant());
                new XPopup.Builder(mContext).asCustom(teachAddPopWindow).show();
            }
        });

        livelearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes into the extra as a String (id + ""), so the target screens must
                // read it with a String getter.
                if (bean.getType() == 1) {
                    Intent intent = new Intent(mContext, LiveDetailListActivity.class);
                    intent.putExtra("id", bean.getId() + "");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CourseDetailActivity.class);
                    intent.putExtra("id", bean.getId() + "");
                    mContext.startActivity(intent);
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(linearLayoutManager);
        // A new layout manager and adapter are made on every bind, which replaces whatever a
        // recycled holder showed.
        ImageTeacherAdapter teacherAdapter = new ImageTeacherAdapter(bean.getTeacher(), "0");
        recycle.setAdapter(teacherAdapter);

        CardView cardviewid = holder.get(R.id.cardviewid);
        cardviewid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Purchased rows ignore the tap. `getAdapterPosition()` is read at click time, so
                // it gives the row's current position; it can be `RecyclerView.NO_POSITION` (-1)
                // if the row is no longer in the adapter.
                if (bean.getPass() == 0) {
                    onClickItem.onClick(bean.getActivity_id() + "", holder.getAdapterPosition(), bean.getActivity());
                }
            }
        });
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, LiveListBean.DataBean livingBean, final int position) {
        LinearLayout livebuttom = holder.get(R.id.livebuttom);
        LinearLayout liveline = holder.get(R.id.liveline);
        livebuttom.setVisibility(View.VISIBLE);
        liveline.setVisibility(View.GONE);
        if (livingBean.getIs_open_assistant() == 1) {  //开启助教
            holder.get(R.id.joinclass).setVisibility(View.VISIBLE);
        } else {  //不开启助教
            holder.get(R.id.joinclass).setVisibility(View.GONE);
        }
    }

    public interface OnClickItem {
        void onClick(String activityId, int position, String activity);
    }
}
