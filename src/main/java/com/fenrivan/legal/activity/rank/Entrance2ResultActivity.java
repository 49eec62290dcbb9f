/*
 * A screen where the user picks a school, then a college, then a major, then a direction, each in
 * a ChoiceActivity opened for a result. Each pick stores an ID and a label, and clears every pick
 * that depends on it. Once a direction is set, the last button sends all four IDs to
 * EntranceInputActivity, and this screen closes when that screen returns data. Separately,
 * loadData asks for share data for a fixed activity id, and handleResponse shows a share dialog
 * when the reply's pass flag is 0.
 */
package com.fenrivan.legal.activity.rank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.activity.rank.choice.ChoiceActivity;
import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.http.callback.ActionCallback;
import com.fenrivan.legal.http.callback.ErrorCallback;
import com.fenrivan.legal.http.presenter.ShareDataPresenter;
import com.fenrivan.legal.http.presenter.VolunteerPresenter;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.interfaceIml.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class Entrance2ResultActivity extends BaseMvpActivity<BasePresenter> implements ActionCallback.ErrorListener<String>, StringCallback, ErrorCallback.ResponseListener<String> {

    @BindView(R.id.backview)
    ImageView backview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.relView)
    RelativeLayout relView;
    @BindView(R.id.nktxt)
    TextView nktxt;
    @BindView(R.id.niview)
    RelativeLayout niview;
    @BindView(R.id.stxt)
    TextView stxt;
    @BindView(R.id.kyyxview)
    RelativeLayout kyyxview;
    @BindView(R.id.kytxt)
    TextView kytxt;
    @BindView(R.id.kyzyview)
    RelativeLayout kyzyview;
    @BindView(R.id.tvzhuanye)
    TextView tvzhuanye;
    @BindView(R.id.relzhuanye)
    RelativeLayout relzhuanye;
    @BindView(R.id.tvfangxiang)
    TextView tvfangxiang;
    @BindView(R.id.relfangxiang)
    RelativeLayout relfangxiang;
    @BindView(R.id.catview)
    TextView catview;
    /**
     * An empty string means "not chosen yet". onViewClicked checks each ID before opening the next
     * picker, and onActivityResult resets the IDs further down the chain.
     */
    private String schoolId = "";
    private String collegeId = "";
    private String majorId = "";
    private String directionId = "";
    public VolunteerPresenter conditionModel;
    public ShareDataPresenter volunteerModel;

    @Override
    public void onError(String s) {

    }

    /**
     * The reply comes back to handleResponse under the name "shareData".
     */
    @Override
    public void loadData() {
        HttpParams params = new HttpParams();
        params.put("activity_id", "volunteer_2021");
        volunteerModel.getShareData(params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entrance2_result_law;
    }

    /**
     * loadData and onResult call volunteerModel, so they need this method to have run first, or
     * the field is still null.
     */
    @Override
    protected BasePresenter createPresenter() {
        BasePresenter presenter = new BasePresenter(this);
        conditionModel = new VolunteerPresenter();
        volunteerModel = new ShareDataPresenter();
        presenter.addModel(volunteerModel);
        presenter.addModel(conditionModel);
        return presenter;
    }

    /**
     * The reply is an envelope with "name" and "value", where value is itself a JSON string. For
     * example, {"name":"shareData","value":"{\"data\":{\"pass\":0}}"} shows the dialog with the
     * inner value string. Malformed JSON is caught and only printed.
     */
    @Override
    public void handleResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("name").equals("shareData")) {
                String value = new JSONObject(response).optString("value");
                JSONObject data = new JSONObject(value).optJSONObject("data");
                // optInt gives 0 when "pass" is missing, so a data object without that field also
                // shows the dialog.
                if (data != null && data.optInt("pass") == 0) {
                    DateUtils.showShareDialog(this, value, this, "");
                }
            } else if (jsonObject.optString("name").equals("sharesubdata")) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String s) {

    }

    /**
     * The incoming string is used as the activity id for the sub-share request. The + "" turns a
     * null into the text "null".
     */
    @Override
    public void onResult(String s) {
        HttpParams params = new HttpParams();
        params.put("activity_id", s + "");
        volunteerModel.getShareSubData(params);
    }

    @Override
    public void initView() {
        // The + "" turns whatever object SpUtils returns into its string form. The default ""
        // shows an empty field when nothing is stored.
        nktxt.setText(SpUtils.get(context, Constants.NK_TEXT_KEY, "") + "");
    }

    /**
     * Request codes match those sent from onViewClicked: 1 school, 2 college, 3 major, 4
     * direction, 5 input screen. The result code is not checked. Only a missing Intent is ignored,
     * and it keeps the current picks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        // Each new selection clears the choices that depend on it
        switch (requestCode) {
            // A new school clears the college, major and direction, both their text and their IDs,
            // so the final step cannot send IDs that belong to the old school.
            case 1:
                stxt.setText(data.getStringExtra("name"));
                schoolId = data.getStringExtra("id");
                kytxt.setText("");
                tvzhuanye.setText("");
                tvfangxiang.setText("");
                collegeId = "";
                directionId = "";
                majorId = "";
                break;
            case 2:
                kytxt.setText(data.getStringExtra("name"));
                collegeId = data.getStringExtra("id");
                tvzhuanye.setText("");
                tvfangxiang.setText("");
                directionId = "";
                majorId = "";
                break;
            case 3:
                tvzhuanye.setText(data.getStringExtra("name"));
                majorId = data.getStringExtra("id");
                tvfangxiang.setText("");
                directionId = "";
                break;
            case 4:
                tvfangxiang.setText(data.getStringExtra("name"));
                directionId = data.getStringExtra("id");
                break;
            // Returning from EntranceInputActivity with any Intent closes this screen as well.
            case 5:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each picker gets a "type" extra, plus the ID of the pick above it. The type and the request
     * code differ: type 3 uses request 2, type 4 uses 3, and type 5 uses 4.
     */
    @OnClick({R.id.backview, R.id.kyyxview, R.id.kyzyview, R.id.relzhuanye, R.id.relfangxiang, R.id.catview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.kyyxview:
                Intent intent1 = new Intent(this, ChoiceActivity.class);
                intent1.putExtra("type", 1);
                startActivityForResult(intent1, 1);
                break;
            case R.id.kyzyview:
                // Blocks the college picker until a school is chosen, because the school ID is the
                // query key passed in "id".
                if (schoolId.equals("")) {
                    ToastUtils.show("请选择院校信息");
                    return;
                }
                Intent intent2 = new Intent(this, ChoiceActivity.class);
                intent2.putExtra("type", 3);
                intent2.putExtra("id", schoolId + "");
                startActivityForResult(intent2, 2);
                break;
            case R.id.relzhuanye:
                if (collegeId.equals("")) {
                    ToastUtils.show("请选择学院信息");
                    return;
                }
                Intent intent3 = new Intent(this, ChoiceActivity.class);
                intent3.putExtra("type", 4);
                intent3.putExtra("id", collegeId);
                startActivityForResult(intent3, 3);
                break;
            case R.id.relfangxiang:
                if (majorId.equals("")) {
                    ToastUtils.show("请选择专业信息");
                    return;
                }
                Intent intent4 = new Intent(this, ChoiceActivity.class);
                intent4.putExtra("type", 5);
                intent4.putExtra("id", majorId);
                startActivityForResult(intent4, 4);
                break;
            case R.id.catview:
                // Each upstream change clears directionId, so a non-empty directionId means the
                // school, college and major were picked in the current chain.
                if (directionId.equals("")) {
                    ToastUtils.show("请选择方向信息");
                    return;
                }
                Intent intent5 = new Intent(this, EntranceInputActivity.class);
                intent5.putExtra("target_direction_id", directionId);
                intent5.putExtra("target_school_id", schoolId );
                intent5.putExtra("target_college_id", collegeId);
                intent5.putExtra("target_major_id", majorId);
                // Request code 5 routes this screen's result to the branch of onActivityResult
                // that finishes this activity.
                startActivityForResult(intent5,5);
                break;
        }
    }
}
