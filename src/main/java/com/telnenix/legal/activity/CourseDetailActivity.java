/*
 * Course detail screen built on the tabbed base: addDataList asks for the course by the id in the
 * intent extras and sets up the comment button, and onCourseBlockSuccess turns the JSON reply into
 * tabs. Two presenters share one MultiplePresenter: the course presenter loads the detail and the
 * shop presenter posts comments. A posted comment comes back through onShopSuccess, which closes
 * the input dialog and posts on the course comment LiveEventBus key.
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
import com.telnenix.legal.bean.LiveNewBean;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.contract.CourseBlockContract;
import com.telnenix.legal.contract.shopContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.fragment.CourseDetailFragment;
import com.telnenix.legal.fragment.CourseIntroductionFragment;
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

public class CourseDetailActivity extends BaseComActivity<MultiplePresenter> implements shopContract.ShowViewContract<String>, CourseBlockContract.CourseBlockView<String> {


    /**
     * Held so onShopSuccess can close the dialog once the comment is accepted.
     */
    private DialogInputPopWindow dialogInputPopWindow;

    @Override
    public void addDataList() {
        magicIndicator.setVisibility(View.VISIBLE);
        HttpParams httpParams = new HttpParams();
        // The intent must carry an "id" extra; it is sent as course_id here and reused as obj_id
        // for comments.
        httpParams.put("course_id", "" + getIntent().getExtras().getString("id"));
        mCourseBlockPresenter.getLiveData(httpParams);
        tv_topic_detail_add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open on outside touches and opens the keyboard; a new one is
                // built on each tap and replaces the field.
                dialogInputPopWindow = (DialogInputPopWindow) new XPopup.Builder(CourseDetailActivity.this)
                        .dismissOnTouchOutside(false)
                        .autoOpenSoftInput(true)

                        .asCustom(new DialogInputPopWindow(CourseDetailActivity.this, new DialogInputPopWindow.DialogListener() {
                            @Override
                            public void mDialogListener(String content) {
                                HttpParams httpParams=new HttpParams();
                                httpParams.put("obj_id",""+getIntent().getExtras().getString("id"));
                                httpParams.put("content",content);
                                httpParams.put("module_type","7");
                                // The reply is handled by onShopSuccess.
                                mShopPresenter.putCommpileSays(httpParams);
                            }
                        }))
                        .show();
            }
        });
    }


    private CourseBlockPresenter mCourseBlockPresenter;

    @Override
    protected CourseBlockPresenter createPresenter() {
        // Both presenters join one MultiplePresenter built with this view. Only the course
        // presenter is returned; mShopPresenter is reached through its field.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        mCourseBlockPresenter = new CourseBlockPresenter();
        multiplePresenter.addPresenter(mCourseBlockPresenter);
        mShopPresenter = new ShopPresenter();
        multiplePresenter.addPresenter(mShopPresenter);
        return mCourseBlockPresenter;
    }

    @Override
    public void onCourseBlockSuccess(String course) {
        LiveNewBean courseBlockBean = new Gson().fromJson(course, LiveNewBean.class);
        List<BaseViewPagerAdapter.PagerInfo> list = new ArrayList<>();

        Bundle bundle = new Bundle();
        // The chapter tab is always first and receives the chapter list serialised back to JSON,
        // since it is passed as a string argument.
        bundle.putString("list", "" + new Gson().toJson(courseBlockBean.getData().getChapter()));
        list.add(new BaseViewPagerAdapter.PagerInfo("课表目录", CourseDetailFragment.class, bundle));
        // The introduction and teacher tabs appear only when there is a description or at least
        // one teacher, so a course has two to four tabs. For example, no description and two
        // teachers gives chapters, teachers, comments.
        if (!TextUtils.isEmpty(courseBlockBean.getData().getDescription())) {
            Bundle bundles = new Bundle();
            bundles.putString("url", "" + courseBlockBean.getData().getDescription());
            list.add(new BaseViewPagerAdapter.PagerInfo("课程介绍", CourseIntroductionFragment.class, bundles));
        }

        if (courseBlockBean.getData().getTeachers() != null && courseBlockBean.getData().getTeachers().size() > 0) {
            Bundle bundlem = new Bundle();
            bundlem.putString("tlist", "" + new Gson().toJson(courseBlockBean.getData().getTeachers()).toString());
            list.add(new BaseViewPagerAdapter.PagerInfo("老师介绍", TeacherIntroductionFragment.class, bundlem));
        }

        Bundle bundlez = new Bundle();
        bundlez.putString("type", "coursedetail");
        bundlez.putString("obj_id", "" + getIntent().getExtras().getString("id"));
        // The comment tab is always added last, which matches the base rule that shows the comment
        // button only on the last page; its title carries the comment count from the reply.
        list.add(new BaseViewPagerAdapter.PagerInfo("评价(" + courseBlockBean.getData().getComment() + ")", CommentPulibFragment.class, bundlez));


        // Titles must be set before the navigator is notified, because its adapter reads
        // mTitleList for the count and for each title.
        mTitleList = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mTitleList[i] = list.get(i).getTitle();
        }
        mCommonNavigator.notifyDataSetChanged();
        mBaseView.setPageInfo(list);
        mBaseView.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<QuestionBean.DataBean> event) {
    }

    private ShopPresenter mShopPresenter;

    @Override
    public void onShopSuccess(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Only replies named playcomment are handled; others are ignored.
            if ("playcomment".equals(jsonObject.optString("name"))) {
                if (dialogInputPopWindow != null) {
                    if (dialogInputPopWindow.isShow()) {
                        dialogInputPopWindow.dismiss();
                    }
                }
                // Posts an empty string on the course comment key, so anything observing that key
                // learns a comment was added.
                LiveEventBus.get(LiveDataConfiguration.CourseCommentListKey).post("");
            }
        } catch (Exception e) {
            // Malformed JSON is only logged.
            e.printStackTrace();
        }
    }
}
