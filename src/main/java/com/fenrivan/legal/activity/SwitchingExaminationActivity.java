/*
 * Lets the user pick an exam from a list fetched through UserPresenter, and stores the choice in
 * SpUtils. onSuccess marks the saved exam, or selects and saves the first one when nothing is
 * saved, then fills the adapter; an error or an empty list shows a view that retries when tapped.
 * Tapping an item selects only that item, saves it and leaves through exitToMain. That method
 * either restarts MainActivity in a fresh task or, when the "flag" extra is true, notifies the
 * screens already open before finishing. presenter is assigned only in createPresenter.
 */
package com.fenrivan.legal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.webdemo.com.supporfragment.helper.ActionNotifier;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.bean.SwitchExamBean;
import com.fenrivan.legal.http.callback.ApiCallbacks;
import com.fenrivan.legal.http.presenter.UserPresenter;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchingExaminationActivity extends BaseMvpActivity<UserPresenter> implements ApiCallbacks.DataCallback<SwitchExamBean> {


    public RecyclerView recyclerView;
    /**
     * Replaced by the response list in onSuccess and given to the adapter, so clicks and saves
     * index the same list the adapter shows.
     */
    private List<SwitchExamBean.DataBean> examList = new ArrayList<>();

    public BaseQuickAdapter<SwitchExamBean.DataBean, BaseViewHolder> adapter;
    public ImageView backView;
    public UserPresenter presenter;


    private View createErrorView() {
        // Tapping the error view requests the exam list again.
        View errorView = getLayoutInflater().inflate(R.layout.error_view_law, recyclerView, false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getSwitchExam();
            }
        });
        return errorView;
    }



    @Override
    protected UserPresenter createPresenter() {
        presenter = new UserPresenter();
        return presenter;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_exam_law;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on presenter already being set by createPresenter.
        presenter.getSwitchExam();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        backView = findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitToMain();
            }
        });
        adapter = new BaseQuickAdapter<SwitchExamBean.DataBean, BaseViewHolder>(R.layout.item_select_switch_law, examList) {
            @Override
            protected void convert(BaseViewHolder holder, SwitchExamBean.DataBean bean) {
                TextView contentView = (TextView) holder.getView(R.id.tv_content);
                contentView.setText(bean.getTitle());
                // The item's selected state comes from the bean's select flag.
                contentView.setSelected(bean.isSelect());
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag before selecting the tapped item, so only one item is
                // selected. Then it saves the choice and leaves.
                if (examList != null && examList.size() > 0) {
                    for (int i = 0; i < examList.size(); i++) {
                        examList.get(i).setSelect(false);
                    }
                    examList.get(position).setSelect(true);
                    adapter.notifyDataSetChanged();
                    saveExamSelection(position);
                    exitToMain();
                }
            }
        });

    }


    public void exitToMain() {
        // Without the flag, MainActivity is started with "onClick" false and NEW_TASK|CLEAR_TASK,
        // which drops the existing back stack. With the flag, it sends "subList" and posts the
        // saved type on "UserData". Both paths finish this screen.
        boolean flag = getIntent().getBooleanExtra("flag", false);

        if (!flag) {

            Intent intent = new Intent(SwitchingExaminationActivity.this, MainActivity.class);
            intent.putExtra("onClick", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        } else {
            ActionNotifier.getInstance(mContext).send("subList");
            LiveEventBus.get("UserData").d(SpUtils.get(this, Constants.typeNew, "") + "");

        }

        finish();
    }

    @Override
    public void handleBackPressed() {
        exitToMain();
    }

    @Override
    public void onSuccess(SwitchExamBean bean) {
        examList = bean.getData();
        if (examList != null && examList.size() > 0) {
            // An empty saved value means no exam has been chosen yet, so the first entry is
            // selected and saved.
            String constantType = SpUtils.get(this, Constants.examTypeNew, "") + "";
            if ("".equals(constantType)) {
                examList.get(0).setSelect(true);
                saveExamSelection(0);
            } else {
                // Marks every entry whose exam_type equals the saved value; if none matches,
                // nothing is shown as selected.
                for (int i = 0; i < examList.size(); i++) {
                    if ((SpUtils.get(this, Constants.examTypeNew, "") + "").equals(examList.get(i).getExam_type())) {
                        examList.get(i).setSelect(true);
                    }
                }
            }
            adapter.setNewData(examList);
        } else {
            // A null or empty data list shows the retry view instead of items.
            adapter.setEmptyView(createErrorView());
        }
    }

    public void saveExamSelection(int position) {
        // The exam_type is also stored as cThemeId and cCourseId, and the title as cThemeName and
        // cCourseThemeName. The concatenation with "" stores a null field as the text "null".
        SpUtils.put(this, Constants.examTypeNew, examList.get(position).getExam_type() + "");
        SpUtils.put(this, Constants.titleNew, examList.get(position).getTitle() + "");
        SpUtils.put(this, Constants.typeNew, examList.get(position).getType() + "");
        SpUtils.put(this, "cThemeId", examList.get(position).getExam_type() + "");
        SpUtils.put(this, "cThemeName", examList.get(position).getTitle() + "");
        SpUtils.put(this, "cCourseId", examList.get(position).getExam_type() + "");
        SpUtils.put(this, "cCourseThemeName", examList.get(position).getTitle() + "");
    }


    @Override
    public void onError(String s) {
        adapter.setEmptyView(createErrorView());
    }
}
