/*
 * Shows the user's stored target school and major, collects four score fields, and posts them with
 * the chosen school and major ids to the grade endpoint, then opens RankEntranceActivity when the
 * reply code is 200. initView fills the labels from SPUtils preferences and starts the permission
 * check in getShareData. onResume reloads the school and major lists that the two picker rows
 * need. The pickers report back through onActivityResult, which overwrites the ids that putData
 * sends. putData posts only once the rankTrue preference is true, which the one-chance dialog's
 * listener sets.
 */
package com.telnenix.legal.activity.rank;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.RegisterCommon.RegisterSelectMajorActivity;
import com.telnenix.legal.activity.RegisterCommon.RegisterSelectOneActivity;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.bean.ActivityBean;
import com.telnenix.legal.bean.RegisterBean.MajorBean;
import com.telnenix.legal.bean.RegisterBean.RegisterDataBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.popwondow.ComSinglePopWindow;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class EntranceResultsActivity extends BaseActivity {

    @BindView(R.id.backview)
    ImageView backview;
    @BindView(R.id.nktxt)
    TextView nktxt;
    @BindView(R.id.stxt)
    TextView stxt;
    @BindView(R.id.kyyxview)
    RelativeLayout kyyxview;
    @BindView(R.id.kytxt)
    TextView kytxt;
    @BindView(R.id.kyzyview)
    RelativeLayout kyzyview;
    @BindView(R.id.catview)
    TextView catview;
    @BindView(R.id.edzz)
    EditText edzz;
    @BindView(R.id.edwy)
    EditText edwy;
    @BindView(R.id.edzyy)
    EditText edzyy;
    @BindView(R.id.edzye)
    EditText edzye;
    /**
     * Major choices from the majorUrl request, handed to the major picker as its dataList; while
     * null or empty, tapping the major row reloads both lists instead of opening the picker.
     */
    private List<MajorBean.DataBean> targetMajorList = new ArrayList<>();
    /**
     * School list from the mShengfen request, playing the same role for the school picker row.
     */
    private List<RegisterDataBean.DataBean> data = new ArrayList<>();

    /**
     * Starts as the stored target_id, is replaced by the school picker's area_id, and is sent as
     * target_school_id.
     */
    private String REGISTER_EXAMS_UNIVERSITY_ID = "";
    /**
     * Starts as the stored target_major_id, is replaced by the major picker's area_id, and is sent
     * as target_major_id.
     */
    private String REGISTER_EXAMS_MAJOR_ID = "";
    /**
     * Set from the major picker's seleteEd value: 学硕 gives "xue", 专硕 gives "zhuan", and any other
     * value leaves it as it was.
     */
    private String target_student_type = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_entrance_results;
    }

    @Override
    public void initView() {
        // Appending "" turns whatever SPUtils returns, the stored value or the "" default, into a
        // String.
        REGISTER_EXAMS_UNIVERSITY_ID = SPUtils.get(mContext, ConfigUtils.target_id, "") + "";
        REGISTER_EXAMS_MAJOR_ID = SPUtils.get(mContext, ConfigUtils.target_major_id, "") + "";
        nktxt.setText(SPUtils.get(mContext, ConfigUtils.nickname, "") + "");
        stxt.setText(SPUtils.get(mContext, ConfigUtils.target_name, "") + "");
        kytxt.setText(SPUtils.get(mContext, ConfigUtils.target_major_name, "") + "");
        // Both score fields share one watcher, so an edit to either re-checks the submit view's
        // colour.
        edwy.addTextChangedListener(mTextWatcher);
        edzyy.addTextChangedListener(mTextWatcher);
        // The permission check runs once per creation, while the lists reload on every resume.
        getShareData();
    }

    @Override
    public void initData() {

    }

    /**
     * Sends the four score fields and the two selected ids as a POST to gradeApi; the loading view
     * is shown when the request starts and dismissed by onError or onComplete.
     */
    public void putData() {
        // Until rankTrue is stored, a tap only shows the one-chance dialog and returns without
        // sending; the dialog's listener stores true, so a later tap goes on to the request. The
        // false default keeps the Boolean cast valid when the key is absent.
        if (!(boolean) SPUtils.get(mContext, ConfigUtils.rankTrue, false)) {
            ComSinglePopWindow mComSinglePopWindow = new ComSinglePopWindow(this, new ComSinglePopWindow.DialogListener() {
                @Override
                public void mDialogListener() {
                    SPUtils.put(mContext, ConfigUtils.rankTrue, true);
                }
            }, "每人仅有一次提交数据的机会，请认真填写");
            new XPopup.Builder(this).asCustom(mComSinglePopWindow).show();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("target_school_id", REGISTER_EXAMS_UNIVERSITY_ID + "");
        params.put("target_major_id", REGISTER_EXAMS_MAJOR_ID + "");
        // edzz goes out as politics, edwy as english, edzyy as major_1 and edzye as major_2, each
        // exactly as typed, empty text included.
        params.put("politics", edzz.getText().toString() + "");
        params.put("english", edwy.getText().toString() + "");
        params.put("major_1", edzyy.getText().toString());
        params.put("major_2", edzye.getText().toString());
        HttpManagerService.request(mContext, HttpMethod.POST, HttpManageApi.gradeApi, String.class, params)
                .subscribeOn(Schedulers.io())//在子线程中执行网络请求
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//将结果切换至主线程
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String s) {
                        try {
                            // Only code "200" writes the submitted ids and the names shown in stxt
                            // and kytxt back to preferences, so the next visit starts from them.
                            // It then opens the ranking screen and closes this one.
                            if (new JSONObject(s).optString("code").equals("200")) {
                                SPUtils.put(mContext, ConfigUtils.target_id, REGISTER_EXAMS_UNIVERSITY_ID + "");
                                SPUtils.put(mContext, ConfigUtils.target_name, stxt.getText().toString() + "");
                                SPUtils.put(mContext, ConfigUtils.target_major_id, REGISTER_EXAMS_MAJOR_ID + "");
                                SPUtils.put(mContext, ConfigUtils.target_major_name, kytxt.getText().toString() + "");
                                Intent mintent = new Intent(EntranceResultsActivity.this, RankEntranceActivity.class);
                                startActivity(mintent);
                                finish();
                            }
                            // The server message is toasted for every reply that parses as JSON,
                            // success or not; a reply that is not JSON is only logged by the
                            // catch.
                            ToastUtil.toastShortMessage(new JSONObject(s).optString("message"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides the loading view and shows no message.
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including when a picker closes, so an empty list
        // gets another load before the next tap.
        getInfoData();
    }

    /**
     * Asks mlistAndUserPermission about activity volunteer_2020; when the reply's pass is "1", the
     * politics field takes focus. A code other than 200 shows a load-failure toast, and network
     * errors are ignored.
     */
    public void getShareData() {
        HttpParams params = new HttpParams();
        params.put("activity", "volunteer_2020");
        HttpManagerService.request(mContext, HttpMethod.GET, HttpManageApi.mlistAndUserPermission, ActivityBean.class, params)
                .subscribeOn(Schedulers.io())//在子线程中执行网络请求
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//将结果切换至主线程
                .subscribe(new Observer<ActivityBean>() {
                    @Override
                    public void onNext(ActivityBean s) {
                        if (s.getCode().equals("200")) {
                            if (TextUtils.equals(s.getData().getPass(), "1")) {
                                // post queues the focus change on the field's message queue
                                // instead of running it inside onNext.
                                edzz.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Focus is cleared, focusability is turned on for key and
                                        // touch modes, then focus is requested, so the field can
                                        // take focus even if it was not focusable before.
                                        edzz.clearFocus();
                                        edzz.setFocusable(true);
                                        edzz.setFocusableInTouchMode(true);
                                        edzz.requestFocus();
                                    }
                                });
                            }
                        } else {
                            ToastUtil.toastShortMessage("加载失败");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Starts both list requests at once; they finish independently and in any order.
     */
    public void getInfoData() {
        getSchoolListData();
        getTargetMajorData();
    }

    /**
     * Posts with empty params; a 200 reply replaces data, while other replies and errors keep the
     * previous list.
     */
    public void getSchoolListData() {
        HttpParams mparams = new HttpParams();
        HttpManagerService.request(mContext, HttpMethod.POST, HttpManageApi.mShengfen, RegisterDataBean.class, mparams)
                .subscribeOn(Schedulers.io())//在子线程中执行网络请求
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//将结果切换至主线程
                .subscribe(new Observer<RegisterDataBean>() {
                    @Override
                    public void onNext(RegisterDataBean dataBean) {
                        if (dataBean.getCode().equals("200")) {
                            data = dataBean.getData();
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests the major list with type "3".
     */
    public void getTargetMajorData() {
        HttpParams mparams = new HttpParams();
        mparams.put("type", "3");
        HttpManagerService.request(mContext, HttpMethod.POST, HttpManageApi.majorUrl, MajorBean.class, mparams)
                .subscribeOn(Schedulers.io())//在子线程中执行网络请求
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//将结果切换至主线程
                .subscribe(new Observer<MajorBean>() {
                    @Override
                    public void onNext(MajorBean majorBean) {
                        if (majorBean.getCode().equals("200")) {
                            // Same rule as the school list. Only a 200 reply replaces targetMajorList.
                            targetMajorList = majorBean.getData();
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each picker row first checks its list; a null or empty list restarts both loads and toasts a
     * failure instead of opening the picker. Request codes 2 and 5 pick the matching branch in
     * onActivityResult.
     */
    @OnClick({R.id.backview, R.id.kyyxview, R.id.kyzyview, R.id.catview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.kyyxview:
                if (data == null || data.size() == 0) {
                    getInfoData();
                    ToastUtil.toastShortMessage("获取信息失败");
                    return;
                }
                Intent mintent2 = new Intent(EntranceResultsActivity.this, RegisterSelectOneActivity.class);
                // The list travels as a Serializable extra together with the picker's type and
                // title.
                mintent2.putExtra("dataList", (Serializable) data);
                mintent2.putExtra("type", "2");
                mintent2.putExtra("title", "考研院校");
                startActivityForResult(mintent2, 2);
                break;
            case R.id.kyzyview:
                if (targetMajorList == null || targetMajorList.size() == 0) {
                    getInfoData();
                    ToastUtil.toastShortMessage("获取信息失败");
                    return;
                }
                Intent mintent5 = new Intent(EntranceResultsActivity.this, RegisterSelectMajorActivity.class);
                mintent5.putExtra("dataList", (Serializable) targetMajorList);
                mintent5.putExtra("type", "3");
                mintent5.putExtra("title", "考研专业");
                // Only the major picker gets the istrue flag, and its result carries the seleteEd
                // value read in onActivityResult.
                mintent5.putExtra("istrue", true);
                startActivityForResult(mintent5, 5);
                break;
            case R.id.catview:
                // The watcher only changes catview's colour, so this tap reaches putData whatever
                // the colour is.
                putData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that closes without result data leaves every selection unchanged; resultCode is
        // not checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 2:
                // The school picker returns the id in area_id and the display name in title.
                REGISTER_EXAMS_UNIVERSITY_ID = data.getStringExtra("area_id");
                stxt.setText(data.getStringExtra("title"));
                break;
            case 5:
                kytxt.setText(data.getStringExtra("title"));
                String seleteEd = data.getStringExtra("seleteEd");
                switch (seleteEd) {
                    case "学硕":
                        target_student_type = "xue";
                        break;
                    case "专硕":
                        target_student_type = "zhuan";
                        break;
                }
                // The major picker also returns its id under area_id.
                REGISTER_EXAMS_MAJOR_ID = data.getStringExtra("area_id");

                break;
        }
    }

    /**
     * Colours the submit view grey while edwy or edzyy is blank after trimming, so "  " counts as
     * blank, and uses the toolbar colour once both have text; edzz and edzye do not affect it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (edwy.getText().toString().trim().equals("") || edzyy.getText().toString().trim().equals("")) {
                catview.setBackgroundResource(R.color.backgroupgraycolor);
            } else {
                catview.setBackgroundResource(R.color.toolbar_start_color);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }
}
