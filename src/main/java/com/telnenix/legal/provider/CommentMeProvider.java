/*
 * Binds one row of the "comments on me" message list: title, time, content, an unread dot and a
 * reply-target label. Tapping the label routes on module_type. Types "1", "15", "2" and "16" pass
 * an id plus a key pair ("sid" or "unit_id") to CommentMeListener, type "12" opens the comment
 * list directly, and any other type does nothing. Tapping the card opens the comment list for the
 * message id with flag 7. The listener comes from the constructor and can be swapped through a
 * setter that returns the provider for chaining.
 */
package com.telnenix.legal.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.bean.CommentMessageMeBean;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class CommentMeProvider extends BaseViewProvider<CommentMessageMeBean.DataBean> {
    /**
     * Called from the label tap for four module types. It is not null-checked there, so it must be
     * set before those rows are tapped.
     */
    private CommentMeListener mCommentMeListener;

    public CommentMeProvider(Context context,
                             CommentMeListener mCommentMeListener) {
        super(context, R.layout.layout_commentme_provider);
        this.mCommentMeListener = mCommentMeListener;

    }

    @Override
    public void onBindView(final RecyclerViewHolder helper, final CommentMessageMeBean.DataBean mbean, int position) {

        TextView mtitle = (TextView) helper.get(R.id.title);
        TextView yuandian = (TextView) helper.get(R.id.redyuan);
        TextView mctime = (TextView) helper.get(R.id.ctime);
        TextView mdescriptiom = (TextView) helper.get(R.id.description);
        TextView atlin = (TextView) helper.get(R.id.tofrom);
        TextView mnewadd = (TextView) helper.get(R.id.atmostlun);
        CardView item_moni_cardview = (CardView) helper.get(R.id.cardviewid);


        mtitle.setText(mbean.getTitle());//评论我的未读信息
        // Only the exact string "1" shows the red dot. Null or any other value hides it.
        if ("1".equals(mbean.getRead_dot())) {
            yuandian.setVisibility(View.VISIBLE);
        } else {
            yuandian.setVisibility(View.GONE);
        }
        mctime.setText(mbean.getDate_str());
        // The label text comes from target_params, which must be non-null here and in the tap
        // handler.
        mnewadd.setText(mbean.getTarget_params().getGone());
        mdescriptiom.setText(mbean.getContent());


        mnewadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // module_type is compared with equals on the bean's value, so it must be non-null
                // when the label is tapped.
                if (mbean.getModule_type().equals("1")) {//听课笔记评论
                    // Note-comment type: the object id is paired with "sid".
                    mCommentMeListener.getComQuestionData(
                            mbean.getTarget_params().getObj_id(),
                            "sid", mbean.getTarget_params().getSid() + "");


                } else if (mbean.getModule_type().equals("12")) {//活动或者社区回复评论

                    // Type "12" passes the object id and theme id as strings, and the module type
                    // unchanged, with flag 2.
                    Intent intent = new Intent(mContext, CommentListActivity.class);
                    intent.putExtra("obj_id", mbean.getTarget_params().getObj_id()+ "");
                    intent.putExtra("theme_id", mbean.getTarget_params().getTheme_id()+ "");
                    intent.putExtra("module_type", mbean.getModule_type());
                    intent.putExtra("flag", 2);
                    mContext.startActivity(intent);



                } else if (mbean.getModule_type().equals("15")) {//单元评论

                    // Unit-comment type: the object id is paired with "unit_id".
                    mCommentMeListener.getComQuestionData(
                            mbean.getTarget_params().getObj_id(),
                            "unit_id", "" + mbean.getTarget_params().getUnit_id());


                } else if (mbean.getModule_type().equals("2")) {//解析详情评论

                    // Analysis-comment type: the question id, not the object id, is paired with
                    // "sid".
                    mCommentMeListener.getComQuestionData(
                            mbean.getTarget_params().getQuestion_id(),
                            "sid", mbean.getTarget_params().getSid() + "");


                } else if (mbean.getModule_type().equals("16")) {//习题回复和社区回复


                    // Type "16" sends the question id paired with "unit_id".
                    mCommentMeListener.getComQuestionData(
                            mbean.getTarget_params().getQuestion_id(),
                            "unit_id", "" + mbean.getTarget_params().getUnit_id());


                }

            }
        });

        item_moni_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the comment list by message id rather than target object, with flag 7,
                // whatever the module type.
                Intent intent = new Intent(mContext, CommentListActivity.class);
                intent.putExtra("id", "" + mbean.getId());
                intent.putExtra("module_type", mbean.getModule_type());
                intent.putExtra("flag", 7);
                mContext.startActivity(intent);


            }
        });

    }

    @Override
    public void onBindRefreshView(final RecyclerViewHolder helper, final CommentMessageMeBean.DataBean mbean, int position) {
    }


    /**
     * keyName is "sid" or "unit_id", and keyValue is its value. id is the object or question id.
     */
    public static interface CommentMeListener {
        void getComQuestionData(String id, String keyName, String keyValue);
    }

    public CommentMeListener getmCommentMeListener() {
        return mCommentMeListener;
    }

    /**
     * Replaces the listener for later taps and returns this provider so calls can be chained.
     */
    public CommentMeProvider setmCommentMeListener(CommentMeListener mCommentMeListener) {
        this.mCommentMeListener = mCommentMeListener;
        return this;
    }
}
