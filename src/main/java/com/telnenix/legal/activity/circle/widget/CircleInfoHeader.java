/*
 * Shows the detail header of one circle post: author, time, support and oppose counts, the post
 * body in a WebView and an optional single-choice vote. Build it with the Activity constructor,
 * which calls initView, then call setmCircleListener, then getHeaderData. Every server action goes
 * through the CircleListener, which is called without a null check. The click handlers change the
 * shared CircleInfoBean in place, refresh the views and then send HttpParams to the listener. The
 * generated HTML calls back into PrictData under the name "javaScxript" to open the image viewer
 * or a browser.
 */
package com.telnenix.legal.activity.circle.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.UserCommentInfoActivity;
import com.telnenix.legal.activity.circle.bean.CircleInfoBean;
import com.telnenix.legal.activity.circle.iml.CircleListener;
import com.telnenix.legal.bean.ActivityBean;
import com.telnenix.legal.popwondow.ProhibitionPopWindow;
import com.telnenix.legal.popwondow.ReportPopWindow;
import com.telnenix.legal.utils.BackgroundTasks;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.ImageLoaderUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.telnenix.legal.widget.CircleImageView;
import com.telnenix.legal.widget.NestedListView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lzy.okgo.model.HttpParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CircleInfoHeader extends RelativeLayout {

    /**
     * Found in initView; they stay null when only the View-style constructors are used.
     */
    private TextView title, username, timedata, tv_support, tv_oppose, tv_reply, wrongtxt, canyuren;
    private CircleImageView imgheader;
    /**
     * Set only by the Activity constructor. initView, getColorTv and onDetachedFromWindow
     * dereference it, so the three View-style constructors alone leave a header that cannot be
     * bound.
     */
    private Activity mContext;
    private CircleListener mCircleListener;
    private ImageView iv_tiezi_more;
    /**
     * Sent as "aid" by getTopicData and mOpporSuport. The delete action sends the bean's own id
     * instead.
     */
    private String obj_id;
    /**
     * Assigned by getHeaderData and then changed in place by the vote, support and oppose
     * handlers. It is null until the first bind: the menu and avatar handlers check for that,
     * while the other handlers depend on their catch blocks.
     */
    private CircleInfoBean mCircleInfoBean;

    private EditText titleContent;

    /**
     * Filled with the post's content, title and share URL only when the response code is "200".
     */
    public ActivityBean.DataBean.ShareInfoBean shareInfoBean = new ActivityBean.DataBean.ShareInfoBean();
    public WebView webview;
    private float startX;
    private float startY;
    private Drawable drawable;


    /**
     * Background colours for the result bars, picked by row position. Rows at index 10 and above
     * get a random entry each time they are bound.
     */
    private int[] voteColors = {
            R.color.color_vote_item_0,
            R.color.color_vote_item_1,
            R.color.color_vote_item_2,
            R.color.color_vote_item_3,
            R.color.color_vote_item_4,
            R.color.color_vote_item_5,
            R.color.color_vote_item_6,
            R.color.color_vote_item_7,
            R.color.color_vote_item_8,
            R.color.color_vote_item_9,
    };
    /**
     * Created again on every getHeaderData that has options. The confirm-vote and item-click
     * handlers refresh it after changing the options.
     */
    private CommAdapter<CircleInfoBean.DataBean.OptionsBeanX.OptionsBean> mCommAdapter;
    private NestedListView listOption;
    /**
     * Shown only when the options list is non-empty and hidden when it is empty.
     */
    private LinearLayout toupiaolayout; //投票整个布局
    private TextView okTv;
    private SpannableStringBuilder spanBuilder;

    public CircleInfoHeader(Context context) {
        this(context, null);
    }

    public CircleInfoHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Because a root is passed, inflate attaches the layout to this header and returns the header
     * itself, so view.findViewById searches this layout.
     */
    public CircleInfoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = LayoutInflater.from(context).inflate(R.layout.layout_circle_info_header, this);
    }

    /**
     * The only constructor that sets mContext and obj_id and wires the views. The listener is
     * still unset when it returns.
     */
    public CircleInfoHeader(Activity mContext, String obj_id) {
        this(mContext);
        this.mContext = mContext;
        this.obj_id = obj_id;
        initView();
    }

    public CircleListener getmCircleListener() {
        return mCircleListener;
    }

    public void setmCircleListener(CircleListener mCircleListener) {
        this.mCircleListener = mCircleListener;
    }

    private View view;

    /**
     * Runs once from the Activity constructor. It finds the child views, configures the WebView
     * and its JavaScript bridge, and attaches every click handler that later reads
     * mCircleInfoBean.
     */
    public void initView() {
        drawable = mContext.getResources().getDrawable(R.drawable.lianjietu);
        title = view.findViewById(R.id.title);
        iv_tiezi_more = view.findViewById(R.id.iv_tiezi_more);
        imgheader = view.findViewById(R.id.imgheader);
        username = view.findViewById(R.id.username);
        timedata = view.findViewById(R.id.timedata);
        titleContent = view.findViewById(R.id.titleContent);
        webview = view.findViewById(R.id.webview);
        wrongtxt = view.findViewById(R.id.wrongtxt);
        tv_support = view.findViewById(R.id.tv_support);
        tv_oppose = view.findViewById(R.id.tv_oppose);
        tv_reply = view.findViewById(R.id.tv_reply);

        listOption = view.findViewById(R.id.listOption);
        toupiaolayout = view.findViewById(R.id.toupiaolayout);
        canyuren = view.findViewById(R.id.canyuren);
        okTv = view.findViewById(R.id.okTv);

        WebSettings webSettings = webview.getSettings();
        // The generated page and its onclick handlers (aOnClick, prictaction) need JavaScript to
        // reach PrictData.
        webSettings.setJavaScriptEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Below API 19, images are held back here. MyWebViewClient.onPageFinished turns them on
        // once the text has rendered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //Api大于等于19自动加载
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            //Api小于19手动加载
            webSettings.setLoadsImagesAutomatically(false);
        }
        // A colour of 0 is fully transparent, so the header's own background shows behind the
        // body.
        webview.setBackgroundColor(0);
        webview.getSettings().setDefaultFontSize(17);
        webview.setWebViewClient(new MyWebViewClient());
        // The name must match the object that WEBVIEW_CONTENT calls (javaScxript.getCoument and
        // javaScxript.getPrictData).
        webview.addJavascriptInterface(new PrictData(mContext), "javaScxript");

        // The menu appears only when the stored admin flag is the string "1". A missing preference
        // defaults to "", which hides it.
        if ("1".equals(SPUtils.get(mContext, ConfigUtils.admin, ""))) {
            iv_tiezi_more.setVisibility(VISIBLE);//删除按钮
        } else {
            iv_tiezi_more.setVisibility(GONE);//删除按钮
        }

        iv_tiezi_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the select callback treats position 0 as delete and any other
                // position as mute.
                String[] choiceArry = new String[]{
                        "删除",
                        "禁言",
                };

                new XPopup.Builder(mContext)
                        .asCenterList("请选择", choiceArry,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Before getHeaderData has run, a choice does nothing.
                                        if (mCircleInfoBean == null) {
                                            return;
                                        }
                                        if (position == 0) {
                                            // Delete sends the post id from the bean rather than
                                            // obj_id.
                                            HttpParams infoParams = new HttpParams();
                                            infoParams.put("aid", mCircleInfoBean.getData().getId());
                                            mCircleListener.deleteCircleData(infoParams);
                                        } else {
                                            //禁言
                                            ProhibitionPopWindow pop = new ProhibitionPopWindow(mContext);
                                            new XPopup.Builder(mContext).moveUpToKeyboard(false)
                                                    .asCustom(pop).show();
                                            pop.setmProhibitionListener(new ProhibitionPopWindow.ProhibitionListener() {
                                                @Override
                                                public void mProhibitionListener(String groupstr) {
                                                    ReportPopWindow pop = new ReportPopWindow(mContext);
                                                    new XPopup.Builder(mContext).moveUpToKeyboard(false)
                                                            .asCustom(pop).show();
                                                    pop.setmReportListener(new ReportPopWindow.ReportListener() {
                                                        @Override
                                                        public void mReportListener(String groupId) {
                                                            HttpParams infoParams = new HttpParams();
                                                            infoParams.put("target_user_id", mCircleInfoBean.getData().getAuthor_id());
                                                            infoParams.put("season_id", groupId);
                                                            infoParams.put("day", groupstr);
                                                            infoParams.put("type", "2");
                                                            mCircleListener.mForbiddenwords(infoParams);
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                }).show();
            }
        });

        // The avatar and the title both open the author's profile. The "" + turns the id into a
        // String extra under "user_id".
        imgheader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCircleInfoBean != null) {
                    Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
                    intent.putExtra("user_id", "" + mCircleInfoBean.getData().getAuthor_id());
                    mContext.startActivity(intent);
                }
            }
        });
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCircleInfoBean != null) {
                    Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
                    intent.putExtra("user_id", "" + mCircleInfoBean.getData().getAuthor_id());
                    mContext.startActivity(intent);
                }
            }
        });

        // Confirms a vote. Each selected option gets nums + 1, and vote_option takes the last
        // selected id. user_count goes up by one and is_vote becomes 1, which switches the rows to
        // result mode before the request is sent. Example: nums 3 and 5 with user_count 8, second
        // option chosen, gives nums 3 and 6, user_count 9, and bars of 33.3% and 66.7%.
        okTv.setOnClickListener(new OnClickListener() {//确定投票
            @Override
            public void onClick(View v) {
                // With no bean or no options, the first loop step throws and the catch logs it, so
                // no counts change.
                try {
                    for (int i = 0; i < mCircleInfoBean.getData().getOptions().getOptions().size(); i++) {
                        if (mCircleInfoBean.getData().getOptions().getOptions().get(i).isTrue()) {//如果选中就 先获取上一次的值 在加一
                            int num = mCircleInfoBean.getData().getOptions().getOptions().get(i).getNums();
                            mCircleInfoBean.getData().getOptions().setVote_option(mCircleInfoBean.getData().getOptions().getOptions().get(i).getId());
                            mCircleInfoBean.getData().getOptions().getOptions().get(i).setNums(num + 1);//当前的参与投票人数加一
                        }
                    }//参与人数加一
                    int user_count = mCircleInfoBean.getData().getOptions().getUser_count();
                    mCircleInfoBean.getData().getOptions().setUser_count(user_count + 1);
                    mCircleInfoBean.getData().getOptions().setIs_vote(1);
                    canyuren.setText(mCircleInfoBean.getData().getOptions().getUser_count() + "人参与了投票");
                    okTv.setVisibility(GONE);

                    mCommAdapter.notifyDataSetChanged();//更新UI
                    getTopicData();//上传服务器
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Toggles support. The tap is ignored while opposition is active, so support and oppose
        // are never both "1". Example: count "4" and not yet supported gives count "5", label
        // 已赞同(5) and mOpporSuport(1, 1). Tapping again gives "4" and mOpporSuport(1, 2).
        tv_support.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mCircleInfoBean.getData().getIs_opposition().equals("1")) {
                        return;
                    }
                    String support_count = "0";
                    //0 未点击  1已点击
                    if (mCircleInfoBean.getData().getIs_support().equals("1")) {
                        mCircleInfoBean.getData().setIs_support("0");
                        support_count = mCircleInfoBean.getData().getSupport_count();
                        // An empty count counts as zero. A non-numeric count throws
                        // NumberFormatException, which the catch below logs.
                        if (TextUtils.isEmpty(support_count)) {
                            support_count = "0";
                        }
                        // Removing support never takes the count below zero: "0" stays "0".
                        if (Integer.parseInt(support_count) > 0) {
                            int count = Integer.parseInt(support_count) - 1;
                            mCircleInfoBean.getData().setSupport_count("" + count);
                        } else {
                            mCircleInfoBean.getData().setSupport_count(support_count);
                        }
                        tv_support.setText("赞同(" + mCircleInfoBean.getData().getSupport_count() + ")");
                        mOpporSuport(1, 2);
                    } else {
                        mCircleInfoBean.getData().setIs_support("1");
                        support_count = mCircleInfoBean.getData().getSupport_count();
                        if (TextUtils.isEmpty(support_count)) {
                            support_count = "0";
                        }
                        int count = Integer.parseInt(support_count) + 1;
                        mCircleInfoBean.getData().setSupport_count("" + count);
                        CommonUtil.Toast_pop(v, 0);
                        tv_support.setText("已赞同(" + mCircleInfoBean.getData().getSupport_count() + ")");
                        mOpporSuport(1, 1);
                    }
                    // Unlike getHeaderData, this parses the opposition count with no empty check.
                    // An empty value throws only after the toggle and request are done, so just
                    // the colours stay stale.
                    getColorTv(Integer.parseInt(mCircleInfoBean.getData().getSupport_count()), Integer.parseInt(mCircleInfoBean.getData().getOpposition_count()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Mirror of the support handler, sending type 2. It is ignored while support is active,
        // and the count has the same zero floor.
        tv_oppose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mCircleInfoBean.getData().getIs_support().equals("1")) {
                        return;
                    }
                    String opposition_count = "0";
                    //0 未点击  1已点击
                    if (mCircleInfoBean.getData().getIs_opposition().equals("1")) {
                        mCircleInfoBean.getData().setIs_opposition("0");
                        opposition_count = mCircleInfoBean.getData().getOpposition_count();
                        if (TextUtils.isEmpty(opposition_count)) {
                            opposition_count = "0";
                        }
                        if (Integer.parseInt(opposition_count) > 0) {
                            int count = Integer.parseInt(opposition_count) - 1;
                            mCircleInfoBean.getData().setOpposition_count(count + "");
                        } else {
                            mCircleInfoBean.getData().setOpposition_count(opposition_count);
                        }
                        tv_oppose.setText("反对(" + mCircleInfoBean.getData().getOpposition_count() + ")");

                        mOpporSuport(2, 2);
                    } else {
                        mCircleInfoBean.getData().setIs_opposition("1");
                        opposition_count = mCircleInfoBean.getData().getOpposition_count();
                        if (TextUtils.isEmpty(opposition_count)) {
                            opposition_count = "0";
                        }
                        int count = Integer.parseInt(opposition_count) + 1;
                        mCircleInfoBean.getData().setOpposition_count(count + "");
                        CommonUtil.Toast_pop(v, 1);
                        tv_oppose.setText("已反对(" + mCircleInfoBean.getData().getOpposition_count() + ")");
                        mOpporSuport(2, 1);
                    }


                    getColorTv(Integer.parseInt(mCircleInfoBean.getData().getSupport_count()), Integer.parseInt(mCircleInfoBean.getData().getOpposition_count()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Injects a script that sets every img with id showimg to full width and automatic height. The
     * generated image tags also carry these values inline.
     */
    private void imgReset() {
        webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];   " +
                "if(img.id=='showimg'){ " +
                "img.style.width = '100%';img.style.height='auto';" +
                "}" +
                "}" +
                "})()");
    }

    /**
     * Sends the ids of all options marked isTrue as one string under "option_id", with obj_id as
     * "aid".
     */
    public void getTopicData() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mCircleInfoBean.getData().getOptions().getOptions().size(); i++) {
            if (mCircleInfoBean.getData().getOptions().getOptions().get(i).isTrue()) {
                list.add(mCircleInfoBean.getData().getOptions().getOptions().get(i).getId() + "");
            }
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("aid", obj_id);
        // Strips the brackets from ArrayList.toString: ids 12 and 15 give "12, 15" (comma and
        // space), one id gives "12", and no ids give "".
        httpParams.put("option_id", list.toString().substring(1, list.toString().length() - 1) + "");
        mCircleListener.getTopicData(httpParams);
    }

    /**
     * 赞同反对
     *
     * @param type 1 赞同 2 反对
     * @param flag 1 选中 2 取消
     */

    public void mOpporSuport(int type, int flag) {
        // Every value goes out as a String. type 1 is support and 2 is oppose; flag 1 selects and
        // 2 cancels.
        HttpParams params = new HttpParams();
        params.put("aid", obj_id + "");
        params.put("type", type + "");
        params.put("flag", flag + "");
        mCircleListener.opporAction(params);
    }


    /**
     * The post body goes in at %s. The CSS puts a placeholder image behind each img while it
     * loads. aOnClick passes the clicked anchor's url attribute to getCoument. prictaction passes
     * the clicked image's position among all img elements to getPrictData. Because the body text
     * is HTML-encoded, the only img tags are the generated ones, so that position matches the
     * img_url index.
     */
    private static final String WEBVIEW_CONTENT = "<html><head><style type=\"text/css\"> img{ background:url('file:///android_res/drawable/imgplacehodel_image.png');}</style></head>" +
            "<script type='text/javascript'> " +
            "function aOnClick( obj ){var aon = document.getElementsByTagName('a'); var alen = aon.length; for(var i=0;i<alen;i++){" +
            "if(obj==aon[i]){javaScxript.getCoument(obj.getAttribute('url'));}}};  " +
            "function prictaction( obj ){ var image = document.getElementsByTagName('img'); var imglen = image.length; for(var i=0;i<imglen;i++){" +
            "if(obj==image[i]){javaScxript.getPrictData(i);}}};   " +
            "</script>" +
            "<body style=\"text-align:justify;margin:0;letter-spacing:1.2;line-height:1.4;\">%s</body></html>";

    /**
     * Stores the bean, then binds everything only when the code is "200"; any other code shows the
     * server message. Every step is inside one try, so the first exception stops binding there and
     * is only logged.
     */
    public void getHeaderData(CircleInfoBean mCircleInfoBean) {

        this.mCircleInfoBean = mCircleInfoBean;
        try {
            // The error text is hidden at the start of every bind.
            wrongtxt.setVisibility(GONE);
            if (mCircleInfoBean.getCode().equals("200")) {
                shareInfoBean.setShare_content(mCircleInfoBean.getData().getContent());
                shareInfoBean.setShare_title(mCircleInfoBean.getData().getTitle());
                shareInfoBean.setShare_url(mCircleInfoBean.getData().getShare_url());

                // The first listener call. Without a listener set, it throws here, and nothing
                // after it is bound.
                mCircleListener.mCollectStatus(mCircleInfoBean.getData().getIs_collection() + "");

                title.setText(mCircleInfoBean.getData().getTitle());

                GlideApp.with(imgheader.getContext())
                        .load(mCircleInfoBean.getData().getAvatar())
                        .centerCrop()
                        .into(imgheader);

                username.setText(mCircleInfoBean.getData().getNickname());
                // Color.parseColor throws on an empty or malformed colour, which ends the bind
                // before the counts, body and vote list.
                username.setTextColor(Color.parseColor(mCircleInfoBean.getData().getUser_identity_color()));

                timedata.setText(mCircleInfoBean.getData().getSchool_name() + " " + mCircleInfoBean.getData().getCtime());

                /*
                 * 赞同
                 * */
                if (mCircleInfoBean.getData().getIs_support().equals("1")) {
                    tv_support.setText("已赞同(" + mCircleInfoBean.getData().getSupport_count() + ")");
                } else {
                    tv_support.setText("赞同(" + mCircleInfoBean.getData().getSupport_count() + ")");
                }
                /*
                 * 反对
                 * */
                if (mCircleInfoBean.getData().getIs_opposition().equals("1")) {
                    tv_oppose.setText("已反对(" + mCircleInfoBean.getData().getOpposition_count() + ")");
                } else {
                    tv_oppose.setText("反对(" + mCircleInfoBean.getData().getOpposition_count() + ")");
                }
                tv_reply.setTextColor(mContext.getResources().getColor(R.color.font_back));
                tv_reply.setBackgroundResource(R.drawable.gray_round_bg);

                tv_reply.setText(mCircleInfoBean.getData().getComment_count() + " 评论");

                // As in the click handlers, an empty count is mapped to 0 here.
                getColorTv(Integer.parseInt(TextUtils.isEmpty(mCircleInfoBean.getData().getSupport_count()) ? "0" : mCircleInfoBean.getData().getSupport_count()),
                        Integer.parseInt(TextUtils.isEmpty(mCircleInfoBean.getData().getOpposition_count()) ? "0" : mCircleInfoBean.getData().getOpposition_count()));
                if (mCircleInfoBean.getData().getContent() != null) {

                    // Encoding turns <, >, & and quotes in the post text into entities, so only
                    // the tags added below become markup. The [image] and [link] markers contain
                    // none of these characters and survive unchanged.
                    String content = TextUtils.htmlEncode(mCircleInfoBean.getData().getContent());
                    // Markers are replaced in order from img_url: the first [image] gets entry 0,
                    // the next gets entry 1. quoteReplacement keeps a $ or \ in a URL literal in
                    // replaceFirst. More markers than entries throw IndexOutOfBoundsException,
                    // which the outer catch logs.
                    if (mCircleInfoBean.getData().getImg_url() != null && mCircleInfoBean.getData().getImg_url().size() > 0) {
                        String regEx = "\\[image\\]";
                        Pattern pattern = Pattern.compile(regEx);
                        Matcher matcher = pattern.matcher(content);
                        int imageIndex = 0;
                        // The matcher counts markers in the string as it was before the loop,
                        // while replaceFirst rewrites the leftmost marker still left. The inserted
                        // tags contain no marker, so each pass uses up exactly one.
                        while (matcher.find()) {
                            content = content.replaceFirst(regEx, "<p><img id='showimg' onclick='prictaction(this)' style='width: 100%; height: auto;' src='"
                                    + Matcher.quoteReplacement(htmlText(mCircleInfoBean.getData().getImg_url().get(imageIndex).getSrc()))
                                    + "' onerror=\"this.src='file:///android_res/drawable/imgplacehodel_image.png';this.onerror=null\" /></p>");
                            imageIndex++;
                        }
                    }
                    // Same scheme for [link]. Each URL goes into the url attribute read by
                    // aOnClick, and its title becomes the visible text, both HTML-encoded.
                    if (mCircleInfoBean.getData().getLink() != null && mCircleInfoBean.getData().getLink().size() > 0) {
                        String regEx_link = "\\[link\\]";
                        Pattern pattern = Pattern.compile(regEx_link);
                        Matcher matcher = pattern.matcher(content);
                        int linkIndex = 0;
                        while (matcher.find()) {
                            content = content.replaceFirst(regEx_link, "<a  style=\"color:#6B400D;text-decoration:none;background:url('file:///android_res/drawable/lianjietu.png');background-size:18px 16px;background-repeat:no-repeat;padding-left:22px;box-sizing:border-box;background-position:0% 50%;word-wrap:break-word;\" onclick='aOnClick(this)' href='javascript:void(0)'  url='"
                                    + Matcher.quoteReplacement(htmlText(mCircleInfoBean.getData().getLink().get(linkIndex).getUrl())) + "'>"
                                    + Matcher.quoteReplacement(htmlText(mCircleInfoBean.getData().getLink().get(linkIndex).getTitle())) + "</a>");
                            linkIndex++;
                        }
                    }


                    // The newline conversion runs after formatting, so line breaks in the post
                    // text become <br/> tags.
                    String html = String.format(WEBVIEW_CONTENT, content).replaceAll("\n", "<br/>");

                    webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }
                // With no options object, the vote layout keeps whatever visibility it already
                // had.
                if (mCircleInfoBean.getData().getOptions() != null) {
                    if (mCircleInfoBean.getData().getOptions().getOptions() != null && mCircleInfoBean.getData().getOptions().getOptions().size() > 0) {
                        toupiaolayout.setVisibility(VISIBLE);
                        canyuren.setText(mCircleInfoBean.getData().getOptions().getUser_count() + "人参与了投票");
                        // Rows have two modes, chosen by is_vote. At 0, they show selectable
                        // markers that follow isTrue. Otherwise they show results: a check mark on
                        // vote_option, and a coloured bar whose width is the option's share of the
                        // screen width.
                        mCommAdapter = new CommAdapter<CircleInfoBean.DataBean.OptionsBeanX.OptionsBean>(mCircleInfoBean.getData().getOptions().getOptions(), mContext, R.layout.activity_weitoupiaoitem) {
                            @Override
                            protected void convert(ViewHolder holder, final CircleInfoBean.DataBean.OptionsBeanX.OptionsBean item, int position) {
                                TextView tv_background = holder.getView(R.id.tv_background);
                                TextView toupiaocontent = holder.getView(R.id.toupiaocontent);

                                ImageView xuanze = holder.getView(R.id.xuanze);
                                LinearLayout lineduihao = holder.getView(R.id.lineduihao);
                                TextView baifenbi = holder.getView(R.id.baifenbi);//文字
                                TextView duigou = holder.getView(R.id.duigou);
                                toupiaocontent.setText(item.getTitle());
                                if (mCircleInfoBean.getData().getOptions().getIs_vote() == 0) {//未投票
                                    lineduihao.setVisibility(GONE);
                                    xuanze.setVisibility(VISIBLE);
                                    if (item.isTrue()) {
                                        xuanze.setImageResource(R.drawable.toupiaoyixuan);
                                    } else {
                                        xuanze.setImageResource(R.drawable.toupiaoweixuan);
                                    }
                                } else {
                                    if (item.getId() == mCircleInfoBean.getData().getOptions().getVote_option()) {//自己投过的选 中 的选项 显示对勾
                                        duigou.setVisibility(VISIBLE);//显示对勾
                                    } else {
                                        duigou.setVisibility(GONE);//不显示对勾
                                    }
                                    lineduihao.setVisibility(VISIBLE);
                                    xuanze.setVisibility(GONE);
                                    float progress = 0;
                                    int nums = item.getNums();
                                    int user_count = mCircleInfoBean.getData().getOptions().getUser_count();
                                    // With no participants the divisor is 1, so a row shows nums ×
                                    // 100 percent. Zero votes still give 0%.
                                    if (user_count == 0) {
                                        progress = nums * 100.0f / 1;
                                    } else {
                                        progress = nums * 100.0f / user_count;
                                    }
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_background.getLayoutParams();
                                    // The width is the display width scaled by the percentage.
                                    // Example: 3 of 6 votes gives 50.0, so a 1080-pixel screen
                                    // gets a 540-pixel bar.
                                    layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * progress / 100);
                                    tv_background.setLayoutParams(layoutParams);


                                    try {
                                        // Positions past the last colour get a random colour on
                                        // each bind, so they can change when the list is redrawn.
                                        // Any failure falls back to the first colour.
                                        if (position > voteColors.length - 1) {
                                            tv_background.setBackgroundResource(voteColors[new Random().nextInt(voteColors.length)]);
                                        } else {
                                            tv_background.setBackgroundResource(voteColors[position]);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        tv_background.setBackgroundResource(voteColors[0]);
                                    }
                                    // The "#0.0" pattern keeps one decimal, and replacevalue drops
                                    // a trailing zero: 50.0 shows as "50%" and 66.7 as "66.7%".
                                    DecimalFormat df = new DecimalFormat("#0.0");
                                    baifenbi.setText(replacevalue(df.format(progress)) + "%");
                                }
                            }
                        };
                        listOption.setAdapter(mCommAdapter);
                        // Selection works only before voting. It clears every option and marks the
                        // tapped one, so at most one is true, and it shows the confirm button.
                        listOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (mCircleInfoBean.getData().getOptions().getIs_vote() == 0) {
                                    okTv.setVisibility(VISIBLE);
                                    for (int i = 0; i < mCircleInfoBean.getData().getOptions().getOptions().size(); i++) {
                                        mCircleInfoBean.getData().getOptions().getOptions().get(i).setTrue(false);
                                    }
                                    mCircleInfoBean.getData().getOptions().getOptions().get(position).setTrue(true);
                                    mCommAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        toupiaolayout.setVisibility(GONE);
                    }
                }
            } else {
                ToastUtil.toastShortMessage(mCircleInfoBean.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null becomes the literal text "null", as string concatenation would give. Any other value is
     * turned into a string and HTML-encoded for use inside attributes and text.
     */
    private static String htmlText(Object value) {
        return value == null ? "null" : TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * The side with more votes is coloured (support green, oppose red) and the other is light
     * gray; a tie makes both gray. Example: 5 against 2 colours support green.
     */
    public void getColorTv(int supportCount, int opposeCount) {
        /*
         * 颜色
         * */
        if (supportCount > opposeCount) {
            tv_support.setTextColor(mContext.getResources().getColor(R.color.green));//绿色
            tv_oppose.setTextColor(mContext.getResources().getColor(R.color.gray_light));//浅灰色
        } else if (supportCount < opposeCount) {
            tv_support.setTextColor(mContext.getResources().getColor(R.color.gray_light));//浅灰色
            tv_oppose.setTextColor(mContext.getResources().getColor(R.color.font_red));//红色
        } else {
            tv_support.setTextColor(mContext.getResources().getColor(R.color.gray_light));//浅灰色
            tv_oppose.setTextColor(mContext.getResources().getColor(R.color.gray_light));//浅灰色
        }
    }


    /**
     * Null or empty gives "0". When a dot appears after the first character, trailing zeros and
     * then a trailing dot are removed: "12.50" gives "12.5" and "50.0" gives "50". Strings without
     * a dot, such as "100" or one using a comma separator, are returned unchanged.
     */
    public String replacevalue(String result) {
        if (result == null || result.equals("")) {
            result = "0";
        } else {
            if (result.indexOf(".") > 0) {
                // 去掉多余的0
                result = result.replaceAll("0+?$", "");
                // 如最后一位是.则去掉
                result = result.replaceAll("[.]$", "");
            }
        }
        return result;
    }


    /**
     * The WebView is torn down only when the host activity is finishing, so a detach for any other
     * reason keeps it usable. It is removed from its parent before destroy, and the field is then
     * set to null.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 上下文状态为已经准备退出
        if (!mContext.isFinishing()) {
            return;
        }
        if (webview != null) {
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }
            webview.stopLoading();
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.clearView();
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }
    }

    /**
     * Pairs with the pre-KitKat setting in initView: when a page finishes, automatic image loading
     * is switched on if it was off. It uses the outer webview field rather than the view
     * parameter.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!webview.getSettings().getLoadsImagesAutomatically()) {//图片的加载放在最后来加载渲染
                webview.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }

    public class PrictData {
        Context context;

        public PrictData(Context context) {
            this.context = context;
        }

        /**
         * Opens the full-screen viewer on all post images, starting at the tapped index. Calls
         * from the WebView's bridge thread are posted again to the UI thread. An index past the
         * end of img_url, or an empty list, shows nothing.
         */
        @JavascriptInterface
        public void getPrictData(int mCount) {
            // WebView calls in on its own bridge thread; the views are handled on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                BackgroundTasks.getInstance().runOnUiThread(() -> getPrictData(mCount));
                return;
            }
            if (mCircleInfoBean.getData().getImg_url() == null || mCircleInfoBean.getData().getImg_url().size() <= 0) {
                return;
            }
            if (mCount >= mCircleInfoBean.getData().getImg_url().size()) {
                return;
            }
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < mCircleInfoBean.getData().getImg_url().size(); i++) {
                list.add(mCircleInfoBean.getData().getImg_url().get(i).getSrc());
            }
            new XPopup.Builder(mContext)
                    .asImageViewer(null, R.drawable.imgplacehodel_image, new ImageLoaderUtils())
                    .setImageUrls(list)
                    .setSrcView(null, mCount)
                    .show();

        }


        @JavascriptInterface
        public void getCoument(String mUrl) {
            try {
                if (!TextUtils.isEmpty(mUrl)) {
                    if (TextUtils.isEmpty(Uri.parse(mUrl).getScheme())) {
                        mUrl = "http://" + mUrl;
                    }
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(mUrl));//Url 就是你要打开的网址
                    intent.setAction(Intent.ACTION_VIEW);
                    mContext.startActivity(intent); //启动浏览器
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
