/*
 * Shows one notification per row (title, formatted creation time, content, source and an optional
 * cover) and, on tap, passes it again through the app's push handler as if it had just arrived.
 * openNotification copies the title and content into the notification's target parameters, turns
 * them into JSON with Gson and hands that, with the push type, to App.pushHandler. For push type 7
 * it then finishes the hosting activity.
 */
package com.fenrivan.legal.http.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.fenrivan.legal.App;
import com.fenrivan.legal.bean.notifityBean;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;

public class NotifityProvider extends ItemProvider<notifityBean.DataBean> {
    public NotifityProvider(@NonNull Context context) {
        super(context, R.layout.layout_notifity_provider_law);
    }

    /**
     * Changes the item it is given: its target params keep the copied title and content
     * afterwards. Target params must be non-null, and for type 7 the context must be an Activity
     * or the cast throws.
     */
    public void openNotification(notifityBean.DataBean data) {
        data.getTarget_params().setTitle(data.getTitle());
        data.getTarget_params().setContent(data.getContent());
        // Only the target params reach the handler as JSON, which is why title and content are
        // copied into them first.
        String str = new Gson().toJson(data.getTarget_params());
        App.pushHandler.handlePush(context, str, data.getJpush_type());
        if (7 == data.getJpush_type()) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, notifityBean.DataBean item, int position) {
        TextView title = holder.getView(R.id.title);
        TextView ctime = holder.getView(R.id.ctime);
        TextView description = holder.getView(R.id.description);
        TextView tofrom = holder.getView(R.id.tofrom);
        ImageView img = holder.getView(R.id.img);
        // CardView is a FrameLayout subclass, so the cast result fits this field; only its click
        // listener is used.
        FrameLayout cardviewid = (CardView) holder.getView(R.id.cardviewid);

        title.setText(item.getTitle());
        ctime.setText(DateUtils.formatTimestamp(item.getCreated_at()));
        description.setText(item.getContent());
        tofrom.setText(item.getJpush());

        // A null or empty cover hides the image. The else branch sets VISIBLE again, so a row
        // recycled from an item without a cover still shows this item's cover.
        if (TextUtils.isEmpty(item.getCover())) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getCover()).into(img);
        }


        cardviewid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotification(item);
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder, notifityBean.DataBean item, int position) {

    }

}
