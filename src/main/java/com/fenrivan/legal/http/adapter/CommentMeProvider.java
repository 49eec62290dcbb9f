/*
 * Binds one entry in a list of comment messages addressed to the user: title, unread dot, date,
 * content and a link label taken from the target parameters. Tapping the link routes by module
 * type: it either opens the comment list screen directly or hands ids back through
 * OnTargetClickListener for the host to act on. Tapping the card itself opens the comment list for
 * this message. The listener can be replaced after construction through the chaining setter.
 */
package com.fenrivan.legal.http.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.telnenix.legal.R;
import com.fenrivan.legal.activity.CommentListActivity;
import com.fenrivan.legal.bean.CommentMessageMeBean;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;

public class CommentMeProvider extends ItemProvider<CommentMessageMeBean.DataBean> {

    /**
     * Receives target clicks for module types 1, 2, 15 and 16. It is read at click time, so a
     * listener set later through setListener is the one used.
     */
    private OnTargetClickListener listener;

    public CommentMeProvider(@NonNull Context context, OnTargetClickListener click) {
        super(context, R.layout.layout_commentme_provider_law);
        this.listener = click;
    }

    public OnTargetClickListener getListener() {
        return listener;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CommentMeProvider setListener(OnTargetClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void convert(RecyclerViewHolder holder, CommentMessageMeBean.DataBean item, int position) {
        TextView title = (TextView) holder.getView(butterknife.R.id.title);
        TextView infoTitle = (TextView) holder.getView(R.id.redyuan);

        TextView ctime = (TextView) holder.getView(R.id.ctime);
        TextView description = (TextView) holder.getView(R.id.description);
        TextView tofrom = (TextView) holder.getView(R.id.tofrom);
        TextView atmostview = (TextView) holder.getView(R.id.atmostlun);
        CardView cardviews = (CardView) holder.getView(R.id.cardviewid);
        title.setText(item.getTitle());

        // The red dot shows only when read_dot is exactly "1"; any other value, including null,
        // hides it.
        if ("1".equals(item.getRead_dot())) {
            infoTitle.setVisibility(View.VISIBLE);
        } else {
            infoTitle.setVisibility(View.GONE);
        }

        ctime.setText(item.getDate_str());
        atmostview.setText(item.getTarget_params().getGone());
        description.setText(item.getContent());

        atmostview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The module type picks both the id and the extra attribute. Types 1 and 15 pass
                // the target obj_id, and types 2 and 16 pass the question_id; types 1 and 2 pair
                // it with "sid", and types 15 and 16 with "unit_id". Type 12 opens the comment
                // list itself with obj_id, theme_id and flag 2. Any other type does nothing.
                if (item.getModule_type().equals("1")) {
                    listener.onTargetClick(item.getTarget_params().getObj_id(), "sid", "" + item.getTarget_params().getSid());
                } else if (item.getModule_type().equals("12")) {
                    Intent intent = new Intent(context, CommentListActivity.class);
                    intent.putExtra("obj_id", "" + item.getTarget_params().getObj_id());
                    intent.putExtra("theme_id", "" + item.getTarget_params().getTheme_id());
                    intent.putExtra("module_type", item.getModule_type());
                    intent.putExtra("flag", 2);
                    context.startActivity(intent);
                } else if (item.getModule_type().equals("15")) {
                    listener.onTargetClick(item.getTarget_params().getObj_id(), "unit_id", "" + item.getTarget_params().getUnit_id());
                } else if (item.getModule_type().equals("2")) {
                    listener.onTargetClick(item.getTarget_params().getQuestion_id(), "sid", "" + item.getTarget_params().getSid());
                } else if (item.getModule_type().equals("16")) {
                    listener.onTargetClick(item.getTarget_params().getQuestion_id(), "unit_id", "" + item.getTarget_params().getUnit_id());
                }
            }
        });

        cardviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment list keyed by this message's own id, not the target's, with
                // flag 7 and the message's module type.
                Intent intent = new Intent(context, CommentListActivity.class);
                intent.putExtra("id", "" + item.getId());
                intent.putExtra("module_type", item.getModule_type());
                intent.putExtra("flag", 7);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder, CommentMessageMeBean.DataBean t, int position) {

    }

    /**
     * Callback for target links the provider does not open itself. The first argument is the
     * target or question id, the second names the extra attribute, and the third is that
     * attribute's value.
     */
    public interface OnTargetClickListener {
        void onTargetClick(String moduleType, String attr, String id);
    }

}
