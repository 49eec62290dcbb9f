/*
 * Shows one level of a pick list fetched from the server, chosen by the integer "type" extra (1
 * region, 2 school, 3 college, 4 major, 5 research direction) and, for types 2 to 5, by the parent
 * "id" extra. initView sets up the RecyclerView and adapter, then initData reads type to pick the
 * endpoint and sends the request through RankPresenter. The reply arrives in onRankSuccess, which
 * fills the adapter and registers a row provider whose click handler picks the next step. Picking
 * a region opens another instance for schools; picking at any other level returns id and name to
 * the caller.
 */
package com.telnenix.legal.activity.rank.choice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.rank.bean.ChoiceBean;
import com.telnenix.legal.activity.rank.provider.ChoiceProvider;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.RankContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.presenter.RankPresenter;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * describe:用户选择
 */
public class ChoiceActivity extends BaseMvpActivity<RankPresenter> implements RankContract.RankContractIml<String> {

    /**
     * A missing "type" extra gives 0, which matches no case in initData or in the click handler,
     * so nothing is requested and clicks do nothing.
     */
    protected int type; //类型 1.地区
    protected HeaderFooterAdapter mAdapter;
    protected RecyclerView recycleid;
    private RankPresenter mRankPresenter;
    private ImageView backview;

    @Override
    protected RankPresenter createPresenter() {
        // Kept in a field so getDataModel can call it directly instead of going through the base
        // class.
        mRankPresenter = new RankPresenter();
        return mRankPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // initData reads this value, so it depends on initView having run first.
        type = this.getIntent().getExtras().getInt("type", 0);
        recycleid = findViewById(R.id.recycleid);
        backview = findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycleid.setHasFixedSize(true);
        recycleid.setLayoutManager(new SpeedyLinearLayoutManager(this));
        mAdapter = new HeaderFooterAdapter();
        recycleid.setAdapter(mAdapter);


    }

    @Override
    public void initData() {
        HttpParams httpParams = new HttpParams();
        switch (type) {
            case 1: //地区
                getDataModel(HttpManageApi.getRegionApi, httpParams);
                break;
            case 2://院校
                // For types 2 to 5 the parent's id goes in under a level-specific key, for example
                // region_id for the school list.
                httpParams.put("region_id", "" + this.getIntent().getExtras().getString("id"));
                getDataModel(HttpManageApi.getSchoolApi, httpParams);
                break;
            case 3://学院
                httpParams.put("school_id", "" + this.getIntent().getExtras().getString("id"));
                getDataModel(HttpManageApi.getCollegeApi, httpParams);
                break;
            case 4://专业
                httpParams.put("college_id", "" + this.getIntent().getExtras().getString("id"));
                getDataModel(HttpManageApi.getMajorApi, httpParams);
                break;
            case 5://研究方向
                httpParams.put("major_id", "" + this.getIntent().getExtras().getString("id"));
                getDataModel(HttpManageApi.getDirectionApi, httpParams);
                break;


        }


    }


    /**
     * Every list request goes through the presenter; the reply comes back later in onRankSuccess,
     * or in onError on failure.
     */
    protected void getDataModel(String url, HttpParams params) {
        mRankPresenter.getDataModel(url, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed with the back arrow finishes without setting a result, so data is null
        // and this screen stays open.
        if (data == null) {
            return;
        }
        // Request code 1 is only used when a region opens the school list; the school's id and
        // name are passed up unchanged, so the original caller gets the school, not the region.
        if (requestCode == 1) {

            Intent intent = new Intent();
            intent.putExtra("id", data.getStringExtra("id"));
            intent.putExtra("name", data.getStringExtra("name"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRankSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Responses whose "name" is not "choiceData" are ignored; the list itself is the JSON
            // string held in "value".
            if ("choiceData".equals(jsonObject.optString("name"))) {
                String jsonString = jsonObject.optString("value");
                Gson gson = new Gson();
                ChoiceBean choiceBean = gson.fromJson(jsonString, ChoiceBean.class);
                // Clearing before adding makes a repeated response replace the rows instead of
                // appending to them.
                mAdapter.clearDatas();
                mAdapter.addDatas(choiceBean.getData());
                ChoiceProvider choiceProvider = new ChoiceProvider(ChoiceActivity.this, new ChoiceProvider.OnClickItem() {
                    @Override
                    public void onClickItem(String id, String name) {
                        // type is read when the row is clicked, so the same handler serves every
                        // level.
                        switch (type) {
                            case 1: //地区
                                // Example: on the region list, tapping region id 7 opens a new
                                // instance with type 2 and id "7", which then requests schools
                                // with region_id=7.
                                Intent intent = new Intent(ChoiceActivity.this, ChoiceActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("id", "" + id);
                                startActivityForResult(intent, 1);
                                break;
                            case 2://院校
                            case 3://学院
                            case 4://专业
                            case 5://研究方向
                                Intent intent2 = new Intent();
                                intent2.putExtra("id", id);
                                intent2.putExtra("name", name);
                                setResult(RESULT_OK, intent2);
                                finish();
                                break;


                        }


                    }
                });
                // The provider is rebuilt and registered again on each response, mapping DataBean
                // rows to this click handler.
                mAdapter.register(ChoiceBean.DataBean.class, choiceProvider);

            }


        } catch (Exception e) {
            // Parse failures are only logged and show no message to the user.
            e.printStackTrace();
        }


    }

    @Override
    public void onError(String s) {

        // Server or network errors from the presenter are shown as a long toast.
        ToastUtil.toastLongMessage(s);
    }
}
