/*
 * Runs the question-bank tab and the screens it opens against the test backend, logged in as a
 * seeded account, and checks what each screen loads, shows and passes on. Shared helpers log in by
 * storing the user id and exam type in preferences. Because loading happens off the main thread,
 * other helpers poll a condition while draining the main looper, catch the next started activity
 * from the application, and force a RecyclerView layout so rows exist. Each test builds the screen
 * it needs, often from an intent captured from the previous screen, so the chain of screens is
 * followed one step at a time.
 */
package com.telnenix.legal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.SeedLogin;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.MainActivity;
import com.telnenix.legal.activity.QuestionListActivity;
import com.telnenix.legal.activity.SubListActivity;
import com.telnenix.legal.activity.circle.CircleJobsTest;
import com.telnenix.legal.activity.circle.adapter.CircleColumnMainAdapter;
import com.telnenix.legal.activity.questionsheet.MoreTiDanActivity;
import com.telnenix.legal.activity.questionsheet.QuestionSetChildListActivity;
import com.telnenix.legal.bean.ChapterNewBean;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.bean.QuestionSetListBean;
import com.telnenix.legal.bean.SubListBean;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.webdemo.com.supporfragment.base.SupportActivity;

/**
 * The question bank tab through the app's own screens against the backend's replacement,
 * logged in as a seed user (13800000003 has answered some questions): the tab with its subjects
 * and chapter lists, a chapter's questions and the answering screen they open, the question sets
 * and a set's details, and the subject list.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    /** A bare screen that holds the tab as its root fragment, as the main screen holds its tabs. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The combination tab becomes the root fragment of the content view, and the tests
            // fetch it back as fragment 0.
            loadRootFragment(android.R.id.content, CombinationListFragment.newInstance());
        }
    }

    /**
     * Logs in through the seed backend, then stores the returned user id as a string and exam type
     * "1". The exam type selects which subjects the tab loads; one test later switches it to "2".
     */
    static void logIn(String mobile) {
        LoginUserBean.DataBean user = SeedLogin.logIn(mobile);
        SPUtils.put(App.instance, ConfigUtils.user_id, "" + user.getUser_id());
        SPUtils.put(App.instance, ConfigUtils.exam_type_new, "1");
    }

    /**
     * Checks the condition first, then repeats idling the main looper and sleeping 20 ms until the
     * condition holds or 20 seconds pass. This lets background replies post their results. The
     * last value is asserted with the given message, so a timeout fails with that text.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, ok);
    }

    /** The next screen started (by an activity, or by a list row through its context). */
    static Intent awaitStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Reads the application's start queue rather than the activity's, so starts made through a
        // row's context are caught as well.
        await("a screen is opened", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static View row(RecyclerView list, int position) throws InterruptedException {
        await("row " + position + " is shown", () -> {
            // A test window never lays out a RecyclerView by itself. Measuring at 1080 px wide and
            // at most 4000 px tall, then laying out, binds holders for the rows that fit. Without
            // this, findViewHolderForAdapterPosition stays null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static SubjectAssignFragment firstPage(QuestionHomeNewFragment home) throws InterruptedException {
        // More than one item is required because item 0 is the banner row; a count of 1 means the
        // chapters have not arrived.
        await("the first subject's chapters", () -> !home.getChildFragmentManager().getFragments().isEmpty()
                && ((SubjectAssignFragment) home.getChildFragmentManager().getFragments().get(0)).mAdapter.getItemCount() > 1);
        return (SubjectAssignFragment) home.getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void aCircleBlockPageAsksForItsPostsWhenAChapterListAnswersBeforeItsRefreshRuns() throws Exception {
        logIn("13800000003");
        SPUtils.put(App.instance, "cThemeId", "1");
        // Starts the main screen with onClick set to false. cThemeId, stored above, is a
        // preference the circle tab reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(App.instance, MainActivity.class).putExtra("onClick", false)).setup().get();
        SubjectAssignFragment chapters = firstPage(main.findFragment(CombinationListFragment.class).findChildFragment(QuestionHomeNewFragment.class));
        ForumListFragment circle = main.findFragment(ForumListFragment.class);
        Fragment[] block = new Fragment[1];
        ViewTreeObserver window = main.getWindow().getDecorView().getViewTreeObserver();
        // the chapter list answers in the layout pass that attaches the first block page (of the user's blocks), before its refresh has run
        window.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                for (Fragment f : circle.getChildFragmentManager().getFragments()) {
                    if (block[0] == null && f.getView() != null && f.getView().isAttachedToWindow()) {
                        block[0] = f;
                        window.removeOnGlobalLayoutListener(this);
                        // A new list built from the adapter's current rows, so the chapter list
                        // gets the same content as a separate list object.
                        chapters.setData(new ArrayList<>(chapters.mAdapter.getDatas()));
                    }
                }
            }
        });
        // The second nav tab shows the circle, which attaches its block pages and triggers the
        // listener above.
        main.findViewById(R.id.home_tab2_nav).performClick();
        await("the block page lists its posts", () -> {
            // idleFor advances the looper clock by 50 ms per poll, so delayed posts, such as the
            // page's refresh, also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return block[0] != null && !CircleJobsTest.postTitles(block[0]).isEmpty();
        });
    }

    @Test
    public void theTabShowsTheChosenSubjectsAndAChapterOpensItsQuestions() throws Exception {
        logIn("13800000003");
        // the start config's notice, as the splash stored it: shown until closed
        SPUtils.put(App.instance, ConfigUtils.notice, "{\"show\":\"0\",\"url\":\"https://service.exam-prep.example/notice.png\",\"jpush_type\":0}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CombinationListFragment tab = (CombinationListFragment) host.getSupportFragmentManager().getFragments().get(0);
        QuestionHomeNewFragment home = tab.findChildFragment(QuestionHomeNewFragment.class);
        await("subjects", () -> home.mTitleList.length > 0);
        assertEquals(Arrays.asList("民法", "刑法", "历年真题"), Arrays.asList(home.mTitleList));
        assertEquals(View.VISIBLE, home.rl_buy_book.getVisibility());
        home.tv_delete.performClick();
        assertEquals(View.GONE, home.rl_buy_book.getVisibility());
        // Closing the notice stores the current time as DISMESS_TIME, so a value above 0 shows the
        // close was recorded.
        assertTrue((long) SPUtils.get(App.instance, ConfigUtils.DISMESS_TIME, 0L) > 0);

        SubjectAssignFragment page = firstPage(home);
        // the banner row, then 民法's four chapters; the first counts its sections' five
        // questions, of which the seed user answered three, two of them right
        assertEquals(5, page.mAdapter.getFullDatas().size());
        // Index 1, because index 0 of the full data is the banner row.
        ChapterNewBean.DataBean first = (ChapterNewBean.DataBean) page.mAdapter.getFullDatas().get(1);
        assertEquals("第一章 民法总则", first.getTitle());
        // Error count follows from the others: 3 answered minus 2 right gives 1.
        assertEquals(Arrays.asList("5", "3", "2", "1"), Arrays.asList(first.getTotal(), first.getDone(), first.getRight_count(), first.getError_count()));
        assertEquals(2, first.getChildren().size());
        // The second chapter comes back with permission 0.
        assertEquals(0, ((ChapterNewBean.DataBean) page.mAdapter.getFullDatas().get(2)).getPermission());

        // a refresh asks again and gets the same rows
        page.mRefresh.autoRefresh();
        // The identity check on row 1 shows these are new objects from a second request, not the
        // old list.
        await("the refreshed chapters", () -> page.mAdapter.getFullDatas().size() == 5
                && page.mAdapter.getFullDatas().get(1) != first);

        // 第四章 has no questions yet: a tap only says so
        row(page.mRecycleView, 4).findViewById(R.id.cardviewid).performClick();
        assertEquals("此学科下无真题！", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the start queue stays empty, so no screen was opened.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // 第三章 合同 has no sections: a tap opens its question list
        row(page.mRecycleView, 3).findViewById(R.id.cardviewid).performClick();
        Intent open = awaitStarted(host);
        assertEquals(QuestionListActivity.class.getName(), open.getComponent().getClassName());
        // A chapter without sections opens the list with its own id under the key name "sid".
        assertEquals("105", open.getStringExtra("chapter_id"));
        assertEquals("sid", open.getStringExtra("keyName"));

        // The list screen is built from the captured intent, so it sees exactly the extras the tab
        // sent.
        QuestionListActivity list = Robolectric.buildActivity(QuestionListActivity.class, open).setup().get();
        QuestionListFragment grid = list.findFragment(QuestionListFragment.class);
        RecyclerView questions = grid.getView().findViewById(R.id.questionList_GridView);
        await("the chapter's two questions", () -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 2);
        // the practice filter: the year 2021 picked in the label rows leaves one of them
        RecyclerView years = row(list.findViewById(R.id.recycleview), 1).findViewById(R.id.recychildview);
        row(years, 3).findViewById(R.id.labeltext).performClick();
        await("the 2021 question", () -> questions.getAdapter().getItemCount() == 1);
        // The row is looked up again because the filter can rebind it, and label 0 brings back
        // both questions.
        row(row(list.findViewById(R.id.recycleview), 1).findViewById(R.id.recychildview), 0).findViewById(R.id.labeltext).performClick();
        await("both questions again", () -> questions.getAdapter().getItemCount() == 2);
        row(questions, 1).performClick();
        Intent answer = awaitStarted(list);
        // the answering screen gets the position, and the questions through App.qIndfos
        assertEquals("com.telnenix.legal.activity.SubQuestionMainActivity", answer.getComponent().getClassName());
        // The second question (position 1) was tapped, so the answering screen opens on item 1.
        assertEquals(1, answer.getIntExtra("mCurrentItem", -1));
        assertEquals("all", answer.getStringExtra("type"));
        // The questions reach the answering screen through the static App.qIndfos, not the intent,
        // so the list screen must fill it before starting.
        assertEquals(2, App.qIndfos.size());
        assertEquals(1008, App.qIndfos.get(1).getQuestion_id());

        // another exam type chosen: its own subjects
        SPUtils.put(App.instance, ConfigUtils.exam_type_new, "2");
        // Emptying the titles lets the await below tell when addDataList has reloaded for exam
        // type 2.
        home.mTitleList = new String[0];
        home.addDataList();
        await("the other exam type's subjects", () -> home.mTitleList.length > 0);
        assertEquals(Arrays.asList("法硕专业基础", "法硕综合"), Arrays.asList(home.mTitleList));
    }

    @Test
    public void aNoticeClosedTodayStaysClosedWhenTheTabIsBuiltAgain() throws Exception {
        logIn("13800000003");
        SPUtils.put(App.instance, ConfigUtils.notice, "{\"show\":\"0\",\"url\":\"https://service.exam-prep.example/notice.png\",\"jpush_type\":0}");
        // closed an hour ago
        SPUtils.put(App.instance, ConfigUtils.DISMESS_TIME, System.currentTimeMillis() - 3_600_000L);
        try {
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            CombinationListFragment tab = (CombinationListFragment) host.getSupportFragmentManager().getFragments().get(0);
            assertEquals(View.GONE, tab.findChildFragment(QuestionHomeNewFragment.class).rl_buy_book.getVisibility());
        } finally {
            // The stored time is reset to 0 whether or not the assertion passed.
            SPUtils.put(App.instance, ConfigUtils.DISMESS_TIME, 0L);
        }
    }

    @Test
    public void theQuestionSetsOpenTheirScreensAndALockedOneStaysLockedWhenTheShareFails() throws Exception {
        logIn("13800000003");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CombinationListFragment tab = (CombinationListFragment) host.getSupportFragmentManager().getFragments().get(0);
        // The set-list switch shows the question-set fragment and marks itself selected.
        tab.getView().findViewById(R.id.tvSetList).performClick();
        assertTrue(tab.getView().findViewById(R.id.tvSetList).isSelected());
        QuestionSetListFragment sets = tab.findChildFragment(QuestionSetListFragment.class);
        await("the set categories", () -> sets.mAdapter.getDatas().size() == 2);
        QuestionSetListBean.DataBean real = (QuestionSetListBean.DataBean) sets.mAdapter.getDatas().get(0);
        assertEquals("历年真题卷", real.getTitle());
        // is_more is 1 for this category, and the "more" link at the end of the test opens its
        // sets. The tab shows three of its units here.
        assertEquals(1, real.getIs_more());
        assertEquals(3, real.getUnit().size());

        // The category's units are a nested list inside adapter row 1 of the set list.
        RecyclerView units = row(sets.mRecycleView, 1).findViewById(R.id.greluist);
        row(units, 0).findViewById(R.id.relciew).performClick();
        Intent set = awaitStarted(host);
        assertEquals("com.telnenix.legal.activity.questionsheet.RecdationActivity", set.getComponent().getClassName());
        assertEquals("701", set.getStringExtra("unit_id"));
        // The first unit opens the recommendation screen with unit id 701 and series 1.
        assertEquals(1, set.getIntExtra("series", -1));

        // 2020年真题卷一 is locked: its activity's share board opens, and the share fails here
        row(units, 2).findViewById(R.id.relciew).performClick();
        // Tapping the locked unit opens a share board, which the test waits for in the window's
        // decor view.
        await("the share board", () -> host.getWindow().getDecorView().findViewById(R.id.dialog_share_btn_wechat) != null);
        host.getWindow().getDecorView().findViewById(R.id.dialog_share_btn_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No share app is available in the test, so sharing fails with a "not installed" toast.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not installed"));
        // Because the share failed, the unit's permission stays 0 and it remains locked.
        assertEquals(0, real.getUnit().get(2).getPermission());

        // the "more" link opens the category's sets
        row(sets.mRecycleView, 1).findViewById(R.id.uploadjumtxt).performClick();
        Intent more = awaitStarted(host);
        // The link passes the category id 601, which the next test uses to open the screen
        // directly.
        assertEquals("601", more.getStringExtra("c_id"));
    }

    @Test
    public void aCategorysMoreSetsScreenListsItsSets() throws Exception {
        logIn("13800000003");
        // as the "more" link of a set category opens it: the category, no search word
        Intent intent = new Intent(App.instance, MoreTiDanActivity.class).putExtra("c_id", "601").putExtra("titleLabel", "历年真题卷");
        MoreTiDanActivity more = Robolectric.buildActivity(MoreTiDanActivity.class, intent).setup().get();
        QuestionSetListFragment sets = more.findFragment(QuestionSetListFragment.class);
        // This screen gets one category, and its row lists four units, one more than the three
        // shown on the tab.
        await("the category's sets", () -> sets.mAdapter.getDatas().size() == 1);
        RecyclerView units = row(sets.mRecycleView, 1).findViewById(R.id.greluist);
        assertEquals(4, units.getAdapter().getItemCount());
    }

    @Test
    public void aSetsDetailsShowTheUsersAnswersAndRedoClearsThem() throws Exception {
        logIn("13800000003");
        // The isceshitidan flag is cleared so the screen loads the set's own questions.
        SPUtils.put(App.instance, ConfigUtils.isceshitidan, false);
        // as the set's chapter screen opens it for a set that loads its own questions
        Intent intent = new Intent(App.instance, QuestionSetChildListActivity.class)
                .putExtra("subject_name", "2021年真题卷一").putExtra("chapter_name", "")
                .putExtra("collection_id", "701").putExtra("type", "all").putExtra("series", "0");
        QuestionSetChildListActivity details = Robolectric.buildActivity(QuestionSetChildListActivity.class, intent).setup().get();
        GridView grid = details.findViewById(R.id.questionList_GridView);
        await("the set's five questions", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        QuestionBean.DataBean first = (QuestionBean.DataBean) grid.getAdapter().getItem(0);
        QuestionBean.DataBean second = (QuestionBean.DataBean) grid.getAdapter().getItem(1);
        // Each question carries the user's stored answer and whether it was right: D right, C
        // wrong, and the third unanswered with an empty string.
        assertEquals(Arrays.asList("D", 1), Arrays.asList(first.getOwnerAnswer(), first.getIsRight()));
        assertEquals(Arrays.asList("C", 0), Arrays.asList(second.getOwnerAnswer(), second.getIsRight()));
        assertEquals("", ((QuestionBean.DataBean) grid.getAdapter().getItem(2)).getOwnerAnswer());

        // Tapping position 3 passes that position and the set id to the answering screen.
        grid.performItemClick(null, 3, 3);
        Intent answer = awaitStarted(details);
        assertEquals("com.telnenix.legal.activity.questionsheet.SubQuestionMainActivity", answer.getComponent().getClassName());
        assertEquals(3, answer.getIntExtra("position", -1));
        assertEquals("701", answer.getStringExtra("collection_id"));
        // The set's questions go out through the static App.mUpDataSource as JSON text, and the
        // fifth question's sort number is in it.
        assertTrue(App.mUpDataSource.contains("\"sort_num\":\"5\""));

        // redo: confirmed, the answers are cleared here and on the server
        details.findViewById(R.id.redoTxt).performClick();
        await("the confirmation", () -> details.getWindow().getDecorView().findViewById(R.id.okbtn) != null);
        // Confirming the redo dialog clears the answers, and the next line checks that the item
        // already shown is emptied in place.
        details.getWindow().getDecorView().findViewById(R.id.okbtn).performClick();
        assertEquals("", first.getOwnerAnswer());
        // A fresh screen from the same intent reloads from the server, showing the answers were
        // cleared there too.
        QuestionSetChildListActivity again = Robolectric.buildActivity(QuestionSetChildListActivity.class, intent).setup().get();
        GridView grid2 = again.findViewById(R.id.questionList_GridView);
        await("the set reloaded without answers", () -> grid2.getAdapter() != null && grid2.getAdapter().getCount() == 5
                && ((QuestionBean.DataBean) grid2.getAdapter().getItem(0)).getOwnerAnswer().isEmpty());
    }

    @Test
    public void theSubjectListCommitsTheUsersOrder() throws Exception {
        // This account starts with three subjects, while the subject list offers four.
        logIn("13800000002");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CombinationListFragment tab = (CombinationListFragment) host.getSupportFragmentManager().getFragments().get(0);
        QuestionHomeNewFragment home = tab.findChildFragment(QuestionHomeNewFragment.class);
        await("subjects", () -> home.mTitleList.length == 3);
        home.addchannel.performClick();
        Intent open = awaitStarted(host);
        assertEquals(SubListActivity.class.getName(), open.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<SubListBean.DataBean> offered = (List<SubListBean.DataBean>) open.getSerializableExtra("dataBeans");
        assertEquals(4, offered.size());

        SubListActivity subjects = Robolectric.buildActivity(SubListActivity.class, open).setup().get();
        RecyclerView sections = subjects.findViewById(R.id.recyclerView);
        row(sections, 0);
        // the user drags 历年真题 to the top of the draggable list (a drag swaps its rows)
        List<?> mine = ((CircleColumnMainAdapter<?>) sections.getAdapter()).recyclerViewDraggableAdapter.getData();
        assertEquals(3, mine.size());
        Collections.swap(mine, 0, 2);
        // Leaving through back is what sends the new order and closes the screen.
        subjects.findViewById(R.id.back_view).performClick();
        assertTrue(subjects.isFinishing());
        await("the tab reloads in the new order", () -> {
            boolean reordered = home.mTitleList.length == 3 && "历年真题".equals(home.mTitleList[0]);
            // If the three titles arrive still in the old order, they are emptied and requested
            // again, so the wait keeps asking until the tab shows the saved order.
            if (home.mTitleList.length == 3 && !reordered) {
                home.mTitleList = new String[0];
                home.addDataList();
            }
            return reordered;
        });
        assertEquals(Arrays.asList("历年真题", "刑法", "民法"), Arrays.asList(home.mTitleList));
    }

    @Test
    public void aSubjectIsTakenOffTheUsersListByItsDeleteIcon() throws Exception {
        logIn("13800000002");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CombinationListFragment tab = (CombinationListFragment) host.getSupportFragmentManager().getFragments().get(0);
        QuestionHomeNewFragment home = tab.findChildFragment(QuestionHomeNewFragment.class);
        await("subjects", () -> home.mTitleList.length > 1);
        home.addchannel.performClick();
        SubListActivity subjects = Robolectric.buildActivity(SubListActivity.class, awaitStarted(host)).setup().get();
        RecyclerView sections = subjects.findViewById(R.id.recyclerView);
        CircleColumnMainAdapter<?> adapter = (CircleColumnMainAdapter<?>) sections.getAdapter();
        int mine = adapter.recyclerViewDraggableAdapter.getData().size();
        assertTrue(mine > 1);
        // with more than one subject on the user's list, each shows its delete icon, which removes it
        View delete = row(row(sections, 0).findViewById(R.id.rv_item), 0).findViewById(R.id.iv_delete_column);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Laying out and waiting again lets the removal settle before the count is read.
        row(sections, 0);
        // Exactly one subject leaves the user's draggable list.
        assertEquals(mine - 1, adapter.recyclerViewDraggableAdapter.getData().size());
    }
}
