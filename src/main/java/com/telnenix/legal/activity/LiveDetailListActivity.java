/*
 * Shows a live course's detail as a tabbed pager and lets the user post a comment on it.
 * addDataList reveals the tab indicator, requests the course data through CourseBlockPresenter and
 * wires the comment button to an input dialog whose text is sent through ShopPresenter.
 * onCourseBlockSuccess turns the reply into tab titles and fragment pages for the inherited
 * navigator and pager. onShopSuccess closes the dialog and notifies the comment list once a
 * comment is accepted. Both presenters sit in one MultiplePresenter built in createPresenter, and
 * both requests read the course id from the launching intent's extras.
 */
package com.telnenix.legal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.activity.purchase.fragment.CommentPulibFragment;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.LiveBean;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.contract.CourseBlockContract;
import com.telnenix.legal.contract.shopContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.fragment.CourseIntroductionFragment;
import com.telnenix.legal.fragment.LiveDetailListFragment;
import com.telnenix.legal.fragment.TeacherIntroductionFragment;
import com.telnenix.legal.popwondow.DialogInputPopWindow;
import com.telnenix.legal.presenter.CourseBlockPresenter;
import com.telnenix.legal.presenter.ShopPresenter;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LiveDetailListActivity extends BaseComActivity<MultiplePresenter> implements shopContract.ShowViewContract<String>,
        CourseBlockContract.CourseBlockView<String> {

    private CourseBlockPresenter mCourseBlockPresenter;
    private ShopPresenter mShopPresenter;

    /**
     * Kept so onShopSuccess can dismiss it after the comment is accepted. A new dialog replaces it
     * on each click.
     */
    private DialogInputPopWindow dialogInputPopWindow;

    @Override
    public void addDataList() {
        magicIndicator.setVisibility(View.VISIBLE);
        getLiveData();
        tv_topic_detail_add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissOnTouchOutside(false) means a tap outside does not close the dialog. The
                // cast holds because asCustom is given a DialogInputPopWindow.
                dialogInputPopWindow = (DialogInputPopWindow) new XPopup.Builder(LiveDetailListActivity.this)
                        .dismissOnTouchOutside(false)
                        .autoOpenSoftInput(true)
                        .asCustom(new DialogInputPopWindow(LiveDetailListActivity.this, new DialogInputPopWindow.DialogListener() {
                            @Override
                            public void mDialogListener(String content) {
                                HttpParams params = new HttpParams();
                                // The string concatenation turns a missing id into the text "null"
                                // rather than a null parameter.
                                params.put("obj_id", getIntent().getExtras().getString("id") + "");
                                params.put("content", content);
                                params.put("module_type", "7");
                                mShopPresenter.putCommpileSays(params);
                            }
                        })).show();
            }
        });

    }

    public void getLiveData() {
        HttpParams params = new HttpParams();
        // Uses the same id extra as the comment request; the reply arrives in
        // onCourseBlockSuccess.
        params.put("course_id", getIntent().getExtras().getString("id") + "");
        mCourseBlockPresenter.getLiveData(params);
    }


    @Override
    protected CourseBlockPresenter createPresenter() {
        // Both presenters are added to one MultiplePresenter built for this view. Only the course
        // block presenter is returned to the base class, so the shop presenter is reached through
        // mShopPresenter.
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);
        mCourseBlockPresenter = new CourseBlockPresenter();
        multiplePresenter.addPresenter(mCourseBlockPresenter);
        mShopPresenter = new ShopPresenter();
        multiplePresenter.addPresenter(mShopPresenter);
        return mCourseBlockPresenter;
    }


    @Override
    public void onCourseBlockSuccess(String data) {
        LiveBean bean = new Gson().fromJson(data, LiveBean.class);
        // Tabs are built in a fixed order. Chapters and comments are always added; description and
        // teachers are added only when present. For example, an empty description and two teachers
        // give three tabs: chapters, teachers, comments.
        List<BaseViewPagerAdapter.PagerInfo> pagerInfos = new ArrayList<>();
        Bundle bundle5 = new Bundle();
        bundle5.putString("list", "" + new Gson().toJson(bean.getData().getChapter()));
        pagerInfos.add(new BaseViewPagerAdapter.PagerInfo("课表目录", LiveDetailListFragment.class, bundle5));
        if (!TextUtils.isEmpty(bean.getData().getDescription())) {
            Bundle bundle3 = new Bundle();
            bundle3.putString("url", "" + bean.getData().getDescription());
            pagerInfos.add(new BaseViewPagerAdapter.PagerInfo("课程介绍", CourseIntroductionFragment.class, bundle3));
        }
        if (bean.getData().getTeachers() != null && bean.getData().getTeachers().size() > 0) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("tlist", "" + new Gson().toJson(bean.getData().getTeachers()).toString());
            pagerInfos.add(new BaseViewPagerAdapter.PagerInfo("老师介绍", TeacherIntroductionFragment.class, bundle2));
        }

        Bundle bundle4 = new Bundle();
        bundle4.putString("type", "coursedetail");
        bundle4.putString("obj_id", getIntent().getExtras().getString("id") + "");
        // The comment count from the reply goes into the tab title, in brackets after the label.
        pagerInfos.add(new BaseViewPagerAdapter.PagerInfo("评价(" + bean.getData().getComment() + ")", CommentPulibFragment.class, bundle4));


        // Titles are rebuilt from pagerInfos so each indicator title lines up with the page at the
        // same index. The navigator is refreshed before the pager receives the new pages.
        mTitleList = new String[pagerInfos.size()];

        for (int i = 0; i < pagerInfos.size(); i++) {
            mTitleList[i] = pagerInfos.get(i).getTitle();
        }
        mCommonNavigator.notifyDataSetChanged();
        mBaseView.setPageInfo(pagerInfos);
        mBaseView.notifyDataSetChanged();


    }

    @Override
    public void onShopSuccess(String jsonObject) {
        try {
            // Only replies named playcomment are acted on. A body that is not JSON throws; the
            // exception is printed and the reply is dropped.
            if ("playcomment".equals(new JSONObject(jsonObject).optString("name"))) {
                if (dialogInputPopWindow != null && dialogInputPopWindow.isShow()) {
                    dialogInputPopWindow.dismiss();
                }
                // An empty string is posted on the CourseCommentListKey channel, so the payload
                // carries no data beyond the notification itself.
                LiveEventBus.get(LiveDataConfiguration.CourseCommentListKey).post("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<QuestionBean.DataBean> message) {

    }


}
