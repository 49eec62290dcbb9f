/*
 * Builds a screen for writing a new comment or reply with at most one image, and for editing an
 * existing comment. initView reads the intent extras, fills the fields in edit mode and wires up
 * the submit button. In edit mode submit calls submitComment. Otherwise an admin first picks a
 * virtual account in CorpCupActivity and onActivityResult then calls submitReply, while other
 * users reach submitReply directly. Picking an image uploads it at once, and onUploadSuccess
 * stores the returned URLs in bigImg and smallImg, which both submit methods send. A successful
 * publish posts a COMMENT_PUBLISHED event and closes the screen.
 */
package com.fenrivan.legal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.webdemo.com.jimlib.utils.PictureImageEngine;
import cn.webdemo.com.supporfragment.KeyboardUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.activity.circle.CorpCupActivity;
import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.base.BasePresenter2;
import com.fenrivan.legal.http.callback.ResultCallback;
import com.fenrivan.legal.http.callback.UploadCallback;
import com.fenrivan.legal.http.presenter.CommentPresenter;
import com.fenrivan.legal.http.presenter.UploadPresenter;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.StatusBarUtils;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.event.EventKeys;
import com.fenrivan.legal.utils.glideUtil.GlideImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements both the upload callback (onUploadSuccess) and the comment result view
 * (onReplySuccess, onError, showToast), so results for both presenters come back to this activity.
 */
public class PublicCommentActivity extends BaseMvpActivity<BasePresenter2> implements UploadCallback.UploadListener<String>, ResultCallback.CommentView<String> {

    public ImageView backView;
    public TextView titleView;
    public EditText contentEdit;
    public GlideImageView addImageView;
    public ImageView closeView;
    public TextView submitView;

    /**
     * These three fields are filled only in edit mode; submitComment sends support and oppose as
     * praise_num and oppose_num, and never reads timeEdit back.
     */
    private EditText timeEdit, supportEdit, opposeEdit;

    /**
     * An empty smallImg or bigImg means no image is attached; the close button resets both to
     * empty and onUploadSuccess fills them in. content is set only in edit mode.
     */
    public String smallImg = "", bigImg = "", content;

    private UploadPresenter uploadPresenter;
    private CommentPresenter commentPresenter;
    private LinearLayout virtualUserLayout;

    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Set from the CorpCupActivity result and sent by submitReply only when the user is an admin.
     */
    public String virtualUserId;
    /**
     * onActivityResult tests PictureConfig.CHOOSE_REQUEST first, so this code only reaches its own
     * branch if it differs from that value.
     */
    public static int REQUEST_CODE_VIRTUAL_USER = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_comment_law;
    }

    @Override
    protected BasePresenter2 createPresenter() {
        // Registers both child presenters under one BasePresenter2; the fields keep direct
        // references for the upload and submit calls.
        BasePresenter2 presenter = new BasePresenter2(this);
        commentPresenter = new CommentPresenter();
        uploadPresenter = new UploadPresenter();
        presenter.addPresenter(commentPresenter);
        presenter.addPresenter(uploadPresenter);
        return presenter;
    }


    @Override
    public void initView() {
        closeView = findViewById(R.id.close);
        submitView = findViewById(R.id.mRightView);
        submitView.setText("发表");
        backView = findViewById(R.id.back_view);
        contentEdit = findViewById(R.id.content);
        timeEdit = findViewById(R.id.timetxt);
        supportEdit = findViewById(R.id.supporttxt);
        opposeEdit = findViewById(R.id.opposetxt);
        virtualUserLayout = findViewById(R.id.linview);
        titleView = findViewById(R.id.title);

        // Requires the intent to carry extras; the title shows the nickName extra.
        titleView.setText(getIntent().getExtras().getString("nickName"));
        addImageView = findViewById(R.id.addimg);
        // Requests focus and the soft keyboard 200 ms later instead of doing it immediately in
        // initView.
        contentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentEdit.requestFocus();
                contentEdit.findFocus();
                KeyboardUtils.showSoftInput(contentEdit);
            }
        }, 200);

        if (getIntent().getExtras().getString("module_type").equals("1")) {
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPictureSelector();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isEditing extra picks the flow. An admin flag of "1" in SpUtils sends a new
                // comment through the virtual-account picker first, whose result comes back in
                // onActivityResult.
                if (getIntent().getBooleanExtra("isEditing", false)) {
                    submitComment();
                } else {
                    if (SpUtils.getString(context, Constants.admin, "0").equals("1")) {//是管理员,选择虚拟账号
                        Intent intent = new Intent(PublicCommentActivity.this, CorpCupActivity.class);
                        // Sends an empty bundle under bundleIntent; onActivityResult reads
                        // virtual_user_id back from the same key.
                        intent.putExtra("bundleIntent", new Bundle());
                        startActivityForResult(intent, REQUEST_CODE_VIRTUAL_USER);
                    } else {
                        submitReply();
                    }
                }

            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both URLs drops the image from the next submit, because both submit
                // methods only send images when smallImg is non-empty.
                closeView.setVisibility(View.INVISIBLE);
                ((RequestBuilder) Glide.with(context).j(R.drawable.addimg).n()).into(addImageView);
                smallImg = "";
                bigImg = "";

            }
        });

        // Edit mode prefill. The s_img, b_img and content extras must be non-null, because isEmpty
        // is called on them directly.
        if (getIntent().getBooleanExtra("isEditing", false)) {
            smallImg = getIntent().getExtras().getString("s_img");
            bigImg = getIntent().getExtras().getString("b_img");
            content = getIntent().getExtras().getString("content");
            if (!content.isEmpty()) {
                contentEdit.setText(content);
                contentEdit.setSelection(content.length());
            }
            if (!bigImg.isEmpty()) {
                ((RequestBuilder) Glide.with(context).load(bigImg).n()).into(addImageView);
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("times"))) {
                try {
                    // Parses the times extra as a long and formats it as yyyy-MM-dd HH:mm; a
                    // non-numeric value is caught and leaves the field blank.
                    String time = "" + DateUtils.formatDate(Long.parseLong(getIntent().getExtras().getString("times")), "yyyy-MM-dd HH:mm");
                    timeEdit.setText("" + time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            supportEdit.setText(getIntent().getExtras().getString("support"));
            opposeEdit.setText(getIntent().getExtras().getString("oppose"));
        }

        // Shows the virtual-user section only to an admin who is editing; every other case hides
        // it.
        if (SpUtils.getString(context, Constants.admin, "").equals("1")) {//是管理员且是编辑模式
            if (getIntent().getBooleanExtra("isEditing", false)) {
                virtualUserLayout.setVisibility(View.VISIBLE);
            } else {
                virtualUserLayout.setVisibility(View.GONE);
            }
        } else {
            virtualUserLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the gallery for exactly one image (max and min 1), with camera and GIFs allowed and
     * compression on. The result comes back to onActivityResult under CHOOSE_REQUEST.
     */
    public void openPictureSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(PictureImageEngine.createEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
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
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // A null data intent ends here before the result code is checked, so a cancelled pick or a
        // RESULT_OK without data does nothing.
        if (data == null) {
            return;
        }
        if (result == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                // With maxSelectNum(1) this normally runs once. Each pass shows the preview,
                // reveals the close button and starts an upload.
                for (LocalMedia media : selectedMedia) {
                    String paths = "";
                    // GIFs always use the original path. Other images use the compressed file when
                    // the picker produced one, and the original otherwise.
                    if (media.getMimeType().toUpperCase().equals("IMAGE/GIF")) {
                        paths = media.getPath();
                    } else {
                        if (media.isCompressed()) {
                            paths = media.getCompressPath();
                        } else {
                            paths = media.getPath();
                        }
                    }
                    closeView.setVisibility(View.VISIBLE);
                    addImageView.loadImage(paths);

                    // The upload sends sid (default "0") and the file. bigImg and smallImg keep
                    // their previous values until onUploadSuccess runs, so a submit made before
                    // then sends the old image or none.
                    HttpParams params = new HttpParams();
                    params.put("sid", "" + getIntent().getExtras().getString("sid", "0"), new boolean[0]);
                    params.put("file", new File(paths));
                    uploadPresenter.uploadImage(params);
                }

            } else if (requestCode == REQUEST_CODE_VIRTUAL_USER) {//选择虚拟用户
                // Reads the chosen account from the bundleIntent bundle and submits the reply
                // immediately with it.
                virtualUserId = data.getBundleExtra("bundleIntent").getString("virtual_user_id");
                submitReply();
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // -1 is the ARGB int 0xFFFFFFFF, opaque white.
            StatusBarUtils.setColor(this, -1, 0);
        } else {
            StatusBarUtils.setColor(this, -1, 20);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onUploadSuccess(String json) {
        try {
            // Reads data.big_img and data.small_img. If data is missing, optJSONObject returns
            // null and the exception is caught before any assignment, so both URLs keep their old
            // values. If data exists but a key is missing, optString returns "" and clears that
            // URL.
            bigImg = new JSONObject(json).optJSONObject("data").optString("big_img");
            smallImg = new JSONObject(json).optJSONObject("data").optString("small_img");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitReply() {
        // Text is checked only when no image is attached. With no image, empty text or "abcd" (4
        // chars) is rejected and "abcde" passes; with an image, any text including empty passes.
        if (TextUtils.isEmpty(bigImg)) {
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                ToastUtils.showShortToast("评论内容不能为空");
                return;
            } else if (contentEdit.getText().toString().length() < 5) {
                ToastUtils.showShortToast("评论内容不能小于5个字符");
                return;
            }
        }

        HttpParams params = new HttpParams();
        params.put("sid", "" + getIntent().getExtras().getString("sid", "0"), new boolean[0]);
        params.put("obj_id", "" + getIntent().getExtras().getString("obj_id"), new boolean[0]);
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"), new boolean[0]);

        // Both image URLs are sent only when smallImg is non-empty.
        if (!TextUtils.isEmpty(smallImg)) {
            params.put("small_img", "" + smallImg, new boolean[0]);
            params.put("big_img", "" + bigImg, new boolean[0]);
        }
        // The isReply extra adds the parent_id, reply_primary_id and to_user_id extras, which link
        // the new comment to the one being answered.
        if (getIntent().getExtras().getBoolean("isReply", false)) {//reply
            params.put("parent_id", getIntent().getExtras().getString("parent_id"), new boolean[0]);
            params.put("reply_primary_id", getIntent().getExtras().getString("reply_primary_id"), new boolean[0]);
            params.put("to_user_id", getIntent().getExtras().getString("to_user_id"), new boolean[0]);
        }


        params.put("content", "" + contentEdit.getText().toString(), new boolean[0]);

        // virtual_user_id is added only for admins who have picked an account; otherwise the
        // comment goes out without it.
        if (SpUtils.getString(context, Constants.admin, "0").equals("1")) {//是管理员
            if (!TextUtils.isEmpty(virtualUserId)) {
                params.put("virtual_user_id", "" + virtualUserId, new boolean[0]);
            }
        }
        commentPresenter.publishComment(params);

    }

    /**
     * Sends the edited comment, identified by the id extra, to commentPresenter.editComment.
     */
    public void submitComment() {

        if (TextUtils.isEmpty(bigImg)) {
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                ToastUtils.showShortToast("评论内容不能为空");
                return;
            } else if (contentEdit.getText().toString().length() < 5) {
                ToastUtils.showShortToast("评论内容不能小于5个字符");
                return;
            }
        } else {
            if (!contentEdit.getText().toString().isEmpty()) {
                if (contentEdit.getText().toString().length() < 5) {
                    ToastUtils.showShortToast("评论内容不能小于5个字符");
                    return;
                }
            }
        }
        HttpParams params = new HttpParams();
        params.put("content", contentEdit.getText().toString(), new boolean[0]);
        params.put("sid", "" + getIntent().getExtras().getString("sid", "0"), new boolean[0]);
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"), new boolean[0]);
        params.put("id", getIntent().getExtras().getString("id"), new boolean[0]);
        // The counts are sent exactly as typed and only when non-empty, so leaving a field blank
        // omits that parameter.
        if (!supportEdit.getText().toString().isEmpty()) {
            params.put("praise_num", supportEdit.getText().toString(), new boolean[0]);
        }
        if (!opposeEdit.getText().toString().isEmpty()) {
            params.put("oppose_num", opposeEdit.getText().toString(), new boolean[0]);
        }

        if (!TextUtils.isEmpty(smallImg)) {
            params.put("small_img", "" + smallImg, new boolean[0]);
            params.put("big_img", "" + bigImg, new boolean[0]);
        }
        commentPresenter.editComment(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReplySuccess(String msg) {
        // Notifies COMMENT_PUBLISHED observers with an empty payload before closing.
        LiveEventBus.d(EventKeys.COMMENT_PUBLISHED).d("");
        finish();
    }


    @Override
    public void onError(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }
}
