/*
 * Lists schools fetched by the presenter for a province and a "seleteEd" value, lets the user
 * narrow them with a keyword search, and returns the tapped school to the caller. initView reads
 * the filters from the intent extras and sets up the search box and the adapter. loadData and each
 * search submit call getSchools with the same three-part query. onSuccess swaps the reply into the
 * schools list that the adapter shows. A tap returns the school's title and id as "title" and
 * "area_id", then closes the screen.
 */
package com.fenrivan.legal.activity.RegisterCommon;

import android.app.Activity;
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

import butterknife.R;

import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.bean.RegisterBean.RegisterSchoolBean;
import com.fenrivan.legal.http.callback.ApiCallbacks;
import com.fenrivan.legal.http.presenter.UserPresenter;
import com.fenrivan.legal.utils.StatusBarUtils;
import com.fenrivan.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.fenrivan.legal.utils.recyclerview.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterSelectTwoActivity extends BaseMvpActivity<UserPresenter> implements ApiCallbacks.DataCallback<RegisterSchoolBean> {

    public ListView listView;
    public ImageView backView;
    private TextView titleView;
    public UserPresenter presenter;
    /**
     * Shared with the adapter. onSuccess refills it in place, so the adapter's reference stays
     * valid and row i maps to schools.get(i).
     */
    private List<RegisterSchoolBean.DataBean> schools = new ArrayList<>();
    public CommAdapter<RegisterSchoolBean.DataBean> adapter;
    /**
     * Set once from intent extras in initView. keyword is only the first query; a search submit
     * uses the typed text instead.
     */
    private String provinceId, selectEd,keyword;

    @Override
    protected UserPresenter createPresenter() {
        presenter = new UserPresenter();
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return com.telnenix.legal.R.layout.activity_register_select_one_law;
    }

    @Override
    public void loadData() {
        // Uses the filters read in initView, so it needs initView to have run first.
        presenter.getSchools(selectEd, provinceId,keyword);
    }
    @Override
    public void onError(String error) {
    }
    @Override
    public void onSuccess(RegisterSchoolBean result) {
        // The old results are dropped whole, so each reply replaces the list rather than adding to
        // it.
        schools.clear();
        schools.addAll(result.getData());
        adapter.notifyDataSetChanged();
    }
    public RelativeLayout searchLayout ;
    public   EditText searchEdit;
    @Override
    public void initView() {

        provinceId = getIntent().getExtras().getString("province_id");
        selectEd = getIntent().getExtras().getString("seleteEd");
        keyword = getIntent().getExtras().getString("keyword");
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(""+getIntent().getExtras().getString("title"));

        listView = (ListView) findViewById(com.telnenix.legal.R.id.mRegister_comList);
        backView = (ImageView) findViewById(com.telnenix.legal.R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchEdit = (EditText)findViewById(com.telnenix.legal.R.id.edit_seach);
        searchLayout =  (RelativeLayout)findViewById(com.telnenix.legal.R.id.rel_seach);
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. Returning false for any other
                // action leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 处理事件
                    InputMethodManager imm = (InputMethodManager)textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    if(imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken() , 0);
                    }
                    // Both branches send the typed text. An empty box sends "", which queries with
                    // no keyword rather than falling back to the keyword from the intent.
                    if (!searchEdit.getText().toString().equals("")){
                        presenter.getSchools(selectEd, provinceId,searchEdit.getText().toString());
                    }else{
                            presenter.getSchools(selectEd, provinceId,"");
                    }

                    return true;
                }
                return false;
            }
        });
        adapter = new CommAdapter<RegisterSchoolBean.DataBean>(schools, mContext, com.telnenix.legal.R.layout.layout_register_item_law) {
            @Override
            protected void convert(ViewHolder holder, RegisterSchoolBean.DataBean item, int position) {
                holder.setText(com.telnenix.legal.R.id.tv_register_select, item.getTitle());
                ImageView imhgj = (ImageView) holder.getView(com.telnenix.legal.R.id.imhgj);
                // When "istrue" is set the check image is hidden; otherwise its visibility stays
                // as the layout gives it.
                if (getIntent().getBooleanExtra("istrue",false)){
                    imhgj.setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The intent serves only as result data; setResult hands it back to the screen
                // that started this one for a result.
                Intent intent = new Intent(RegisterSelectTwoActivity.this, RegisterSelectOneActivity.class);
                intent.putExtra("title", schools.get(i).getTitle());
                // Passed as getSchool_id() returns it, with no String conversion.
                intent.putExtra("area_id", schools.get(i).getSchool_id());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status-bar tinting is applied only on API 19 (KitKat) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setColor(this, mContext.getResources().getColor(com.telnenix.legal.R.color.white), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }
}
