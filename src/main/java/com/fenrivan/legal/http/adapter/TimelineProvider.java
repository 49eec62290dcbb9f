/*
 * Binds one entry in a comment timeline: avatar, nickname, time, content, an optional star rating,
 * the first reply and an optional three-column grid of attached images. The grid uses an inline
 * BaseQuickAdapter over the entry's image URLs, loading each cell through loadImage. Tapping a
 * cell opens an XPopup image viewer over all of the entry's images, starting at the tapped one.
 */
package com.fenrivan.legal.http.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.lxj.xpopup.XPopup;
import com.fenrivan.legal.activity.purchase.beans.CommentPublishBean;
import com.fenrivan.legal.utils.FullyGridLayoutManager;
import com.fenrivan.legal.utils.PopupImageLoader;
import com.fenrivan.legal.utils.glideUtil.progress.ImageLoader;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;
import com.fenrivan.legal.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TimelineProvider extends ItemProvider<CommentPublishBean.DataBean.TimeLineBean> {

    public TimelineProvider(@NonNull Context context) {
        super(context, R.layout.layout_commentpublic_provider_law);
    }

    @Override
    public void convert(RecyclerViewHolder holder, CommentPublishBean.DataBean.TimeLineBean item, int position) {
        CircleImageView header = (CircleImageView) holder.getView(R.id.header);
        TextView name = (TextView) holder.getView(com.plv.socket.R.id.name);
        TextView times = (TextView) holder.getView(R.id.times);
        RatingBar ratingBar = (RatingBar) holder.getView(R.id.ratingbar);
        TextView content = (TextView) holder.getView(com.lxj.xpopup.R.id.content);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyviewid);
        TextView kefu = (TextView) holder.getView(R.id.kefu);
        // Grade 0 means no rating and hides the bar. Otherwise the bar gets five stars and shows
        // the grade; for example, grade 4 fills four stars.
        if (item.getGrade() == 0) {
            ratingBar.setVisibility(View.GONE);
        } else {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setNumStars(5);
            ratingBar.setRating(item.getGrade());
        }

        content.setText(item.getContent());
        times.setText(item.getCreated_at_str());
        name.setText(item.getNickname());

        ImageLoader.with(context)
                .load(item.getAvatar())
                .into(header);

        // Only the first reply is shown; a null or empty reply list hides the reply line.
        if (item.getReply() != null && item.getReply().size() > 0) {
            kefu.setVisibility(View.VISIBLE);
            kefu.setText("" + ((CommentPublishBean.DataBean.TimeLineBean.ReplyBean) item.getReply().get(0)).getContent());
        } else {
            kefu.setVisibility(View.GONE);
        }

        // The grid is shown only when the image list is non-empty; otherwise it is hidden, so a
        // recycled holder does not keep the previous entry's images.
        if (item.getImages() != null && item.getImages().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // Nested scrolling is turned off so the grid does not scroll on its own inside the
            // outer list, and FullyGridLayoutManager lays the images out three per row.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new FullyGridLayoutManager(context, 3));

            // A new adapter is created on every bind over the entry's image list; within convert,
            // url is one entry of that list.
            BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_commentpublic_chlid_provider_law, item.getImages()) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, String url) {
                    ImageView image = (ImageView) helper.getView(com.lxj.xpopup.R.id.image);
                    loadImage(image, url);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies every URL into a fresh List<Object> on each tap, in the same
                            // order as the grid, so the indices match the cells.
                            List<Object> list_urls = new ArrayList<>();
                            for (int i = 0; i < item.getImages().size(); i++) {
                                list_urls.add(item.getImages().get(i));
                            }
                            // The tapped cell's adapter position becomes the viewer's start index,
                            // and the tapped ImageView is passed as the viewer's source view.
                            new XPopup.Builder(context)
                                    .asImageViewer(image, helper.getAdapterPosition(), list_urls, null, new PopupImageLoader())
                                    .show();
                        }
                    });

                }
            };
            recyclerView.setAdapter(adapter);

            adapter.d(new com.chad.library.adapter.base.f.g_2() {
                @Override
                public void a(BaseQuickAdapter adapter, View view, int position) {
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Loads url into view through the app's image loader, with RequestOptions that reference the
     * placeholder drawable, using the view's own context instead of the provider's.
     */
    public void loadImage(ImageView view, String url) {
        RequestOptions options = new RequestOptions()
                .l1(R.drawable.imgplacehodel_image_law)
                .z(R.drawable.imgplacehodel_image_law);

        ImageLoader.with(view.getContext())
                .g(options)
                .load(url)
                .into(view);
    }


    @Override
    public void onViewRecycled(RecyclerViewHolder holder, CommentPublishBean.DataBean.TimeLineBean t, int position) {

    }

}
