/*
 * Lets the user enter exam scores for one target direction, optionally attach an uploaded report
 * image, and submit them. Setting up the view asks the presenter for the score options of the
 * direction id passed in the intent. Every presenter reply comes back to onRankSuccess as a JSON
 * string whose "name" picks the branch: "scoreinfo" rebuilds the list, "imagescore" stores the
 * uploaded image value, and "submitData" ends the screen. The list rows edit the same DataBean
 * objects that putData later reads to build the submission, so row edits and submission share that
 * state.
 */
package com.telnenix.legal.activity.rank;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.webdemo.com.jimlib.utils.GlideEngine;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.rank.bean.EntransImatBean;
import com.telnenix.legal.activity.rank.bean.ScoreBean;
import com.telnenix.legal.activity.rank.pop.SelectPopWindow;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.RankContract;
import com.telnenix.legal.popwondow.ComSinglePopWindow;
import com.telnenix.legal.presenter.RankPresenter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Presenter results are delivered as raw JSON strings, which is why the type argument is String.
 */
public class EntranceInputActivity extends BaseMvpActivity<RankPresenter> implements RankContract.RankContractIml<String> {

    @BindView(R.id.backview)
    ImageView backview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.relView)
    RelativeLayout relView;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.catview)
    TextView catview;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.addimg)
    ImageView addimg;
    /**
     * Kept by createPresenter so every network call in this class goes through the same presenter.
     */
    private RankPresenter mRankpresenter;
    /**
     * Replaced wholesale by each picker result rather than appended to.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Rebuilt on every "scoreinfo" reply; each adapter item is one row's list of entries.
     */
    public CommAdapter<List<EntransImatBean.DataBean>> mAdapter;
    /**
     * Each inner list is one row: with more than one entry it is a choice group where type 1 marks
     * the chosen entry, and with one entry it is a fixed subject. The adapter holds this same
     * list, so edits made in the rows are what putData validates.
     */
    private List<List<EntransImatBean.DataBean>> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    protected RankPresenter createPresenter() {
        mRankpresenter = new RankPresenter();
        return mRankpresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entrance_input;
    }

    /**
     * The score options are requested as soon as the view is set up, so the list fills when the
     * reply arrives.
     */
    @Override
    public void initView() {
        getData();
    }


    @OnClick({R.id.backview, R.id.catview, R.id.close, R.id.addimg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.catview:
                putData();
                break;
            // Clearing avaimg means the submission omits school_report, and hiding close makes a
            // late upload reply be ignored in onRankSuccess.
            case R.id.close:
                close.setVisibility(View.INVISIBLE);
                Glide.with(mContext).load(R.drawable.rpmscimg).into(addimg);
                avaimg = "";
                break;
            case R.id.addimg:
                getPicData();
                break;
        }
    }

    /**
     * Builds and sends the submission only after the notice flag is set, the options are loaded,
     * and every row passes validation; any failed check shows a toast and sends nothing.
     */
    public void putData() {
        // The flag defaults to false, so the first tap only shows the notice. The flag is stored
        // only when the dialog listener fires, and the user must tap again to submit.
        boolean imgtrue = (boolean) SPUtils.get(mContext, ConfigUtils.rankTrue, false);
        if(!imgtrue){
            // One-time notice before the single allowed submission
            new XPopup.Builder(this).asCustom(new ComSinglePopWindow(this, new ComSinglePopWindow.DialogListener() {
                @Override
                public void mDialogListener() {
                    SPUtils.put(mContext, ConfigUtils.rankTrue, true);
                }
            },"每人仅有一次提交数据的机会，请认真填写")).show();
            return;
        }
        if (data == null || data.isEmpty()) {
            // Score options are not loaded yet, so load them again instead of sending nothing.
            getData();
            ToastUtil.toastShortMessage("数据加载中请稍后");
            return;
        }
        // Example: data [[A type 0, B type 1 score "120"], [C score "80"]] yields [{B, "120"}, {C,
        // "80"}]. If the first group had no type 1 entry, the loop stops at "请选择科目" and nothing is
        // sent.
        List<ScoreBean> mlist = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ScoreBean mscoreBean = new ScoreBean();
            // A group reads its type 1 entry. The row popup keeps at most one such entry, since it
            // resets every entry's type before marking the chosen one.
            if (data.get(i).size() > 1) {
                boolean isChecked = false;
                for (int j = 0; j < data.get(i).size(); j++) {
                    if (data.get(i).get(j).getType() == 1) {
                        isChecked = true;
                        mscoreBean.setId(data.get(i).get(j).getId() + "");
                        mscoreBean.setScore(data.get(i).get(j).getScore());
                        // An empty string is what the row watcher writes when the field is
                        // cleared, so an emptied field blocks submission.
                        if (data.get(i).get(j).getScore().equals("")) {
                            ToastUtil.toastShortMessage("请认真填写分数");
                            return;
                        }
                    }
                }
                if (!isChecked) {
                    ToastUtil.toastShortMessage("请选择科目");
                    return;
                }
            } else {
                mscoreBean.setId(data.get(i).get(0).getId() + "");
                mscoreBean.setScore(data.get(i).get(0).getScore());
                if (data.get(i).get(0).getScore().equals("")) {
                    ToastUtil.toastShortMessage("请认真填写分数");
                    return;
                }
            }
            mlist.add(mscoreBean);
        }
        HttpParams httpParams = new HttpParams();
        // Appending "" turns a missing extra into the text "null" instead of a null parameter.
        httpParams.put("school_id", getIntent().getExtras().getString("target_school_id") + "");
        httpParams.put("college_id", getIntent().getExtras().getString("target_college_id") + "");
        httpParams.put("major_id", getIntent().getExtras().getString("target_major_id") + "");
        httpParams.put("direction_id", getIntent().getExtras().getString("target_direction_id") + "");
        // The scores travel as one parameter holding the Gson JSON array of ScoreBean objects.
        httpParams.put("score", new Gson().toJson(mlist).toString() + "");
        // avaimg is non-empty only after an upload reply arrived while the image was still shown.
        if (!avaimg.equals("")) {
            httpParams.put("school_report", avaimg + "");
        }
        mRankpresenter.putSubmitRankData(httpParams);
    }

    /**
     * Uploads the picked file; the reply returns through onRankSuccess with name "imagescore".
     */
    public void getImageData(File imagefile) {
        mRankpresenter.getImageData(imagefile);
    }

    /**
     * Requests the options for the intent's direction id; the reply returns as "scoreinfo".
     * putData also calls this when no options are loaded yet.
     */
    public void getData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("direction_id", getIntent().getExtras().getString("target_direction_id") + "");
        mRankpresenter.getScoreInfoData(httpParams);
    }

    /**
     * Single image, camera allowed, compressed. Request code CHOOSE_REQUEST must match the check in
     * onActivityResult.
     */
    public void getPicData() {
        PictureSelector.create(this)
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
                .isGif(true)
                .openClickSound(false)
                .minimumCompressSize(1024)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent there is nothing to show or upload, so the method returns before
        // checking the codes.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // maxSelectNum(1) keeps this to a single item. Each item shows the close button,
                // previews the image in addimg, and starts its upload.
                selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    // Compressed results use the compress path. A file under the compress
                    // threshold is not compressed and uses its own path.
                    String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
                    close.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(path).centerCrop().into(addimg);
                    File file = new File(path);
                    getImageData(file);
                }
            }
        }
    }

    /**
     * Server value from the last upload reply; empty means no report image is attached.
     */
    private String avaimg = "";

    @Override
    public void onRankSuccess(String bean) {
        try {
            JSONObject jsonObject = new JSONObject(bean);
            if ("imagescore".equals(jsonObject.optString("name"))) {
                // A reply that arrives after the image was removed is ignored.
                if (close.getVisibility() == View.VISIBLE) {
                    avaimg = jsonObject.optString("value");
                }
            } else if ("scoreinfo".equals(jsonObject.optString("name"))) {
                String value = jsonObject.optString("value");
                EntransImatBean entransImatBean = new Gson().fromJson(value, EntransImatBean.class);
                // The old list and adapter are discarded, so scores typed before a reload are
                // lost.
                data = entransImatBean.getData();
                mAdapter = new CommAdapter<List<EntransImatBean.DataBean>>(data, mContext, R.layout.layout_entransinput_item) {
                    // Binds one row. The same views can be reused for another row, so every
                    // listener and the text are reset here.
                    @Override
                    protected void convert(ViewHolder holder, final List<EntransImatBean.DataBean> dataBeans, int postion) {
                        ImageView imageView = (ImageView) holder.getView(R.id.bimg);
                        final TextView tvText = (TextView) holder.getView(R.id.tvText);
                        LinearLayout ll_tv_content = (LinearLayout) holder.getView(R.id.ll_tv_content);
                        final EditText editText = (EditText) holder.getView(R.id.editview);
                        // A group shows the chooser arrow and the selected entry's name, or the
                        // placeholder when none has type 1.
                        if (dataBeans.size() > 1) {
                            tvText.setText("请选择");
                            imageView.setVisibility(View.VISIBLE);
                            for (EntransImatBean.DataBean bean : dataBeans) {
                                if (bean.getType() == 1) {
                                    tvText.setText(bean.getName());
                                }
                            }
                        } else {
                            tvText.setText(dataBeans.get(0).getName());
                            imageView.setVisibility(View.INVISIBLE);
                        }
                        // Only groups open the popup. Choosing an entry sets every type to 0 and
                        // then marks the chosen one 1, which is what putData and the watcher look
                        // for.
                        ll_tv_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dataBeans.size() > 1) {
                                    new XPopup.Builder(mActivity).asCustom(new SelectPopWindow(mActivity, dataBeans, new SelectPopWindow.OnClickItem() {
                                        @Override
                                        public void onClickItem(int postion) {
                                            tvText.setText(dataBeans.get(postion).getName());
                                            for (int i = 0; i < dataBeans.size(); i++) {
                                                dataBeans.get(i).setType(0);
                                            }
                                            dataBeans.get(postion).setType(1);
                                        }
                                    })).show();
                                }
                            }
                        });
                        // Drop the watcher left on a recycled row before adding a new one
                        if (editText.getTag() instanceof TextWatcher) {
                            editText.removeTextChangedListener((TextWatcher) editText.getTag());
                        }
                        // Show this row's stored score before the new watcher is attached
                        editText.setText("");
                        for (EntransImatBean.DataBean bean : dataBeans) {
                            if (dataBeans.size() == 1 || bean.getType() == 1) {
                                editText.setText(bean.getScore());
                            }
                        }
                        // The first two callbacks only keep the cursor at the end of the text.
                        TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                if (s.length() > 0)
                                    editText.setSelection(s.length());
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (s.length() > 0)
                                    editText.setSelection(s.length());
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (s.length() > 0) {
                                    editText.setSelection(s.length());
                                    if (dataBeans.size() > 1) {
                                        boolean isChecked = false;
                                        for (int i = 0; i < dataBeans.size(); i++) {
                                            if (dataBeans.get(i).getType() == 1) {
                                                isChecked = true;
                                                dataBeans.get(i).setScore(s + "");
                                            }
                                        }
                                        if (!isChecked) {
                                            ToastUtil.toastShortMessage("请选择科目");
                                            editText.setText("");
                                        }
                                    } else {
                                        dataBeans.get(0).setScore(s + "");
                                    }
                                } else {
                                    // Clearing the field empties the score of every entry in the
                                    // row, so putData rejects the row until a score is typed
                                    // again.
                                    for (int i = 0; i < dataBeans.size(); i++) {
                                        dataBeans.get(i).setScore("");
                                    }
                                }
                            }
                        };

                        editText.addTextChangedListener(textWatcher);
                        // The tag lets the next bind of this reused EditText find and remove this
                        // watcher, so old rows do not keep receiving edits.
                        editText.setTag(textWatcher);
                    }
                };
                listview.setAdapter(mAdapter);
            } else if ("submitData".equals(jsonObject.optString("name"))) {
                // The result is set before finishing so a caller waiting on this screen sees
                // RESULT_OK, and then the entrance screen is opened.
                setResult(RESULT_OK, new Intent());
                startActivity(new Intent(EntranceInputActivity.this, RankEntranceActivity.class));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        ToastUtil.toastLongMessage(error);
    }

}
