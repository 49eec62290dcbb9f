/*
 * Walks the user through four picks made in ChoiceActivity, each keyed on the id returned by the
 * pick before, then hands all four ids to EntranceInputActivity. onViewClicked starts each pick
 * with its own request code, and onActivityResult stores the returned id and name and clears every
 * later level, so changing an earlier pick empties the ones after it. On start the saved nickname
 * is shown and a share-data request goes out through ShareDataPresenter. Its reply reaches
 * shareDataSuccessful, which may call CommonUtil.mActivityMethod with this activity as the
 * ActivityInfoIml whose mActivityInfoListener submits share data.
 */
package com.telnenix.legal.activity.rank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.rank.choice.ChoiceActivity;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.contract.RankContract;
import com.telnenix.legal.contract.ShareDataContract;
import com.telnenix.legal.presenter.RankPresenter;
import com.telnenix.legal.presenter.ShareDataPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.ActivityInfoIml;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Entrance2ResultActivity extends BaseMvpActivity<MultiplePresenter> implements
        ShareDataContract.ShareData<String>,
        ActivityInfoIml, RankContract.RankContractIml<String>{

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
     * Ids picked for the four levels; an empty string means not yet picked, and each click handler
     * checks the previous level's field for "" before it allows the next pick.
     */
    private String yuanxiaoid = "";
    private String xueyuanid = "";
    private String zhuanyeid = "";
    private String fangxiangid = "";
    /**
     * Both presenters are created in createPresenter, so they are null until it runs; initData and
     * mActivityInfoListener call shareDataPresenter directly rather than through the
     * MultiplePresenter.
     */
    public ShareDataPresenter shareDataPresenter;
    public RankPresenter mRankPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_entrance2_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both sub-presenters are registered with one MultiplePresenter, which BaseMvpActivity
        // gets as its single presenter.
        MultiplePresenter mMultiplePresenter = new MultiplePresenter(this);
        mRankPresenter = new RankPresenter();
        shareDataPresenter = new ShareDataPresenter();
        mMultiplePresenter.addPresenter(shareDataPresenter);
        mMultiplePresenter.addPresenter(mRankPresenter);
        return mMultiplePresenter;
    }

    @Override
    public void initView() {
        // Prefixing "" turns the stored value into a String whatever its type; with nothing
        // stored, the "" default leaves the label empty.
        nktxt.setText(""+SPUtils.get(mContext, ConfigUtils.nickname,""));
    }

    @Override
    public void initData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id", "volunteer_2021");
        // The reply comes back in shareDataSuccessful, where its name field tells which request it
        // answers.
        shareDataPresenter.mShareDataInfo(httpParams);
    }

    @OnClick({R.id.backview, R.id.kyyxview, R.id.kyzyview,
            R.id.relzhuanye, R.id.relfangxiang,
            R.id.catview})
    public void onViewClicked(View view) {
        Intent intent;
        // Each row starts ChoiceActivity with a type code (1, 3, 4, 5) and, after the first, the
        // id picked one level up; request codes 1 to 4 are what onActivityResult switches on to
        // know which level returned.
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.kyyxview://选择高校
                intent = new Intent(this, ChoiceActivity.class);
                intent.putExtra("type",1);
                startActivityForResult(intent,1);
                break;
            case R.id.kyzyview://学院
                // Returning here starts nothing; for example, with yuanxiaoid still "", tapping
                // this row only shows the toast.
                if(yuanxiaoid.equals("")){
                    ToastUtil.toastShortMessage("请选择院校信息");
                    return;
                }
                intent = new Intent(this, ChoiceActivity.class);
                intent.putExtra("type",3);
                intent.putExtra("id",""+yuanxiaoid);
                startActivityForResult(intent,2);
                break;
            case R.id.relzhuanye://专业
                if(xueyuanid.equals("")){
                    ToastUtil.toastShortMessage("请选择学院信息");
                    return;
                }
                intent = new Intent(this, ChoiceActivity.class);
                intent.putExtra("type",4);
                intent.putExtra("id",xueyuanid);
                startActivityForResult(intent,3);
                break;
            case R.id.relfangxiang://招生方向
                if(zhuanyeid.equals("")){
                    ToastUtil.toastShortMessage("请选择专业信息");
                    return;
                }
                intent = new Intent(this, ChoiceActivity.class);
                intent.putExtra("type",5);
                intent.putExtra("id",zhuanyeid);
                startActivityForResult(intent,4);
                break;
            case R.id.catview:
                // Because picking any earlier level empties fangxiangid, getting past this check
                // means the fourth pick came after the latest change to the first three.
                if(fangxiangid.equals("")){
                    ToastUtil.toastShortMessage("请选择方向信息");
                    return;
                }
                intent = new Intent(this, EntranceInputActivity.class);
                intent.putExtra("target_direction_id",fangxiangid);
                intent.putExtra("target_school_id",yuanxiaoid);
                intent.putExtra("target_college_id",xueyuanid);
                intent.putExtra("target_major_id",zhuanyeid);
                // Request code 5 makes onActivityResult close this screen when
                // EntranceInputActivity comes back with data.
                startActivityForResult(intent,5);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the started screen finishes without result data, data is null and nothing changes;
        // only the presence of data decides, and resultCode plays no part.
        if(data==null){
            return;
        }
        switch (requestCode){
            // A new first-level pick resets all three later ids and labels; e.g. after picking
            // levels 1 to 4 and then re-picking level 1, kytxt, tvzhuanye and tvfangxiang go blank
            // and level 2 must be picked again before level 3 opens.
            case 1:
                stxt.setText(data.getStringExtra("name"));
                yuanxiaoid = data.getStringExtra("id");
                kytxt.setText("");
                tvzhuanye.setText("");
                tvfangxiang.setText("");
                xueyuanid = "";
                fangxiangid = "";
                zhuanyeid = "";
                break;
            case 2:
                kytxt.setText(data.getStringExtra("name"));
                xueyuanid = data.getStringExtra("id");
                tvzhuanye.setText("");
                tvfangxiang.setText("");
                fangxiangid = "";
                zhuanyeid = "";
                break;
            case 3:
                tvzhuanye.setText(data.getStringExtra("name"));
                zhuanyeid = data.getStringExtra("id");
                tvfangxiang.setText("");
                fangxiangid = "";
                break;
            case 4:
                tvfangxiang.setText(data.getStringExtra("name"));
                fangxiangid = data.getStringExtra("id");
                break;
            // Closes this screen as soon as EntranceInputActivity returns any data.
            case 5:
                finish();
                break;
        }
    }
    /**
     * 活动推广分享数据
     */
    @Override
    public void shareDataSuccessful(String response) {
        try {
            // The name field routes the response; for shareData the value field is itself a JSON
            // string that is parsed again, and mActivityMethod runs only when that inner object
            // has a data object whose pass is 0, which a missing pass also gives since optInt
            // defaults to 0.
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.optString("name").equals("shareData")){//分享数据
                String value = new JSONObject(response).optString("value");
                JSONObject jsonObject1 = new JSONObject(value);
                if(jsonObject1.optJSONObject("data") != null && jsonObject1.optJSONObject("data").optInt("pass") == 0){
                    // This activity is passed as the ActivityInfoIml argument;
                    // mActivityInfoListener below is that interface's method.
                    CommonUtil.mActivityMethod(this,value,this,"");
                }
            }else if(jsonObject.optString("name").equals("sharesubdata")){//分享数据提交结果
            }
        } catch (JSONException e) {
            // Malformed JSON in the outer response or in its value string is only printed, with no
            // change on screen.
            e.printStackTrace();
        }
    }


    /**
     * 分享活动提交
     */
    @Override
    public void mActivityInfoListener(String id) {
        // Prefixing "" turns a null id into the text "null" instead of failing.
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id", ""+id);
        shareDataPresenter.mSubShareData(httpParams);
    }

    /**
     * Rank replies are accepted but nothing is done with them.
     */
    @Override
    public void onRankSuccess(String response) {
    }

    /**
     * Error messages passed here are dropped without any feedback on screen.
     */
    @Override
    public void onError(String message) {

    }
}
