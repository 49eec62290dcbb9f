/*
 * Shows a one-choice list of strings and hands the chosen entry back to the screen that opened it.
 * The "type" extra decides which presenter request loadData makes. The reply arrives in onSuccess,
 * which parses it by its "backType" and refills the items list that the adapter displays. Grade
 * and status replies are also kept as beans, so a tap at row i can look up the matching id,
 * because items is filled in the same order as each bean's data. A tap returns "title" and, for
 * the handled types, "area_id" through setResult, then closes the screen.
 */
package com.fenrivan.legal.activity.RegisterCommon;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.R;

import com.google.gson.Gson;
import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.bean.RegisterBean.GradUateTimeBean;
import com.fenrivan.legal.bean.RegisterBean.RegisterCurrentStateBean;
import com.fenrivan.legal.bean.RegisterBean.RegisterGradeBean;
import com.fenrivan.legal.http.callback.ApiCallbacks;
import com.fenrivan.legal.http.presenter.UserPresenter;
import com.fenrivan.legal.utils.StatusBarUtils;
import com.fenrivan.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.fenrivan.legal.utils.recyclerview.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RegisterSelectTimeActivity extends BaseMvpActivity<UserPresenter> implements ApiCallbacks.DataCallback<JSONObject> {

    public ListView listView;
    private ImageView backView;
    private UserPresenter presenter;
    /**
     * Backs the adapter. It may be swapped for the "dataList" extra in initView before the adapter
     * is built. After that it is only cleared and refilled in place, so the adapter keeps showing
     * this same list.
     */
    private List<String> items = new ArrayList<>();
    public CommAdapter<String> adapter;
    /**
     * Read from the "type" extra in initView. It drives the request in loadData, the check mark in
     * convert and the id put in the result.
     */
    private String dataType;
    /**
     * Filled by a "grade" reply; the click handler indexes its data by row position.
     */
    private RegisterGradeBean gradeBean;
    /**
     * Shared by the "preparationStatus" and "zhuanyebeijing" replies, which parse to the same bean
     * type, so the latest reply wins.
     */
    private RegisterCurrentStateBean stateBean;
    @Override
    public void onSuccess(JSONObject result) {
        try {
            // A backType that matches no case leaves the list as it is.
            switch (result.getString("backType")) {
                case "time":
                    // Parsing runs before clear, so a reply that fails to parse leaves the shown
                    // list untouched and lands in the catch below.
                    GradUateTimeBean bean = new Gson().fromJson(result.getString("backData"), GradUateTimeBean.class);
                    items.clear();
                    items.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    break;
                case "grade":
                    gradeBean = new Gson().fromJson(result.getString("backData"), RegisterGradeBean.class);
                    items.clear();
                    // Titles are appended in data order, so row i here matches
                    // gradeBean.getData().get(i) in the click handler.
                    for (int i = 0; i < gradeBean.getData().size(); i++) {
                        items.add(gradeBean.getData().get(i).getTitle());
                    }

                    adapter.notifyDataSetChanged();
                    break;
                case "preparationStatus":
                    stateBean = new Gson().fromJson(result.getString("backData"), RegisterCurrentStateBean.class);
                    items.clear();
                    for (int i = 0; i < stateBean.getData().size(); i++) {
                        items.add(stateBean.getData().get(i).getTitle());
                    }

                    adapter.notifyDataSetChanged();
                    break;
                case "zhuanyebeijing":
                    stateBean = new Gson().fromJson(result.getString("backData"), RegisterCurrentStateBean.class);
                    items.clear();
                    for (int i = 0; i < stateBean.getData().size(); i++) {
                        items.add(stateBean.getData().get(i).getTitle());
                    }

                    adapter.notifyDataSetChanged();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void loadData() {
        // dataType must already be set by initView. A type with no case here, such as "sex",
        // fetches nothing and shows only rows passed in the "dataList" extra.
        switch (dataType) {
            case "examTime":
                presenter.fetchTimeInfo();
                break;
            case "grade":
                presenter.fetchGradeInfo();
                break;
            case "zhuanyebeijing":
                presenter.fetchMajorBackground();
                break;
            case "preparationStatus":
                presenter.fetchPreparationStatus();
                break;
        }
    }

    @Override
    protected UserPresenter createPresenter() {
        presenter = new UserPresenter();
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return com.telnenix.legal.R.layout.activity_register_select_one_law;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        // Falls back to "请选择" when the intent has no "title" extra.
        title.setText(getIntent().getExtras().getString("title", "请选择"));
        listView = (ListView) findViewById(com.telnenix.legal.R.id.mRegister_comList);
        backView = (ImageView) findViewById(com.telnenix.legal.R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A passed-in list replaces the empty default before the adapter is built, so the adapter
        // wraps that list.
        if (getIntent().getSerializableExtra("dataList") != null) {
            items = (List<String>) getIntent().getSerializableExtra("dataList");
        }
        adapter = new CommAdapter<String>(items, mContext, com.telnenix.legal.R.layout.layout_register_item_law) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(com.telnenix.legal.R.id.tv_register_select, item);
                ImageView imhgj = (ImageView) holder.getView(com.telnenix.legal.R.id.imhgj);
                // Only the "sex" list marks the currently chosen entry
                if ("sex".equals(dataType)) {
                    // The row equal to the "content" extra gets the check image. Every other path
                    // sets GONE explicitly, so a recycled row never keeps a stale mark.
                    if (item.equals(getIntent().getStringExtra("content"))) {
                        imhgj.setVisibility(View.VISIBLE);
                        imhgj.setImageResource(com.telnenix.legal.R.drawable.xuanze_law);
                    } else {
                        imhgj.setVisibility(View.GONE);
                    }
                } else {
                    imhgj.setVisibility(View.GONE);
                }

            }
        };
        listView.setAdapter(adapter);
        // Set after the adapter is created; convert reads dataType each time a row is bound, not
        // when the adapter is built.
        dataType = getIntent().getExtras().getString("type", "");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("title", items.get(i));
                switch (dataType){
                    case "grade":
                        // The id is turned into a String with +"", so "area_id" is always text.
                        // examTime always sends "0", and types with no case here, like "sex", send
                        // only "title".
                        intent.putExtra("area_id", gradeBean.getData().get(i).getGrade_id()+"");
                        break;
                    case "preparationStatus":
                        intent.putExtra("area_id", stateBean.getData().get(i).getId()+"");
                        break;
                    case "zhuanyebeijing":
                        intent.putExtra("area_id", stateBean.getData().get(i).getId()+"");
                        break;
                    case "examTime":
                        intent.putExtra("area_id", "0");
                        break;
                }
                // RESULT_OK with this intent passes the choice to the caller's onActivityResult
                // before finish closes the screen.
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
}
