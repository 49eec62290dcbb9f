/*
 * Lets the user write, edit or clear a note on one question and attach up to three images to it,
 * then posts the result to listeners. The launching intent supplies the original text, a status
 * flag, the question id and a caller-chosen parameter name with its value. The save button picks
 * one of three outcomes: create or update the note (type 1), delete it by sending empty text (type
 * 2), or close without a request when nothing changed. Images go through the picker, are uploaded
 * first, and their returned strings are later sent as a JSON array with the note. The presenters
 * are assigned in createPresenter, and initData uses the RecyclerView found in initView, so both
 * must run before any save or image action.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.webdemo.com.jimlib.utils.GlideEngine;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.adapter.DragListener;
import com.telnenix.legal.adapter.GridImageAdapter;
import com.telnenix.legal.adapter.ItemTouchCallback;
import com.telnenix.legal.adapter.OnItemLongClickListeners;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.UploadImageBean;
import com.telnenix.legal.contract.NoteContract;
import com.telnenix.legal.contract.UploadAvatarContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.NotePresenter;
import com.telnenix.legal.presenter.UploadAvatarPresenter;
import com.telnenix.legal.utils.FullyGridLayoutManager;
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
 * 笔记页面
 */
public class NoteNewActivity extends BaseMvpActivity<MultiplePresenter> implements UploadAvatarContract.UploadView<UploadImageBean>, NoteContract.NoteView<String> {
    private ImageView backview;
    private TextView commit;
    private EditText edit_note;
    private RecyclerView recycle;
    private GridImageAdapter adapter;
    private DragListener mDragListener;
    private ItemTouchHelper mItemTouchHelper;
    private ItemTouchCallback mItemTouchCallback;
    /**
     * Original note text from the intent; the save handler compares against it to skip unchanged
     * saves.
     */
    private String notestr;
    /**
     * Status from the intent; "0" takes the new-note branch on save, any other value takes the
     * existing-note branch.
     */
    private String noteStatus;
    private NotePresenter mNotePresenter;
    private UploadAvatarPresenter mUploadPresenter;
    /**
     * Kind of the last submitted request, 1 for save and 2 for delete; onNoteSuccess reads it to
     * choose the event value.
     */
    private int type = 0;
    /**
     * Strings returned by the image upload; the same list is given to the grid adapter and the
     * drag callback, and it is sent as answer_img when not empty.
     */
    private List<String> imageStr = new ArrayList<>();
    /**
     * Latest picker result; it is passed back to the picker so earlier picks show as selected, and
     * long-click uses its size to tell whether the grid is full.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();
    /**
     * Limit shared by the picker, the grid adapter and the long-click drag rule.
     */
    private int maxSelectNum = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_course_chapter;
    }

    @Override
    public void initView() {
        backview = (ImageView) findViewById(R.id.backview);
        recycle = (RecyclerView) findViewById(R.id.recycle);
        // Grid of four columns for the image thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(manager);


        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commit = (TextView) findViewById(R.id.commit);
        edit_note = (EditText) findViewById(R.id.edit_note);
        // Needs the intent to carry extras with both notestr and noteStatus, since noteStatus is
        // dereferenced directly below.
        notestr = getIntent().getExtras().getString("notestr");
        noteStatus = getIntent().getExtras().getString("noteStatus");
        edit_note.setText(getIntent().getExtras().getString("notestr"));
        // For an existing note the cursor is placed after the text, e.g. "abc" puts the selection
        // at 3.
        if (noteStatus.equals("1")) {
            edit_note.setText(notestr);
            edit_note.setSelection(notestr.length());
        }
        edit_note.setEnabled(true);
        commit.setText("保存");
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // New note: blank text (after trimming) is rejected with a toast, anything else is
                // saved as type 1.
                if (noteStatus.equals("0")) {
                    if (edit_note.getText().toString().trim().equals("")) {
                        ToastUtil.toastShortMessage("笔记不能为空");
                    } else {
                        submitNotes(1);
                    }

                } else {
                    // Existing note: clearing the text becomes a delete request instead of a save.
                    if (edit_note.getText().toString().trim().equals("")) {
                        //删除笔记
                        submitNotes(2);

                    } else {
                        // Unchanged text sends nothing, shows a success toast and closes.
                        if (notestr.equals(edit_note.getText().toString().trim())) {
                            ToastUtil.toastShortMessage("保存成功！");
                            finish();
                        } else {
                            submitNotes(1);
                        }

                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // The adapter shows imageStr and calls onAddPicClickListener from its add tile.
        adapter = new GridImageAdapter(imageStr, maxSelectNum, onAddPicClickListener);
        recycle.setAdapter(adapter);
        mDragListener = new DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
            }

            @Override
            public void dragState(boolean isStart) {
            }
        };
        // The touch callback receives the same list and adapter that the grid uses.
        mItemTouchCallback = new ItemTouchCallback(imageStr, adapter, mDragListener);
        mItemTouchHelper = new ItemTouchHelper(mItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(recycle);
        adapter.setItemLongClickListener(new OnItemLongClickListeners() {
            @Override
            public void onItemLongClicks(BaseViewHolder holder, int viewType, View view) {
                // 开始拖动
                mItemTouchCallback.setNeedScaleBig(true);
                mItemTouchCallback.setNeedScaleSmall(true);
                int realCount = selectList.size();
                // With the grid full the last cell cannot be dragged; e.g. with three images
                // picked, positions 0 and 1 can start a drag but position 2 cannot, while with
                // fewer picks any position can.
                if (realCount == maxSelectNum) {
                    // 如果是最后一个图片的话，则不能拖动
                    if (holder.getLayoutPosition() != (realCount - 1)) {
                        mItemTouchHelper.startDrag(holder);
                    }
                } else {
                    mItemTouchHelper.startDrag(holder);
                }
            }
        });
    }

    /**
     * Builds one request for both save and delete; the two differ only in whether the trimmed note
     * text is empty. The answer comes back in onNoteSuccess or onError.
     */
    private void submitNotes(int type) {
        this.type = type;
        HttpParams params = new HttpParams();
        // String concatenation turns a missing question_id into the text "null" rather than
        // failing.
        params.put("question_id", "" + getIntent().getExtras().get("question_id"));
        params.put("note", "" + edit_note.getText().toString().trim());
        // The parameter name itself comes from the "keyName" extra, so the caller decides which
        // field sid is sent under.
        params.put(getIntent().getExtras().getString("keyName"), "" + getIntent().getExtras().getString("sid"));
        // Images are attached only when some were uploaded, as a JSON array such as ["a","b"].
        if (imageStr.size() > 0) {
            Gson gson = new Gson();
            params.put("answer_img", "" + gson.toJson(imageStr).toString());
        }
        mNotePresenter.createNote(params);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates both presenters; mNotePresenter and mUploadPresenter stay null until this has run.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        //多个Presenter管理多个接口
        MultiplePresenter mMultiplePresenter = new MultiplePresenter(this);
        mNotePresenter = new NotePresenter();
        mUploadPresenter = new UploadAvatarPresenter();
        mMultiplePresenter.addPresenter(mNotePresenter);
        mMultiplePresenter.addPresenter(mUploadPresenter);
        return mMultiplePresenter;
    }

    @Override
    public void onNoteSuccess(String note) {
        try {
            // A response without a name yields "", which matches no case and only closes the
            // screen.
            String name = new JSONObject(note).optString("name");
            if (name.equals("saveNote")) {
                // Listeners keyed by this question receive 1 after a save and 0 after a delete.
                if (type == 1) {
                    LiveEventBus.get(LiveDataConfiguration.QuestionNoteKey + getIntent().getExtras().get("question_id")).post(1);
                } else {
                    //删除笔记
                    LiveEventBus.get(LiveDataConfiguration.QuestionNoteKey + getIntent().getExtras().get("question_id")).post(0);
                }
            }
            // Closes after any parseable response; a parse failure is only logged and the screen
            // stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String error) {
        ToastUtil.toastShortMessage(error);
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the image picker with at most maxSelectNum and at least one pick, compression
            // on, and the current selectList preselected; the chosen media return in
            // onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(NoteNewActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())                                // 图片加载引擎
                    .maxSelectNum(maxSelectNum)                                                   // 最大图片选择数量
                    .minSelectNum(1)                                                              // 最小选择数量
                    .imageSpanCount(4)                                                            // 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)                                        // 多选
                    .previewImage(true)                                                           // 是否可预览图片
                    .isCamera(true)                                                               // 是否显示拍照按钮
                    .isZoomAnim(true)                                                             // 图片列表点击 缩放效果
                    .enableCrop(false)                                                            // 是否裁剪
                    .compress(true)                                                               // 是否压缩
                    .synOrAsy(true)                                                               //同步true或异步false 压缩
                    .glideOverride(160, 160)                                                      // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)                                                        // 裁剪比例
                    .hideBottomControls(true)                                                     // 是否隐藏uCrop工具栏
                    .isGif(true)                                                                  // 是否显示gif图片
                    .freeStyleCropEnabled(false)                                                  // 裁剪框是否可拖拽
                    .circleDimmedLayer(false)                                                     // 是否圆形裁剪
                    .openClickSound(false)                                                        // 是否开启点击声音
                    .minimumCompressSize(1024)                                                      // 小于1024kb的图片不压缩
                    .selectionMedia(selectList)                                                     // 当前已选中的图片 List
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }

        @Override
        public void deleteData(int position) {
        }
    };

    /**
     * Uploads only media that report a compressed copy with a path; others are left out of the
     * request.
     */
    public void upImagData() {
        List<File> files = new ArrayList<>();
        for (LocalMedia media : selectList) {
            if (media.isCompressed() && media.getCompressPath() != null) {
                files.add(new File(media.getCompressPath()));
            }
        }
        HttpParams params = new HttpParams();
        // All files go under the one multipart name "file[]"; the sid parameter is sent under the
        // caller-chosen name as in submitNotes.
        params.putFileParams("file[]", files);
        params.put(getIntent().getExtras().getString("keyName"), "" + getIntent().getExtras().getString("sid"));
        mUploadPresenter.putQuestionNoteImage(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so selection and images stay as they were.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // The new pick replaces the whole previous selection before uploading.
                selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                upImagData();
                break;
        }
    }

    @Override
    public void onUploadError(String error) {
        ToastUtil.toastShortMessage(error);
    }

    @Override
    public void onUploadSuccess(UploadImageBean data) {
        // The uploaded files are no longer needed, so the picker's image cache is cleared.
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
        // The new selection replaces the old one. A failed upload keeps the old images.
        imageStr.clear();
        imageStr.addAll(data.getData());
        // Redraws the grid with the server's strings replacing the old list.
        adapter.setList(imageStr);
        adapter.notifyDataSetChanged();
    }
}
