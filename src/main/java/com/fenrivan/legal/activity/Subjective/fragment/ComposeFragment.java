/*
 * Lets the user write an answer or analysis for one question as text plus uploaded images, then
 * posts it through one of two presenter calls chosen by the "keyName" argument. The host activity
 * registers this fragment as its callback, so submit and finish actions arrive through
 * submitAnswer and onAnswerFinished. Images flow from the picker into onActivityResult, then
 * uploadImages, then onUploadSuccess, which appends the returned entries to imagePaths. imagePaths
 * is the list shown by the adapter, reordered by the touch helper, saved as a draft and sent on
 * submit. Drafts live in SpUtils under keys built from keyName, question_id and the stored user
 * id.
 */
package com.fenrivan.legal.activity.Subjective.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.webdemo.com.jimlib.utils.ImageEngineFactory;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.activity.Subjective.ComposeAnsActivity;
import com.fenrivan.legal.adapter.GridImageAdapter;
import com.fenrivan.legal.adapter.ItemTouchCallback;
import com.fenrivan.legal.adapter.DragStateListener;
import com.fenrivan.legal.adapter.ItemLongClickListener;
import com.fenrivan.legal.base.BaseMvpFragment;
import com.fenrivan.legal.base.BasePresenter2;
import com.fenrivan.legal.base.ViewFinder;
import com.fenrivan.legal.bean.AnalySisBean;
import com.fenrivan.legal.bean.UploadImageBean;
import com.fenrivan.legal.http.callback.AnswerContract;
import com.fenrivan.legal.http.callback.UploadCallback;
import com.fenrivan.legal.http.presenter.AnswerPresenter;
import com.fenrivan.legal.http.presenter.UploadPresenter;
import com.fenrivan.legal.utils.FullyGridLayoutManager;
import com.fenrivan.legal.utils.KeyboardUtils;
import com.fenrivan.legal.utils.event.EventKeys;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ComposeFragment extends BaseMvpFragment<BasePresenter2> implements UploadCallback.UploadListener<UploadImageBean>,
        AnswerContract.View2<String>, ComposeAnsActivity.ComposeCallback {

    private EditText analysisEdit;

    private UploadPresenter uploadPresenter;
    private AnswerPresenter answerPresenter;

    /**
     * Shared, mutable list of image entries: the adapter, the ItemTouchCallback and the draft code
     * all use this same instance, so it is cleared and refilled in place rather than replaced.
     */
    private List<String> imagePaths = new ArrayList<>();

    private RecyclerView imageRecycler;
    private GridImageAdapter imageAdapter;
    private ItemTouchHelper touchHelper;

    private DragStateListener dragListener;
    private ItemTouchCallback touchCallback;
    private CheckBox hideCheck;
    private ImageView emojiButton;
    private TextView submitButton;
    private ImageView downButton;
    /**
     * Result of the last picker call only; each picker result replaces it, and uploadImages reads
     * it.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Passed to the adapter as its limit and compared with selectedMedia's size in the long-press
     * drag check.
     */
    private int maxSelect = 9;
    private LinearLayout bottomLayout;
    /**
     * Replaced in initView by the "dataBean" argument, which may be null; every later read checks
     * for null first.
     */
    private AnalySisBean.DataBean answerData = new AnalySisBean.DataBean();

    @Override
    public void onAnswerFinished() {
        saveDraft();
        getActivity().finish();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    protected void initView(ViewFinder vf, View rootView) {

        ((ComposeAnsActivity) getActivity()).registerCallback(this);
        // Registration must come first because the activity may call back into submitAnswer or
        // onAnswerFinished at any time after this.
        answerData = (AnalySisBean.DataBean) getArguments().getSerializable("dataBean");
        hideCheck = (CheckBox) vf.findView(R.id.checkid);
        analysisEdit = (EditText) vf.findView(R.id.editup);
        imageRecycler = (RecyclerView) vf.findView(R.id.recycle);
        emojiButton = (ImageView) vf.findView(R.id.circle_biaoqing);
        submitButton = (TextView) vf.findView(R.id.submit);
        downButton = (ImageView) vf.findView(R.id.down);
        bottomLayout = (LinearLayout) vf.findView(R.id.buttomid);
        // For "exam_id" the privacy box is hidden. For "unit_id" it reads "set as private", and
        // for any other key it reads "set as public"; the is_hide mapping in submitAnswer follows
        // the same split.
        if (("exam_id".equals(getArguments().getString("keyName")))) {
            hideCheck.setVisibility(View.GONE);
        } else {
            hideCheck.setVisibility(View.VISIBLE);
            if (("unit_id".equals(getArguments().getString("keyName")))) {
                hideCheck.setText("设为私密");
            } else {
                hideCheck.setText("设为公开");
            }
        }
        // The emoji button opens the same image picker as the adapter's add cell.
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageListener.onAddClick();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Focus is requested in a posted Runnable so it runs after the edit text is attached and
        // laid out.
        analysisEdit.post(new Runnable() {
            @Override
            public void run() {
                analysisEdit.setFocusable(true);
                analysisEdit.setFocusableInTouchMode(true);
                analysisEdit.requestFocus();
            }
        });

        // 软键盘监听器
        KeyboardUtils.setKeyboardListener(getActivity(), new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int height) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                bottomLayout.setLayoutParams(params);
            }

            @Override
            public void onKeyboardShown(int height) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                params.setMargins(0, 0, 0, height);
                bottomLayout.setLayoutParams(params);
            }
        });

        // 答案图片列表展示
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3,
                GridLayoutManager.VERTICAL, false);
        imageRecycler.setLayoutManager(manager);

        imageAdapter = new GridImageAdapter(imagePaths, maxSelect, imageListener);
        imageRecycler.setAdapter(imageAdapter);

        dragListener = new DragStateListener() {
            @Override
            public void onDragStart(boolean canDrag) {
            }

            @Override
            public void onDragEnd(boolean canDrag) {
            }
        };

        // The callback gets the same imagePaths list as the adapter, so drag moves reorder the
        // data that is later saved and submitted.
        touchCallback = new ItemTouchCallback(imagePaths, imageAdapter, dragListener);
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(imageRecycler);

        // 监听拖动事件
        imageAdapter.setItemLongClickListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, View view) {
                touchCallback.setLongPressDragEnabled(true);
                touchCallback.setSwipeEnabled(true);
                // Dragging is refused only when selectedMedia holds exactly maxSelect items and
                // the pressed cell is the last one. With 9 of 9 selected, position 8 cannot start
                // a drag, while positions 0 to 7 can.
                int size = selectedMedia.size();
                if (size != maxSelect) {
                    touchHelper.startDrag(holder);
                } else {
                    if (holder.getLayoutPosition() != size - 1) {
                        touchHelper.startDrag(holder);
                    }
                }
            }
        });
        // This is the inverse of the is_hide mapping in submitAnswer. For "unit_id", is_hide 1
        // means checked; for other keys, is_hide 0 means checked, so saved and reloaded states
        // match.
        if (("unit_id".equals(getArguments().getString("keyName")))) {
            hideCheck.setChecked(answerData != null && answerData.getIs_hide() == 1);
        } else {
            hideCheck.setChecked(answerData != null && answerData.getIs_hide() == 0);
        }
        // A null answerData leaves the editor empty.
        if (answerData != null) {
            // The local draft is used only when the server answer has empty analysis and no
            // images; otherwise the server's text and images win. A null image list throws inside
            // the try, and that exception is only printed.
            if ("".equals(answerData.getAnalysis()) && answerData.getImg().size() <= 0) {
                try {
                    // The key is composeInfo + keyName + question_id + userId. For example,
                    // "unit_id", "42" and user "7" give composeInfo + "unit_id427"; saveDraft
                    // writes under the same key.
                    String composeDraft = "" + SpUtils.getString(context, Constants.composeInfo
                            + getArguments().getString("keyName") + getArguments().getString("question_id") +
                            SpUtils.getString(context, Constants.userId, ""), "");
                    if (!"".equals(composeDraft)) {
                        analysisEdit.setText("" + SpUtils.getString(context, Constants.composeInfo
                                + getArguments().getString("keyName") + getArguments().getString("question_id") +
                                SpUtils.getString(context, Constants.userId, ""), ""));
                    }
                    String composeDraftImg = "" + SpUtils.getString(context, Constants.composeInfoImg
                            + getArguments().getString("keyName") + getArguments().getString("question_id") +
                            SpUtils.getString(context, Constants.userId, ""), "");
                    if (!"".equals(composeDraftImg)) {
                        Gson gson = new Gson();
                        // The image draft is a JSON array of strings, as written by saveDraft with
                        // Gson.
                        List<String> list = gson.fromJson("" + SpUtils.getString(context, Constants.composeInfoImg
                                        + getArguments().getString("keyName") + getArguments().getString("question_id") +
                                        SpUtils.getString(context, Constants.userId, ""), ""),
                                new TypeToken<List<String>>() {
                                }.getType());
                        if (list != null && list.size() > 0) {
                            imagePaths.clear();
                            imagePaths.addAll(list);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                analysisEdit.setText(answerData.getAnalysis());
                if (answerData.getImg() != null && answerData.getImg().size() > 0) {
                    imagePaths.clear();
                    imagePaths.addAll(answerData.getImg());
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_compose_law;
    }

    @Override
    protected BasePresenter2 createPresenter() {
        BasePresenter2 presenter = new BasePresenter2<>(this);
        uploadPresenter = new UploadPresenter();
        presenter.addPresenter(uploadPresenter);

        answerPresenter = new AnswerPresenter();
        presenter.addPresenter(answerPresenter);
        return presenter;
    }

    /**
     * Uses the same keys as the restore in initView. Text is always written, even when empty.
     * Images are written when at least one is present. Otherwise the stored images are cleared.
     */
    public void saveDraft() {
        SpUtils.putString(context, Constants.composeInfo +
                        getArguments().getString("keyName") + getArguments().getString("question_id") +
                        SpUtils.getString(context, Constants.userId, "")
                , analysisEdit.getText().toString());
        // Writing "" when there are no images stops a stale image draft from being restored later.
        if (imagePaths.size() > 0) {
            SpUtils.putString(context, Constants.composeInfoImg +
                    getArguments().getString("keyName") + getArguments().getString("question_id") +
                    SpUtils.getString(context, Constants.userId, "")
                    , new Gson().toJson(imagePaths).toString());
        } else {
            SpUtils.putString(context, Constants.composeInfoImg +
                    getArguments().getString("keyName") + getArguments().getString("question_id") +
                    SpUtils.getString(context, Constants.userId, "")
                    , "");
        }
    }

    @Override
    public void onAnalysisResult(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.optString("name").equals("analysis")) {
                String value = object.optString("value");
                AnalySisBean analySisBean = new Gson().fromJson(value, AnalySisBean.class);
                LiveEventBus.get(getArguments().getString("sid") + "--" +
                        getArguments().getString("question_id"), AnalySisBean.DataBean.class).d(analySisBean.getData());
                LiveEventBus.get(EventKeys.analysisKey).d("");
            } else if (object.optString("name").equals("esanasislydata")) {
                AnalySisBean analySisBean = new AnalySisBean();
                analySisBean.getData().setAnalysis(analysisEdit.getText().toString());
                // The bean receives the imagePaths instance itself, not a copy.
                analySisBean.getData().setImg(imagePaths);
                LiveEventBus.get(getArguments().getString("sid") + "--" +
                        getArguments().getString("question_id"), AnalySisBean.DataBean.class).d(analySisBean.getData());
            }

            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadSuccess(UploadImageBean uploadImageBean) {
        // 清除缓存文件
        PictureFileUtils.deleteCacheDirFile(getActivity(), PictureMimeType.ofImage());
        imagePaths.addAll(uploadImageBean.getData());
        imageAdapter.setImageList(imagePaths);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 上传图片
     */
    public void uploadImages() {
        // Only compressed items with a non-null compress path are sent. Any other selection is
        // silently dropped, and an empty list is still posted.
        List<File> files = new ArrayList<>();
        for (LocalMedia selectMedia : selectedMedia) {
            if (selectMedia.isCompressed()) {
                if (selectMedia.getCompressPath() != null) {
                    files.add(new File(selectMedia.getCompressPath()));
                }
            }
        }
        HttpParams params = new HttpParams();
        params.putFileParams("file[]", files);
        // Exam answers send a fixed unit_id of "1". Other keys send the sid under the keyName
        // itself, for example keyName "unit_id" gives unit_id = sid.
        if (("exam_id".equals(getArguments().getString("keyName")))) {
            params.put("unit_id", "1");
        } else {
            params.put(getArguments().getString("keyName"), "" + getArguments().getString("sid"));
        }

        uploadPresenter.uploadImage(params);
    }

    @Override
    public void submitAnswer() {
        // Empty text with no images is rejected with a toast and nothing is saved. Text alone or
        // images alone are enough.
        if (TextUtils.isEmpty(analysisEdit.getText().toString()) && imagePaths.size() == 0) {
            ToastUtils.showShortToast("请填写内容");
            return;
        }
        // The draft is written before the request, so a failed submit keeps the work.
        saveDraft();
        if (("exam_id".equals(getArguments().getString("keyName")))) {
            HttpParams params = new HttpParams();
            params.put("exam_id", "" + getArguments().getString("sid"));
            params.put("question_id", "" + getArguments().getString("question_id"));
            params.put("answer", "" + analysisEdit.getText().toString());
            if (imagePaths != null && imagePaths.size() > 0) {
                Gson gson = new Gson();
                String toJson = gson.toJson(imagePaths);
                // Exam answers carry their images as one JSON array string; the other branch sends
                // them as repeated "img[]" URL params.
                params.put("answer_img", "" + toJson);
            }
            answerPresenter.loadEssayData(params);
        } else {
            HttpParams params = new HttpParams();
            params.put(getArguments().getString("keyName"), "" + getArguments().getString("sid"));
            params.put("question_id", "" + getArguments().getString("question_id"));
            if (!TextUtils.isEmpty(getArguments().getString("parent_id"))) {
                params.put("question_parent_id", "" + getArguments().getString("parent_id"));
            }

            // 解题过程
            params.put("analysis", "" + analysisEdit.getText().toString());
            if (("unit_id".equals(getArguments().getString("keyName")))) {
                // For "unit_id" a checked box sends is_hide "1". For other keys the checkbox is
                // inverted, so checked sends "0", matching the "set as public" label.
                params.put("is_hide", hideCheck.isChecked() ? "1" : "0");
            } else {
                params.put("is_hide", !hideCheck.isChecked() ? "1" : "0");
            }
            if (imagePaths != null && imagePaths.size() > 0) {
                params.putUrlParams("img[]", imagePaths);
            }
            answerPresenter.loadAnalysis(params);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Leaving via back also stores the draft.
        saveDraft();
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data and is ignored.
        if (data == null) {
            return;
        }
        // 188 is the request code passed to forResult in onAddClick.
        if (requestCode == 188) {
            selectedMedia = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
            uploadImages();
        }
    }

    @Override
    public void onError(String e) {
        ToastUtils.showShortToast(e);
    }

    /**
     * Assigned as a field initializer, so it already exists when initView hands it to the adapter
     * and the emoji button.
     */
    private GridImageAdapter.OnAddPicClickListener imageListener = new GridImageAdapter.OnAddPicClickListener() {

        @Override
        public void onAddClick() {
            // Opens the image-only gallery for exactly one image, with a camera button and
            // compression on. Compression matters because uploadImages sends only items that have
            // a compress path. The result comes back to onActivityResult under code 188.
            PictureSelector.create(ComposeFragment.this).openGallery(PictureMimeType.ofImage())
                    .imageEngine(ImageEngineFactory.create())
                    .maxSelectNum(1).minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(2)
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)
                    .enableCrop(false).compress(true)
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160).withAspectRatio(1, 1)// 裁剪框的比例
                    .hideBottomControls(true).isGif(true) // 是否显示gif图片
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .openClickSound(false)
                    .minimumCompressSize(1024)
                    .forResult(188);
        }


        @Override
        public void onItemRemoved(int position) {

        }

    };
}
