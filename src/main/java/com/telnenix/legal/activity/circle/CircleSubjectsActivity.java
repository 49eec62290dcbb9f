/*
 * Shows the list of themes and lets the user switch the current one. The list comes from the
 * intent's list extra or, when that is absent or empty, from a theme reply to getThemeList;
 * themePosition marks the selected row in both cases. A tap moves the selected flag, shows the new
 * title and asks the presenter to switch theme. The chageTheme reply for the latest tap saves
 * cThemeId and cThemeName, posts the list and position on CircleChangeValueKey, and closes the
 * screen.
 */
package com.telnenix.legal.activity.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.adapter.CircleSubjectsAdapter;
import com.telnenix.legal.activity.circle.bean.CircleThemeBean;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.CircleBlockContract;
import com.telnenix.legal.event.EventThing;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.CircleBlockPresenter;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CircleSubjectsActivity extends BaseMvpActivity<CircleBlockPresenter> implements CircleBlockContract.CircleBlockView<String> {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.back_view)
    TextView backView;
    private CircleBlockPresenter mCircleBlockPresenter;
    private List<CircleThemeBean> circleThemeBeans = new ArrayList<>();
    CircleSubjectsAdapter circleSubjectsAdapter;
    /**
     * Index of the selected theme in circleThemeBeans. A tap clears the flag at this index, so it
     * must point at the row whose flag is 1.
     */
    private int themePosition;

    @Override
    public void initView() {
        // initView runs inside super.onCreate, right after the content view is set: the views are
        // bound here, before they are used.
        ButterKnife.bind(this);
        // Null when the caller passes no list; initData then requests one.
        circleThemeBeans = (List<CircleThemeBean>) getIntent().getSerializableExtra("list");
        // Defaults to the first row when the caller gives no position.
        themePosition = getIntent().getIntExtra("themePosition", 0);
        tvTitle.setText(SPUtils.get(mContext, "cThemeName", "") + "");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        circleSubjectsAdapter = new CircleSubjectsAdapter(new ArrayList<>());
        recyclerView.setAdapter(circleSubjectsAdapter);
        if (circleThemeBeans != null && circleThemeBeans.size() > 0) {
            circleSubjectsAdapter.setList((circleThemeBeans));
            // Scrolls the preselected theme into view.
            recyclerView.smoothScrollToPosition(themePosition);
        } else {
            mCircleBlockPresenter.getThemeList();
        }
        circleSubjectsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击事件
                tvTitle.setText(circleThemeBeans.get(position).getTitle());
                // The old flag is cleared before the new one is set, so tapping the current row
                // leaves it selected. Example: with themePosition 2, tapping row 4 sets row 2 to 0
                // and row 4 to 1, and themePosition becomes 4.
                circleThemeBeans.get(themePosition).setSelected(0);
                circleThemeBeans.get(position).setSelected(1);
                themePosition = position;
                circleSubjectsAdapter.notifyDataSetChanged();
                // The reply comes back named chageTheme and is checked against the theme at
                // themePosition.
                mCircleBlockPresenter.getCustomBlock(circleThemeBeans.get(position).getId() + "");
            }
        });
    }


    @Override
    protected CircleBlockPresenter createPresenter() {
        mCircleBlockPresenter = new CircleBlockPresenter();
        return mCircleBlockPresenter;
    }


    @Override
    public void onCircleBlockSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.optString("name").equals("theme")) {
                circleThemeBeans = new Gson().fromJson(jsonObject.optString("value"), new TypeToken<List<CircleThemeBean>>() {
                }.getType());
                circleSubjectsAdapter.setList(circleThemeBeans);
                // The first row flagged as selected becomes themePosition; if none is flagged, the
                // earlier value stays.
                for (int i = 0; i < circleThemeBeans.size(); i++) {
                    if (1 == circleThemeBeans.get(i).getSelected()) {
                        themePosition = i;
                        break;
                    }
                }
                recyclerView.smoothScrollToPosition(themePosition);
            } else if (jsonObject.optString("name").equals("chageTheme")) {
                // Belongs to an earlier tap; the confirmation for the latest tap follows.
                if (!jsonObject.optString("value").equals(circleThemeBeans.get(themePosition).getId() + "")) {
                    return;
                }
                // cThemeId is the key CircleSelectColumnCopyActivity reads for its requests. The
                // name comes from the title the tap set.
                SPUtils.put(mContext, "cThemeId", jsonObject.optString("value") + "");
                SPUtils.put(mContext, "cThemeName", tvTitle.getText().toString());

                EventThing<Object> eventThing = new EventThing<>();
                eventThing.setOnEventMessage(circleThemeBeans);
                eventThing.setNum(themePosition);
                LiveEventBus.get(LiveDataConfiguration.CircleChangeValueKey, EventThing.class).post(eventThing);
                finish();
            }
        } catch (Exception e) {
            // Parse failures are only logged, and the screen stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // An error text of "1" shows no toast; any other text is shown as a toast. Neither case
        // closes the screen.
        if (!error.equals("1")) {
            ToastUtil.toastShortMessage(error);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_subjects;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @OnClick(R.id.back_view)
    public void onViewClicked() {
        finish();
    }
}
