/*
 * Renders one minor topic of a subjective question and lets the user move on to editing or
 * self-grading the answer. initViews reads the topic and its sibling topics as JSON from the
 * arguments, then fills the question text, a strip of thumbnails, and the restore and explain
 * images, each scaled to the content width. The restore text is rebuilt by setupRestoreText and
 * highlightTextWithImages, which put a tappable icon after each marker to open an image viewer.
 * The score area picks one of four layouts from is_score, examId and submitState; tapping the
 * self-score label runs requestEvaluation, which merges server scoring points into topics and
 * opens the evaluation screen.
 */
package com.telnenix.legal.activity.Subjective.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lxj.xpopup.XPopup;
import com.telnenix.legal.activity.Subjective.ComposeAnsActivity;
import com.telnenix.legal.activity.Subjective.EvaluateAnsActivity;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.EvaluateBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.ImageLoaderUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.StickerSpan;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.glideUtil.GlideImageView;
import com.telnenix.legal.utils.interfaceIml.DomoIml;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.widget.TextClick;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplitViewFragment extends BaseFragment {
    public TextView contentText ;
    public LinearLayout contentImgLayout ;
    public TextView restoreText ;
    public ImageView restoreImage;
    public TextView explainText;
    public ImageView explainImage ;
    /**
     * The single topic shown here, parsed from the "model" argument; initViews dereferences it
     * throughout.
     */
    public QuestionNewListBean.QuestionBean.MinorTopic topic;
    public HeaderFooterAdapter adapter;
    private TextView scoreValueText;
    private Button submitButton;
    private String questionId;
    private String questionNumber;
    private String examId;
    public LinearLayout linearView;
    private TextView scoreText;
    private LinearLayout pointLayout;
    private LinearLayout analysisLayout;
    /**
     * One drawable shared by every marker icon; highlightTextWithImages resets its bounds on each
     * call, so the last call's size applies to all spans using it.
     */
    private Drawable huanyuanDrawable;
    /**
     * Read with getInt, so a missing "submitans" key yields 0; only the value 1 selects the edit
     * layout.
     */
    private int submitState;
    private String titleImg;
    /**
     * All minor topics of the question, passed whole to both follow-up activities;
     * requestEvaluation writes scoring points into these entries in place.
     */
    public List<QuestionNewListBean.QuestionBean.MinorTopic> topics = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splitview_law;
    }

    @Override
    protected void initViews(ViewHolder view, View parent) {
        topic = new Gson().fromJson(getArguments().getString("model"), QuestionNewListBean.QuestionBean.MinorTopic.class);
        // The TypeToken keeps the element type, which a plain List.class would lose to erasure, so
        // Gson builds MinorTopic objects rather than maps.
        Type type = new TypeToken<List<QuestionNewListBean.QuestionBean.MinorTopic>>() {}.getType();
        topics = new Gson().fromJson(getArguments().getString("models"), type);
        try {
            questionId = getArguments().getString("question_id");
            examId = getArguments().getString("exam_id");
            submitState = getArguments().getInt("submitans");
            titleImg = getArguments().getString("titleimg");
            questionNumber  = getArguments().getString("tihao");
        }catch (Exception e){
            e.printStackTrace();
        }
        contentText = view.get(R.id.content);
        scoreValueText = view.get(R.id.pftxtscore);
        contentImgLayout = view.get(R.id.contentimg);
        restoreText = view.get(R.id.restore);
        restoreImage = view.get(R.id.restoreimg);
        explainText = view.get(R.id.explain);
        explainImage = view.get(R.id.explainimg);
        submitButton = view.get(R.id.submitview);
        linearView = view.get(R.id.linview);
        scoreText = view.get(R.id.pftxt);
        pointLayout = view.get(R.id.kaodianhuanyuan);
        analysisLayout = view.get( R.id.baiozhuanjiexi);
        // Loaded once here and reused for every marker icon the restore text gets.
        huanyuanDrawable = mContext.getResources().getDrawable(R.drawable.huanyuan);
        // Each image becomes a 100dp square thumbnail; with three images the first two get a 10dp
        // right margin, so spacing falls only between items.
        if (topic.getImgs() != null && topic.getImgs().size() > 0) {
            for (int i = 0; i < topic.getImgs().size(); i++) {
                final  GlideImageView imageView = ((GlideImageView) getLayoutInflater().inflate(R.layout.layout_item_img_law, null));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext,100.0F),CommonUtil.dip2px(mContext,100.0F));
                if (i != topic.getImgs().size() - 1) {
                    layoutParams.setMargins(0, 0, CommonUtil.dip2px(mContext,10.0F), 0);
                }
                imageView.setLayoutParams(layoutParams);
                imageView.load(topic.getImgs().get(i));
                // Copied to a final local so the click listener opens the image it was built for.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.showImag(getActivity(), imageView, topic.getImgs().get(finalI));
                    }
                });
                contentImgLayout.addView(imageView);
            }
        }
        contentText.setText("");
        contentText.setText(topic.getContent());
        // This plain text is replaced by setupRestoreText below whenever the restore text is not
        // empty.
        restoreText.setText(topic.getRestore());
        explainText.setText(topic.getExplain());
        // The image is first decoded as a bitmap only to learn its size; the height keeps the
        // aspect ratio across the content width. With a 1080 px screen, 30 px padding each side
        // and a 500x1000 bitmap: width 1020, height 1000*1020/500 = 2040. Multiplying before
        // dividing keeps integer precision, and heights over 4096 are cut to 4090.
        Glide.with(this)
                .asBitmap()
                .load(topic.getRestore_img())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int i = CommonUtil.getScreenWidth(getActivity());
                        int width = i-linearView.getPaddingLeft()-linearView.getPaddingRight();
                        int realHeight = resource.getHeight() *width/ resource.getWidth() ;
                        if (realHeight > 4096) {
                            realHeight = 4090;
                        }
                        // The suffix check is case-insensitive; a GIF is reloaded from its URL so
                        // it animates, while other formats reuse the bitmap already decoded.
                        if (topic.getRestore_img().toUpperCase().endsWith(".GIF")) {
                            Glide.with(mContext)
                                    .asGif()
                                    .load(topic.getRestore_img())
                                    .override(width, realHeight)
                                    .into(restoreImage);
                        } else {
                            Glide.with(mContext)
                                    .load(resource)
                                    .override(width, realHeight)
                                    .optionalCenterCrop()
                                    .into(restoreImage);
                        }
                    }
                });
        restoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.showImag(getActivity(), restoreImage, topic.getRestore_img());
            }
        });
        // Same sizing and GIF handling as the restore image, applied to the explain image.
        Glide.with(this)
                .asBitmap()
                .load(topic.getExplain_img())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int i = CommonUtil.getScreenWidth(getActivity());
                        int width = i-linearView.getPaddingLeft()-linearView.getPaddingRight();
                        int height = resource.getHeight() *width/ resource.getWidth() ;
                        if (height > 4096) {
                            height = 4090;
                        }
                        if (topic.getExplain_img().toUpperCase().endsWith(".GIF")) {
                            Glide.with(mContext)
                                    .asGif()
                                    .load(topic.getExplain_img())
                                    .override(width, height)
                                    .into(explainImage);
                        } else {
                            Glide.with(mContext)
                                    .load(resource)
                                    .override(width, height)
                                    .optionalCenterCrop()
                                    .into(explainImage);
                        }
                    }
                });
        explainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.showImag(getActivity(), explainImage, topic.getExplain_img());
            }
        });
        // Rebuilds restoreText with marker icons and bold verdict segments.
        setupRestoreText();
        if (topic.getIs_score()==0) {//没批改就显示评分或者答案分析
            // Without an exam id both score views are hidden and the point and analysis panels
            // keep their layout defaults.
            if (examId.equals("")) {
                scoreText.setVisibility(View.GONE);
                scoreValueText.setVisibility(View.GONE);
            }else if (submitState ==1){
                scoreText.setVisibility(View.GONE);
                pointLayout.setVisibility(View.GONE);
                analysisLayout.setVisibility(View.GONE);
                scoreValueText.setText("修改");
                // Read once here and captured by the listener, so later argument changes are not
                // seen.
                String title = getArguments().getString("title");
                String currenttxt = getArguments().getString("currenttxt");
                scoreValueText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(getActivity(), ComposeAnsActivity.class);
                        intent1.putExtra("title", title);
                        // The cast relies on the runtime list being serializable, as the ArrayList
                        // Gson builds for a List type is.
                        intent1.putExtra("ans", (Serializable) topics);
                        // Concatenating with "" turns a null argument into the text "null" instead
                        // of a null extra.
                        intent1.putExtra("counts", "" + currenttxt);
                        intent1.putExtra("question_id", "" + questionId);
                        intent1.putExtra("examid", "" + examId);
                        intent1.putExtra("titleimg",""+titleImg);
                        intent1.putExtra("tihao",""+questionNumber);
                        intent1.putExtra("flag",1);
                        startActivity(intent1);
                    }
                });
            }else{
                pointLayout.setVisibility(View.VISIBLE);
                analysisLayout.setVisibility(View.VISIBLE);
                scoreText.setVisibility(View.VISIBLE);
                scoreValueText.setVisibility(View.GONE);
            }
        }else {
            // Once scored, only the earned score is shown, prefixed with a plus sign.
            scoreText.setVisibility(View.GONE);
            scoreValueText.setVisibility(View.VISIBLE);
            scoreValueText.setText("+"+topic.getScore()+"分");
        }
        // Wired in every branch, but the label is visible only in the last unscored branch.
        scoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestEvaluation();
            }
        });
    }
    /**
     * Posts the question id to the self-rating API on the io scheduler and handles the reply on
     * the main thread; bindAutoDispose drops the subscription with the page's lifecycle.
     */
    public void requestEvaluation(){
        HttpParams params = new HttpParams();
        params.put("question_id", questionId);
        HttpManagerService.request(mContext, HttpMethod.POST, HttpManageApi.selfRatingApi, EvaluateBean.class, params).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // The loading indicator is shown when the request is subscribed. Either onError or
                // onComplete hides it; a request dropped with the page leaves it to the activity,
                // which hides it when destroyed.
                showLoading();
            }
        }).observeOn(AndroidSchedulers.mainThread()).as(bindAutoDispose()).subscribe(new Observer<EvaluateBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(EvaluateBean accessoriesMain) {
                // Any code other than "200" is ignored without a message, and onComplete still
                // hides the loading indicator.
                if (accessoriesMain.getCode().equals("200")) {
                    // A reply for another question id is refused, so a stale answer cannot write
                    // points into this page's topics.
                    if (accessoriesMain.getData().getQuestion_id().equals(questionId) ) {
                        if ( accessoriesMain.getData().getScore_points()!=null&&accessoriesMain.getData().getScore_points().size()>0){
                            // Each scoring point is matched against every topic by id; a point
                            // whose topic_id matches no topic is skipped, and duplicate topic ids
                            // all receive the same list.
                            for (int i = 0; i < accessoriesMain.getData().getScore_points().size(); i++) {
                                for (int j = 0; j < topics.size(); j++) {
                                    if (topics.get(j).getId().equals(accessoriesMain.getData().getScore_points().get(i).getTopic_id())) {
                                        if (accessoriesMain.getData().getScore_points().get(i).getPoints().size()>0){
                                            for (int l = 0; l < accessoriesMain.getData().getScore_points().get(i).getPoints().size(); l++) {
                                                List<EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick> optionClickList = new ArrayList<>();
                                                // Each score value becomes one selectable option
                                                // starting unselected; a point with scores [1, 2, 3]
                                                // gets three OptionClick entries, all with
                                                // onItemClick 0.
                                                for (int k = 0; k < accessoriesMain.getData().getScore_points().get(i).getPoints().get(l).getScore().size(); k++) {
                                                    EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick optionClick = new EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick();
                                                    optionClick.setScore(accessoriesMain.getData().getScore_points().get(i).getPoints().get(l).getScore().get(k));
                                                    optionClick.setOnItemClick(0);
                                                    optionClickList.add(optionClick);
                                                }
                                                accessoriesMain.getData().getScore_points().get(i).getPoints().get(l).setOptionClicks(optionClickList);
                                            }
                                        }
                                        // Assigned even when the point list is empty, and each new
                                        // request replaces options built by an earlier one.
                                        topics.get(j).setPoints(accessoriesMain.getData().getScore_points().get(i).getPoints());
                                    }
                                }
                            }
                            // Launched only when at least one scoring point came back, carrying
                            // the topics just updated.
                            Intent intent = new Intent(getActivity(), EvaluateAnsActivity.class);
                            intent.putExtra("ans", (Serializable) topics);
                            intent.putExtra("question_id",""+questionId);
                            intent.putExtra("exam_id",""+examId);
                            startActivity(intent);
                        }else ToastUtil.toastShortMessage("数据异常请联系管理员！");

                    } else ToastUtil.toastShortMessage("数据异常请联系管理员！");
                }
            }
            @Override
            public void onError(Throwable e) {
                // Network or parsing failures show a toast and hide the loading indicator
                // themselves, since onComplete does not follow an error.
                ToastUtil.toastShortMessage("请求服务器失败，请检查网络！");
                dismissLoading();
            }
            @Override
            public void onComplete() {
                dismissLoading();
            }
        });
    }
    /**
     * A marker is an opening ASCII or full-width parenthesis, optional CJK ideographs, P and
     * digits, an optional range such as -P5 or -5, and a closing parenthesis. The first pass
     * inserts "&" right after each marker as a placeholder for its icon. The matcher still scans
     * the unmodified string, so offset counts inserted characters: "a(P1)b(P2)" gives ends 5 and
     * 10, inserts land at 5 and 11, giving "a(P1)&b(P2)&".
     */
    public void highlightTextWithImages(String originalText, TextView textView, String topic_id, int state) {
        Pattern pattern = Pattern.compile("[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]");
        Matcher matcher = pattern.matcher(originalText);
        ColorStateList colorStateList = mContext.getResources().getColorStateList(R.color.question_red_color);
        ColorStateList colorStateList1 = mContext.getResources().getColorStateList(R.color.black);
        String url = HttpManageApi.restoreApi;
        List<String> imageUrls = new ArrayList<>();
        int offset = 0;
        while (matcher.find()) {
            String group = matcher.group(); // 获取当前匹配到的小括号内容
            originalText = originalText.substring(0, matcher.end(0) + offset) + "&" + originalText.substring(matcher.end(0) + offset, originalText.length());
            // Only state 1 collects image URLs, one per marker in text order: app id, topic id,
            // the marker without its parentheses and a 1-based index, under the exam path when an
            // exam id is set; other states leave the list empty.
            if (state == 1) {
                //图片
                if (examId.equals("")) {
                    imageUrls.add(HttpManageApi.restoreApi + SPUtils.get(mContext, ConfigUtils.AppId, "") + "/" + topic_id + "-" + group.substring(1, group.length() - 1) + "-" + (offset + 1) + ".jpg");
                } else {
                    imageUrls.add("https://static-files.example/exam/restore/" + SPUtils.get(mContext, ConfigUtils.AppId, "") + "/" + examId + "-" + topic_id + "-" + group.substring(1, group.length() - 1) + "-" + (offset + 1) + ".jpg");
                }
            }
            offset++;
        }
        // The second pass scans the text with placeholders; each marker is still followed by its
        // "&", so the icon span covers exactly that one character.
        pattern = Pattern.compile("[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]");
        matcher = pattern.matcher(originalText);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(originalText);
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        // Icon height is the text's descent minus top plus 2, width follows the drawable's aspect
        // ratio, and both are scaled to 4/5. With height 50 and a 60x40 drawable: 52, width 78,
        // bounds 78/5*4 = 60 by 52/5*4 = 40, as integer division truncates first.
        int textHeight = (int) Math.ceil(fm.descent - fm.top);
        textHeight += 2;
        int textWidth = textHeight * huanyuanDrawable.getIntrinsicWidth() / huanyuanDrawable.getIntrinsicHeight();
        huanyuanDrawable.setBounds(0, 0, textWidth / 5 * 4, textHeight / 5 * 4);
        offset = 0;
        while (matcher.find()) {
            StickerSpan verticalImageSpan = new StickerSpan(huanyuanDrawable, ImageSpan.ALIGN_BASELINE);
            spannableStringBuilder.setSpan(verticalImageSpan, matcher.end(0), matcher.end(0) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each marker's own index is captured so the viewer opens on that marker's image while
            // still allowing paging through all of them.
            int finalOffset = offset;
            spannableStringBuilder.setSpan(new TextClick(new DomoIml() {
                @Override
                public void clickToast() {
                    List datas = new ArrayList<>();
                    for (int i = 0; i < imageUrls.size(); i++) {

                        datas.add(imageUrls.get(i));
                    }
                    new XPopup.Builder(mContext).enableDrag(false)
                            .asImageViewer(null, R.drawable.imgplacehodel_image, new ImageLoaderUtils())
                            .setImageUrls(datas)
                            .setSrcView(null, finalOffset)
                            .show();
                }
            }), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight hides the tap tint, and LinkMovementMethod lets the TextView
            // dispatch taps to its click spans; both are set only when at least one marker exists.
            textView.setHighlightColor(Color.parseColor("#00ffffff"));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            offset++;
        }
        // Bolds in black an optional run of opening parentheses, any one character, letters A to
        // E, optional spaces, the character 对, and text up to the nearest closing parenthesis.
        pattern = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]");
        matcher = pattern.matcher(originalText);
        while (matcher.find()) {
            spannableStringBuilder.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, colorStateList1, null), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Same styling for segments using the character 错 instead.
        pattern = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]");
        matcher = pattern.matcher(originalText);
        while (matcher.find()) {
            spannableStringBuilder.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, colorStateList1, null), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(spannableStringBuilder);
    }
    /**
     * Only the text before the first "[$delimiter$]" token is shown; with no token the whole text
     * is used. Any exception while building spans is caught, leaving the plain text set in
     * initViews.
     */
    public void setupRestoreText() {
        try {
            if (!TextUtils.isEmpty(topic.getRestore())) {
                String[] split = topic.getRestore().split("\\[\\$delimiter\\$\\]");
                highlightTextWithImages(split[0],restoreText,topic.getId(),1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
