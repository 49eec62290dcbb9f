/*
 * Lets the user pick one circle section before posting. initView sets up a list adapter over the
 * columns list, and initData asks CirclePresenter to load the sections. onSuccess parses the JSON
 * reply with Gson into CircleSelectColumnBean and hands its data to the adapter. Tapping a row
 * marks only that section and records its id. The push button then returns RESULT_OK with "cid"
 * and the incoming "bodys" extra to the caller, or shows a toast if nothing is chosen. Load
 * failures appear as toasts.
 */
package com.fenrivan.legal.activity.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.activity.circle.adapter.CirclePushColumnNameAdapter;
import com.fenrivan.legal.activity.circle.bean.CircleSelectColumnBean;
import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.http.callback.DataCallback;
import com.fenrivan.legal.http.presenter.CirclePresenter;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.event.EventKeys;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CirclePushSelectColumnActivity extends BaseMvpActivity<CirclePresenter> implements DataCallback.CircleView<String> {

    //声明变量
    @BindView(R.id.backview)
    ImageView backview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_push)
    TextView tvPush;
    @BindView(R.id.rv_name)
    RecyclerView rvName;

    CirclePresenter presenter;
    CirclePushColumnNameAdapter columnAdapter;
    //存放版块的集合
    private List<CircleSelectColumnBean.DataBean> columns = new ArrayList<>();
    /**
     * An empty string means no section is chosen yet, and the push button checks for this with
     * TextUtils.isEmpty.
     */
    private String selectedColumnId = "";


    @Override
    public void initView() {
        rvName.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty list. onSuccess later reassigns columns to the parsed
        // list, and onColumnItemClick reads positions from this field.
        columnAdapter = new CirclePushColumnNameAdapter(columns);
        rvName.setAdapter(columnAdapter);
        columnAdapter.d((adapter, view, position) -> onColumnItemClick(adapter, view, position));

    }

    @Override
    public void initData() {
        requestColumns();
    }

    @Override
    protected CirclePresenter createPresenter() {
        presenter = new CirclePresenter();
        return presenter;
    }


    public void requestColumns() {
        HttpParams params = new HttpParams();
        // No parameters are added, so the section request is sent with an empty parameter set.
        presenter.loadCircleInfo(params);
    }

    @Override
    public void onSuccess(String json) {
        //solve jsonstring
        CircleSelectColumnBean circleBean = new Gson().fromJson(json, CircleSelectColumnBean.class);
        // A missing or empty data list leaves both the field and the adapter as they were, so
        // after a first load with no data the list stays empty.
        if (circleBean.getData() != null && circleBean.getData().size() > 0) {
            columns = circleBean.getData();
            columnAdapter.F0(columns);
        }
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    protected void onDestroy() {
        LiveEventBus.get(EventKeys.EVENT_KEY, Boolean.class).c(new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {

            }
        });
        super.onDestroy();
    }

    @OnClick({R.id.backview, R.id.tv_push})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;

            case R.id.tv_push:
                if (TextUtils.isEmpty(selectedColumnId)) {
                    ToastUtils.showShortToast("请选择版块");
                    return;
                }

                // Only the extras matter here, because the intent goes back to the caller through
                // setResult and its target class is never started.
                Intent intent = new Intent(CirclePushSelectColumnActivity.this, CirclePushActivity.class);
                intent.putExtra("cid", selectedColumnId);
                // getExtras() is used without a check, so the launching intent must carry extras.
                // If it has no "bodys" value, the concatenation sends back the text "null".
                intent.putExtra("bodys", "" + getIntent().getExtras().getString("bodys"));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_push_select_column_law;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }


    private void onColumnItemClick(BaseQuickAdapter adapter, View view, int position) {
        // If no sections are loaded, the tap is ignored.
        if (columns != null && columns.size() > 0) {

            //设置选中状态
            for (int i = 0; i < columns.size(); i++) {
                columns.get(i).setIs_Select(0);
            }
            // Appending "" turns the numeric id into text; for example, id 7 becomes "7".
            selectedColumnId = columns.get(position).getId() + "";
            columns.get(position).setIs_Select(1);
            // All rows are redrawn because both the old and the new selection changed their look.
            columnAdapter.notifyDataSetChanged();

            // Recolouring the push text shows that a section is picked and the button can now be
            // used.
            tvPush.setTextColor(getResources().getColor(R.color.font_back));

        }
    }
}
