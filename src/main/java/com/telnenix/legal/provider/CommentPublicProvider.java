/*
 * Binds one public review row: avatar, nickname, time, text, an optional star rating, the first
 * service reply and an optional image grid. The images go into a nested three-column RecyclerView
 * with its own adapter, built on every bind. Tapping an image opens an XPopup image viewer over
 * the full image list, starting at the tapped image.
 */
package com.telnenix.legal.provider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.purchase.beans.CommentPublishBean;
import com.telnenix.legal.utils.FullyGridLayoutManager;
import com.telnenix.legal.utils.ImageLoaderUtils;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.legal.widget.CircleImageView;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class CommentPublicProvider extends BaseViewProvider<CommentPublishBean.DataBean.TimeLineBean> {

    public CommentPublicProvider(Context context) {
        super(context, R.layout.layout_commentpublic_provider);


    }

    @Override
    public void onBindView(final RecyclerViewHolder helper, final CommentPublishBean.DataBean.TimeLineBean mbean, int position) {

        CircleImageView mheader = (CircleImageView) helper.get(R.id.header);
        TextView mname = (TextView) helper.get(R.id.name);
        TextView mtimes = (TextView) helper.get(R.id.times);
        RatingBar ratingBar = (RatingBar) helper.get(R.id.ratingbar);
        TextView content = (TextView) helper.get(R.id.content);
        RecyclerView mrecyviewid = (RecyclerView) helper.get(R.id.recyviewid);
        TextView kefu = (TextView) helper.get(R.id.kefu);

        // A grade of 0 hides the bar, which reads as "no rating". Any other grade shows out of
        // five stars; for example, grade 4 fills four stars.
        if (mbean.getGrade()==0){
            ratingBar.setVisibility(View.GONE);
        }else {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setNumStars(5);// 评分星星总数
            ratingBar.setRating(mbean.getGrade());// 设置评分数
        }
        content.setText(mbean.getContent());
        mtimes.setText(mbean.getCreated_at_str());
        mname.setText(mbean.getNickname());
        // Avatar loaded with no placeholder, unlike the grid images.
        GlideApp.with(mContext).load(mbean.getAvatar()).into(mheader);



        // Only the first reply is shown; any further replies are ignored.
        if (mbean.getReply() != null && mbean.getReply().size() > 0) {
            kefu.setVisibility(View.VISIBLE);
            kefu.setText(""+mbean.getReply().get(0).getContent());
        } else {
            kefu.setVisibility(View.GONE);
        }

        // The layout manager and adapter are rebuilt on every bind, so a recycled row drops the
        // previous item's grid.
        if (mbean.getImages() != null && mbean.getImages().size() > 0) {

            mrecyviewid.setVisibility(View.VISIBLE);
            // Fixed size and disabled nested scrolling let the grid grow to its full height inside
            // the outer scrolling list.
            mrecyviewid.setHasFixedSize(true);
            mrecyviewid.setNestedScrollingEnabled(false); // 禁用view自身的滑动
            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mContext, 3);
            mrecyviewid.setLayoutManager(layoutManager);
            // The adapter shows the bean's image list itself. Each cell loads through showimg.
            BaseQuickAdapter<String, BaseViewHolder> mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_commentpublic_chlid_provider,mbean.getImages()) {

                @Override
                protected void convert(final BaseViewHolder helper, String item) {

                    ImageView mimage = (ImageView) helper.getView(R.id.image);
                    showimg(mimage, item);

                    mimage.setOnClickListener(new View.OnClickListener() {

                        @Override

                        public void onClick(View v) {
                            // A fresh copy of the image list is made on each tap for the viewer.
                            List<String> data=new ArrayList<>();
                            for (int i = 0; i < mbean.getImages().size(); i++) {
                                data.add(mbean.getImages().get(i));
                            }
                            // The tapped ImageView is the source view and its adapter position is
                            // the start index. ImageLoaderUtils loads the full-size images.
                            new XPopup.Builder(mContext)
                                    .asImageViewer(mimage, helper.getAdapterPosition(), data, null, new ImageLoaderUtils())
                                    .show();
                        }
                    });
                }
            };

            mrecyviewid.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });





        } else {

            mrecyviewid.setVisibility(View.GONE);
        }


    }

    /**
     * Uses the same placeholder drawable while loading and on error, so a failed URL looks like a
     * pending one.
     */
    public void showimg(ImageView imageView, String pathtemp) {
        GlideApp.with(imageView.getContext()).applyDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.imgplacehodel_image)
                .error(R.drawable.imgplacehodel_image)).load(pathtemp)
                .into(imageView);
    }

    @Override
    public void onBindRefreshView(final RecyclerViewHolder helper, final CommentPublishBean.DataBean.TimeLineBean mbean, int position) {
    }


}
