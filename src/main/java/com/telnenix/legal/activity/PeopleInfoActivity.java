/*
 * Lets the user edit a profile: avatar, nickname, sex, schools, majors, exam time, grade,
 * preparation status and major background. initUserData fills the screen from values saved in
 * SPUtils. Each row opens a picker activity for a result, and onActivityResult writes the chosen
 * title into the row's TextView and the chosen id into the matching REGISTER_ field. A stored
 * type_new flag of "y" picks one of two layouts and also decides which fields putRegisterData
 * checks and sends. When onSuccess is called back after UserPresenter.modifyUserInfo, the same
 * values are written back to SPUtils and MainActivity is restarted in a fresh task.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import cn.webdemo.com.jimlib.utils.GlideEngine;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.RegisterCommon.RegisterSelectMajorActivity;
import com.telnenix.legal.activity.RegisterCommon.RegisterSelectOneActivity;
import com.telnenix.legal.activity.RegisterCommon.RegisterSelectTimeActivity;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.bean.RequestCommonBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.contract.UploadAvatarContract;
import com.telnenix.legal.presenter.UploadAvatarPresenter;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.component.LottieComponent;
import com.telnenix.legal.utils.component.MutiComponent;
import com.telnenix.legal.utils.component.SimpleComponent;
import com.telnenix.legal.widget.CircleImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for two presenters at once. Avatar-upload results come in through
 * onUploadSuccess and onUploadError, and user-info results through onSuccess and onError. Both
 * presenters are held by the MultiplePresenter built in createPresenter.
 */
public class PeopleInfoActivity extends BaseMvpActivity<MultiplePresenter>
        implements UploadAvatarContract.UploadView<RequestCommonBean>, ContractUtils.View<LoginUserBean>, View.OnClickListener {
    private Button bt_complete;
    public LinearLayout line_xuexiao;
    public LinearLayout linezhuanye;
    private CardView changepass;
    private RelativeLayout mRelHeader;
    private CircleImageView mImageHeader;
    /**
     * Holds the media returned by the picker; it is replaced on every avatar result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private UploadAvatarPresenter mUploadAvatarPresenter;
    /**
     * URL of the current avatar. It is loaded from SPUtils at start and replaced by the upload
     * response. putRegisterData refuses to submit while it is empty.
     */
    private String avatarUrl;
    private UserPresenter mPresenterUtils;
    private TextView rightview;
    private ImageView backview;
    private RelativeLayout rl_university;
    private TextView tv_university;
    private RelativeLayout rl_university_major;
    private TextView tv_university_major;
    private RelativeLayout rl_exams_university;
    private TextView tv_exams_university;
    private RelativeLayout rl_exams_major;
    private TextView tv_exams_major;
    private RelativeLayout rl_exams_time;
    private TextView tv_exams_time;
    private RelativeLayout rel_sex;
    private TextView et_sex;
    private RelativeLayout rl_grade;
    private TextView tv_grade;
    private LinearLayout linview;
    private TextView tv_university_txt;
    private int type = 0;
    /**
     * Each REGISTER_ field holds the value sent to the server for one row, while that row's
     * TextView holds the title shown. Both are set together in initUserData and onActivityResult
     * and must stay in step, because validation reads the TextViews but the request sends these
     * fields.
     */
    private String REGISTER_UNIVERSITY_ID = "";//本科大学id
    private String REGISTER_UNIVERSITY_MAJOR_ID = "";//本科专业id
    private String REGISTER_EXAMS_UNIVERSITY_ID = "";//考研院校id
    private String REGISTER_EXAMS_MAJOR_ID = "";//考研专业id
    private String REGISTER_EXAMS_TIME = "";//考研时间
    private String REGISTER_SEX_STR = "";//性别
    private String REGISTER_GRADE_ID = "";//年级id
    private String REGISTER_STATE_ID = "";//备考状态
    /**
     * Set only by the exam-major picker (request 5), and sent as "type" only when it is neither
     * empty nor null.
     */
    private String REGISTER_EXAMS_TYPE = "";//考研类型
    private RelativeLayout rl_preparation_status;
    private TextView tv_preparation_status;
    private EditText et_nickname;
    private TextView tv_grade_txt;
    private TextView tv_preparation_status_txt;
    private RelativeLayout rl_zhuanyebeijing;
    private String REGISTER_BACKGROUP_ID = "";//专业背景
    private TextView tv_zhuanyebeijingtxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.backgroup_gray), 0);
        } else {
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.backgroup_gray), 0);
        }
        // rightview is bound in initView, so this listener assumes initView has already run by
        // this point; otherwise this call throws a NullPointerException.
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PeopleInfoActivity.this, SwitchingExaminationActivity.class);
                intent.putExtra("flag", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        bt_complete = findViewById(R.id.bt_complete);
        rl_zhuanyebeijing = findViewById(R.id.rl_zhuanyebeijing);
        tv_zhuanyebeijingtxt = findViewById(R.id.tv_zhuanyebeijingtxt);
        rl_zhuanyebeijing.setOnClickListener(this);
        bt_complete.setOnClickListener(this);
        linview = findViewById(R.id.linview);
        tv_university_txt = findViewById(R.id.tv_university_txt);
        line_xuexiao = findViewById(R.id.line_xuexiao);
        linezhuanye = findViewById(R.id.linezhuanye);
        mRelHeader = (RelativeLayout) findViewById(R.id.relheader);
        mImageHeader = (CircleImageView) findViewById(R.id.iv_register_photo);
        backview = findViewById(R.id.backview);
        rightview = findViewById(R.id.rightview);
        changepass = findViewById(R.id.changepass);
        changepass.setOnClickListener(this);
        // Tapping the back arrow does not close the screen; it runs the same validate-and-submit
        // path as the complete button.
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putRegisterData();
            }
        });
        mRelHeader.setOnClickListener(this);
        rl_university = findViewById(R.id.rl_university);
        tv_university = findViewById(R.id.tv_university);
        rl_university_major = findViewById(R.id.rl_university_major);
        tv_university_major = findViewById(R.id.tv_university_major);
        rl_exams_university = findViewById(R.id.rl_exams_university);
        tv_exams_university = findViewById(R.id.tv_exams_university);
        rl_exams_major = findViewById(R.id.rl_exams_major);
        tv_exams_major = findViewById(R.id.tv_exams_major);
        rl_exams_time = findViewById(R.id.rl_exams_time);
        tv_exams_time = findViewById(R.id.tv_exams_time);
        rel_sex = findViewById(R.id.rel_sex);
        et_sex = findViewById(R.id.et_sex);
        et_nickname = findViewById(R.id.et_nickname);
        rl_grade = findViewById(R.id.rl_grade);
        tv_grade = findViewById(R.id.tv_grade);
        tv_grade_txt = findViewById(R.id.tv_grade_txt);
        rl_preparation_status = findViewById(R.id.rl_preparation_status);
        tv_preparation_status = findViewById(R.id.tv_preparation_status);
        tv_preparation_status_txt = findViewById(R.id.tv_preparation_status_txt);
        rl_university.setOnClickListener(this);
        rl_university_major.setOnClickListener(this);
        rl_exams_university.setOnClickListener(this);
        rl_exams_major.setOnClickListener(this);
        rl_exams_time.setOnClickListener(this);
        rel_sex.setOnClickListener(this);
        rl_grade.setOnClickListener(this);
        rl_preparation_status.setOnClickListener(this);
        // Must come after every findViewById above, because it writes saved values straight into
        // these views.
        initUserData();
        // Re-applies the layout mode whenever a String is posted on the UserData channel.
        // Observing with this activity as owner ties the subscription to its lifecycle.
        LiveEventBus.get("UserData", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                initZOrY();
            }
        });
        // Applied once here so the layout is correct before any UserData post arrives.
        initZOrY();
    }

    /**
     * Chooses the layout from the stored type_new flag. A value of "y" shows line_xuexiao and
     * hides linezhuanye; any other value, including an empty one, does the reverse and relabels
     * the school row. putRegisterData branches on the same flag, so the rows it validates match
     * the visible ones as long as the flag has not changed since the last call.
     */
    public void initZOrY() {
        if ("y".equals(SPUtils.get(PeopleInfoActivity.this, ConfigUtils.type_new, "") + "")) {
            line_xuexiao.setVisibility(View.VISIBLE);
            linezhuanye.setVisibility(View.GONE);
            tv_university_txt.setText("本(专)科院校");
            CommonUtil.mDoDrawable(PeopleInfoActivity.this, tv_university_txt, R.drawable.benkeimg, 0);
        } else {
            line_xuexiao.setVisibility(View.GONE);
            linezhuanye.setVisibility(View.VISIBLE);
            tv_university_txt.setText("毕业院校");
            CommonUtil.mDoDrawable(PeopleInfoActivity.this, tv_university_txt, R.drawable.biyeimg, 0);
        }
        // The title on rightview is replaced only when an exam type is stored; otherwise it keeps
        // its current text.
        if (!"".equals(SPUtils.get(PeopleInfoActivity.this, ConfigUtils.exam_type_new, "") + "")) {
            rightview.setText(SPUtils.get(PeopleInfoActivity.this, ConfigUtils.title_new, "") + "");//考研类型
        }
    }

    /**
     * First step of a chained three-step overlay. Each step's onDismiss starts the next, so
     * dismissing this highlight on rightview opens showGuideView2, which in turn opens
     * showGuideView3.
     */
    public void showGuideView() {
        final GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(rightview)
                .setAlpha(150)
                .setHighTargetPadding(10)
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showGuideView2();
            }
        });
        //设置引导内容
        builder.addComponent(new SimpleComponent());
        Guide guide = builder.createGuide();
        guide.show(PeopleInfoActivity.this);
    }

    /**
     * Second step: highlights the exam-major row with rounded corners, then hands off to the third
     * step on dismiss.
     */
    public void showGuideView2() {
        final GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(rl_exams_major)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Changes rightview's text before step three highlights it. Step three's onDismiss
                // sets the text again, so after the full chain rightview shows that last text
                // rather than the title set in initZOrY.
                rightview.setText("保存");
                showGuideView3();
            }
        });
        //设置引导内容
        builder.addComponent(new MutiComponent());
        Guide guide = builder.createGuide();
        guide.show(PeopleInfoActivity.this);
    }

    public void showGuideView3() {
        final GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(rightview)
                .setAlpha(150)
                .setHighTargetPadding(10)
                .setHighTargetGraphStyle(1)
                .setExitAnimationId(android.R.anim.fade_out);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                rightview.setText("编辑");
            }
        });
        //设置引导内容
        builder.addComponent(new LottieComponent());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(PeopleInfoActivity.this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressedSupport() {
        putRegisterData();
    }

    /**
     * Restores every row from SPUtils. Appending "" turns each stored Object into a String, so ids
     * and titles default to empty text when nothing is saved. Names go into TextViews and ids into
     * REGISTER_ fields; exam time serves as both title and value.
     */
    public void initUserData() {
        avatarUrl = SPUtils.get(mContext, ConfigUtils.avatar, "") + "";
        Glide.with(mContext).load(SPUtils.get(mContext, ConfigUtils.avatar, "")).centerCrop().into(mImageHeader);
        et_nickname.setText(SPUtils.get(mContext, ConfigUtils.nickname, "") + "");//昵称
        et_sex.setText(SPUtils.get(mContext, ConfigUtils.str_sex, "") + "");//性别
        // The numeric sex code is what gets sent, not the shown text. The two are stored
        // separately under sex and str_sex.
        REGISTER_SEX_STR = SPUtils.get(mContext, ConfigUtils.sex, "") + "";
        tv_university.setText(SPUtils.get(mContext, ConfigUtils.now_name, "") + "");//本科大学
        REGISTER_UNIVERSITY_ID = SPUtils.get(mContext, ConfigUtils.now_id, "") + "";//本科大学id
        tv_university_major.setText(SPUtils.get(mContext, ConfigUtils.now_major_name, "") + "");//本科专业
        REGISTER_UNIVERSITY_MAJOR_ID = SPUtils.get(mContext, ConfigUtils.now_major_id, "") + "";//本科专业id
        tv_exams_university.setText(SPUtils.get(mContext, ConfigUtils.target_name, "") + "");//考研大学
        REGISTER_EXAMS_UNIVERSITY_ID = SPUtils.get(mContext, ConfigUtils.target_id, "") + "";//考研大学id
        tv_exams_major.setText(SPUtils.get(mContext, ConfigUtils.target_major_name, "") + "");//考研专业
        REGISTER_EXAMS_MAJOR_ID = SPUtils.get(mContext, ConfigUtils.target_major_id, "") + "";//考研专业id
        tv_exams_time.setText(SPUtils.get(mContext, ConfigUtils.exam_time, "") + "");//考研时间
        REGISTER_EXAMS_TIME = SPUtils.get(mContext, ConfigUtils.exam_time, "") + "";
        REGISTER_GRADE_ID = SPUtils.get(mContext, ConfigUtils.grade_id, "") + "";
        REGISTER_STATE_ID = SPUtils.get(mContext, ConfigUtils.current_state, "") + "";
        tv_grade.setText(SPUtils.get(mContext, ConfigUtils.grade_title, "") + "");
        tv_preparation_status.setText(SPUtils.get(mContext, ConfigUtils.current_state_title, "") + "");
        REGISTER_BACKGROUP_ID = SPUtils.get(mContext, ConfigUtils.major_backgroup_id, "") + "";
        tv_zhuanyebeijingtxt.setText(SPUtils.get(mContext, ConfigUtils.major_backgroup_title, "") + "");
    }

    @Override
    public void onClick(View v) {
        // Each selectable row starts a picker with startActivityForResult, and the request code
        // chosen here is the key onActivityResult switches on. Codes must therefore stay unique
        // and match that switch. RegisterSelectTimeActivity serves several rows, which are told
        // apart by the "type" extra.
        switch (v.getId()) {
            case R.id.changepass:
                Intent forgetIntent = new Intent(PeopleInfoActivity.this, ForgetPasswordActivity.class);
                forgetIntent.putExtra("type", "2");
                startActivity(forgetIntent);
                break;
            case R.id.rl_preparation_status://备考状态
                Intent intent7 = new Intent(PeopleInfoActivity.this, RegisterSelectTimeActivity.class);
                intent7.putExtra("title", "选择备考状态");
                intent7.putExtra("type", "preparationStatus");
                startActivityForResult(intent7, 8);
                break;
            case R.id.rl_grade://年级
                Intent intent6 = new Intent(PeopleInfoActivity.this, RegisterSelectTimeActivity.class);
                intent6.putExtra("title", "选择年级");
                intent6.putExtra("sextrue", false);
                intent6.putExtra("type", "grade");
                startActivityForResult(intent6, 7);
                break;
            case R.id.rel_sex://性别
                // The three sex options are passed in as a list, along with the current text.
                // onActivityResult maps the returned title back to a code by comparing it with the
                // first two entries of this list.
                List dataList = new ArrayList<String>();
                dataList.add("男");
                dataList.add("女");
                dataList.add("保密");
                Intent intent2 = new Intent(PeopleInfoActivity.this, RegisterSelectTimeActivity.class);
                intent2.putExtra("dataList", (Serializable) dataList);
                intent2.putExtra("type", "sex");
                intent2.putExtra("content", et_sex.getText().toString());
                intent2.putExtra("title", "性别");
                startActivityForResult(intent2, 6);
                break;
            case R.id.rl_exams_time://考研时间
                Intent intent3 = new Intent(PeopleInfoActivity.this, RegisterSelectTimeActivity.class);
                intent3.putExtra("title", "考研时间");
                intent3.putExtra("type", "examTime");
                startActivityForResult(intent3, 3);
                break;
            case R.id.rl_exams_major://考研专业
                // Both major pickers pass major_id "0" and an empty selectedType. For the exam
                // major, the picker's returned selectedType becomes REGISTER_EXAMS_TYPE.
                final Intent intent5 = new Intent(PeopleInfoActivity.this, RegisterSelectMajorActivity.class);
                intent5.putExtra("type", "3");
                intent5.putExtra("title", "考研专业");
                intent5.putExtra("selectedType", "");
                intent5.putExtra("major_id", "0");
                intent5.putExtra("istrue", true);
                startActivityForResult(intent5, 5);
                break;
            case R.id.rl_university://本科大学
                final Intent intent = new Intent(PeopleInfoActivity.this, RegisterSelectOneActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("title", "本科院校");
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_university_major://本科专业
                final Intent intent4 = new Intent(PeopleInfoActivity.this, RegisterSelectMajorActivity.class);
                intent4.putExtra("type", "1");
                intent4.putExtra("selectedType", "");
                intent4.putExtra("major_id", "0");
                intent4.putExtra("title", "本科专业");
                intent4.putExtra("istrue", true);
                startActivityForResult(intent4, 4);
                break;
            case R.id.rl_exams_university://考研大学
                final Intent intent1 = new Intent(PeopleInfoActivity.this, RegisterSelectOneActivity.class);
                intent1.putExtra("type", "2");
                intent1.putExtra("title", "考研院校");
                startActivityForResult(intent1, 2);
                break;
            // Nothing is uploaded here; getPicData only opens the picker, and the upload starts
            // from onActivityResult.
            case R.id.relheader://头像
                getPicData();
                break;
            case R.id.bt_complete:
                putRegisterData();
                break;
            case R.id.rl_zhuanyebeijing://专业背景
                Intent intent8 = new Intent(PeopleInfoActivity.this, RegisterSelectTimeActivity.class);
                intent8.putExtra("title", "专业背景");
                intent8.putExtra("type", "zhuanyebeijing");
                startActivityForResult(intent8, 17);
                break;
        }
    }

    /**
     * Validates, then submits. Checks run in order and stop at the first failure with a toast:
     * avatar, then the mode-specific rows, then sex, then exam time. Example: in "y" mode with an
     * avatar set but no exam major chosen, the exam-major toast is shown and nothing is sent.
     */
    public void putRegisterData() {
        // Empty means no avatar is stored yet and no upload has succeeded.
        if (avatarUrl.equals("")) {
            ToastUtil.toastShortMessage("请上传头像");
            return;
        }
        if ("y".equals(SPUtils.get(PeopleInfoActivity.this, ConfigUtils.type_new, "") + "")) {
            if (tv_university.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择本科院校");
                return;
            }
            if (tv_university_major.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择本科专业");
                return;
            }
            if (tv_exams_university.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择考研院校");
                return;
            }
            if (tv_exams_major.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择考研专业");
                return;
            }
            if (tv_exams_time.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择考研时间");
                return;
            }
        } else {
            if (tv_university.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择毕业院校");
                return;
            }
            if (tv_zhuanyebeijingtxt.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择专业背景");
                return;
            }
        }
        if (TextUtils.isEmpty(et_sex.getText().toString())) {
            ToastUtil.toastShortMessage("请选择您的性别");
            return;
        }
        // This check runs in both modes. An exam time is therefore required even when type_new is
        // not "y", although exam_time is put into the request only in the "y" branch.
        if (tv_exams_time.
                getText().toString().trim().equals("")) {
            ToastUtil.toastShortMessage("请选择考研时间");
            return;
        }
        // Only ids and codes are sent, not the titles shown. now_id is sent in both modes, since
        // the school row is required in both.
        HttpParams params = new HttpParams();
        params.put("avatar", avatarUrl + "");
        params.put("nickname", et_nickname.getText().toString());
        params.put("now_id", REGISTER_UNIVERSITY_ID);//本科院校
        if ("y".equals(SPUtils.get(PeopleInfoActivity.this, ConfigUtils.type_new, "") + "")) {
            params.put("now_major_id", REGISTER_UNIVERSITY_MAJOR_ID);//本科专业
            params.put("target_id", REGISTER_EXAMS_UNIVERSITY_ID);//考研院校
            params.put("target_major_id", REGISTER_EXAMS_MAJOR_ID);//考研专业
            params.put("exam_time", REGISTER_EXAMS_TIME);//时间
        } else {
            params.put("major_background_id", REGISTER_BACKGROUP_ID + "");
        }
        params.put("sex", REGISTER_SEX_STR);//性别
        // Grade and preparation status are optional: they are left out when empty rather than sent
        // as empty strings.
        if (!TextUtils.isEmpty(REGISTER_GRADE_ID)) {
            params.put("grade_id", REGISTER_GRADE_ID);
        }
        if (!TextUtils.isEmpty(REGISTER_STATE_ID)) {
            params.put("current_state", REGISTER_STATE_ID);
        }
        // REGISTER_EXAMS_TYPE can become null after an exam-major result without selectedType,
        // because getStringExtra returns null for a missing extra. The null check keeps it out of
        // the request in that case.
        if (!"".equals(REGISTER_EXAMS_TYPE)) {
            if (REGISTER_EXAMS_TYPE != null)
                params.put("type", REGISTER_EXAMS_TYPE);
        }
        // The reply arrives in onSuccess or onError; nothing is stored to SPUtils until onSuccess.
        mPresenterUtils.modifyUserInfo(params);
    }

    /**
     * Opens the picker for exactly one image, cropped 1:1 with a circular mask and compressed. Its
     * result comes back under request code CHOOSE_REQUEST.
     */
    public void getPicData() {
        // Cropping must stay enabled. onActivityResult applies only results where isCut() is true
        // and a cut path exists, so an uncropped image would update nothing.
        PictureSelector.create(PeopleInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .isWithVideoImage(true)// 图片和视频是否可以同选,只在ofAll模式下有效
                .isMaxSelectEnabledMask(true)// 选择数到了时是否显示蒙层
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .maxVideoSelectNum(1)
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置横竖屏显示
                .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isSingleDirectReturn(true)
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .withAspectRatio(1, 1)//裁剪比例
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .isOpenClickSound(false)// 是否开启点击声音
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * resultCode is not checked, so any returned Intent is applied, and a null Intent is ignored.
     * The request codes must match those used in onClick and getPicData: 1 undergrad school, 2
     * exam school, 3 exam time, 4 undergrad major, 5 exam major, 6 sex, 7 grade, 8 preparation
     * status, 17 major background, CHOOSE_REQUEST avatar picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                // Unlike the other cases, these values have "" appended, so a missing extra
                // becomes the text "null" instead of null.
                case 17:
                    tv_zhuanyebeijingtxt.setText(data.getStringExtra("title") + "");
                    REGISTER_BACKGROUP_ID = data.getStringExtra("area_id") + "";
                    break;
                case 1:
                    REGISTER_UNIVERSITY_ID = data.getStringExtra("area_id");
                    tv_university.setText(data.getStringExtra("title"));
                    break;
                case 2:
                    REGISTER_EXAMS_UNIVERSITY_ID = data.getStringExtra("area_id");
                    tv_exams_university.setText(data.getStringExtra("title"));
                    break;
                case 3:
                    tv_exams_time.setText(data.getStringExtra("title"));
                    // Exam time has no separate id: the chosen title is itself the value sent as
                    // exam_time.
                    REGISTER_EXAMS_TIME = data.getStringExtra("title");
                    break;
                case 4:
                    tv_university_major.setText(data.getStringExtra("title"));
                    REGISTER_UNIVERSITY_MAJOR_ID = data.getStringExtra("area_id");
                    break;
                case 5:
                    tv_exams_major.setText(data.getStringExtra("title"));
                    REGISTER_EXAMS_MAJOR_ID = data.getStringExtra("area_id");
                    // The returned selectedType becomes the exam type sent as "type"; it is null
                    // if the picker leaves it out.
                    REGISTER_EXAMS_TYPE = data.getStringExtra("selectedType");
                    break;
                case 6:
                    final String status = data.getStringExtra("title");
                    et_sex.setText(data.getStringExtra("title"));
                    // Maps the returned title to a code. The first option in the list built in
                    // onClick gives "1", the second gives "2", and any other title, such as the
                    // third option, gives "0".
                    if (status.equals("男")) {
                        REGISTER_SEX_STR = "1";
                    } else if (status.equals("女")) {
                        REGISTER_SEX_STR = "2";
                    } else {
                        REGISTER_SEX_STR = "0";
                    }
                    break;
                case 7:
                    REGISTER_GRADE_ID = data.getStringExtra("area_id");
                    tv_grade.setText(data.getStringExtra("title"));
                    break;
                case 8:
                    REGISTER_STATE_ID = data.getStringExtra("area_id");
                    tv_preparation_status.setText(data.getStringExtra("title"));
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        if (localMedia.isCut() && null != localMedia.getCutPath()) {
                            Glide.with(this).load(localMedia.getCutPath()).into(mImageHeader);
                            // The cropped image is shown at once, before the upload finishes.
                            // avatarUrl changes only in onUploadSuccess, so a submit made while
                            // the upload is still running sends the previous URL.
                            mUploadAvatarPresenter.putImgPicData(localMedia.getCutPath());
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The sub-presenters are kept in fields as well as added to the MultiplePresenter, because
        // putRegisterData and onActivityResult call them directly. Those fields stay null until
        // this method has run.
        MultiplePresenter multipPresenter = new MultiplePresenter(this);
        mPresenterUtils = new UserPresenter();
        mUploadAvatarPresenter = new UploadAvatarPresenter();
        multipPresenter.addPresenter(mPresenterUtils);
        multipPresenter.addPresenter(mUploadAvatarPresenter);
        return multipPresenter;
    }

    @Override
    public void onSuccess(LoginUserBean result) {
        // Saves the submitted values to SPUtils so initUserData shows them next time. The avatar
        // URL was already saved in onUploadSuccess.
        SPUtils.put(mContext, ConfigUtils.nickname, et_nickname.getText().toString());
        SPUtils.put(mContext, ConfigUtils.major_backgroup_id, REGISTER_BACKGROUP_ID + "");
        SPUtils.put(mContext, ConfigUtils.major_backgroup_title, tv_zhuanyebeijingtxt.getText().toString() + "");
        SPUtils.put(mContext, ConfigUtils.sex, REGISTER_SEX_STR + "");
        SPUtils.put(mContext, ConfigUtils.str_sex, et_sex.getText().toString() + "");
        SPUtils.put(mContext, ConfigUtils.target_id, REGISTER_EXAMS_UNIVERSITY_ID + "");
        SPUtils.put(mContext, ConfigUtils.target_name, tv_exams_university.getText().toString() + "");
        SPUtils.put(mContext, ConfigUtils.target_major_id, REGISTER_EXAMS_MAJOR_ID + "");
        SPUtils.put(mContext, ConfigUtils.target_major_name, tv_exams_major.getText().toString() + "");
        SPUtils.put(mContext, ConfigUtils.now_id, REGISTER_UNIVERSITY_ID + "");
        SPUtils.put(mContext, ConfigUtils.now_name, tv_university.getText().toString() + "");
        SPUtils.put(mContext, ConfigUtils.now_major_id, REGISTER_UNIVERSITY_MAJOR_ID + "");
        SPUtils.put(mContext, ConfigUtils.now_major_name, tv_university_major.getText().toString() + "");
        SPUtils.put(mContext, ConfigUtils.exam_time, REGISTER_EXAMS_TIME + "");
        SPUtils.put(mContext, ConfigUtils.grade_title, tv_grade.getText().toString());
        SPUtils.put(mContext, ConfigUtils.grade_id, REGISTER_GRADE_ID);
        SPUtils.put(mContext, ConfigUtils.current_state_title, tv_preparation_status.getText().toString());
        SPUtils.put(mContext, ConfigUtils.current_state, REGISTER_STATE_ID);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("onClick", false);
        // NEW_TASK together with CLEAR_TASK clears the current task, so back cannot return to this
        // screen or to those beneath it; finish() then ends this instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onUploadError(String reason) {
        ToastUtil.toastShortMessage(reason);
    }

    @Override
    public void onUploadSuccess(RequestCommonBean result) {
        // Persists the new URL right away, whether or not the later profile submit succeeds. It
        // also sets avatarUrl so the avatar check in putRegisterData passes.
        SPUtils.put(mContext, ConfigUtils.avatar, result.getData().getUrl());
        avatarUrl = result.getData().getUrl();
    }

    @Override
    public void onError(String reason) {
        // A failed profile submit only shows the reason. The entered values stay on screen, so the
        // user can retry.
        ToastUtil.toastShortMessage(reason);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_people_info;
    }
}
