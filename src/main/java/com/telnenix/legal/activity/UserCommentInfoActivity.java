/*
 * Shows the profile of the user whose id arrives in the intent extra user_id. initView binds the
 * views and calls getUserInfo, which sends two requests through the presenters made in
 * createPresenter: the profile, answered in onSuccess, and comment statistics, answered in
 * onUserActionSuccess. onSuccess stores the profile in bean, fills the header, and only then wires
 * the click targets that depend on it. A single shared listener routes each click by view id to
 * following, chat, the praise popup or list screens opened with the same id. The collapsing app
 * bar fades the avatar out as it scrolls.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.CircleOtherUserActivity;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.contract.UserActionContract;
import com.telnenix.legal.popwondow.UserPraisePopWindow;
import com.telnenix.legal.presenter.UserActionPresenter;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.utils.CharacterParser;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.glideUtil.GlideImageView;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.telnenix.legal.widget.CircleImageView;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 类描述：
 * 详情
 */
public class UserCommentInfoActivity extends BaseMvpActivity<MultiplePresenter> implements UserActionContract.UserActionView<String>, ContractUtils.View<LoginUserBean> {

    private GlideImageView icon_left_back;
    private AppBarLayout appbar;
    private Toolbar toolbar;
    private CircleImageView avaimg;
    private ImageView sixinimg, guanzhuimg, isvipimg, seximg, imgstatus, seximgs;
    private TextView schoolname, guanzhu, beiguanzhu, huozan, mycommnum, mytiezinum,huozan_str,
            luntantiezi, name, sexname, identity_description, tv_jiexi_num;
    /**
     * Id of the profile being shown; every request and every screen opened from here is keyed on
     * it.
     */
    private String user_id;
    private LinearLayout linestatus, lineview;
    /**
     * Profile from the latest onSuccess. It is null until the first reply arrives, which is why
     * the praise click checks it before opening its popup. The follow reply edits its is_follow
     * flag in place.
     */
    private LoginUserBean bean;
    private RelativeLayout rl_comment_tiku, rl_tiku_jiexi, rl_comment_kecheng, rl_tiezi;
    private UserPresenter mUserPresenter;
    private UserActionPresenter userActionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent so the header draws under it; the toolbar margin set in
        // initView keeps the toolbar clear of the bar.
        StatusBarUtil.setStatusBarTranslucent(this, false);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters go into one MultiplePresenter and are also kept in fields, because
        // getUserInfo and ADDFriendsList call each one directly. They must exist before initView
        // runs getUserInfo.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        mUserPresenter = new UserPresenter();
        userActionPresenter = new UserActionPresenter();
        multiplePresenter.addPresenter(mUserPresenter);
        multiplePresenter.addPresenter(userActionPresenter);
        return multiplePresenter;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        icon_left_back = findViewById(R.id.icon_left_back);
        icon_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        identity_description = findViewById(R.id.identity_description);
        imgstatus = findViewById(R.id.imgstatus);
        lineview = findViewById(R.id.lineview);
        mycommnum = findViewById(R.id.mycommnum);
        tv_jiexi_num = findViewById(R.id.tv_jiexi_num);
        mytiezinum = findViewById(R.id.mytiezinum);
        luntantiezi = findViewById(R.id.luntantiezi);
        seximgs = findViewById(R.id.seximgs);
        avaimg = findViewById(R.id.avaimg);
        sixinimg = findViewById(R.id.sixinimg);
        guanzhuimg = findViewById(R.id.guanzhuimg);
        name = findViewById(R.id.name);
        isvipimg = findViewById(R.id.isvipimg);
        sexname = findViewById(R.id.sexname);
        seximg = findViewById(R.id.seximg);
        schoolname = findViewById(R.id.schoolname);
        linestatus = findViewById(R.id.linestatus);
        guanzhu = findViewById(R.id.guanzhu);
        beiguanzhu = findViewById(R.id.beiguanzhu);
        huozan = findViewById(R.id.huozan);
        huozan_str = findViewById(R.id.huozan_str);
        toolbar = findViewById(R.id.toolbar);
        appbar = findViewById(R.id.appbar);
        rl_comment_tiku = findViewById(R.id.rl_comment_tiku);
        rl_tiku_jiexi = findViewById(R.id.rl_tiku_jiexi);
        rl_comment_kecheng = findViewById(R.id.rl_comment_kecheng);
        rl_tiezi = findViewById(R.id.rl_tiezi);

        // Above KitKat the toolbar gets a top margin equal to the status bar height, so it sits
        // below the translucent bar, and pin mode keeps it fixed while the header collapses.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int height = StatusBarUtil.getStatusBarHeight(mContext);
            CollapsingToolbarLayout.LayoutParams toolbarLayoutParams = new CollapsingToolbarLayout.LayoutParams(
                    toolbar.getLayoutParams());
            toolbarLayoutParams.setMargins(0, height, 0, 0);
            toolbarLayoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
            toolbar.setLayoutParams(toolbarLayoutParams);
        }

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha is 1 minus the scrolled fraction. With a scroll range of 300 and an offset
                // of -150 the avatar is at 0.5. At -300 it reaches 0, where the next check hides
                // it outright instead of leaving an invisible view in place.
                avaimg.setAlpha(1 - Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange()));
                if ((1 - Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange())) == 0) {
                    avaimg.setVisibility(View.GONE);
                } else {
                    avaimg.setVisibility(View.VISIBLE);
                }
            }
        });

        user_id = getIntent().getExtras().getString("user_id");
        // Only these three targets are wired here because they need no profile data; the rest are
        // wired at the end of onSuccess.
        lineview.setOnClickListener(mOnclickListener);
        huozan.setOnClickListener(mOnclickListener);
        huozan_str.setOnClickListener(mOnclickListener);

        // Called last so that user_id is already set when the requests are built.
        getUserInfo();
    }

    /**
     * Sends two requests for the same uid: the profile, whose reply goes to onSuccess, and the
     * statistics, whose reply reaches onUserActionSuccess.
     */
    public void getUserInfo() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid", user_id);
        mUserPresenter.getUserInfo(httpParams);

        HttpParams httpParams2 = new HttpParams();
        httpParams2.put("uid", "" + user_id);
        userActionPresenter.userStatistics(httpParams2);
    }

    /**
     * Sends the same follow request on every tap of the follow button, whatever the current state.
     * The reply named follow makes onUserActionSuccess flip the stored flag and the icon.
     */
    public void ADDFriendsList() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("to_user_id", "" + user_id);
        userActionPresenter.getFollow(httpParams);
    }


    /**
     * One listener serves every clickable view and dispatches on view id; an id not listed here
     * falls through and nothing happens.
     */
    View.OnClickListener mOnclickListener = (View v) -> {
        switch (v.getId()) {
            case R.id.guanzhuimg:
                ADDFriendsList();
                break;
            case R.id.huozan:
            case R.id.huozan_str:
                // The praise count and its label both open the same popup, showing the nickname
                // and count from bean; tapping outside does not dismiss it. Any exception while
                // building the popup is only logged.
                try {
                    if (bean == null) {
                        return;
                    }
                    UserPraisePopWindow customAttachPopup = new UserPraisePopWindow(this, bean.getData().getNickname(), bean.getData().getPraise_number());
                    new XPopup.Builder(this)
                            .moveUpToKeyboard(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(customAttachPopup)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lineview:
                // Opens the follow list for the same user from the follow/follower row.
                Intent intent = new Intent(this, FollowActivity.class);
                intent.putExtra("user_id", "" + user_id);
                startActivity(intent);
                break;
            case R.id.sixinimg:
                // Chat opens only when the profile carries a user_uuid; an empty one shows a toast
                // instead.
                if (!TextUtils.isEmpty(bean.getData().getUser_uuid())) {
                    CommonUtil.mPutChatData(this, bean.getData().getUser_uuid());
                } else {
                    ToastUtil.toastShortMessage("获取用户失败,请稍后！");
                }
                break;
            case R.id.rl_tiku_jiexi: {
                //题库解析
                Intent itnt = new Intent(this, AnalyticSynthesisActivity.class);
                itnt.putExtra("target_user_id", user_id);
                startActivity(itnt);
            }
            break;
            // Course and question-bank comments share CommentListActivity and flag 5. Only
            // module_type differs: 12 for courses and 1 for the question bank.
            case R.id.rl_comment_kecheng: {
                //课程
                Intent itnt = new Intent(this, CommentListActivity.class);
                itnt.putExtra("target_user_id", "" + user_id);
                itnt.putExtra("module_type", "12");
                itnt.putExtra("flag", 5);
                startActivity(itnt);
            }
            break;
            case R.id.rl_comment_tiku: {
                //题库
                Intent itnt = new Intent(this, CommentListActivity.class);
                itnt.putExtra("target_user_id", "" + user_id);
                itnt.putExtra("module_type", "1");
                itnt.putExtra("flag", 5);
                startActivity(itnt);
            }
            break;
            case R.id.rl_tiezi:
                // The circle screen takes the id under the key toUserId rather than user_id.
                Intent intent1 = new Intent(this, CircleOtherUserActivity.class);
                intent1.putExtra("toUserId", "" + user_id);
                startActivity(intent1);
                break;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_usercomment_info;
    }

    /**
     * Subscribes to String events on the main thread; the body does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }


    @Override
    public void onSuccess(LoginUserBean userBean) {
        // Keeps the reply so that later clicks and the follow reply can read it.
        bean = userBean;
        GlideApp.with(getApplicationContext()).load(bean.getData().getAvatar()).into(avaimg);
        name.setText(bean.getData().getNickname());
        sexname.setText("性别：" + bean.getData().getSex_str());
        // Sex 1 and sex 2 each load a matching pair of icons into both image views; any other
        // value hides both views.
        if (bean.getData().getSex() == 1) {
            GlideApp.with(getApplicationContext()).load(R.drawable.male_icon).into(seximg);
            GlideApp.with(getApplicationContext()).load(R.drawable.nanimg).into(seximgs);
        } else if (bean.getData().getSex() == 2) {
            GlideApp.with(getApplicationContext()).load(R.drawable.female_icon).into(seximg);
            GlideApp.with(getApplicationContext()).load(R.drawable.nvimg).into(seximgs);
        } else {
            seximg.setVisibility(View.GONE);
            seximgs.setVisibility(View.GONE);
        }
        schoolname.setText(bean.getData().getNow_school_name());
        // A count of "0" is shown as plain text. Any other count goes through
        // CharacterParser.getSpannableText over its full span, from 0 to its length.
        if (bean.getData().getFollow_user().equals("0")) {
            guanzhu.setText(""+bean.getData().getFollow_user());
        } else {
            String content = ""+bean.getData().getFollow_user();
            guanzhu.setText(CharacterParser.getSpannableText(content,0,bean.getData().getFollow_user().length()));//文字部分变色
        }
        if (bean.getData().getTo_follow_user().equals("0")) {
            beiguanzhu.setText(""+bean.getData().getTo_follow_user());
        } else {
            String content = ""+bean.getData().getTo_follow_user();
            beiguanzhu.setText(CharacterParser.getSpannableText(content, 0, bean.getData().getTo_follow_user().length()));
        }
        huozan.setText(bean.getData().getPraise_number());

        // A non-empty identity description replaces the school line with the identity row, showing
        // its image, text and colour. Color.parseColor throws IllegalArgumentException on a colour
        // string it cannot parse.
        if (bean.getData().getIdentity().getIdentity_description() != null && !bean.getData().getIdentity().getIdentity_description().equals("")) {
            linestatus.setVisibility(View.VISIBLE);
            schoolname.setVisibility(View.GONE);
            GlideApp.with(mContext).load(bean.getData().getIdentity().getIdentity_img()).into(imgstatus);
            identity_description.setText(bean.getData().getIdentity().getIdentity_description());
            identity_description.setTextColor(Color.parseColor(bean.getData().getIdentity().getIdentity_color()));
        } else {
            linestatus.setVisibility(View.GONE);
            schoolname.setVisibility(View.VISIBLE);
        }
        // hide follow and chat buttons on the logged-in user's own page
        if (user_id.equals(SPUtils.get(mContext, ConfigUtils.user_id, ""))) {
            guanzhuimg.setVisibility(View.INVISIBLE);
            sixinimg.setVisibility(View.INVISIBLE);
        } else {
            guanzhuimg.setVisibility(View.VISIBLE);
            sixinimg.setVisibility(View.VISIBLE);
        }
        // An is_follow of "1" shows the followed icon; any other value shows the follow icon.
        if (bean.getData().getIs_follow().equals("1")) {
            GlideApp.with(getApplicationContext()).load(R.drawable.yiguanzhuimg).into(guanzhuimg);
        } else {
            GlideApp.with(getApplicationContext()).load(R.drawable.guanzhuimg).into(guanzhuimg);
        }
        // These are wired only once the profile has loaded, so these buttons and rows ignore taps
        // until the first reply. A repeat call just sets the same listener again.
        guanzhuimg.setOnClickListener(mOnclickListener);
        sixinimg.setOnClickListener(mOnclickListener);
        rl_comment_tiku.setOnClickListener(mOnclickListener);
        rl_tiku_jiexi.setOnClickListener(mOnclickListener);
        rl_comment_kecheng.setOnClickListener(mOnclickListener);
        rl_tiezi.setOnClickListener(mOnclickListener);
    }

    @Override
    public void onError(String error) {
        // Shows the presenter's error text as a short toast.
        ToastUtil.toastShortMessage(error);
    }

    @Override
    public void onUserActionSuccess(String onStrSuccess) {
        try {
            // Dispatches on the reply's name field. Other names are ignored, and any parse failure
            // is only logged.
            JSONObject jsonObject = new JSONObject(onStrSuccess);
            if (jsonObject.optString("name").equals("follow")) {
                // The follow state is flipped from the stored flag rather than read from the
                // reply, so the icon toggles from whatever was shown before the tap.
                if (bean.getData().getIs_follow().equals("1")) {
                    bean.getData().setIs_follow("0");
                    GlideApp.with(getApplicationContext()).load(R.drawable.guanzhuimg).into(guanzhuimg);
                } else {
                    bean.getData().setIs_follow("1");
                    GlideApp.with(getApplicationContext()).load(R.drawable.yiguanzhuimg).into(guanzhuimg);
                }
            } else if (jsonObject.optString("name").equals("userCommentStat")) {
                // The value field is itself a JSON string, so it is parsed again to read the four
                // counts. A missing key shows as an empty string, since optString returns "" for
                // it.
                JSONObject jsonObjects = new JSONObject(jsonObject.getString("value"));

                mycommnum.setText(jsonObjects.optString("question_comment"));
                luntantiezi.setText(jsonObjects.optString("bbs_article"));
                mytiezinum.setText(jsonObjects.optString("bbs_comment"));
                tv_jiexi_num.setText(jsonObjects.optString("question_analysis"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
