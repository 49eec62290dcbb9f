/*
 * Lets the user pick a theme from a list, in one of two modes set by the isShop intent extra. The
 * list comes from the intent or, if it is absent or empty, from the presenter's theme request;
 * themePosition tracks the selected row. In shop mode a tap stores the choice in SPUtils, posts on
 * the shop-change key and closes at once. In course mode a tap moves the selection and asks the
 * server to switch; only the matching chageTheme reply stores the choice, posts the list and
 * position on the course-change key and closes.
 */
package com.telnenix.legal.activity;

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
import com.telnenix.legal.contract.CourseBlockContract;
import com.telnenix.legal.event.EventThing;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.CourseBlockPresenter;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseSubjectActivity extends BaseMvpActivity<CourseBlockPresenter> implements CourseBlockContract.CourseBlockView<String> {


    @BindView(R.id.back_view)
    TextView backView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.name1)
    TextView name1;
    @BindView(R.id.name2)
    TextView name2;
    /**
     * Created in initData before the theme request is sent, so it exists when the reply reaches
     * onCourseBlockSuccess.
     */
    CircleSubjectsAdapter circleSubjectsAdapter;

    private List<CircleThemeBean> circleThemeBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_subjects;
    }

    @Override
    public void initView() {
        // BaseActivity.onCreate calls initView right after setContentView: the @BindView fields
        // are bound here, before their first use.
        ButterKnife.bind(this);
        // Both extras are optional: a missing list leaves null and triggers a server request in
        // initData, and themePosition defaults to 0.
        circleThemeBeans = (List<CircleThemeBean>) getIntent().getSerializableExtra("list");
        themePosition = getIntent().getIntExtra("themePosition", 0);
        // The header starts with the last confirmed course theme name, or empty text if none was
        // saved.
        tvTitle.setText(""+SPUtils.get(mContext,"cCourseThemeName", ""));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if(getIntent().getBooleanExtra("isShop",false)){
            name1.setText("课程商城");
            name2.setText("选择考研方向，确定商城主题");
        }else{
            name1.setText("课程主题");
            name2.setText("选择考研方向，确定课程主题");
        }
    }

    @Override
    public void initData() {
        circleSubjectsAdapter = new CircleSubjectsAdapter(new ArrayList<>());
        recyclerView.setAdapter(circleSubjectsAdapter);
        // A list passed in is shown as it is, after initList marks the shop selection in shop
        // mode.
        if (circleThemeBeans != null && circleThemeBeans.size() > 0) {
            initList();
            circleSubjectsAdapter.setList(circleThemeBeans);
            recyclerView.smoothScrollToPosition(themePosition);
        } else {
            mCourseBlockPresenter.getThemeList();
        }
        circleSubjectsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The header is updated right away; in course mode this text is what gets saved as
                // the theme name once the change is confirmed.
                tvTitle.setText(circleThemeBeans.get(position).getTitle());
                if(getIntent().getBooleanExtra("isShop",false)){
                    SPUtils.put(mContext, "cShopId", ""+circleThemeBeans.get(position).getId());
                    SPUtils.put(mContext, "cShopName", "" + tvTitle.getText().toString());
                    LiveEventBus.get(LiveDataConfiguration.ShopChangeValueKey).post("");
                    finish();
                }else{
                    // Clears the old row before marking the tapped one, so the flag moves from the
                    // previous row to the new one.
                    circleThemeBeans.get(themePosition).setSelected(0);
                    circleThemeBeans.get(position).setSelected(1);
                    themePosition = position;
                    circleSubjectsAdapter.notifyDataSetChanged();
                    // The screen stays open until the chageTheme reply arrives in
                    // onCourseBlockSuccess.
                    mCourseBlockPresenter.getCustomBlock(""+circleThemeBeans.get(position).getId());
                }
            }
        });
    }


    @OnClick(R.id.back_view)
    public void onViewClicked() {
        finish();
    }

    private CourseBlockPresenter mCourseBlockPresenter;

    @Override
    protected CourseBlockPresenter createPresenter() {
        mCourseBlockPresenter = new CourseBlockPresenter();
        return mCourseBlockPresenter;
    }

    /**
     * Index of the selected row: set from the intent, from the first selected row in a fetched
     * list, or from the latest tap.
     */
    private int themePosition = 0;

    @Override
    public void onCourseBlockSuccess(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Replies are told apart by their name field; value holds either the theme list JSON
            // or the confirmed theme id.
            if (jsonObject.optString("name").equals("coursetheme")) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<CircleThemeBean>>() {
                }.getType();
                circleThemeBeans = gson.fromJson(jsonObject.optString("value"), type);
                initList();
                circleSubjectsAdapter.setList(circleThemeBeans);


                // The first row with selected 1 wins; if none is marked, themePosition keeps its
                // earlier value.
                for (int i = 0; i < circleThemeBeans.size(); i++) {
                    if (1==circleThemeBeans.get(i).getSelected()){
                        themePosition = i;
                        break;
                    }
                }
                recyclerView.smoothScrollToPosition(themePosition);
            } else if (jsonObject.optString("name").equals("chageTheme")) {
                // Belongs to an earlier tap; the confirmation for the latest tap follows.
                if (!jsonObject.optString("value").equals(""+circleThemeBeans.get(themePosition).getId())) {
                    return;
                }
                // Saves the confirmed id as a string, together with the header text set by the
                // tap.
                SPUtils.put(mContext, "cCourseId", ""+jsonObject.optString("value"));
                SPUtils.put(mContext, "cCourseThemeName", "" + tvTitle.getText().toString());
                EventThing eventThing=new EventThing();
                eventThing.setOnEventMessage(circleThemeBeans);
                eventThing.setNum(themePosition);
                // Carries the whole list and the chosen index in one EventThing.
                LiveEventBus.get(LiveDataConfiguration.CourseChangeValueKey, EventThing.class).post(eventThing);
                finish();
            }
        } catch (Exception e) {
            // Malformed replies are only logged, and the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // An error text of "1" is suppressed; any other text is shown as a short toast.
        if (!error.equals("1")) {
            ToastUtil.toastShortMessage(error);
        }
    }

    /**
     * Acts only in shop mode. It marks the row whose id equals the saved cShopId and clears all
     * others; e.g. saved "12" with ids 5, 12, 20 gives flags 0, 1, 0. In course mode the flags
     * from the intent or server are kept.
     */
    public void initList() {
        if(getIntent().getBooleanExtra("isShop",false)){
            if (circleThemeBeans != null && circleThemeBeans.size() > 0) {
                for (int i = 0; i < circleThemeBeans.size(); i++) {
                    if ((""+SPUtils.get(mContext,"cShopId","")).equals("" + circleThemeBeans.get(i).getId())){
                        circleThemeBeans.get(i).setSelected(1);
                    }else{
                        circleThemeBeans.get(i).setSelected(0);
                    }
                }
            }

        }
    }
}
