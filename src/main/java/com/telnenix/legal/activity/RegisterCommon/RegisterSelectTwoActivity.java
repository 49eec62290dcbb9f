/*
 * Shows a searchable list of schools for a province and returns the chosen school to the caller
 * through setResult. initView reads province_id, the "seleteEd" value and an initial keyword from
 * the extras, and initData requests the list once with them. Pressing the keyboard's search action
 * requests the list again with the typed text. Every reply lands in onSuccess, which replaces the
 * shared data list in place. A row click sends back that school's title and school_id, then closes
 * the screen.
 */
package com.telnenix.legal.activity.RegisterCommon;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.RegisterBean.RegisterSchoolBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学校选择器，含有搜索功能
 */
public class RegisterSelectTwoActivity extends BaseMvpActivity<UserPresenter> implements ContractUtils.View<RegisterSchoolBean> {
    public ListView mRegister_comList;
    public CommAdapter<RegisterSchoolBean.DataBean> mCommAdapter;
    public UserPresenter mPresenter;
    public EditText edit_seach;
    public RelativeLayout rel_seach;
    public ImageView backview;
    private TextView title;
    /**
     * Backing list for the adapter. It is only changed in place, so the adapter's reference stays
     * valid and click positions index the latest reply.
     */
    private List<RegisterSchoolBean.DataBean> data = new ArrayList<>();
    /**
     * Taken from the "seleteEd" extra and passed unchanged as the first argument of every school
     * request.
     */
    private String type;
    private String province_id;
    /**
     * Initial search text from the intent. Only the first request in initData uses it; later
     * searches read the edit box instead.
     */
    private String keyword;//关键词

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

        province_id = getIntent().getExtras().getString("province_id");
        type = getIntent().getExtras().getString("seleteEd");
        keyword = getIntent().getExtras().getString("keyword");
        title = findViewById(R.id.title);
        title.setText(getIntent().getExtras().getString("title")+"");
        mRegister_comList = (ListView) findViewById(R.id.mRegister_comList);
        backview = (ImageView) findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_seach = (EditText) findViewById(R.id.edit_seach);
        rel_seach = findViewById(R.id.rel_seach);
        // The search bar is made visible here; the other selector, which uses the same layout,
        // does not change it.
        rel_seach.setVisibility(View.VISIBLE);
        edit_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a request, and it returns true to
                // consume that action. Other actions return false so their default handling still
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {//如果开启
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);//关闭软键盘
                    }
                    // Both branches end up sending the box text, since an empty box already equals
                    // "".
                    if (edit_seach.getText().toString().equals("")) {
                        mPresenter.getAreaSchoolListData(type, province_id,"");
                    } else {
                        mPresenter.getAreaSchoolListData(type, province_id, edit_seach.getText().toString());

                    }
                    return true;
                }
                return false;
            }
        });
        mCommAdapter = new CommAdapter<RegisterSchoolBean.DataBean>(data, mContext, R.layout.layout_register_item) {
            @Override
            protected void convert(ViewHolder holder, RegisterSchoolBean.DataBean o, int position) {
                holder.setText(R.id.tv_register_select, o.getTitle());
                ImageView imageView = (ImageView) holder.getView(R.id.imhgj);
                // When "istrue" is set, the check icon is hidden on every row. Otherwise its
                // visibility is left as the row layout defines it.
                boolean istrue = getIntent().getBooleanExtra("istrue", false);
                if (istrue) {
                    imageView.setVisibility(View.GONE);
                }
            }
        };
        mRegister_comList.setAdapter(mCommAdapter);
        mRegister_comList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setResult only hands this intent's extras back to the caller; the target class
                // set on it starts nothing.
                Intent intent = new Intent(RegisterSelectTwoActivity.this, RegisterSelectOneActivity.class);
                intent.putExtra("title", data.get(position).getTitle());
                // Returns school_id under the "area_id" key, the same key the other selector uses
                // for its ids.
                intent.putExtra("area_id", data.get(position).getSchool_id());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The first load uses the keyword extra. If that extra is absent, getString returns null
        // and null is passed on.
        mPresenter.getAreaSchoolListData(type, province_id, keyword);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onSuccess(RegisterSchoolBean response) {

        // Each reply replaces the whole list, so a search shows only the schools in its own
        // result.
        data.clear();
        data.addAll(response.getData());
        mCommAdapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }


}
