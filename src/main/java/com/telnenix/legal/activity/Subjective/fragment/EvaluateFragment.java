/*
 * Shows the reference answer for one sub-question taken from the "model" argument: explanation and
 * content text, an explanation image, a grid of content images and a list of scoring points. The
 * points go into a HeaderFooterAdapter rendered by EvaluateProvider, which calls
 * onEvaClickListener back through this fragment. Other arguments ("questionId", "topic_option",
 * "question_type") are read into fields, and topic_option decides whether lineshow is visible and
 * whether point selections can be reset.
 */
package com.telnenix.legal.activity.Subjective.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telnenix.legal.R;
import com.telnenix.legal.adapter.GridImageAdapter;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.EvaluateBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.provider.EvaluateProvider;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

public class EvaluateFragment extends BaseFragment implements EvaluateProvider.EvaClickListener {
    public EditText bzjx;
    public RecyclerView contentimg;
    public CardView cardviewid;
    public EditText mejx;
    public ImageView explainimg;
    public RecyclerView recycle;
    public HeaderFooterAdapter mAdapter;
    public QuestionNewListBean.QuestionBean.MinorTopic mMinorTopic;
    public String question_id;
    public int topic_option;
    public String question_type;
    public LinearLayout lineshow;

    @Override
    protected void initViews(ViewHolder holder, View view) {
        recycle = (RecyclerView) holder.get(R.id.recycle);
        bzjx = (EditText) holder.get(R.id.bzjx);
        mejx = (EditText) holder.get(R.id.mejx);
        explainimg = (ImageView) holder.get(R.id.explainimg);
        cardviewid = (CardView) holder.get(R.id.cardviewid);
        contentimg = (RecyclerView) holder.get(R.id.contentimg);
        lineshow = (LinearLayout) holder.get(R.id.lineshow);
        contentimg.setNestedScrollingEnabled(false);
        contentimg.setHasFixedSize(true);
        // Content images are laid out three per row and scroll with the enclosing page instead of
        // on their own.
        contentimg.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        mMinorTopic = (QuestionNewListBean.QuestionBean.MinorTopic) getArguments().getSerializable("model");
        question_id = getArguments().getString("questionId");
        topic_option = getArguments().getInt("topic_option");
        question_type = getArguments().getString("question_type");

        try {
            // Turns the three <br> spellings into newlines. If a field throws, only that field
            // is left unset.
            bzjx.setText(mMinorTopic.getExplain().replaceAll("<br>", "\n").replaceAll("<br />", "\n").replaceAll("<br/>", "\n") + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mejx.setText(mMinorTopic.getContent().replaceAll("<br>", "\n").replaceAll("<br />", "\n").replaceAll("<br/>", "\n") + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // lineshow is hidden only when topic_option is 1 and question_type is not "18"; every
        // other case shows it.
        if (topic_option == 1) {
            if ("18".equals(question_type)) {
                lineshow.setVisibility(View.VISIBLE);
            } else {
                lineshow.setVisibility(View.GONE);
            }
        } else {
            lineshow.setVisibility(View.VISIBLE);
        }
        // The explanation image is loaded as a bitmap first so its real size can set the display
        // size.
        Glide.with(getActivity()).asBitmap().load(mMinorTopic.getExplain_img()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The load can finish after the fragment is detached; then there is no activity to
                // measure the screen.
                if (getActivity() == null) {
                    return;
                }
                // Width is the screen width minus the card's horizontal padding, and height keeps
                // the bitmap's aspect ratio; e.g. an 800x1600 bitmap at width 1000 gives 2000, and
                // any result above 4096 is set to 4090.
                int width = CommonUtil.getScreenWidth(getActivity()) - cardviewid.getPaddingLeft() - cardviewid.getPaddingRight();
                int height = width * resource.getHeight() / resource.getWidth();
                if (height > 4096) {
                    height = 4090;
                }
                // A GIF is reloaded from the URL as a GIF so it animates; other images reuse the
                // bitmap already loaded.
                if (mMinorTopic.getExplain_img().toUpperCase().endsWith(".GIF")) {
                    Glide.with(mContext)
                            .asGif()
                            .load(mMinorTopic.getExplain_img())
                            .override(width, height)
                            .into(explainimg);
                } else {
                    Glide.with(mContext)
                            .load(resource)
                            .override(width, height)
                            .optionalCenterCrop()
                            .into(explainimg);
                }
            }
        });
        explainimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.showImag(getActivity(), explainimg, mMinorTopic.getExplain_img());
            }
        });
        if (mMinorTopic.getImgs() != null && mMinorTopic.getImgs().size() > 0) {
            contentimg.setVisibility(View.VISIBLE);
            // The adapter's limit is the image count, and a null listener is passed because this
            // grid only displays images.
            GridImageAdapter adapter = new GridImageAdapter(mMinorTopic.getImgs(), mMinorTopic.getImgs().size(), null);
            contentimg.setAdapter(adapter);
        } else {
            contentimg.setVisibility(View.GONE);
        }

        recycle.setLayoutManager(new SpeedyLinearLayoutManager(mContext));
        recycle.setHasFixedSize(true);
        recycle.setNestedScrollingEnabled(false);
        mAdapter = new HeaderFooterAdapter();
        mAdapter.register(EvaluateBean.DataBean.ScorePointsBean.PointsBean.class, new EvaluateProvider(getActivity(), this));
        recycle.setAdapter(mAdapter);
        // Points are cleared before adding so the list holds only this sub-question's points.
        mAdapter.clearDatas();
        mAdapter.addDatas(mMinorTopic.getPoints());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate;
    }

    /**
     * 重置所有评分点的选中状态
     */
    @Override
    public void onEvaClickListener() {
        // Resetting applies only when topic_option is 1; otherwise selections are kept.
        if (topic_option != 1) {
            return;
        }
        if (mAdapter != null) {
            if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
                for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                    // Sets onItemClick to 0 on every option click of every point that has any,
                    // then redraws the whole list once.
                    if (((EvaluateBean.DataBean.ScorePointsBean.PointsBean) mAdapter.getDatas().get(i)).getOptionClicks() != null && ((EvaluateBean.DataBean.ScorePointsBean.PointsBean) mAdapter.getDatas().get(i)).getOptionClicks().size() > 0) {
                        for (int j = 0; j < ((EvaluateBean.DataBean.ScorePointsBean.PointsBean) mAdapter.getDatas().get(i)).getOptionClicks().size(); j++) {
                            ((EvaluateBean.DataBean.ScorePointsBean.PointsBean) mAdapter.getDatas().get(i)).getOptionClicks().get(j).setOnItemClick(0);
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }


}
