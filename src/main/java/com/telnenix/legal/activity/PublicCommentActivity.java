/*
 * Lets the user write a new comment or reply, or edit an existing one, with at most one attached
 * image, and sends it through two presenters. initView reads the launch extras and fills the form
 * when editing. Picking an image goes through PictureSelector and onActivityResult, which uploads
 * the file; onUploadSuccess stores the returned URLs in s_img and b_img, and the submit methods
 * read them later. The publish button calls putEdit when editing. Otherwise, an admin first picks
 * a virtual account in CorpCupActivity, whose result sets virtual_user_id before putData runs.
 * Success broadcasts on LiveEventBus and closes the screen.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.webdemo.com.jimlib.utils.GlideEngine;
import cn.webdemo.com.supporfragment.SupportHelper;

import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.CorpCupActivity;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.contract.CommentContract;
import com.telnenix.legal.contract.UploadAvatarContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.CommentPresenter;
import com.telnenix.legal.presenter.UploadAvatarPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.glideUtil.GlideImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @ClassName: PublicCommentActivity
 * @describe: 发表评论类
 */
public class PublicCommentActivity extends BaseMvpActivity<MultiplePresenter> implements UploadAvatarContract.UploadView<String>, CommentContract.CommentView<String> {
    public ImageView back_view, close;
    public TextView mRightView, title;
    public String mContentStr;
    public EditText content;
    private EditText opposetxt, supporttxt, timetxt;
    /**
     * Small and big image URLs from the last successful upload, or prefilled from the extras when
     * editing. An empty s_img means no image, and the submit methods then send neither URL. The
     * close button clears both.
     */
    public String s_img = "", b_img = "";
    /**
     * Replaced with the picker's result list each time a selection comes back.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    public GlideImageView addimg;
    private LinearLayout linview;
    /**
     * This presenter and mCommentPresenter are created in createPresenter, and putData, putEdit
     * and onActivityResult use them.
     */
    private UploadAvatarPresenter uploadAvatarPresenter;
    private CommentPresenter mCommentPresenter;
    /**
     * The request code for CorpCupActivity. It differs from the picker's CHOOSE_REQUEST, so
     * onActivityResult can tell the two apart.
     */
    public static int mAdminBackCode = 0x01;
    /**
     * Set only from the CorpCupActivity result. It is sent only when the user is an admin and the
     * value is non-empty.
     */
    public String virtual_user_id; //虚拟账号id

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColorForSwipeBack(this, -1, 0);
        } else {
            StatusBarUtil.setColorForSwipeBack(this, -1, 20);
        }
    }

    @Override
    public void initView() {

        close = findViewById(R.id.close);
        mRightView = findViewById(R.id.mRightView);
        mRightView.setText("发表");
        back_view = findViewById(R.id.back_view);
        content = findViewById(R.id.content);
        timetxt = findViewById(R.id.timetxt);
        supporttxt = findViewById(R.id.supporttxt);
        opposetxt = findViewById(R.id.opposetxt);
        linview = findViewById(R.id.linview);
        title = findViewById(R.id.title);
        // The activity reads its launch extras directly, and the title shows the nickName extra.
        title.setText(getIntent().getExtras().getString("nickName"));
        addimg = findViewById(R.id.addimg);
        // Focus and the soft keyboard are deferred by 200 ms, so they are requested after the view
        // is attached and laid out rather than during setup.
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.requestFocus();
                content.findFocus();
                SupportHelper.showSoftInput(content);
            }
        },200);
        if (getIntent().getExtras().getString("module_type").equals("1")) {
        } else {
        }
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicData();

            }
        });
        // There are three routes. Editing goes to putEdit. A non-editing admin opens
        // CorpCupActivity with an empty bundle, and putData runs only when that screen returns
        // RESULT_OK. Everyone else goes straight to putData.
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getBooleanExtra("isEditing", false)) {
                    putEdit();
                } else {
                    if (SPUtils.get(mContext, ConfigUtils.admin, "0").equals("1")) {
                        Intent intent = new Intent(PublicCommentActivity.this, CorpCupActivity.class);
                        Bundle bundle=new Bundle();
                        intent.putExtra("bundleIntent", bundle);
                        startActivityForResult(intent, mAdminBackCode);
                    } else {
                        putData();
                    }
                }
            }
        });
        // Removing the image restores the add placeholder and clears both URLs, so the next submit
        // sends no image fields.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                close.setVisibility(View.INVISIBLE);
                Glide.with(mContext)
                        .load(R.drawable.addimg)
                        .centerCrop().into(addimg);
                s_img = "";
                b_img = "";

            }
        });
        // Edit mode prefills the image URLs, the text with the cursor at its end, the time, and
        // the support and oppose counts from the extras.
        if (getIntent().getBooleanExtra("isEditing", false)) {
            s_img = getIntent().getExtras().getString("s_img");
            b_img = getIntent().getExtras().getString("b_img");
            mContentStr = getIntent().getExtras().getString("content");
            if (!mContentStr.isEmpty()) {
                content.setText(mContentStr);
                content.setSelection(mContentStr.length());
            }
            if (!b_img.isEmpty()) {
                Glide.with(mContext)
                        .load(b_img)
                        .centerCrop().into(addimg);
            }
            // The times extra is parsed as epoch millis and shown as "yyyy-MM-dd HH:mm". A value
            // that fails to parse is only logged, and the field stays blank.
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("times"))) {
                try {

                    String s = "" + CommonUtil.longToString(Long.parseLong(getIntent().getExtras().getString("times")), "yyyy-MM-dd HH:mm");

                    timetxt.setText("" + s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            supporttxt.setText(getIntent().getExtras().getString("support"));

            opposetxt.setText(getIntent().getExtras().getString("oppose"));


        }
        // The admin fields (time, support, oppose) are shown only to an admin who is editing. The
        // "" default behaves like "0" here because neither equals "1".
        if (SPUtils.get(mContext, ConfigUtils.admin, "").equals("1")) {
            if (getIntent().getBooleanExtra("isEditing", false)) {
                linview.setVisibility(View.VISIBLE);
            } else {
                linview.setVisibility(View.GONE);
            }
        } else {
            linview.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {

    }
    /**
     * Text is checked only when no image is attached: it must be non-empty and at least 5
     * characters. For example, "abcd" alone shows a toast, but "abcd" with an uploaded image is
     * sent.
     */
    public void  putData(){
        if (TextUtils.isEmpty(b_img)) {

            if (TextUtils.isEmpty(content.getText().toString())) {
                ToastUtil.toastShortMessage("评论内容不能为空");
                return;
            }
            if (content.getText().toString().length() < 5) {
                ToastUtil.toastShortMessage("评论内容不能小于5个字符");
                return;
            }
        }
        HttpParams httpParams = new HttpParams();
        // sid falls back to "0" when the extra is absent. obj_id and module_type identify what the
        // comment belongs to.
        httpParams.put("sid", "" + getIntent().getExtras().getString("sid", "0"), new boolean[0]);
        httpParams.put("obj_id", "" + getIntent().getExtras().getString("obj_id"), new boolean[0]);
        httpParams.put("module_type", "" + getIntent().getExtras().getString("module_type"), new boolean[0]);
        if (!TextUtils.isEmpty(s_img)) {
            httpParams.put("small_img", "" + s_img, new boolean[0]);
            httpParams.put("big_img", "" + b_img, new boolean[0]);
        }
        // Replies add parent, primary-reply and target-user ids from the extras. Top-level
        // comments omit them.
        if (getIntent().getExtras().getBoolean("isReply", false)) {
            httpParams.put("parent_id", getIntent().getExtras().getString("parent_id"), new boolean[0]);
            httpParams.put("reply_primary_id", getIntent().getExtras().getString("reply_primary_id"), new boolean[0]);
            httpParams.put("to_user_id", getIntent().getExtras().getString("to_user_id"), new boolean[0]);
        }
        httpParams.put("content", "" + content.getText().toString(), new boolean[0]);

        if (SPUtils.get(mContext, ConfigUtils.admin, "0").equals("1") && !TextUtils.isEmpty(virtual_user_id)) {
            httpParams.put("virtual_user_id",""+virtual_user_id, new boolean[0]);
        }
        // The result returns through onCommentSuccess or onError.
        mCommentPresenter.pushCommentData(httpParams);
    }

    /**
     * Edits an existing comment, identified by the id extra. Without an image, the rules match
     * putData. With an image, empty text is allowed but non-empty text still needs 5 characters,
     * so "hi" is rejected while "" passes.
     */
    public void putEdit() {
        if (TextUtils.isEmpty(b_img)) {
            if (TextUtils.isEmpty(content.getText().toString())) {
                ToastUtil.toastShortMessage("评论内容不能为空");
                return;
            }
            if (content.getText().toString().length() < 5) {
                ToastUtil.toastShortMessage("评论内容不能小于5个字符");
                return;
            }
        } else {
            if (!content.getText().toString().isEmpty()) {
                if (content.getText().toString().length() < 5) {
                    ToastUtil.toastShortMessage("评论内容不能小于5个字符");
                    return;
                }
            }
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("content", content.getText().toString(), new boolean[0]);
        httpParams.put("sid", "" + getIntent().getExtras().getString("sid", "0"), new boolean[0]);
        httpParams.put("module_type", "" + getIntent().getExtras().getString("module_type"), new boolean[0]);
        httpParams.put("id", getIntent().getExtras().getString("id"), new boolean[0]);
        // Counts are sent whenever the fields hold text. In edit mode they are prefilled from the
        // extras, so they are sent even when linview is hidden.
        if (!supporttxt.getText().toString().isEmpty()) {
            httpParams.put("praise_num", supporttxt.getText().toString(), new boolean[0]);
        }
        if (!opposetxt.getText().toString().isEmpty()) {
            httpParams.put("oppose_num", opposetxt.getText().toString(), new boolean[0]);
        }
        if (!TextUtils.isEmpty(s_img)) {
            httpParams.put("small_img", "" + s_img, new boolean[0]);
            httpParams.put("big_img", "" + b_img, new boolean[0]);
        }
        mCommentPresenter.ChangeCommentData(httpParams);
    }

    /**
     * Opens a gallery that also offers the camera, for exactly one image. GIFs are allowed, and
     * images are compressed. The selection returns to onActivityResult under CHOOSE_REQUEST.
     */
    public void getPicData() {
        PictureSelector.create(PublicCommentActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true).isCamera(true).isZoomAnim(true).enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(true)
                .openClickSound(false)
                .minimumCompressSize(1024)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or a closed admin screen can return no Intent, and that case is
        // ignored before resultCode is checked.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                // For each picked image (at most one), the preview is shown at once and the upload
                // starts asynchronously. s_img and b_img change only when onUploadSuccess runs, so
                // a submit made before then sends whatever URLs were already stored.
                for (LocalMedia media : selectList) {
                    String img_1 = "";
                    // GIFs are uploaded from their original path. Other images are uploaded from
                    // their compressed path, or from their own path when they were not compressed.
                    if (media.getMimeType().toUpperCase().equals("IMAGE/GIF")) {
                        img_1 = media.getPath();
                    } else {
                        if (media.isCompressed()) {
                            img_1 = media.getCompressPath();
                        } else {
                            img_1 = media.getPath();
                        }
                    }

                    close.setVisibility(View.VISIBLE);
                    addimg.load(img_1);
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("sid", "" + getIntent().getExtras().getString("sid", "0"), new boolean[0]);
                    // The upload sends the session id and the local file as a multipart part.
                    httpParams.put("file", new File(img_1));
                    uploadAvatarPresenter.putImageData(httpParams);
                }
            } else if (requestCode == mAdminBackCode) {
                // CorpCupActivity returns the chosen account inside a "bundleIntent" bundle, and
                // submission then continues with putData.
                Bundle bundle = data.getBundleExtra("bundleIntent");
                virtual_user_id = bundle.getString("virtual_user_id");
                putData();
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * The two presenters are combined into one MultiplePresenter, which the base activity manages.
     * The fields are assigned here so that the submit and upload paths can call each presenter
     * directly.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        mCommentPresenter = new CommentPresenter();
        uploadAvatarPresenter = new UploadAvatarPresenter();
        presenter.addPresenter(mCommentPresenter);
        presenter.addPresenter(uploadAvatarPresenter);
        return presenter;
    }

    @Override
    public void onCommentSuccess(String response) {
        // Both new and edited comments end here. An empty string posted on CommentKey tells
        // observers to refresh, and then the screen closes.
        LiveEventBus.get(LiveDataConfiguration.CommentKey).post("");
        finish();
    }

    @Override
    public void onError(String message) {
        // Comment failures only show the message, so the form stays as typed and can be
        // resubmitted.
        ToastUtil.toastShortMessage(message);
    }

    /**
     * 图片上传失败
     */
    @Override
    public void onUploadError(String message) {
        ToastUtil.toastShortMessage(message);
    }

    @Override
    public void onUploadSuccess(String response) {
        // Expects a body like {"data":{"big_img":"…","small_img":"…"}}. A missing key yields "". A
        // missing data object or a body that is not JSON throws, the exception is logged, and
        // previous URL values are kept.
        try {
            b_img = new JSONObject(response).optJSONObject("data").optString("big_img");
            s_img = new JSONObject(response).optJSONObject("data").optString("small_img");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
