/*
 * Shows a read-only grading view for one minor topic passed in the arguments: reference
 * explanation text and the user's content, an explanation image scaled to the card width, a grid
 * of attached images, and a list of score points. The points are drawn by EvaluateProvider, which
 * reports back through onOptionsReset to clear chosen options.
 */
package com.fenrivan.legal.activity.Subjective.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telnenix.legal.R;
import com.fenrivan.legal.adapter.GridImageAdapter;
import com.fenrivan.legal.base.BaseFragment;
import com.fenrivan.legal.base.ViewFinder;
import com.fenrivan.legal.bean.EvaluateBean;
import com.fenrivan.legal.bean.QuestionNewListBean;
import com.fenrivan.legal.http.adapter.EvaluateProvider;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.fenrivan.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

/**
 * 描述：评测解析
 */
public class EvaluateFragment extends BaseFragment implements EvaluateProvider.OptionSelectListener {
    public RecyclerView recycler;
    public HeaderFooterAdapter adapter;
    public ImageView explainImage;
    public EditText explainEdit;
    public EditText contentEdit;
    public QuestionNewListBean.QuestionBean.MinorTopic topic;
    public String questionId;
    public int optionType;
    public String questionType;
    public CardView cardView;
    public RecyclerView imageRecycler;
    public LinearLayout showLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate_law;
    }

    @Override
    protected void initView(ViewFinder vf, View rootView) {
        recycler = (RecyclerView) vf.findView(R.id.recycle);
        explainEdit = (EditText) vf.findView(R.id.bzjx);
        contentEdit = (EditText) vf.findView(R.id.mejx);
        explainImage = (ImageView) vf.findView(R.id.explainimg);
        cardView = (CardView) vf.findView(R.id.cardviewid);
        imageRecycler = (RecyclerView) vf.findView(R.id.contentimg);
        showLayout = (LinearLayout) vf.findView(R.id.lineshow);
        imageRecycler.setNestedScrollingEnabled(false);
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // The "model" topic is required: a null value makes the later image and points calls
        // throw.
        topic = (QuestionNewListBean.QuestionBean.MinorTopic) getArguments().getSerializable("model");
        questionId = getArguments().getString("questionId");
        optionType = getArguments().getInt("topic_option");
        questionType = getArguments().getString("question_type");

        // <br>, <br /> and <br/> become newlines. A null explain or content throws; the
        // exception is printed and only that text stays blank.
        try {
            explainEdit.setText("" + topic.getExplain().replaceAll("<br>", "\n")
                    .replaceAll("<br />", "\n").replaceAll("<br/>", "\n"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            contentEdit.setText(topic.getContent().replaceAll("<br>", "\n")
                    .replaceAll("<br />", "\n").replaceAll("<br/>", "\n"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The score-point section is hidden only when optionType is 1 and questionType is not
        // "18"; every other combination shows it.
        if (optionType == 1) {
            if ("18".equals(questionType)) {
                showLayout.setVisibility(View.VISIBLE);
            } else {
                showLayout.setVisibility(View.GONE);
            }
        } else {
            showLayout.setVisibility(View.VISIBLE);
        }
        // The bitmap is loaded first only to read its size, then drawn again at a size that fits
        // the card.
        Glide.with(getActivity()).asBitmap().load(topic.getExplain_img()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The fragment may be detached by the time the load finishes, so the result is
                // dropped without an activity.
                if (getActivity() == null) {
                    return;
                }
                int containerWidth = DateUtils.getScreenWidth(getActivity()) - cardView.getPaddingLeft() - cardView.getPaddingRight();
                // Height keeps the aspect ratio at the card's inner width. For example, 1000 px of
                // width and an 800x1600 image give 2000. A 500x3000 image gives 6000, which
                // exceeds 4096 and is clamped to 4090.
                int height = resource.getHeight() * containerWidth / resource.getWidth();
                if (height > 4096) {
                    height = 4090;
                }
                // The GIF check is on the URL's extension, case-insensitively, so ".gif" and
                // ".GIF" both take the o() path.
                if (topic.getExplain_img().toUpperCase().endsWith(".GIF")) {
                    Glide.with(context)
                            .o()
                            .load(topic.getExplain_img())
                            .override(containerWidth, height)
                            .into(explainImage);
                } else {
                    // 非GIF图片
                    Glide.with(context)
                            .load(resource)
                            .override(containerWidth, height)
                            .b1()
                            .into(explainImage);
                }
            }
        });

        explainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtils.previewImage(getActivity(), explainImage, topic.getExplain_img());
            }
        });

        if (topic.getImgs() != null && topic.getImgs().size() > 0) {
            imageRecycler.setVisibility(View.VISIBLE);
            // The adapter's limit equals the image count with no listener, so the grid shows
            // exactly the topic's images.
            GridImageAdapter imageAdapter = new GridImageAdapter(topic.getImgs(), topic.getImgs().size(), null);
            imageRecycler.setAdapter(imageAdapter);
        } else {
            imageRecycler.setVisibility(View.GONE);
        }

        recycler.setLayoutManager(new SpeedyLinearLayoutManager(context));
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        adapter = new HeaderFooterAdapter();
        adapter.register(EvaluateBean.DataBean.ScorePointsBean.PointsBean.class,
                new EvaluateProvider(getActivity(), EvaluateFragment.this));
        recycler.setAdapter(adapter);
        // Clearing before setItems means the list shows only this topic's points.
        adapter.clear();
        adapter.setItems(topic.getPoints());
    }

    @Override
    public void onOptionsReset() {
        if (optionType != 1) {
            return;
        }
        if (adapter == null)
            return;
        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (((EvaluateBean.DataBean.ScorePointsBean.PointsBean) adapter.getItems().get(i)).getOptionClicks()
                        == null)
                    continue;
                if (((EvaluateBean.DataBean.ScorePointsBean.PointsBean) adapter.getItems().get(i)).getOptionClicks().size() > 0) {
                    for (int j = 0; j < ((EvaluateBean.DataBean.ScorePointsBean.PointsBean) adapter.getItems().get(i)).getOptionClicks().size(); j++) {
                        ((EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick) ((EvaluateBean.DataBean.ScorePointsBean.PointsBean) adapter.getItems()
                                .get(i)).getOptionClicks().get(j)).setOnItemClick(0);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
