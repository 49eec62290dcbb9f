/*
 * Lists exam types fetched by UserPresenter.getSwitchData in a RecyclerView, with one item marked
 * as selected. Tapping an item saves its exam type, title and type to SharedPreferences under
 * several keys, then leaves: it posts a "UserData" event when started with the "flag" extra, or
 * restarts MainActivity in a fresh task otherwise. A failed or empty reply shows an error view,
 * and tapping it repeats the request.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.SwitchExamBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchingExaminationActivity extends BaseMvpActivity<UserPresenter> implements ContractUtils.View<SwitchExamBean> {
    public UserPresenter mUserPresenter;
    public BaseQuickAdapter<SwitchExamBean.DataBean, BaseViewHolder> adapter;
    public RecyclerView recycle;
    public ImageView backview;
    private List<SwitchExamBean.DataBean> data = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_exam;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mUserPresenter is set in createPresenter, so this request depends on super.onCreate
        // having created the presenter.
        mUserPresenter.getSwitchData();
    }

    @Override
    protected UserPresenter createPresenter() {
        mUserPresenter = new UserPresenter();
        return mUserPresenter;
    }

    @Override
    public void initView() {
        recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        backview = findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHomeActivity();
            }
        });
        // The adapter starts with the initial empty list; onSuccess replaces the data field and
        // passes that list to setNewData, so the click handler and the adapter then share the same
        // list.
        adapter = new BaseQuickAdapter<SwitchExamBean.DataBean, BaseViewHolder>(R.layout.item_select_switch, data) {
            @Override
            protected void convert(BaseViewHolder helper, SwitchExamBean.DataBean item) {
                TextView viewById = helper.getView(R.id.tv_content);
                viewById.setText(item.getTitle());
                // The selected state drives the highlighted style of the item.
                viewById.setSelected(item.isSelect());
            }
        };
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every flag is cleared before the tapped item is marked.
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setSelect(false);
                    }
                    data.get(position).setSelect(true);
                    adapter.notifyDataSetChanged();
                    putData(position);
                    goHomeActivity();
                }
            }
        });

    }

    /**
     * The exam type is saved under exam_type_new, cThemeId and cCourseId, and the title under
     * title_new, cThemeName and cCourseThemeName. Prefixing "" stores every value as a string, so
     * a null becomes "null".
     */
    public void putData(int position) {
        SPUtils.put(this, ConfigUtils.exam_type_new,""+data.get(position).getExam_type());
        SPUtils.put(this, ConfigUtils.title_new,""+data.get(position).getTitle());
        SPUtils.put(this, ConfigUtils.type_new,""+data.get(position).getType());

        SPUtils.put(this, "cThemeId",""+data.get(position).getExam_type());
        SPUtils.put(this, "cThemeName",""+data.get(position).getTitle());
        SPUtils.put(this, "cCourseId",""+data.get(position).getExam_type());
        SPUtils.put(this, "cCourseThemeName",""+data.get(position).getTitle());


    }

    public void goHomeActivity() {
        // With "flag" set, the caller is still underneath, so only the saved type is posted on
        // "UserData". Otherwise MainActivity starts with NEW_TASK and CLEAR_TASK, which drops the
        // old back stack.
        if (getIntent().getBooleanExtra("flag", false)) {
            LiveEventBus.get("UserData").post("" + SPUtils.get(SwitchingExaminationActivity.this, ConfigUtils.type_new, ""));

        } else {
            Intent intent = new Intent(SwitchingExaminationActivity.this, MainActivity.class);
            intent.putExtra("onClick", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        goHomeActivity();
    }

    private View getErrorView() {
        // Inflating with recycle as the parent but not attaching it gives the view the right
        // layout params.
        View errorView = getLayoutInflater().inflate(R.layout.error_view, recycle, false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserPresenter.getSwitchData();

            }
        });
        return errorView;
    }


    @Override
    public void onError(String msg) {
        adapter.setEmptyView(getErrorView());
    }

    @Override
    public void onSuccess(SwitchExamBean switchExamBean) {
        // The server list replaces the local one, and a null reply goes to the error view below.
        data = switchExamBean.getData();
        if (data != null && data.size() > 0) {
            // With a saved exam type, every item whose exam type matches is marked, and nothing is
            // marked if none matches. With nothing saved, as on a first visit, the first item is
            // marked and saved at once.
            if (!"".equals("" + SPUtils.get(this, ConfigUtils.exam_type_new, ""))) {
                for (int i = 0; i < data.size(); i++) {
                    if (("" + SPUtils.get(this, ConfigUtils.exam_type_new, "")).equals(data.get(i).getExam_type())) {
                        data.get(i).setSelect(true);
                    }
                }
            } else {
                data.get(0).setSelect(true);
                putData(0);
            }


            adapter.setNewData(data);
        } else {
            // Shown for both a null and an empty list; tapping it requests the data again.
            adapter.setEmptyView(getErrorView());
        }
    }
}
