/*
 * Lets the user write an answer or analysis for one question, attach images and then either submit
 * it or keep it as a draft. initViews reads the fragment arguments ("dataBean", "keyName",
 * "question_id", "sid") and fills the editor from the passed bean, or from a per-user draft in
 * SPUtils when that bean holds no text and no images. An image pick goes from PictureSelector to
 * onActivityResult and upImagData, and onUploadSuccess appends the returned strings to imageStr,
 * the list the grid shows, drags reorder, and submit and draft both use. The host activity calls
 * mComPoseClickListenter to submit or mLeftPoseClickListenter to save and leave. A successful
 * submit posts the result on LiveEventBus and finishes the activity; a "keyName" of "exam_id"
 * turns the submit into an exam answer.
 */
package com.telnenix.legal.activity.Subjective.fragment;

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

import cn.webdemo.com.jimlib.utils.GlideEngine;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.Subjective.ComposeAnsActivity;
import com.telnenix.legal.adapter.DragListener;
import com.telnenix.legal.adapter.GridImageAdapter;
import com.telnenix.legal.adapter.ItemTouchCallback;
import com.telnenix.legal.adapter.OnItemLongClickListeners;
import com.telnenix.legal.base.BaseMvpFragment;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.AnalySisBean;
import com.telnenix.legal.bean.UploadImageBean;
import com.telnenix.legal.contract.QuestionbankActionContract;
import com.telnenix.legal.contract.UploadAvatarContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.QuestionbankActionPresenter;
import com.telnenix.legal.presenter.UploadAvatarPresenter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.FullyGridLayoutManager;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.SoftKeyBoardListener;
import com.telnenix.legal.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as view for both upload and question-action presenters, and as the host activity's click
 * target for its submit and save-and-leave actions.
 */
public class ComposeFragment extends BaseMvpFragment<MultiplePresenter> implements UploadAvatarContract.UploadView<UploadImageBean>, QuestionbankActionContract.QuestionActionView<String>, ComposeAnsActivity.ComPoseClickListenter {
    private EditText editup;
    private TextView submit;
    private ImageView circle_biaoqing;
    private ImageView down;
    private RecyclerView recycle;
    private LinearLayout buttomid;
    /**
     * Image strings shown in the grid. The same list is passed to GridImageAdapter and
     * ItemTouchCallback, is appended to after each upload, and is what submit and the draft send
     * or store.
     */
    private List<String> imageStr = new ArrayList<>();

    /**
     * Result of the latest pick; each CHOOSE_REQUEST result replaces it. The long-click handler
     * compares its size with maxSelectNum.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();
    /**
     * Limit handed to GridImageAdapter for the grid; the picker itself allows one image per pick.
     */
    private int maxSelectNum = 9;
    private GridImageAdapter adapter;
    /**
     * Replaced in initViews by the "dataBean" argument, which may be null; a null bean skips both
     * filling branches.
     */
    private AnalySisBean.DataBean mAnalySisBean = new AnalySisBean.DataBean();
    private CheckBox checkid;
    private UploadAvatarPresenter mUploadPresenter;
    private QuestionbankActionPresenter mQuestionbankActionPresenter;

    private ItemTouchHelper mItemTouchHelper;
    private ItemTouchCallback mItemTouchCallback;
    private DragListener mDragListener;

    @Override
    protected void initViews(ViewHolder holder, View view) {
        ((ComposeAnsActivity) getActivity()).setmComPoseClickListenter(this);
        mAnalySisBean = (AnalySisBean.DataBean) getArguments().getSerializable("dataBean");
        checkid = (CheckBox) holder.get(R.id.checkid);
        editup = (EditText) holder.get(R.id.editup);
        recycle = (RecyclerView) holder.get(R.id.recycle);
        circle_biaoqing = (ImageView) holder.get(R.id.circle_biaoqing);
        submit = (TextView) holder.get(R.id.submit);
        down = (ImageView) holder.get(R.id.down);
        buttomid = (LinearLayout) holder.get(R.id.buttomid);
        // Exam answers have no visibility option, so the check box is hidden; for other keys its
        // label depends on whether keyName is "unit_id".
        if ("exam_id".equals(getArguments().getString("keyName"))) {
            checkid.setVisibility(View.GONE);
        } else {
            checkid.setVisibility(View.VISIBLE);
            if ("unit_id".equals(getArguments().getString("keyName"))) {
                checkid.setText("设为私密");
            } else {
                checkid.setText("设为公开");
            }
        }
        circle_biaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddPicClickListener.onAddPicClick();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });
        // Focus is requested after the view is laid out, by posting to its queue.
        editup.post(new Runnable() {
            @Override
            public void run() {
                editup.setFocusable(true);
                editup.setFocusableInTouchMode(true);
                editup.requestFocus();
            }
        });
        // Lifts the bottom bar above the soft keyboard by setting its bottom margin to the
        // keyboard height, and resets it to 0 when the keyboard hides. The cast requires buttomid
        // to sit in a LinearLayout.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttomid.getLayoutParams();
                params.setMargins(0, 0, 0, height);
                buttomid.setLayoutParams(params);
            }

            @Override
            public void keyBoardHide(int height) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttomid.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                buttomid.setLayoutParams(params);
            }
        });
        // Three-column vertical grid for the attached images.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(manager);
        adapter = new GridImageAdapter(imageStr, maxSelectNum,onAddPicClickListener);
        recycle.setAdapter(adapter);

        mDragListener = new DragListener() {
            @Override
            public void deleteState(boolean isDelete) {}

            @Override
            public void dragState(boolean isStart) {}
        };
        // Drag callback gets the same image list and adapter, so a drag reorders imageStr.
        mItemTouchCallback = new ItemTouchCallback(imageStr, adapter, mDragListener);

        mItemTouchHelper = new ItemTouchHelper(mItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(recycle);
        adapter.setItemLongClickListener(new OnItemLongClickListeners() {
            @Override
            public void onItemLongClicks(BaseViewHolder holder, int pos, View view) {
                //每次拖拽开始的时候我们都需要告知ItemTouchCallback是否需要执行放大和缩小效果
                mItemTouchCallback.setNeedScaleBig(true);
                mItemTouchCallback.setNeedScaleSmall(true);

                // Dragging starts for any item unless selectList holds exactly maxSelectNum
                // entries and the pressed item is at the last position; e.g. with size 9 a long
                // press at position 8 does nothing.
                int size = selectList.size();

                if (size != maxSelectNum) {
                    mItemTouchHelper.startDrag(holder);
                    return;
                }

                if (holder.getLayoutPosition() != (size - 1)) {
                    mItemTouchHelper.startDrag(holder);
                }
            }
        });
        // 设置公开或隐藏
        if ("unit_id".equals(getArguments().getString("keyName"))) {
            // For "unit_id" a checked box means is_hide 1; for other keys it means is_hide 0.
            // mComPoseClickListenter applies the same mapping when sending, and a null bean leaves
            // the box unchecked.
            checkid.setChecked(mAnalySisBean != null && mAnalySisBean.getIs_hide() == 1 ? true : false);
        } else {
            checkid.setChecked(mAnalySisBean != null && mAnalySisBean.getIs_hide() == 0 ? true : false);
        }
        if (mAnalySisBean != null) {
            // The draft is read only when the passed bean has an empty analysis and no images. Its
            // keys are composeInfo or composeInfoimg + keyName + question_id + user id, the same
            // keys mLeftData writes.
            if ("".equals(mAnalySisBean.getAnalysis()) && mAnalySisBean.getImg().size() <= 0) {
                try {
                    if (!"".equals("" + SPUtils.get(mContext, ConfigUtils.composeInfo + getArguments().getString("keyName") + getArguments().getString("question_id") + SPUtils.get(mContext, ConfigUtils.user_id, ""), ""))) {
                        editup.setText("" + SPUtils.get(mContext, ConfigUtils.composeInfo + getArguments().getString("keyName") + getArguments().getString("question_id") + SPUtils.get(mContext, ConfigUtils.user_id, ""), ""));
                    }

                    if (!"".equals("" + SPUtils.get(mContext, ConfigUtils.composeInfoimg + getArguments().getString("keyName") + getArguments().getString("question_id") + SPUtils.get(mContext, ConfigUtils.user_id, ""), ""))) {
                        // The image draft is a JSON array of strings; a parse error is caught
                        // below, leaving any text already restored in place.
                        List<String> ds = new Gson().fromJson("" + SPUtils.get(mContext, ConfigUtils.composeInfoimg + getArguments().getString("keyName") + getArguments().getString("question_id") + SPUtils.get(mContext, ConfigUtils.user_id, ""), ""), new TypeToken<List<String>>() {
                        }.getType());
                        if (ds != null && ds.size() > 0) {
                            imageStr.clear();
                            imageStr.addAll(ds);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // A bean with content wins over any saved draft.
                editup.setText(mAnalySisBean.getAnalysis());
                if (mAnalySisBean.getImg() != null && mAnalySisBean.getImg().size() > 0) {
                    imageStr.clear();
                    imageStr.addAll(mAnalySisBean.getImg());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // One compressed image per pick. The request code CHOOSE_REQUEST must match the case in
            // onActivityResult.
            PictureSelector.create(ComposeFragment.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(true)
                    .isGif(true)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .openClickSound(false)
                    .minimumCompressSize(1024)
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }

        @Override
        public void deleteData(int pos) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data, so nothing is uploaded.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                upImagData();
                break;
        }
    }

    /**
     * 上传图片
     */
    public void upImagData() {
        List<File> mstoreFile = new ArrayList<>();
        // Only compressed items with a compress path are sent; others in the pick are left out,
        // and if none qualify the request still goes out with an empty file list.
        for (LocalMedia localMedia : selectList) {
            if (localMedia.isCompressed()) {
                if (localMedia.getCompressPath() != null) {
                    mstoreFile.add(new File(localMedia.getCompressPath()));
                }
            }
        }
        HttpParams params = new HttpParams();
        params.putFileParams("file[]", mstoreFile);
        // Exam uploads are tagged with unit_id "1"; other uploads send keyName as the parameter
        // name with sid as its value.
        if ("exam_id".equals(getArguments().getString("keyName"))) {
            params.put("unit_id", "1");
        } else {
            params.put(getArguments().getString("keyName"), getArguments().getString("sid") + "");
        }
        mUploadPresenter.putAnalysisImage(params);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The two presenter fields are assigned only here and are used by upImagData and
        // mComPoseClickListenter.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        this.mUploadPresenter = new UploadAvatarPresenter();
        multiplePresenter.addPresenter(mUploadPresenter);

        this.mQuestionbankActionPresenter = new QuestionbankActionPresenter();
        multiplePresenter.addPresenter(mQuestionbankActionPresenter);
        return multiplePresenter;
    }

    @Override
    public void onUploadError(String msg) {
        ToastUtil.toastShortMessage(msg);
    }

    @Override
    public void onUploadSuccess(UploadImageBean o) {
        // After a successful upload the picker's image cache is cleared and the returned strings
        // are added after the images already shown.
        PictureFileUtils.deleteCacheDirFile(getActivity(), PictureMimeType.ofImage());
        imageStr.addAll(o.getData());
        adapter.setList(imageStr);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        ToastUtil.toastShortMessage(error);
    }

    @Override
    public void onQuestionActionSuccess(String dataBean) {
        try {
            // The response is JSON with "name" and "value". For "analysis" the value is parsed as
            // an AnalySisBean and its data posted on the channel "sid--question_id", followed by
            // an empty post on MyAnalysisKey. For "esanasislydata" a bean is built from the editor
            // text and imageStr and posted on the same channel.
            JSONObject json = new JSONObject(dataBean);
            if (json.optString("name").equals("analysis")) {
                String data = json.optString("value");
                AnalySisBean bean = new Gson().fromJson(data, AnalySisBean.class);
                LiveEventBus
                        .get(getArguments().getString("sid") + "--" + getArguments().getString("question_id"), AnalySisBean.DataBean.class)
                        .post(bean.getData());
                LiveEventBus.get(LiveDataConfiguration.MyAnalysisKey).post("");
            } else if (json.optString("name").equals("esanasislydata")) {
                AnalySisBean bean = new AnalySisBean();
                bean.getData().setAnalysis(editup.getText().toString());
                bean.getData().setImg(imageStr);
                LiveEventBus
                        .get(getArguments().getString("sid") + "--" + getArguments().getString("question_id"), AnalySisBean.DataBean.class)
                        .post(bean.getData());
            }
            // The activity finishes after any parsed response, whatever its name; a JSON error
            // skips the finish and the user stays on the page.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_compose;
    }

    /**
     * 提交解析
     */
    @Override
    public void mComPoseClickListenter() {
        // Submit needs text or at least one image; otherwise a toast is shown and nothing is sent
        // or saved.
        if (TextUtils.isEmpty(editup.getText().toString()) && imageStr.size() == 0) {
            ToastUtil.toastShortMessage("请填写内容");
            return;
        }
        // The draft is saved before the request, so a failed submit leaves the content restorable
        // on the next open.
        mLeftData();
        if ("exam_id".equals(getArguments().getString("keyName"))) {
            HttpParams params = new HttpParams();
            params.put("exam_id", getArguments().getString("sid") + "");
            params.put("question_id", getArguments().getString("question_id") + "");
            params.put("answer", editup.getText().toString() + "");
            // Exam answers send images as one JSON array string in answer_img; analyses send them
            // as repeated img[] URL parameters.
            if (imageStr != null && imageStr.size() > 0) {
                params.put("answer_img", new Gson().toJson(imageStr) + "");
            }

            mQuestionbankActionPresenter.putExamData(params);
        } else {
            HttpParams params = new HttpParams();
            params.put(getArguments().getString("keyName"), getArguments().getString("sid") + "");
            params.put("question_id", getArguments().getString("question_id") + "");
            params.put("analysis", editup.getText().toString() + "");
            if ("unit_id".equals(getArguments().getString("keyName"))) {
                params.put("is_hide", checkid.isChecked() ? "1" : "0");
            } else {
                // Inverted for non-"unit_id" keys, so a checked box sends is_hide "0", matching
                // how initViews sets the box.
                params.put("is_hide", !checkid.isChecked() ? "1" : "0");
            }
            if (imageStr != null && imageStr.size() > 0) {
                params.putUrlParams("img[]", imageStr);
            }
            mQuestionbankActionPresenter.putAnalysisData(params);
        }
    }

    /**
     * 保存草稿并退出
     */
    @Override
    public void mLeftPoseClickListenter() {
        mLeftData();
        getActivity().finish();
    }

    /**
     * Text is always overwritten, even with "". The image draft is written when images exist and
     * is cleared to "" after all images are removed.
     */
    public void mLeftData() {
        // Keys include the current user id, so each user keeps a separate draft per keyName and
        // question.
        SPUtils.put(mContext, ConfigUtils.composeInfo + getArguments().getString("keyName") + getArguments().getString("question_id") + SPUtils.get(mContext, ConfigUtils.user_id, ""), editup.getText().toString());
        if (imageStr.size() > 0) {
            SPUtils.put(mContext, ConfigUtils.composeInfoimg + getArguments().getString("keyName") + getArguments().getString("question_id") + SPUtils.get(mContext, ConfigUtils.user_id, ""), new Gson().toJson(imageStr).toString() + "");
        } else {
            SPUtils.put(mContext, ConfigUtils.composeInfoimg + getArguments().getString("keyName") + getArguments().getString("question_id") + SPUtils.get(mContext, ConfigUtils.user_id, ""), "");
        }
    }

    /**
     * back键监听
     */
    @Override
    public boolean onBackPressedSupport() {
        // Back press saves the draft and then lets the base class handle the key.
        mLeftData();
        return super.onBackPressedSupport();
    }

}
