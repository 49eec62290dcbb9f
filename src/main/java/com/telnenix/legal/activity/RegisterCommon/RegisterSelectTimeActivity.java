/*
 * Shows a single-choice list of strings and returns the picked entry to the calling screen through
 * setResult. initView reads the title, an optional preset "dataList" and the "type" extra.
 * initData uses type to ask the presenter for one of four server lists, and onSuccess parses the
 * JSON reply by its "backType" into beans, then refills the shared string list in the same order.
 * A row click sends back the row text as "title". For the four server-backed types it also sends
 * an "area_id" looked up in the stored bean at the same position, then the screen closes.
 */
package com.telnenix.legal.activity.RegisterCommon;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.RegisterBean.GradUateTimeBean;
import com.telnenix.legal.bean.RegisterBean.RegisterCurrentStateBean;
import com.telnenix.legal.bean.RegisterBean.RegisterGradeBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 通用选择器，适用于
 * 1，毕业时间
 * 2，学段
 * 3，备考情况
 * 4，专业背景
 * 5，考试时间
 */
public class RegisterSelectTimeActivity extends BaseMvpActivity<UserPresenter> implements ContractUtils.View<JSONObject> {
    public ListView mRegister_comList;
    public CommAdapter<String> mCommAdapter;
    /**
     * Backing list handed to the adapter. After initView it is only cleared and refilled in place,
     * never reassigned, so notifyDataSetChanged sees the new rows and row positions line up with
     * the bean lists.
     */
    private List<String> datatime = new ArrayList<>();
    /**
     * Selector kind from the "type" extra. It chooses both the request made in initData and how a
     * click builds "area_id".
     */
    private String type;
    private ImageView backview;
    private UserPresenter mPresenter;
    /**
     * Kept after a grade reply so a click at position i can return the grade_id of entry i. It
     * stays null until that reply arrives.
     */
    private RegisterGradeBean registerGradeBean;//学段
    /**
     * Shared by the preparationStatus and zhuanyebeijing replies; clicks read whichever of them
     * arrived last.
     */
    private RegisterCurrentStateBean registerCurrentStateBean;//备考情况 / 专业背景

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        白色状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.white), 0);
        }
    }

    @Override
    protected UserPresenter createPresenter() {
        return mPresenter = new UserPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_select_one;
    }


    @Override
    public void initView() {
        TextView title = findViewById(R.id.title);
        // Falls back to "请选择" when the intent carries no title extra.
        title.setText(getIntent().getExtras().getString("title", "请选择"));
        mRegister_comList = (ListView) findViewById(R.id.mRegister_comList);
        backview = (ImageView) findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A caller may pass the list itself. Types that initData ignores, such as "sex", then show
        // this list without any request.
        if (getIntent().getSerializableExtra("dataList") != null) {
            datatime = (List<String>) getIntent().getSerializableExtra("dataList");
        }
        mCommAdapter = new CommAdapter<String>(datatime, mContext, R.layout.layout_register_item) {
            @Override
            protected void convert(ViewHolder holder, String o, int position) {
                holder.setText(R.id.tv_register_select, o);
                ImageView imView = (ImageView) holder.getView(R.id.imhgj);
                // The check mark shows only for the "sex" type, on the row whose text equals the
                // "content" extra. Every other row and type hides it, which also resets recycled
                // row views.
                if ("sex".equals(type)) {
                    String content = getIntent().getStringExtra("content");
                    if (o.equals(content)) {
                        imView.setVisibility(View.VISIBLE);
                        imView.setImageResource(R.drawable.xuanze);
                    } else {
                        imView.setVisibility(View.GONE);
                    }
                } else {
                    imView.setVisibility(View.GONE);
                }
            }
        };
        mRegister_comList.setAdapter(mCommAdapter);
        // Read after the adapter is built. convert and the click listener read the field when they
        // run, not at this point.
        type = getIntent().getExtras().getString("type", "");
        mRegister_comList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row text always goes back as "title". Types outside the four cases below
                // return no "area_id".
                intent.putExtra("title", datatime.get(position));
                switch (type) {
                    case "examTime":
                        // Exam times carry no id, so a fixed "0" is returned.
                        intent.putExtra("area_id", "0");
                        break;
                    case "grade":
                        // Position indexes the bean list directly because onSuccess filled
                        // datatime from it in the same order. For example, row 2 returns the
                        // grade_id of data entry 2.
                        intent.putExtra("area_id", registerGradeBean.getData().get(position).getGrade_id()+"");
                        break;
                    case "preparationStatus":
                        intent.putExtra("area_id", registerCurrentStateBean.getData().get(position).getId()+"");
                        break;
                    case "zhuanyebeijing":
                        intent.putExtra("area_id", registerCurrentStateBean.getData().get(position).getId()+"");
                        break;
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Relies on type having been set in initView. Any other type, including "sex" and the
        // empty default, sends no request and keeps the list from "dataList".
        switch (type) {
            case "examTime": //考试时间
                mPresenter.getExamTimeData();
                break;
            case "grade": //学段
                mPresenter.getGradeData();
                break;
            case "preparationStatus": //备考情况
                mPresenter.getPreparationStatusData();
                break;
            case "zhuanyebeijing":  //专业背景
                mPresenter.getZhuanYe();
                break;
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onSuccess(JSONObject response) {

        try {

            // Dispatches on the reply's own "backType", not on type, so each reply kind refills
            // the list whichever type is set.
            switch (response.getString("backType")) {
                case "time":  //毕业时间
                    // Time entries are plain strings, so they are copied as they are and no bean
                    // is kept for id lookup.
                    GradUateTimeBean gradUateTimeBean = new Gson().fromJson(response.getString("backData"), GradUateTimeBean.class);
                    datatime.clear();
                    datatime.addAll(gradUateTimeBean.getData());
                    mCommAdapter.notifyDataSetChanged();
                    break;
                case "grade":  //学段
                    registerGradeBean = new Gson().fromJson(response.getString("backData"), RegisterGradeBean.class);
                    datatime.clear();
                    for (int i = 0; i < registerGradeBean.getData().size(); i++) {
                        datatime.add(registerGradeBean.getData().get(i).getTitle());
                    }
                    mCommAdapter.notifyDataSetChanged();
                    break;
                case "preparationStatus"://备考情况
                    registerCurrentStateBean = new Gson().fromJson(response.getString("backData"), RegisterCurrentStateBean.class);
                    datatime.clear();
                    for (int i = 0; i < registerCurrentStateBean.getData().size(); i++) {
                        datatime.add(registerCurrentStateBean.getData().get(i).getTitle());
                    }
                    mCommAdapter.notifyDataSetChanged();
                    break;
                case "zhuanyebeijing"://专业背景
                    registerCurrentStateBean = new Gson().fromJson(response.getString("backData"), RegisterCurrentStateBean.class);
                    datatime.clear();
                    for (int i = 0; i < registerCurrentStateBean.getData().size(); i++) {
                        datatime.add(registerCurrentStateBean.getData().get(i).getTitle());
                    }
                    mCommAdapter.notifyDataSetChanged();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }


}
