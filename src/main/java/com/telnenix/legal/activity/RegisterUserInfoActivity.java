/*
 * Drives the second step of sign-up, where the user picks an avatar, nickname, sex and school and
 * exam details, then sends them in one registration request. Each choice comes from a picker
 * screen started for a result; onActivityResult stores the returned id or title in a field and
 * shows the title on screen. A stored type_new preference decides two things: which form section
 * is visible, and which fields submitRegistration checks and sends. The avatar must first be
 * uploaded through UploadAvatarPresenter so that avatarUrl is set. After registration succeeds,
 * onSuccess saves the returned profile to preferences and restarts the app at MainActivity.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import cn.webdemo.com.jimlib.utils.GlideEngine;
import cn.webdemo.com.supporfragment.event.EventDispatcher;

import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.activity.RegisterCommon.RegisterSelectMajorActivity;
import com.telnenix.legal.activity.RegisterCommon.RegisterSelectOneActivity;
import com.telnenix.legal.activity.RegisterCommon.RegisterSelectTimeActivity;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.bean.RegisterBean.MajorBean;
import com.telnenix.legal.bean.RegisterBean.RegisterDataBean;
import com.telnenix.legal.bean.RequestCommonBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.contract.UploadAvatarContract;
import com.telnenix.legal.presenter.UploadAvatarPresenter;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.Md5Util;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.widget.CircleImageView;
import com.telnenix.legal.widget.edittext.Check;
import com.telnenix.legal.widget.edittext.EditTextType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for two presenters: the upload callbacks come from UploadAvatarPresenter and
 * the onSuccess/onError callbacks from UserPresenter. It is also the shared click listener for
 * most form rows.
 */
public class RegisterUserInfoActivity
        extends BaseMvpActivity<MultiplePresenter>
        implements UploadAvatarContract.UploadView<RequestCommonBean>, ContractUtils.View<LoginUserBean>, View.OnClickListener {
    private RelativeLayout headerLayout;
    private CircleImageView avatarImage;
    private UserPresenter infoPresenter;
    /**
     * Replaced with the picker's result on each CHOOSE_REQUEST return, so it holds only the latest
     * selection.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private UploadAvatarPresenter avatarPresenter;
    /**
     * Set only by onUploadSuccess; submitRegistration refuses to send while it is empty, so a
     * picked but not yet uploaded image blocks registration.
     */
    private String avatarUrl;
    private RelativeLayout sexLayout;
    private EditText nicknameEdit;
    private TextView sexText;
    private RelativeLayout universityLayout;
    private TextView universityText;
    private TextView universityTypeText;
    private RelativeLayout universityMajorLayout;
    private TextView universityMajorText;
    private RelativeLayout examUniversityLayout;
    private TextView examUniversityText;
    private RelativeLayout examMajorLayout;
    private TextView examMajorText;
    private RelativeLayout examTimeLayout;
    private TextView examTimeText;
    private Button completeButton;
    private TextView backView;
    /**
     * The id fields start as empty strings rather than null, so the params that always go out
     * (now_id, sex, and the flag-dependent ids) are sent as empty values when nothing was picked.
     */
    private String nowSchoolId = "";
    private String nowMajorId = "";
    private String targetSchoolId = "";
    private String targetMajorId = "";
    private String examTime = "";
    private String sex = "";

    private RelativeLayout gradeLayout;
    private TextView gradeText;
    private String gradeId = "";

    private RelativeLayout preparationLayout;
    private TextView preparationText;
    private String preparationStatusId = "";

    public TextView typeText;

    public LinearLayout yanLayout, zhuanLayout;

    /**
     * Filled from the exam-major picker's "selectedType" extra and sent as "type" only when
     * non-empty.
     */
    private String registerType = "";

    private RelativeLayout majorBackgroundLayout;
    private TextView majorBackgroundText;
    private String majorBackgroundId = "";

    private List<RegisterDataBean.DataBean> schoolList = new ArrayList<>();

    private List<MajorBean.DataBean> nowMajorList = new ArrayList<>();
    private List<MajorBean.DataBean> targetMajorList = new ArrayList<>();


    /**
     * Both child presenters are kept in fields as well as registered with the MultiplePresenter,
     * so the activity can call them directly, for example infoPresenter.getRegisterUserData and
     * avatarPresenter.putImgPicData.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        infoPresenter = new UserPresenter();
        avatarPresenter = new UploadAvatarPresenter();
        presenter.addPresenter(infoPresenter);
        presenter.addPresenter(avatarPresenter);
        return presenter;
    }

    /**
     * Opens a single-image gallery, with camera, that crops to a square using a circular dimmed
     * overlay; compression is off. The result comes back to onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    public void openPictureSelector() {
        PictureSelector.create(RegisterUserInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .openClickSound(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Shows one of two form sections depending on whether the stored type_new preference equals
     * "y". It also swaps the school row's label and icon to match. It runs once from initView and
     * again on every "UserData" LiveEventBus event, so switching the exam type on another screen
     * updates this form.
     */
    public void refreshEducationState() {
        // Prefixing with "" turns the stored value, even a null one, into a string before
        // comparing with "y"; any value other than "y" takes the else branch.
        if ("y".equals("" + SPUtils.get(this, ConfigUtils.type_new, ""))) {
            yanLayout.setVisibility(View.VISIBLE);
            zhuanLayout.setVisibility(View.GONE);
            universityTypeText.setText("本(专)科院校");
            CommonUtil.mDoDrawable(RegisterUserInfoActivity.this, universityTypeText, R.drawable.benkeimg_law, 0);


        } else {
            yanLayout.setVisibility(View.GONE);
            zhuanLayout.setVisibility(View.VISIBLE);
            universityTypeText.setText("毕业院校");
            CommonUtil.mDoDrawable(RegisterUserInfoActivity.this, universityTypeText, R.drawable.biyeimg_law, 0);
        }
        // The header label is replaced with title_new only when exam_type_new is non-empty;
        // otherwise typeText keeps its current text.
        if (!"".equals("" + SPUtils.get(RegisterUserInfoActivity.this, ConfigUtils.exam_type_new, ""))) {
            typeText.setText("" + SPUtils.get(RegisterUserInfoActivity.this, ConfigUtils.title_new, ""));

        }
    }

    /**
     * Upload failures only show a toast and leave avatarUrl unchanged, so an earlier successful
     * upload still counts.
     */
    @Override
    public void onUploadError(String message) {
        ToastUtil.toastShortMessage(message);

    }

    /**
     * Called by UserPresenter after registration succeeds. It saves every profile field from the
     * response to preferences. The "" + prefix writes the text "null" for any null field, except
     * avatar, which is stored as returned.
     */
    @Override
    public void onSuccess(LoginUserBean userBean) {

        SPUtils.put(mContext, ConfigUtils.user_id, "" + userBean.getData().getUser_id());
        SPUtils.put(mContext, ConfigUtils.avatar, userBean.getData().getAvatar());
        SPUtils.put(mContext, ConfigUtils.nickname, "" + userBean.getData().getNickname());
        SPUtils.put(mContext, ConfigUtils.user_uuid, "" + userBean.getData().getUser_uuid());
        SPUtils.put(mContext, ConfigUtils.sex, "" + userBean.getData().getSex());
        SPUtils.put(mContext, ConfigUtils.str_sex, "" + userBean.getData().getSex_str());
        SPUtils.put(mContext, ConfigUtils.token, "" + userBean.getData().getToken());
        SPUtils.put(mContext, ConfigUtils.secret, "" + userBean.getData().getSecret());
        SPUtils.put(mContext, ConfigUtils.admin, "" + userBean.getData().getIs_admin());
        // The phone number is taken from the extras that started this screen, not from the
        // response, so it requires the "mobile" extra to be present.
        SPUtils.put(mContext, ConfigUtils.phone, "" + getIntent().getExtras().getString("mobile"));
        // Clears the saved password; only the token and secret from the response are kept.
        SPUtils.put(mContext, ConfigUtils.password, "");

        SPUtils.put(mContext, ConfigUtils.major_backgroup_id, "" + userBean.getData().getMajor_background_id());
        SPUtils.put(mContext, ConfigUtils.major_backgroup_title, "" + userBean.getData().getMajor_background_title());

        SPUtils.put(mContext, ConfigUtils.target_id, "" + userBean.getData().getTarget_school_id());
        SPUtils.put(mContext, ConfigUtils.target_name, "" + userBean.getData().getTarget_school_name());
        SPUtils.put(mContext, ConfigUtils.target_major_id, "" + userBean.getData().getTarget_major_id());
        SPUtils.put(mContext, ConfigUtils.target_major_name, "" + userBean.getData().getTarget_major_name());

        SPUtils.put(mContext, ConfigUtils.now_id, "" + userBean.getData().getNow_school_id());
        SPUtils.put(mContext, ConfigUtils.now_name, "" + userBean.getData().getNow_school_name());
        SPUtils.put(mContext, ConfigUtils.now_major_id, "" + userBean.getData().getNow_major_id());
        SPUtils.put(mContext, ConfigUtils.now_major_name, "" + userBean.getData().getNow_major_name());
        SPUtils.put(mContext, ConfigUtils.exam_time, "" + userBean.getData().getExam_time());

        SPUtils.put(mContext, ConfigUtils.grade_title, "" + userBean.getData().getGrade_title());
        SPUtils.put(mContext, ConfigUtils.grade_id, "" + userBean.getData().getGrade_id());
        SPUtils.put(mContext, ConfigUtils.current_state, "" + userBean.getData().getCurrent_state());
        SPUtils.put(mContext, ConfigUtils.current_state_title, "" + userBean.getData().getCurrent_state_title());
        // Broadcasts exitLogin through EventDispatcher before opening MainActivity, so its
        // listeners can react to the new session.
        EventDispatcher.getInstance(RegisterUserInfoActivity.this).dispatch(ConfigUtils.exitLogin);
        Intent intent = new Intent(RegisterUserInfoActivity.this, MainActivity.class);
        intent.putExtra("onClick", false);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, including earlier
        // sign-up screens, so MainActivity becomes the only screen and Back cannot return to
        // registration.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }


    /**
     * The returned URL is saved to preferences at once and also kept in avatarUrl;
     * submitRegistration sends it as the "avatar" param.
     */
    @Override
    public void onUploadSuccess(RequestCommonBean requestCommonBean) {
        SPUtils.put(mContext, ConfigUtils.avatar, requestCommonBean.getData().getUrl());

        avatarUrl = requestCommonBean.getData().getUrl();
    }

    @Override
    public void onError(String message) {
        ToastUtil.toastShortMessage(message);

    }




    /**
     * Checks the form in a fixed order and stops at the first failure with a toast, so the user
     * sees one message at a time. Only when every check passes does it build the params and call
     * UserPresenter, whose reply arrives in onSuccess or onError.
     */
    public void submitRegistration() {
        if (TextUtils.isEmpty(avatarUrl)) {
            ToastUtil.toastShortMessage("请上传头像");
            return;
        }
        if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
            ToastUtil.toastShortMessage("请输入昵称");
            return;
        }
        // The nickname must match the username pattern in Check for EditTextType.TYPE_OF_USERNAME;
        // the length check below runs only after this match succeeds.
        boolean chineseENG = Check.match(EditTextType.TYPE_OF_USERNAME, nicknameEdit.getText().toString());
        if (!chineseENG) {
            ToastUtil.toastLongMessage("用户名只能是中文、英文，数字组合，最小3位，最大10位");
            return;
        }
        if (nicknameEdit.getText().toString().length() < 2) {
            ToastUtil.toastShortMessage("昵称至少两个字符");
            return;
        }
        // The required fields depend on the flag. With "y", the school, school major, exam time,
        // exam school and exam major must be filled. Otherwise only the school and major
        // background are checked. The checks read the displayed TextView text, not the id fields.
        if ("y".equals("" + SPUtils.get(this, ConfigUtils.type_new, ""))) {
            if (universityText.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择本科院校");
                return;
            }
            if (universityMajorText.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择本科专业");
                return;
            }
            if (examTimeText.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择考研时间");
                return;
            }
            if (examUniversityText.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择考研院校");
                return;
            }
            if (examMajorText.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择考研专业");
                return;
            }
        } else {
            if (universityText.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择毕业院校");
                return;
            }
            if (majorBackgroundText.getText().toString().trim().equals("")) {
                ToastUtil.toastShortMessage("请选择专业背景");
                return;
            }

        }


        if (TextUtils.isEmpty(sexText.getText().toString())) {
            ToastUtil.toastShortMessage("请选择您的性别");
            return;
        }

        // The mobile, code and password values come from the Intent that opened this screen. With
        // the "y" flag the request has now_id, now_major_id, exam_time, target_id and
        // target_major_id; otherwise it has now_id and major_background_id.
        HttpParams params = new HttpParams();
        params.put("avatar", "" + avatarUrl);
        params.put("mobile", "" + getIntent().getExtras().getString("mobile"));
        params.put("code", "" + getIntent().getExtras().getString("code"));
        params.put("nickname", "" + nicknameEdit.getText().toString());
        // The password from the extras is sent as its MD5 digest, computed by Md5Util, never as
        // plain text.
        params.put("password", "" + Md5Util.MD5Encode(getIntent().getStringExtra("password")));

        // now_id is sent in both branches because the school row is shared by both form sections.
        params.put("now_id", nowSchoolId);
        if ("y".equals("" + SPUtils.get(this, ConfigUtils.type_new, ""))) {
            params.put("now_major_id", nowMajorId);
            params.put("exam_time", examTime);
            params.put("target_id", targetSchoolId);
            params.put("target_major_id", targetMajorId);
        } else {

            params.put("major_background_id", "" + majorBackgroundId);

        }

        params.put("sex", sex);

        // Grade, preparation state, register type and invite code are optional: each is added only
        // when non-empty, so the server never gets an empty value for these keys.
        if (!TextUtils.isEmpty(gradeId)) {
            params.put("grade_id", gradeId);
        }
        if (!TextUtils.isEmpty(preparationStatusId)) {
            params.put("current_state", preparationStatusId);
        }

        if (registerType != null && !"".equals(registerType)) {
            params.put("type", registerType);
        }

        // The two-argument getString returns "" when "invitationCode" is absent, so a missing
        // extra simply skips the param.
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("invitationCode", ""))) {
            params.put("invite_code", "" + getIntent().getExtras().getString("invitationCode", ""));
        }
        // Returns at once; the outcome is delivered later through onSuccess or onError.
        infoPresenter.getRegisterUserData(params);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_user_info;
    }

    @Override
    public void initData() {

    }

    /**
     * Binds all views, routes most row clicks to onClick, sets the initial form section and
     * subscribes to "UserData" changes. The LiveEventBus observer is tied to this activity's
     * lifecycle, so it needs no removal in onDestroy.
     */
    @Override
    public void initView() {

        universityTypeText = (TextView) this.findViewById(R.id.tv_university_txt);
        typeText = (TextView) findViewById(R.id.typestr);
        typeText.setVisibility(View.VISIBLE);

        yanLayout = (LinearLayout) this.findViewById(R.id.lineYan);
        zhuanLayout = (LinearLayout) this.findViewById(R.id.linezhuan);

        // Opens the exam-type switch screen with flag=true; the change comes back through the
        // "UserData" event, not through an activity result.
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterUserInfoActivity.this, SwitchingExaminationActivity.class);
                intent.putExtra("flag", true);
                startActivity(intent);
            }
        });


        headerLayout = (RelativeLayout) this.findViewById(R.id.relheader);
        avatarImage = (CircleImageView) this.findViewById(R.id.iv_register_photo);

        backView = (TextView) this.findViewById(R.id.back_view);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerLayout.setOnClickListener(this);
        universityLayout = (RelativeLayout) this.findViewById(R.id.rl_university);
        universityText = (TextView) this.findViewById(R.id.tv_university);
        universityMajorLayout = (RelativeLayout) this.findViewById(R.id.rl_university_major);
        universityMajorText = (TextView) this.findViewById(R.id.tv_university_major);
        examUniversityLayout = (RelativeLayout) this.findViewById(R.id.rl_exams_university);
        examUniversityText = (TextView) this.findViewById(R.id.tv_exams_university);
        examMajorLayout = (RelativeLayout) this.findViewById(R.id.rl_exams_major);
        examMajorText = (TextView) this.findViewById(R.id.tv_exams_major);
        examTimeLayout = (RelativeLayout) this.findViewById(R.id.rl_exams_time);
        examTimeText = (TextView) this.findViewById(R.id.tv_exams_time);
        completeButton = (Button) this.findViewById(R.id.bt_complete);
        sexLayout = (RelativeLayout) this.findViewById(R.id.rel_sex);
        sexText = (TextView) this.findViewById(R.id.et_sex);
        nicknameEdit = (EditText) this.findViewById(R.id.et_nickname);
        gradeLayout = this.findViewById(R.id.rl_grade);
        gradeText = this.findViewById(R.id.tv_grade);

        preparationLayout = findViewById(R.id.rl_preparation_status);
        preparationText = findViewById(R.id.tv_preparation_status);
        majorBackgroundLayout = findViewById(R.id.rl_zhuanyebeijing);
        majorBackgroundText = findViewById(R.id.tv_zhuanyebeijingtxt);
        majorBackgroundLayout.setOnClickListener(this);
        universityLayout.setOnClickListener(this);
        universityMajorLayout.setOnClickListener(this);
        examUniversityLayout.setOnClickListener(this);
        examMajorLayout.setOnClickListener(this);
        examTimeLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        preparationLayout.setOnClickListener(this);
        // Must run after yanLayout, zhuanLayout, universityTypeText and typeText are bound,
        // because it writes to all of them.
        refreshEducationState();


        // refresh the exam type display whenever user data changes
        LiveEventBus.get("UserData", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {


                refreshEducationState();
            }
        });


    }

    /**
     * Both branches apply the same gray status-bar color, whatever the API level.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.backgroup_gray), 0);
        } else {
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.backgroup_gray), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Each request code matches one picker started in onClick, and the matching case copies the
     * returned "area_id" and "title" extras into a field and a TextView. The result code is not
     * checked; only a null data Intent stops processing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (data == null) {
            return;
        }
        switch (requestCode) {

            // Code 1 is the current school; code 2 is the exam school. Both pickers are
            // RegisterSelectOneActivity, started with type "1" and type "2".
            case 1:
                nowSchoolId = data.getStringExtra("area_id");
                universityText.setText(data.getStringExtra("title"));
                break;
            case 2:
                targetSchoolId = data.getStringExtra("area_id");
                examUniversityText.setText(data.getStringExtra("title"));
                break;
            case 3:
                // The exam time has no separate id: the displayed title is also the value sent as
                // exam_time.
                examTimeText.setText(data.getStringExtra("title"));
                examTime = data.getStringExtra("title");
                break;
            case 4:
                universityMajorText.setText(data.getStringExtra("title"));
                nowMajorId = data.getStringExtra("area_id");
                break;
            case 5:
                examMajorText.setText(data.getStringExtra("title"));
                targetMajorId = data.getStringExtra("area_id");
                // Only the exam-major result supplies selectedType, which submitRegistration sends
                // as "type".
                registerType = data.getStringExtra("selectedType");
                break;

            // Maps the chosen label to a code. For example, "男" gives sex = "1", "女" gives "2",
            // and the third offered option, "保密", falls to "0".
            case 6:
                String sexTitle = data.getStringExtra("title");
                sexText.setText(data.getStringExtra("title"));
                if (sexTitle.equals("男")) {
                    sex = "1";
                } else if (sexTitle.equals("女")) {
                    sex = "2";
                } else {
                    sex = "0";
                }
                break;

            case 7:
                gradeId = data.getStringExtra("area_id");
                gradeText.setText(data.getStringExtra("title"));
                break;
            case 8:
                preparationStatusId = data.getStringExtra("area_id");
                preparationText.setText(data.getStringExtra("title"));
                break;

            // The "" prefixes store the text "null" rather than null when an extra is missing;
            // because that is non-empty, it passes the emptiness checks in submitRegistration.
            case 17:
                majorBackgroundText.setText("" + data.getStringExtra("title"));
                majorBackgroundId = "" + data.getStringExtra("area_id");
                break;
            // The chosen image is shown right away and its upload starts at the same time.
            // avatarUrl is set only later, in onUploadSuccess.
            case PictureConfig.CHOOSE_REQUEST:
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectedMedia) {
                    // Only a cropped file with a path is used; a selection that comes back
                    // uncropped is neither shown nor uploaded.
                    if (media.isCut() && media.getCutPath() != null) {
                        Glide.with(this).load(media.getCutPath()).into(avatarImage);
                        avatarPresenter.putImgPicData(media.getCutPath());
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Each row starts its picker with a distinct request code that onActivityResult uses to route
     * the reply: 17 major background, 1 school, 4 school major, 2 exam school, 5 exam major, 3
     * exam time, 6 sex, 7 grade, 8 preparation state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_zhuanyebeijing:
                // Major background, exam time, sex, grade and preparation state all use
                // RegisterSelectTimeActivity, which is told what to list by its "type" extra.
                Intent zhuanyebeijingIntent = new Intent(RegisterUserInfoActivity.this, RegisterSelectTimeActivity.class);
                zhuanyebeijingIntent.putExtra("title", "专业背景");
                zhuanyebeijingIntent.putExtra("type", "zhuanyebeijing");
                startActivityForResult(zhuanyebeijingIntent, 17);
                break;

            case R.id.relheader:
                openPictureSelector();
                break;


            case R.id.rl_university:

                Intent intent1 = new Intent(RegisterUserInfoActivity.this, RegisterSelectOneActivity.class);
                intent1.putExtra("type", "1");
                intent1.putExtra("title", "本科院校");
                startActivityForResult(intent1, 1);

                break;
            case R.id.rl_university_major:
                // The school-major and exam-major pickers differ only in type ("1" versus "3") and
                // title; both start at major_id "0" with an empty selectedType.
                Intent intent2 = new Intent(RegisterUserInfoActivity.this, RegisterSelectMajorActivity.class);
                intent2.putExtra("type", "1");
                intent2.putExtra("selectedType", "");
                intent2.putExtra("major_id", "0");
                intent2.putExtra("title", "本科专业");
                intent2.putExtra("istrue", true);
                startActivityForResult(intent2, 4);
                break;
            case R.id.rl_exams_university:


                Intent intent3 = new Intent(RegisterUserInfoActivity.this, RegisterSelectOneActivity.class);
                intent3.putExtra("type", "2");
                intent3.putExtra("title", "考研院校");
                startActivityForResult(intent3, 2);

                break;
            case R.id.rl_exams_major:
                Intent intent4 = new Intent(RegisterUserInfoActivity.this, RegisterSelectMajorActivity.class);
                intent4.putExtra("type", "3");
                intent4.putExtra("title", "考研专业");
                intent4.putExtra("selectedType", "");
                intent4.putExtra("major_id", "0");
                intent4.putExtra("istrue", true);
                startActivityForResult(intent4, 5);
                break;
            case R.id.rl_exams_time:

                Intent intent5 = new Intent(RegisterUserInfoActivity.this, RegisterSelectTimeActivity.class);
                intent5.putExtra("title", "考研时间");
                intent5.putExtra("type", "examTime");
                startActivityForResult(intent5, 3);

                break;
            case R.id.bt_complete:
                submitRegistration();
                break;
            case R.id.rel_sex:

                // The sex options are built here and passed as "dataList". The current label goes
                // in "content" so the picker can show the existing choice, and onActivityResult
                // maps the returned label back to a code.
                ArrayList<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");
                list.add("保密");

                Intent intent6 = new Intent(RegisterUserInfoActivity.this, RegisterSelectTimeActivity.class);
                intent6.putExtra("dataList", list);
                intent6.putExtra("type", "sex");
                intent6.putExtra("content", sexText.getText().toString());
                intent6.putExtra("title", "性别");
                startActivityForResult(intent6, 6);

                break;
            case R.id.rl_grade:

                Intent intent7 = new Intent(RegisterUserInfoActivity.this, RegisterSelectTimeActivity.class);
                intent7.putExtra("title", "选择年级");
                intent7.putExtra("sextrue", false);
                intent7.putExtra("type", "grade");
                startActivityForResult(intent7, 7);

                break;
            case R.id.rl_preparation_status:

                Intent intent8 = new Intent(RegisterUserInfoActivity.this, RegisterSelectTimeActivity.class);
                intent8.putExtra("title", "选择备考状态");
                intent8.putExtra("type", "preparationStatus");
                startActivityForResult(intent8, 8);

                break;
            default:
                break;
        }
    }
}
