package com.telnenix.legal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.ChapterNewBean;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.Md5Util;
import com.telnenix.legal.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import cn.webdemo.com.supporfragment.base.SupportActivity;

/**
 * The question bank tab (area C1) against the backend's replacement: the tab, its chapter lists,
 * the question sets and the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    /** A bare screen that holds one root fragment, as MainActivity holds its tabs. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadRootFragment(android.R.id.content, CombinationListFragment.newInstance());
        }
    }

    static void logIn(String mobile) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("password", Md5Util.MD5Encode("123456"));
        LoginUserBean user = HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.mLoginApi, LoginUserBean.class, params).blockingFirst();
        SPUtils.put(App.instance, ConfigUtils.user_id, "" + user.getData().getUser_id());
        SPUtils.put(App.instance, ConfigUtils.token, user.getData().getToken());
        SPUtils.put(App.instance, ConfigUtils.secret, user.getData().getSecret());
        SPUtils.put(App.instance, ConfigUtils.exam_type_new, "1");
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void theTabShowsTheChosenSubjectsAndTheirChapters() throws Exception {
        logIn("13800000003");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CombinationListFragment tab = (CombinationListFragment) host.getSupportFragmentManager().getFragments().get(0);
        QuestionHomeNewFragment home = tab.findChildFragment(QuestionHomeNewFragment.class);
        await("subjects", () -> home.mTitleList.length > 0);
        assertEquals(Arrays.asList("民法", "刑法", "历年真题"), Arrays.asList(home.mTitleList));
        await("chapters", () -> home.getChildFragmentManager().getFragments().size() > 0
                && ((SubjectAssignFragment) home.getChildFragmentManager().getFragments().get(0)).mAdapter.getItemCount() > 1);
        SubjectAssignFragment page = (SubjectAssignFragment) home.getChildFragmentManager().getFragments().get(0);
        // the banner row, then 民法's three chapters; the first counts its sections' five
        // questions, of which the seed user answered three, two of them right
        assertEquals(4, page.mAdapter.getFullDatas().size());
        ChapterNewBean.DataBean first = (ChapterNewBean.DataBean) page.mAdapter.getFullDatas().get(1);
        assertEquals("第一章 民法总则", first.getTitle());
        assertEquals(Arrays.asList("5", "3", "2", "1"), Arrays.asList(first.getTotal(), first.getDone(), first.getRight_count(), first.getError_count()));
        assertEquals(2, first.getChildren().size());
        assertEquals(0, ((ChapterNewBean.DataBean) page.mAdapter.getFullDatas().get(2)).getPermission());
    }
}
