/*
 * Theme picker for the circle: lists themes, marks the chosen one, and on confirmation stores it
 * and tells other screens. initView takes a theme list and selected position from the launching
 * intent and shows the name stored under "cThemeName". initData shows that list or, when none was
 * passed, loads it through CirclePresenter. A tap moves the selected flag, updates the title and
 * asks the presenter to change theme. The "chageTheme" reply saves the id and name, posts the list
 * and position under CIRCLE_THEME_CHANGED, and closes.
 */
package com.fenrivan.legal.activity.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.f.g_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.fenrivan.legal.activity.circle.adapter.CircleSubjectsAdapter;
import com.fenrivan.legal.activity.circle.bean.CircleThemeBean;
import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.http.callback.DataCallback.CircleView;
import com.fenrivan.legal.http.presenter.CirclePresenter;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.event.EventKeys;
import com.fenrivan.legal.utils.event.EventThing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 版块
 */
public class CircleSubjectsActivity extends BaseMvpActivity<CirclePresenter> implements CircleView<String> {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    CircleSubjectsAdapter subjectsAdapter;

    @BindView(R.id.back_view)
    TextView backView;

    /**
     * Replaced wholesale by the intent extra or by the "theme" reply. The tap handler indexes into
     * whichever list is current.
     */
    private List<CircleThemeBean> themeList = new ArrayList<>();
    /**
     * Index of the theme whose selected flag is 1; the tap handler clears the flag at this index
     * before moving it.
     */
    private int selectedPosition;
    private CirclePresenter presenter;

    @Override
    public void initData() {
        subjectsAdapter = new CircleSubjectsAdapter(new ArrayList<>());
        recyclerView.setAdapter(subjectsAdapter);
        // The intent may carry no "list", in which case getSerializableExtra gives null and the
        // themes are fetched instead.
        if (null != themeList && themeList.size() > 0) {
            subjectsAdapter.F0(themeList);
            recyclerView.smoothScrollToPosition(selectedPosition);
        } else {
            presenter.loadTheme();
        }

        subjectsAdapter.d(new g_2() {
            @Override
            public void a(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                tvTitle.setText(themeList.get(position).getTitle());
                // The old flag is cleared before selectedPosition moves. Tapping index 5 while 2
                // is selected sets 2 to 0, sets 5 to 1, and stores 5.
                themeList.get(selectedPosition).setSelected(0);
                themeList.get(position).setSelected(1);
                selectedPosition = position;
                subjectsAdapter.notifyDataSetChanged();

                // The id is sent as a string. The stored choice is updated only when the
                // confirmation arrives.
                presenter.changeTheme(""+themeList.get(position).getId());
            }
        });
    }

    @Override
    protected CirclePresenter createPresenter() {
        return presenter = new CirclePresenter();
    }

    @Override
    public void onReceive(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);


            // After the list is replaced, the first theme flagged 1 becomes selectedPosition. If
            // none is flagged, the earlier value stays, even if it is out of range for the new
            // list.
            if (jsonObject.optString("name").equals("theme")) {
                themeList = new Gson().fromJson(jsonObject.optString("value"), new TypeToken<List<CircleThemeBean>>() {
                }.getType());
                subjectsAdapter.F0(themeList);
                for (int i = 0; i < themeList.size(); i++) {
                    if (1 == themeList.get(i).getSelected()) {
                        selectedPosition = i;
                        break;
                    }
                }
                recyclerView.smoothScrollToPosition(selectedPosition);
            } else if (jsonObject.optString("name").equals("chageTheme")) {
                //切换完成
                String themeId = jsonObject.optString("value");
                // Example: taps on A and then B. A's confirmation carries A's id, which no longer
                // sits at selectedPosition, so it is ignored.
                for (int i = 0; i < themeList.size(); i++) {
                    // Belongs to an earlier tap; the confirmation for the latest tap follows.
                    if (i != selectedPosition && themeId.equals("" + themeList.get(i).getId())) {
                        return;
                    }
                }
                SpUtils.put(context, "cThemeId", ""+themeId);
                // The title at this point holds the last tapped theme's title, so the saved name
                // matches the saved id.
                SpUtils.put(context, "cThemeName", tvTitle.getText().toString());
                EventThing<List<CircleThemeBean>> eventThing = new EventThing<>();
                eventThing.setOnEventMessage(themeList);
                eventThing.setNum(selectedPosition);
                LiveEventBus.get(EventKeys.CIRCLE_THEME_CHANGED, EventThing.class).d(eventThing);
                finish();
            }
        } catch (Exception e) {

            // Parse failures are only logged, and the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {

        // Unchecked cast; the value is null when the extra is absent.
        themeList = (List<CircleThemeBean>) getIntent().getSerializableExtra("list");
        // Defaults to the first theme when no position is passed.
        selectedPosition = getIntent().getIntExtra("themePosition",0);
        tvTitle.setText(""+SpUtils.get(context, "cThemeName", ""));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_subjects_law;
    }

    @Override
    public void onError(String msg) {
        // A message of exactly "1" gets no toast. Unlike the block screen, errors here do not
        // close the screen.
        if (!msg.equals("1"))
            ToastUtils.showShortToast(msg);
    }

    @OnClick(R.id.back_view)
    public void onViewClicked() {
        finish();

    }
}
