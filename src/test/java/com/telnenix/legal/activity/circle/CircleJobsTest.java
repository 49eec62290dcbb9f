/*
 * Exercises circle features end to end through real screens and presenters under Robolectric:
 * block editing and order, theme choice, follows, posting into blocks, comments with replies,
 * praise, reports and bans, shares, messages, search, user pages and private letters. Tests log a
 * seeded user in, then read results either from drawn views or through small host activities
 * (Host, CommentActions, PostScreen, Messages, Posts) that queue whatever a presenter hands them.
 * Every check waits through await, which idles the main looper until a condition holds or 20 s
 * pass. All tests share one server and its seeded data, so texts written here carry
 * System.nanoTime() to be found again.
 */
package com.telnenix.legal.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import cn.webdemo.com.supporfragment.base.SupportActivity;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.telnenix.legal.SeedLogin;
import com.telnenix.legal.App;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.ActivityBean;
import com.telnenix.legal.activity.circle.bean.CircleInfoBean;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.contract.CircleBlockContract;
import com.telnenix.legal.presenter.CircleBlockPresenter;
import com.telnenix.legal.contract.CommentActionContract;
import com.telnenix.legal.contract.CommentContract;
import com.telnenix.legal.bean.CircleListBean;
import com.telnenix.legal.bean.CommentBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.presenter.UserActionPresenter;
import com.telnenix.legal.contract.UserActionContract;
import com.telnenix.legal.presenter.CommentPresenter;
import com.telnenix.legal.popwondow.ProhibitionPopWindow;
import com.telnenix.legal.popwondow.ReportPopWindow;
import com.telnenix.legal.popwondow.SharePopWindow;
import com.telnenix.legal.presenter.CommentActionPresenter;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.activity.FollowActivity;
import com.telnenix.legal.activity.MyAllCommentActivity;
import com.telnenix.legal.activity.PublicCommentActivity;
import com.telnenix.legal.activity.mymessage.CommentMeFragment;
import com.telnenix.legal.activity.mymessage.MessDetailActivity;
import com.telnenix.legal.activity.mymessage.MyMessageActivity;
import com.telnenix.legal.activity.mymessage.NotifityFragment;
import com.telnenix.legal.fragment.ForumListFragment;
import com.telnenix.legal.fragment.FollowFragment;
import com.telnenix.legal.R;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The circle's jobs through the app's screens, against the backend's replacement (started by the
 * test run). The seeded user 13800000003 (password 123456) reads theme 1 (法考论坛), whose blocks are
 * 备考交流 and 经验分享 (common) and 民法 and 刑法 (major).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    /** Logs the seeded user in through the app's HTTP layer and keeps the session as the app does. */
    static String logIn(String mobile) throws Exception {
        // The id is turned into a String so tests can pass it straight into intents and request
        // params.
        String userId = "" + SeedLogin.logIn(mobile).getUser_id();
        SPUtils.put(App.instance, ConfigUtils.user_id, userId);
        return userId;
    }

    /** Runs the main looper until the condition holds (the server answers on another thread). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Unlike StartTest's await, the condition is read once more for the assertion. A condition
        // with side effects runs one extra time after the wait; several below idle the looper or
        // lay out a list inside it.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The tab titles the circle would show now, as the server lists them. */
    static String blocks(String themeId) throws Exception {
        HttpParams p = new HttpParams();
        p.put("theme_id", themeId);
        // blockingFirst waits on the calling thread for the first emission, so the raw JSON body
        // comes back without turning the looper.
        String body = HttpManagerService.request(HttpMethod.GET, HttpManageApi.circleBlockListApi, null, String.class, p).blockingFirst();
        StringBuilder titles = new StringBuilder();
        org.json.JSONArray block = new JSONObject(body).getJSONObject("data").getJSONArray("block");
        for (int i = 0; i < block.length(); i++) {
            // Titles are joined with commas and no spaces, in the server's order. The tab test
            // compares this string with the tab titles the screen shows.
            titles.append(i == 0 ? "" : ",").append(block.getJSONObject(i).getString("title"));
        }
        return titles.toString();
    }

    @Test
    public void theColumnEditorRemovesAndAddsBlocksAndSavesTheOrderOnBack() throws Exception {
        logIn("13800000003");
        // cThemeId chooses the theme whose blocks the editor loads.
        SPUtils.put(App.instance, "cThemeId", "1");
        ActivityController<CircleSelectColumnCopyActivity> c = Robolectric.buildActivity(CircleSelectColumnCopyActivity.class).setup();
        CircleSelectColumnCopyActivity screen = c.get();
        // Three groups arrive. Group 0 holds the user's own four blocks, group 1 the common blocks
        // and group 2 the two major ones. The edits below index into these groups.
        await("the block groups arrive", () -> screen.cList.size() == 3);
        assertEquals(4, screen.cList.get(0).getDataList().size());
        assertEquals(2, screen.cList.get(2).getDataList().size());

        screen.upDeleteData(0);                 // drops 备考交流 from my blocks
        screen.updataData(2, 1);                // 刑法, already mine: tapping it takes it out
        screen.updataData(1, 0);                // 备考交流 (unmarked by the delete): back in, at the end
        // Worked through: my blocks start as 备考交流, 经验分享, 民法, 刑法. Removing 备考交流 gives 经验分享, 民法, 刑法.
        // Tapping 刑法 drops it, giving 经验分享, 民法. Adding 备考交流 appends it, giving 经验分享, 民法, 备考交流:
        // three blocks, 经验分享 first.
        assertEquals("经验分享", screen.cList.get(0).getDataList().get(0).getTitle());
        assertEquals(3, screen.cList.get(0).getDataList().size());

        // The draggable list is rebuilt through the looper, so each try idles 50 ms until it holds
        // three blocks. Only then is back pressed.
        await("my blocks are drawn again", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return screen.adapter.recyclerViewDraggableAdapter != null
                    && screen.adapter.recyclerViewDraggableAdapter.getData().size() == 3;
        });
        // Back is what saves the order. The screen closes first, and the server is then polled
        // until the new order is stored.
        screen.onBackPressed();
        await("the screen closes", screen::isFinishing);
        String[] saved = new String[1];
        // blocks() can throw while the save is still in flight. The exception text is kept
        // instead, so the string compare fails and the wait simply tries again.
        await("the server keeps the new order", () -> {
            try {
                saved[0] = blocks("1");
            } catch (Exception e) {
                saved[0] = e.toString();
            }
            return saved[0].equals("经验分享,民法,备考交流");
        });
    }

    @Test
    public void theColumnEditorClosesWithTheServersMessageWhenNotLoggedIn() throws Exception {
        // No logIn here, so user_id is unset and the block request goes out without a user. The
        // screen is expected to close with the server's message.
        SPUtils.put(App.instance, "cThemeId", "1");
        CircleSelectColumnCopyActivity screen = Robolectric.buildActivity(CircleSelectColumnCopyActivity.class).setup().get();
        await("the screen closes", screen::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theThemeTappedLastIsTheOneKeptWhenTwoAreTappedQuickly() throws Exception {
        logIn("13800000001");
        // The two themes as the picker receives them in its list extra; the first is marked
        // selected.
        ArrayList<com.telnenix.legal.activity.circle.bean.CircleThemeBean> themes = new Gson().fromJson(
                "[{\"id\":1,\"title\":\"法考论坛\",\"selected\":1},{\"id\":2,\"title\":\"法硕论坛\"}]",
                new com.google.gson.reflect.TypeToken<ArrayList<com.telnenix.legal.activity.circle.bean.CircleThemeBean>>() {
                }.getType());
        com.telnenix.legal.activity.circle.CircleSubjectsActivity picker = Robolectric.buildActivity(com.telnenix.legal.activity.circle.CircleSubjectsActivity.class,
                new Intent().putExtra("list", themes)).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        row(rows, 1).performClick();        // 法硕论坛, then back to 法考论坛 before the server has answered
        // The list is measured and laid out by hand so that row 0 has a view holder at once, with
        // no looper turn between the two clicks.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        long end = System.currentTimeMillis() + 20_000;     // the screen closes on a confirmation: what it kept by then stays
        while (!picker.isFinishing() && System.currentTimeMillis() < end) {
            // runOneTask advances a single queued task, and when the queue is empty the thread
            // sleeps so a server answer can be posted. Checking isFinishing between tasks stops at
            // the task that closes the screen.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue(picker.isFinishing());
        // The stored theme id and name must both be those of the last tapped theme, 法考论坛.
        assertEquals("1", SPUtils.get(App.instance, "cThemeId", ""));
        assertEquals("法考论坛", SPUtils.get(App.instance, "cThemeName", ""));
    }

    /** A plain host for a page that the app shows inside another screen. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // An id one past android.R.id.content gives the page container an id of its own inside
            // the activity's content.
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }

        <T extends Fragment> T show(T page, Bundle args) {
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, page).commitNow();
            return page;
        }
    }

    /**
     * Every list page used here keeps its rows in a view with id recyclerView. getView is null
     * until the page's view is made.
     */
    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** Rows drawn and counted once the list has settled on n. */
    static void awaitRows(Fragment page, int n) throws InterruptedException {
        // An item count can settle before any row is bound, so for n above zero the last row's
        // view holder must exist too. n of zero skips that, because an empty list has no row to
        // find.
        await(n + " rows", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView rv = list(page);
            return rv.getAdapter().getItemCount() == n && (n == 0 || rv.findViewHolderForAdapterPosition(n - 1) != null);
        });
    }

    /**
     * Posts followApi for to_user_id as the logged-in user, blocking until the body arrives. The
     * answer is not checked.
     */
    static void follow(String userId) throws Exception {
        HttpParams p = new HttpParams();
        p.put("to_user_id", userId);
        HttpManagerService.request(HttpMethod.POST, HttpManageApi.followApi, null, String.class, p).blockingFirst();
    }

    @Test
    public void theFollowListShowsWhomAUserFollowsAndUnfollowsFromARow() throws Exception {
        String me = logIn("13800000003");
        // Users 1 and 2 are followed through the API, so the list has two rows by the time it
        // opens.
        follow("1");
        follow("2");
        Fragment page = followPage(me);
        awaitRows(page, 2);
        View row = list(page).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("在线客服", ((TextView) row.findViewById(R.id.tv_ranking_name)).getText().toString());
        // The grade line shows the row user's counts: following 0, followed by 1.
        assertEquals("0关注，1被关注", ((TextView) row.findViewById(R.id.tv_ranking_grade)).getText().toString());

        row.findViewById(R.id.circleimg).performClick();   // stops following 在线客服
        awaitRows(page, 1);
        View left = list(page).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("技术支持", ((TextView) left.findViewById(R.id.tv_ranking_name)).getText().toString());
        // Sends the follow request once more for the user this test left followed. The tests here
        // do the same, before they end, for each user still followed.
        follow("2");
    }

    /** Opens the user's follow screen and returns its page of the users they follow, once shown. */
    private static Fragment followPage(String me) throws InterruptedException {
        // The screen opens for the logged-in user's own id. Its pages are made by the fragment
        // manager after setup, so the search below waits for them.
        FollowActivity screen = Robolectric.buildActivity(FollowActivity.class, new Intent().putExtra("user_id", me)).setup().get();
        Fragment[] pages = new Fragment[1];
        await("the follow page is shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // The page whose is_follow argument is 1 lists the users followed. A page without
                // a view yet is passed over until a later try.
                if (f instanceof FollowFragment && "1".equals(f.getArguments().getString("is_follow")) && f.getView() != null) {
                    pages[0] = f;
                }
            }
            return pages[0] != null;
        });
        Fragment page = pages[0];
        return page;
    }

    @Test
    public void theFollowListTellsAVisitorToLogIn() throws Exception {
        // The host has no logged-in user, so the page's request goes out without one. The refusal
        // toast is expected, and the list stays with no rows.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putString("is_follow", "1");
        args.putString("target_user_id", "3");
        FollowFragment page = host.show(new FollowFragment(), args);
        await("the refusal is shown", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(page).getAdapter().getItemCount());
    }

    @Test
    public void theFollowListEmptiesWhenTheLastFollowedUserIsUnfollowed() throws Exception {
        String me = logIn("13800000003");
        follow("1");
        Fragment page = followPage(me);
        awaitRows(page, 1);
        // Tapping the avatar on the only row unfollows that user. The list must then reach zero
        // rows and show its empty image.
        list(page).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.circleimg).performClick();
        awaitRows(page, 0);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.emptydataimg).getVisibility());
    }

    @Test
    public void aFollowedUserUnfollowedFromTheContactsLeavesTheList() throws Exception {
        logIn("13800000003");
        follow("1");
        follow("2");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        com.telnenix.legal.fragment.ConcernFragment page = host.show(new com.telnenix.legal.fragment.ConcernFragment(), new Bundle());
        RecyclerView contacts = page.getView().findViewById(R.id.rv_contact);
        // The contacts list puts two service accounts ahead of the followed users, so four rows
        // mean both follows have arrived.
        await("the two service accounts and the two followed users", () -> contacts.getAdapter().getItemCount() == 4);
        com.telnenix.legal.adapter.ConcernAdapter rows = (com.telnenix.legal.adapter.ConcernAdapter) contacts.getAdapter();
        // The user at row 3 is remembered. Deleting the row above must move that user up to row 2.
        String kept = rows.getItem(3).getUser_id();
        row(contacts, 2).findViewById(R.id.tv_delete).performClick();
        await("the unfollowed user's row is gone", () -> contacts.getAdapter().getItemCount() == 3);
        assertEquals(kept, rows.getItem(2).getUser_id());
        // Sends the follow request again for the user left followed, as the other follow tests do
        // before ending.
        follow(kept);
    }

    /** The item view of a row once the list has drawn it. */
    static View row(RecyclerView rv, int position) throws InterruptedException {
        // Rows are bound only once the list lays them out, so each try idles 50 ms before asking
        // for the holder. The holder is looked up again on return instead of being kept from the
        // lambda.
        await("row " + position + " drawn", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPostIsWrittenPutInTwoBlocksAndPublished() throws Exception {
        logIn("13800000003");
        SPUtils.put(App.instance, "cThemeId", "1");
        // Empty htmlTitle and htmlContent extras start the editor blank.
        CirclePushActivity editor = Robolectric.buildActivity(CirclePushActivity.class, new Intent().putExtra("htmlTitle", "").putExtra("htmlContent", "")).setup().get();
        // Publishing without a title is refused with a toast, and nothing is started.
        editor.findViewById(R.id.tv_push).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());

        // nanoTime makes the title unique on the shared server, so the search at the end finds
        // only this post.
        String title = "案例分析题的答题步骤" + System.nanoTime();
        ((EditText) editor.findViewById(R.id.ed_title)).setText(title);
        ((EditText) editor.findViewById(R.id.ed_content)).setText("先找争议焦点，再写结论和理由。");
        editor.findViewById(R.id.tv_push).performClick();
        // With a title and content, publishing asks for blocks through a screen started for a
        // result. The content travels in the bodys extra.
        Intent ask = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("先找争议焦点，再写结论和理由。", ask.getStringExtra("bodys"));

        CirclePushSelectColumnActivity columns = Robolectric.buildActivity(CirclePushSelectColumnActivity.class, ask).setup().get();
        Fragment child = columns.getSupportFragmentManager().findFragmentById(R.id.chidfragment);
        // The wait ends when the container's fragment has a view whose rechild list holds two
        // entries. Entry 1 carries the common blocks in a nested list of its own.
        await("the common blocks arrive", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Fragment f = columns.getSupportFragmentManager().findFragmentById(R.id.chidfragment);
            return f != null && f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.rechild)).getAdapter().getItemCount() == 2;
        });
        columns.findViewById(R.id.tv_push).performClick();      // no block chosen yet: refused
        assertEquals("请选择版块", ShadowToast.getTextOfLatestToast());
        assertTrue(!columns.isFinishing());
        child = columns.getSupportFragmentManager().findFragmentById(R.id.chidfragment);
        RecyclerView groups = child.getView().findViewById(R.id.rechild);
        // Each group row nests a list of blocks. row() also waits until that nested list has bound
        // the block row asked for.
        RecyclerView blocks = row(groups, 1).findViewById(R.id.rv_content_child);
        row(blocks, 0).performClick();      // 备考交流
        row(blocks, 1).performClick();      // 经验分享
        // The label lists the chosen blocks in tap order, separated by a comma and a space.
        assertEquals("已选版块：备考交流, 经验分享", ((TextView) columns.findViewById(R.id.blocktv)).getText().toString());
        columns.findViewById(R.id.tv_push).performClick();
        Intent chosen = shadowOf(columns).getResultIntent();
        // cid joins the chosen blocks' ids in the same order: 备考交流 is 11 and 经验分享 is 12. These are
        // the block ids that the list tests below also use.
        assertEquals("11, 12", chosen.getStringExtra("cid"));

        // The block screen's result is handed back to the editor as though that screen had
        // returned it. Receiving it is what makes the editor publish.
        shadowOf(editor).receiveResult(ask, Activity.RESULT_OK, chosen);
        await("the post is published", editor::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        HttpParams p = new HttpParams();
        p.put("cid", "12");
        p.put("keyword", title);
        // The post is looked up in block 12 by its unique title and must be the first row found.
        String list = HttpManagerService.request(HttpMethod.GET, HttpManageApi.getArticleList, null, String.class, p).blockingFirst();
        assertEquals(title, new JSONObject(list).getJSONArray("data").getJSONObject(0).getString("title"));
    }

    /** A screen with the comment presenters that keeps what they hand it. */
    public static class CommentActions extends BaseMvpActivity<MultiplePresenter> implements CommentActionContract.CommentActionView<String>, CommentContract.CommentView<String>, UserActionContract.UserActionView<String> {
        /**
         * Successes and errors share one queue in arrival order, so awaitReply returns whatever
         * came first, result or refusal alike.
         */
        final List<String> replies = new ArrayList<>();
        /**
         * These are kept by createPresenter so that tests can call each presenter directly.
         */
        CommentActionPresenter presenter;
        CommentPresenter comments;
        UserActionPresenter users;

        @Override
        public void onUserActionSuccess(String data) {
            replies.add(data);
        }

        @Override
        protected MultiplePresenter createPresenter() {
            // All three presenters share this single view. Each success or error callback below
            // appends to replies.
            MultiplePresenter all = new MultiplePresenter(this);
            all.addPresenter(presenter = new CommentActionPresenter());
            all.addPresenter(comments = new CommentPresenter());
            all.addPresenter(users = new UserActionPresenter());
            return all;
        }

        @Override
        public void onCommentSuccess(String data) {
            replies.add(data);
        }

        @Override
        public int getLayoutId() {
            // A stock platform layout is enough here, because initView and initData do nothing.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void onCommentActionSuccess(String data) {
            replies.add(data);
        }

        @Override
        public void onCommentActionError(String message) {
            replies.add(message);
        }

        @Override
        public void onError(String message) {
            replies.add(message);
        }

        String awaitReply() throws InterruptedException {
            // Removes the oldest entry, so calls made one after another read their replies in the
            // order those replies arrived.
            await("a reply", () -> !replies.isEmpty());
            return replies.remove(0);
        }
    }

    /** Shows the report reasons as the comment screen does and reports comment 9001 of user 2 with the one at position. */
    static void report(CommentActions screen, int position) {
        ReportPopWindow pop = new ReportPopWindow(screen);
        new XPopup.Builder(screen).asCustom(pop).show();
        // The listener is set after show but before the item click below, so that click reaches it
        // with the reason index.
        pop.setmReportListener(index -> {
            HttpParams params = new HttpParams();
            params.put("obj_id", "9001");
            params.put("reason_id", index);
            params.put("type", "comment");
            params.put("target_user_id", "2");
            screen.presenter.postReportData(params);
        });
        shadowOf(Looper.getMainLooper()).idle();
        ListView reasons = pop.findViewById(R.id.listview);
        // The pop-up offers five reasons. performItemClick with a null view passes position as
        // both the position and the id.
        assertEquals(5, reasons.getCount());
        reasons.performItemClick(null, position, position);
    }

    @Test
    public void aCommentIsReportedOnceAndOnlyAnAdministratorBans() throws Exception {
        logIn("13800000003");
        CommentActions screen = Robolectric.buildActivity(CommentActions.class).setup().get();
        // The first report, with reason 2, is stored. A second report on the same comment, even
        // with another reason, is refused.
        report(screen, 2);
        assertEquals("举报成功", screen.awaitReply());
        report(screen, 4);
        assertEquals("您已举报过该内容", screen.awaitReply());

        ProhibitionPopWindow ban = new ProhibitionPopWindow(screen);
        new XPopup.Builder(screen).asCustom(ban).show();
        // The ban pop-up's listener gets the chosen length and posts a type 2 ban on user 2. Item
        // 1 is chosen below, and the logged-in user lacks the right to ban.
        ban.setmProhibitionListener(days -> {
            HttpParams params = new HttpParams();
            params.put("target_user_id", "2");
            params.put("season_id", "3");
            params.put("day", days);
            params.put("type", "2");
            screen.presenter.postBannedData(params);
        });
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) ban.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        assertEquals("没有封禁权限", screen.awaitReply());
    }

    @Test
    public void anExperiencePostOpensFromItsRowsExtrasAndAMissingOneIsReported() throws Exception {
        // The extras are those a post row passes: article 106 in theme 1, with a comment count of
        // 0 that the page shows as 0评论.
        Intent row = new Intent().putExtra("article_id", "106").putExtra("theme_id", "1").putExtra("comment_count", "0");
        ExperienceInfoActivity page = Robolectric.buildActivity(ExperienceInfoActivity.class, row).setup().get();
        TextView title = page.findViewById(R.id.title);
        await("the post arrives", () -> title.getText().length() > 0);
        assertEquals("一年过法考的经验", title.getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.content)).getText().toString().startsWith("客观题先过一遍教材"));
        assertEquals("0评论", ((TextView) page.findViewById(R.id.commnum)).getText().toString());

        // The same Intent object is reused with an article id the server does not have. The page
        // must report that the post is missing.
        row.putExtra("article_id", "9999");
        Robolectric.buildActivity(ExperienceInfoActivity.class, row).setup();
        await("the refusal is shown", () -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aShareGoesToTheChosenTargetAndReportsThatNoAppTookIt() throws Exception {
        App.instance.initCommData();        // what the splash screen's agreement starts: the share targets among it
        CommentActions screen = Robolectric.buildActivity(CommentActions.class).setup().get();
        ActivityBean.DataBean.ShareInfoBean info = new Gson().fromJson(
                "{\"share_url\":\"https://service.exam-prep.example/share/101\",\"share_title\":\"主观题怎么复习\",\"share_content\":\"来看看\",\"share_img\":\"\"}",
                ActivityBean.DataBean.ShareInfoBean.class);
        SharePopWindow pop = new SharePopWindow(screen, info);
        new XPopup.Builder(screen).asCustom(pop).show();
        shadowOf(Looper.getMainLooper()).idle();
        pop.findViewById(R.id.dialog_share_btn_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap stores the chosen target in info as share_type 2. shownToastCount counts every
        // toast shown in the test so far: two here.
        assertEquals(2, info.getShare_type());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请开启存储权限", ShadowToast.getTextOfLatestToast());

        SharePopWindow again = new SharePopWindow(screen, info);       // QQ空间 starts its share like the others
        new XPopup.Builder(screen).asCustom(again).show();
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.dialog_share_btn_qj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same info object is reused, so share_type now reads the second target's 4. The toast
        // count keeps adding from the first share: two more make four.
        assertEquals(4, info.getShare_type());
        assertEquals(4, ShadowToast.shownToastCount());        // 拉取分享信息, then the missing app
        assertEquals("请开启存储权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareTappedBeforeItsDataArrivedSaysSo() throws Exception {
        CommentActions screen = Robolectric.buildActivity(CommentActions.class).setup().get();
        SharePopWindow pop = new SharePopWindow(screen, null);     // a post's header before its share data came
        new XPopup.Builder(screen).asCustom(pop).show();
        shadowOf(Looper.getMainLooper()).idle();
        // With no share data at all, tapping a target must only report the failure.
        pop.findViewById(R.id.dialog_share_btn_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享数据获取失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds params naming a post for the comment presenters: obj_id is the post, sid is 0 and
     * module_type is 12, the value used when opening posts. Callers add content, ids or paging.
     */
    static HttpParams onPost(String postId) {
        HttpParams p = new HttpParams();
        p.put("sid", "0");
        p.put("obj_id", postId);
        p.put("module_type", "12");
        return p;
    }

    /**
     * Reads page 1 of the post's comments as of now, where break_point is the current time in
     * seconds. The reply is parsed with Gson.
     */
    static CommentBean comments(CommentActions screen, String postId) throws Exception {
        HttpParams p = onPost(postId);
        p.put("page", "1");
        p.put("break_point", "" + System.currentTimeMillis() / 1000);
        screen.comments.getCommentData(p);
        return new Gson().fromJson(screen.awaitReply(), CommentBean.class);
    }

    @Test
    public void aPostIsCommentedRepliedPraisedAndItsAuthorDeletesAComment() throws Exception {
        logIn("13800000003");
        CommentActions screen = Robolectric.buildActivity(CommentActions.class).setup().get();
        String post = "103";
        // The two comments are sent one after another, each reply awaited, so the second is the
        // newer.
        for (String text : new String[]{"第一条评论", "第二条评论"}) {
            HttpParams p = onPost(post);
            p.put("content", text);
            screen.comments.pushCommentData(p);
            screen.awaitReply();
        }
        // A single space counts as empty. The refusal is awaited as a toast instead of through
        // awaitReply.
        HttpParams empty = onPost(post);
        empty.put("content", " ");
        screen.comments.pushCommentData(empty);
        await("the empty comment is refused", () -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

        CommentBean before = comments(screen, post);
        List<CommentBean.DataBean.HotBean> newest = before.getData().getTime_line();
        // time_line lists comments newest first, so index 0 is the second comment. Index 1 is the
        // first comment, whose id the reply and the delete use.
        assertEquals(2, newest.size());
        assertEquals("第二条评论", newest.get(0).getContent());
        String first = newest.get(1).getId();

        HttpParams reply = onPost(post);
        reply.put("content", "回复第一条");
        // reply_primary_id names the comment being replied to, and to_user_id 3 names its author.
        reply.put("reply_primary_id", first);
        reply.put("to_user_id", "3");
        screen.comments.pushCommentData(reply);
        screen.awaitReply();
        HttpParams praise = onPost(post);
        praise.put("id", newest.get(0).getId());
        screen.presenter.putPraise(praise);
        // The praise answer is JSON whose name field reads praise.
        assertEquals("praise", new JSONObject(screen.awaitReply()).optString("name"));
        HttpParams delete = onPost(post);
        delete.put("id", first);
        // The logged-in author deletes the first comment, which has a reply by now.
        screen.presenter.deleteComm(delete);
        screen.awaitReply();

        CommentBean after = comments(screen, post);
        // Afterwards the praised comment heads the hot list with is_praise 1. The deleted one
        // stays in time_line at index 1, marked is_del 1 and still carrying its one reply.
        assertEquals("第二条评论", after.getData().getHot().get(0).getContent());
        assertEquals("1", after.getData().getHot().get(0).getIs_praise());
        CommentBean.DataBean.HotBean deleted = after.getData().getTime_line().get(1);
        assertEquals("1", deleted.getIs_del());
        assertEquals("1", deleted.getReply_num());
        assertEquals("回复第一条", deleted.getReply().get(0).getContent());
    }

    /** A screen with the circle's presenter that keeps what it is handed. */
    public static class PostScreen extends BaseMvpActivity<CircleBlockPresenter> implements CircleBlockContract.CircleBlockView<String> {
        final List<String> replies = new ArrayList<>();
        CircleBlockPresenter presenter;

        @Override
        protected CircleBlockPresenter createPresenter() {
            return presenter = new CircleBlockPresenter();
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void onCircleBlockSuccess(String data) {
            replies.add(data);
        }

        @Override
        public void onError(String message) {
            replies.add(message);
        }

        String awaitReply() throws InterruptedException {
            await("a reply", () -> !replies.isEmpty());
            return replies.remove(0);
        }

        /**
         * header0 returns the raw reply, whose value field holds the header's JSON. header parses
         * that field into a CircleInfoBean. For a missing post the value carries a message
         * instead.
         */
        String header0(String post) throws Exception {
            HttpParams p = new HttpParams();
            p.put("aid", post);
            presenter.getHeaderData(p);
            return awaitReply();
        }

        CircleInfoBean header(String post) throws Exception {
            return new Gson().fromJson(new JSONObject(header0(post)).optString("value"), CircleInfoBean.class);
        }
    }

    static HttpParams aid(String post) {
        HttpParams p = new HttpParams();
        p.put("aid", post);
        return p;
    }

    @Test
    public void aPostsHeaderCountsAgreementAndCollectionAndOnlyItsAuthorDeletesIt() throws Exception {
        logIn("13800000003");
        PostScreen screen = Robolectric.buildActivity(PostScreen.class).setup().get();
        CircleInfoBean.DataBean before = screen.header("102").getData();
        assertEquals("民法总则的难点", before.getTitle());
        // is_support is 0 before the agreement below is sent.
        assertEquals("0", before.getIs_support());

        // With flag 1, type 1 records agreement on post 102 and the collect request records a
        // collection of it.
        HttpParams agree = aid("102");
        agree.put("type", "1");
        agree.put("flag", "1");
        screen.presenter.mOpporSuport(agree);
        HttpParams collect = aid("102");
        collect.put("flag", "1");
        screen.presenter.collectData(collect);
        assertEquals("collect", new JSONObject(screen.awaitReply()).optString("name"));
        // A fresh header shows both. is_support and support_count are strings, while is_collection
        // is an int.
        CircleInfoBean.DataBean after = screen.header("102").getData();
        assertEquals("1", after.getIs_support());
        assertEquals("1", after.getSupport_count());
        assertEquals(1, after.getIs_collection());

        // Post 103 is refused with the own-posts-only message. Post 104 is deleted, and its header
        // then reports the post as missing.
        screen.presenter.deleteData(aid("103"));
        assertEquals("只能删除自己的帖子", screen.awaitReply());
        screen.presenter.deleteData(aid("104"));
        assertEquals("deleteCircleData", new JSONObject(screen.awaitReply()).optString("name"));
        assertEquals("帖子不存在", new JSONObject(new JSONObject(screen.header0("104")).optString("value")).optString("message"));
    }

    @Test
    public void anAdministratorPicksTheAccountToCommentAsAndOthersAreRefused() throws Exception {
        logIn("13800000001");
        ActivityController<CorpCupActivity> c = Robolectric.buildActivity(CorpCupActivity.class).setup();
        ListView accounts = c.get().findViewById(R.id.listview);
        // For user 1 the account list holds one entry. Picking it returns that account's id, 3,
        // inside the bundleIntent extra.
        await("the accounts arrive", () -> accounts.getCount() == 1);
        accounts.performItemClick(null, 0, 0);
        assertEquals("3", shadowOf(c.get()).getResultIntent().getBundleExtra("bundleIntent").getString("virtual_user_id"));

        // User 3 is refused with a toast when opening the same screen.
        logIn("13800000003");
        Robolectric.buildActivity(CorpCupActivity.class).setup();
        await("the refusal is shown", () -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAdministratorsCommentIsWrittenAsTheAccountPicked() throws Exception {
        logIn("13800000002");
        SPUtils.put(App.instance, ConfigUtils.admin, "1");     // as the log-in keeps is_admin
        String text = "以所选账号发表" + System.nanoTime();
        CommentListActivity post = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("obj_id", "102").putExtra("module_type", "12").putExtra("flag", 2)).setup().get();
        // As an administrator, sending from the editor first asks which account to write as,
        // through a screen started for a result.
        PublicCommentActivity editor = write(post, text);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        CorpCupActivity accounts = Robolectric.buildActivity(CorpCupActivity.class, pick.intent).setup().get();
        ListView rows = accounts.findViewById(R.id.listview);
        await("the accounts arrive", () -> rows.getCount() == 1);
        rows.performItemClick(null, 0, 0);
        // The account screen's result is handed back to the editor, which then sends the comment.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(accounts).getResultIntent());
        SPUtils.put(App.instance, ConfigUtils.admin, "0");
        await("the comment is sent", editor::isFinishing);
        // A second screen built from the same Intent reads the comments again. The comment must be
        // listed under the chosen account's nickname.
        CommentListActivity again = Robolectric.buildActivity(CommentListActivity.class, post.getIntent()).setup().get();
        await("the comment is listed", () -> listed(again, text) != null);
        assertEquals("法考同学", listed(again, text).getNickname());
    }

    /** A screen with the user presenter that keeps what it is handed. */
    public static class Messages extends BaseMvpActivity<UserPresenter> implements ContractUtils.View<Object> {
        /**
         * Successes and error messages share this queue, read oldest first through awaitReply.
         */
        final List<Object> replies = new ArrayList<>();
        UserPresenter presenter;

        @Override
        protected UserPresenter createPresenter() {
            return presenter = new UserPresenter();
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void onSuccess(Object data) {
            replies.add(data);
        }

        @Override
        public void onError(String message) {
            replies.add(message);
        }

        Object awaitReply() throws InterruptedException {
            await("a reply", () -> !replies.isEmpty());
            return replies.remove(0);
        }
    }

    @Test
    public void messagesListNotificationsAndCommentsToMeAndMarkThemRead() throws Exception {
        logIn("13800000002");
        CommentActions other = Robolectric.buildActivity(CommentActions.class).setup().get();
        // User 2 comments on post 105 first. That comment is what user 3 later finds among the
        // comments addressed to them.
        HttpParams onMyPost = onPost("105");
        onMyPost.put("content", "法硕择校可以看看报录比");
        other.comments.pushCommentData(onMyPost);
        other.awaitReply();

        logIn("13800000003");
        Messages screen = Robolectric.buildActivity(Messages.class).setup().get();
        // getRedDot sets App.redDotShow from the server's answer. It must read 1 before the
        // notices are listed.
        screen.presenter.getRedDot(screen);
        await("the red dot is on", () -> "1".equals(App.redDotShow));

        // without a "type" the message box opens on the system messages
        MyMessageActivity box = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        Fragment notices = page(box, NotifityFragment.class);
        await("2 notices", () -> list(notices).getAdapter().getItemCount() == 2);
        assertEquals("论坛新版块上线", ((TextView) row(list(notices), 0).findViewById(R.id.title)).getText().toString());
        // Asked again after the notices page has listed them, the red dot must now read 0.
        screen.presenter.getRedDot(screen);
        await("the red dot is off", () -> "0".equals(App.redDotShow));

        // the comments to me (the box's other page, made beside it): unread when first listed
        Fragment comments = page(box, CommentMeFragment.class);
        await("1 comment to me", () -> list(comments).getAdapter().getItemCount() == 1);
        View first = row(list(comments), 0);
        // The row shows the commenter's name with the action, the post's title in atmostlun, and
        // an unread dot.
        assertEquals("技术支持 评论了你的帖子", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("法硕择校", ((TextView) first.findViewById(R.id.atmostlun)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.redyuan).getVisibility());

        // with a "type" the box opens on the comments to me, now read
        MyMessageActivity toMe = Robolectric.buildActivity(MyMessageActivity.class, new Intent().putExtra("type", "1")).setup().get();
        // Opened with type 1, the pager starts at index 0. The same row's dot is now GONE, because
        // the first listing marked it read.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) toMe.findViewById(R.id.viewpager)).getCurrentItem());
        Fragment again = page(toMe, CommentMeFragment.class);
        await("1 comment to me again", () -> list(again).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, row(list(again), 0).findViewById(R.id.redyuan).getVisibility());
    }

    /** The page of the given class that the message box shows, once its view is made. */
    static Fragment page(MyMessageActivity box, Class<? extends Fragment> type) throws InterruptedException {
        Fragment[] found = new Fragment[1];
        // The box's fragments are scanned on every try, and the last match that has a view wins.
        // The match may be a page the pager made beside the one shown.
        await(type.getSimpleName() + " shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : box.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aCommentsRepliesAndAUsersCommentCountsAreRead() throws Exception {
        logIn("13800000003");
        CommentActions screen = Robolectric.buildActivity(CommentActions.class).setup().get();
        // A comment on question 880, in module 1 with sid 7. Its id is read from the data of the
        // reply.
        HttpParams question = new HttpParams();
        question.put("sid", "7");
        question.put("obj_id", "880");
        question.put("module_type", "1");
        question.put("content", "这道题选C");
        screen.comments.pushCommentData(question);
        String id = new JSONObject(screen.awaitReply()).getJSONObject("data").getString("id");
        // Both replies reuse onPost's params with module_type switched to 1, each placed under the
        // new comment by reply_primary_id.
        for (String text : new String[]{"同意", "为什么不选B"}) {
            HttpParams reply = onPost("880");
            reply.put("module_type", "1");
            reply.put("content", text);
            reply.put("reply_primary_id", id);
            screen.comments.pushCommentData(reply);
            screen.awaitReply();
        }
        HttpParams ofComment = new HttpParams();
        ofComment.put("id", id);
        ofComment.put("page", "1");
        screen.comments.getReplyCommentData(ofComment);
        JSONObject replies = new JSONObject(screen.awaitReply());
        // The reply page lists both replies oldest first, so index 1 is the second one sent.
        assertEquals(2, replies.getJSONArray("data").length());
        assertEquals("为什么不选B", replies.getJSONArray("data").getJSONObject(1).getString("content"));

        HttpParams mine = new HttpParams();
        mine.put("target_user_id", "3");
        screen.users.getCommentNum(mine);
        // userCommentStat's value is a JSON array held as a string, and its first entry must be 3.
        JSONObject counts = new JSONObject(screen.awaitReply());
        assertEquals("userCommentStat", counts.getString("name"));
        assertEquals("3", new org.json.JSONArray(counts.getString("value")).getString(0));

        HttpParams wrong = new HttpParams();
        wrong.put("id", "999999");
        // An unknown comment id is refused through onError with the server's message.
        screen.comments.getReplyCommentData(wrong);
        assertEquals("评论不存在", screen.awaitReply());
    }

    /** A screen that keeps the post pages CircleBlockPresenter hands it. */
    public static class Posts extends BaseMvpActivity<CircleBlockPresenter> implements CircleBlockContract.CircleBlockView<Object> {
        final List<Object> replies = new ArrayList<>();
        CircleBlockPresenter presenter;

        @Override
        protected CircleBlockPresenter createPresenter() {
            return presenter = new CircleBlockPresenter();
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void onCircleBlockSuccess(Object data) {
            replies.add(data);
        }

        @Override
        public void onError(String message) {
            replies.add(message);
        }

        /** The titles of a page of posts, as the circle's list asks for it. */
        String page(String cid, String keyword, int page, int limit, String time) throws InterruptedException {
            HttpParams p = new HttpParams();
            p.put("cid", cid);
            p.put("keyword", keyword);
            p.put("page", "" + page);
            p.put("limit", "" + limit);
            p.put("theme_id", "1");
            p.put("time", time);
            // theme_id is fixed at 1. The reply is a CircleListBean whose titles are joined with
            // commas, and an empty page gives an empty string.
            presenter.getCircleListData(p);
            await("a page", () -> !replies.isEmpty());
            StringBuilder titles = new StringBuilder();
            for (CircleListBean.DataBean post : ((CircleListBean) replies.remove(0)).getData()) {
                titles.append(titles.length() == 0 ? "" : ",").append(post.getTitle());
            }
            return titles.toString();
        }
    }

    @Test
    public void postsAreListedByBlockAndWordsAndPagedAgainstTheFirstPagesTime() throws Exception {
        logIn("13800000003");
        Posts screen = Robolectric.buildActivity(Posts.class).setup().get();
        String now = "1765200000";     // the first page's moment: posts written later stay out of its pages
        // Block 11 holds two posts as of now. With a limit of 1, pages 1 and 2 give one post each
        // and page 3 gives none. Keyword 民法 under cid 0 matches across every block.
        assertEquals("民法总则的难点,主观题怎么复习", screen.page("11", "", 1, 20, now));
        assertEquals("民法总则的难点", screen.page("0", "民法", 1, 20, now));
        assertEquals("民法总则的难点", screen.page("11", "", 1, 1, now));
        assertEquals("主观题怎么复习", screen.page("11", "", 2, 1, now));
        assertEquals("", screen.page("11", "", 3, 1, now));
        // An earlier moment drops 民法总则的难点, leaving only the post written before it.
        assertEquals("主观题怎么复习", screen.page("11", "", 1, 20, "1765050000"));
    }

    /** The titles of the post rows the page has drawn, top down. */
    public static List<String> postTitles(Fragment page) {
        // Rows that are not bound yet are skipped, so the result can be shorter than the item
        // count. The tab test compares the two to be sure every row was drawn.
        List<String> titles = new ArrayList<>();
        RecyclerView rv = list(page);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null) {
                titles.add(((TextView) h.itemView.findViewById(R.id.title)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void theCircleTabShowsTheThemesBlocksAndTheFirstBlocksPostsAndARowOpensThePost() throws Exception {
        logIn("13800000002");
        SPUtils.put(App.instance, "cThemeId", "1");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ForumListFragment tab = host.show(ForumListFragment.newInstance(), new Bundle());
        await("the blocks are the tabs", () -> tab.mTitleList.length > 0);
        // mTitleList holds the blocks' titles in the server's order, so its joined form equals
        // blocks("1").
        assertEquals(blocks("1"), String.join(",", tab.mTitleList));
        assertEquals("备考交流", tab.mTitleList[0]);

        Fragment[] first = new Fragment[1];
        await("the first block's posts are drawn", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // The child page for block 11, the first tab, once its view exists.
                if ("11".equals(f.getArguments().getString("id")) && f.getView() != null) {
                    first[0] = f;
                }
            }
            return first[0] != null && postTitles(first[0]).contains("主观题怎么复习");
        });
        List<String> titles = postTitles(first[0]);
        assertEquals(list(first[0]).getAdapter().getItemCount(), titles.size());
        // Posts that other tests write land above the seeded ones, so only the last two rows are
        // checked: the seeded posts of block 11, newer first.
        assertEquals("民法总则的难点,主观题怎么复习", String.join(",", titles.subList(titles.size() - 2, titles.size())));

        // a refresh reads the first page again, in the same order
        LiveEventBus.get("Refreshcircle").post("");
        // After the refresh, the drawn titles must match the list taken before it exactly.
        await("the refreshed page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return postTitles(first[0]).equals(titles);
        });

        // Opening a post from its row passes obj_id 102, module_type 12 and flag 2, the same
        // extras other tests use to open that post.
        row(list(first[0]), titles.indexOf("民法总则的难点")).findViewById(R.id.mchilckview).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("obj_id"));
        assertEquals("12", open.getStringExtra("module_type"));
        assertEquals(2, open.getIntExtra("flag", 0));
    }

    @Test
    public void theCircleTabShowsItsRetryImageWhenTheBlocksCannotBeHad() throws Exception {
        logIn("13800000002");
        // Theme 99 yields no blocks. The tab must show errorimg and keep an empty title array.
        SPUtils.put(App.instance, "cThemeId", "99");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ForumListFragment tab = host.show(ForumListFragment.newInstance(), new Bundle());
        await("the retry image", () -> tab.errorimg.getVisibility() == View.VISIBLE);
        assertEquals(0, tab.mTitleList.length);
    }

    /** The comment rows (not section titles) the post's list holds, top down. */
    static String commentRows(CommentListActivity post) {
        StringBuilder rows = new StringBuilder();
        for (CommentBean.DataBean.HotBean row : post.mItems) {
            // Rows of type 1 are section titles. With no comments the list holds one row whose
            // content is 暂无最新评论, which is what the empty check compares against.
            if (row.getType() != 1) {
                rows.append(rows.length() == 0 ? "" : ",").append(row.getContent());
            }
        }
        return rows.toString();
    }

    /** The title that the post's header shows, or null before the header is added. */
    static String headerTitle(CommentListActivity post) {
        // Once added, the post's header is the list's only header view, so adapter position 0 is
        // that header.
        return post.mCommentListView.getHeaderViewsCount() != 1 ? null
                : ((TextView) post.mCommentListView.getAdapter().getView(0, null, post.mCommentListView).findViewById(R.id.title)).getText().toString();
    }

    /** Writes a comment on the screen that CommentListActivity's comment bar opens. */
    static PublicCommentActivity write(CommentListActivity post, String text) {
        // The comment bar starts the editor without asking for a result. The editor is built from
        // that Intent, filled, and sent with mRightView. It comes back as is, so callers can wait
        // on isFinishing or check a refusal.
        post.tv_topic_detail_add_comment.performClick();
        Intent ask = shadowOf(post).getNextStartedActivity();
        PublicCommentActivity editor = Robolectric.buildActivity(PublicCommentActivity.class, ask).setup().get();
        ((EditText) editor.findViewById(R.id.content)).setText(text);
        editor.findViewById(R.id.mRightView).performClick();
        return editor;
    }

    @Test
    public void aPostOpensWithItsHeaderAndItsCommentsAndTakesNewOnes() throws Exception {
        logIn("13800000002");
        SPUtils.put(App.instance, "cThemeId", "1");
        Intent open = new Intent().putExtra("obj_id", "101").putExtra("module_type", "12").putExtra("flag", 2);
        CommentListActivity post = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
        await("the post's header", () -> "主观题怎么复习".equals(headerTitle(post)));
        await("no comments yet", () -> "暂无最新评论".equals(commentRows(post)));

        // An empty comment is refused, and the editor stays open.
        PublicCommentActivity empty = write(post, "");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!empty.isFinishing());

        // Each send is awaited until its editor finishes, so the second comment is the newer. The
        // open post's list picks up both without being rebuilt.
        await("the first comment is sent", write(post, "案例题先找争议焦点")::isFinishing);
        await("the second comment is sent", write(post, "采分点要写全写准")::isFinishing);
        await("the list reads both, newest first", () -> "采分点要写全写准,案例题先找争议焦点".equals(commentRows(post)));
        // Item 0 is the section title row that heads the newest comments.
        assertEquals("最新评论", post.mItems.get(0).getName());
    }

    @Test
    public void aSearchListsThePostsWithTheWordInTheirTitleAndAnEmptyOneLoadsNothing() throws Exception {
        logIn("13800000002");
        SPUtils.put(App.instance, "cThemeId", "1");
        CircleSearchActivity search = Robolectric.buildActivity(CircleSearchActivity.class).setup().get();
        EditText words = search.findViewById(R.id.ed_search);
        // Searching with the box empty must not add the results page at all.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, search.getSupportFragmentManager().findFragmentById(R.id.fragment_circle));

        words.setText("经验");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Fragment[] results = new Fragment[1];
        await("the results are drawn", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            results[0] = search.getSupportFragmentManager().findFragmentById(R.id.fragment_circle);
            return results[0] != null && results[0].getView() != null && postTitles(results[0]).size() == 2;
        });
        List<String> titles = postTitles(results[0]);
        assertEquals(2, list(results[0]).getAdapter().getItemCount());
        assertTrue(titles.toString(), titles.contains("一年过法考的经验") && titles.contains("刷题软件使用经验"));
        // The results page hides its floating button.
        assertEquals(View.GONE, results[0].getView().findViewById(R.id.floatButton).getVisibility());
    }

    /** Another user's page as their info screen opens it, once its post list has settled. */
    static Fragment userPage(String userId) throws InterruptedException {
        CircleOtherUserActivity page = Robolectric.buildActivity(CircleOtherUserActivity.class, new Intent().putExtra("toUserId", userId)).setup().get();
        Fragment[] posts = new Fragment[1];
        await("the user's posts are asked for", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            posts[0] = page.getSupportFragmentManager().findFragmentById(R.id.fragment_circle);
            return posts[0] != null && posts[0].getView() != null;
        });
        // Once the page's view exists, twenty 50 ms idles with 20 ms sleeps give its first load
        // time to land before the caller reads it.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return posts[0];
    }

    @Test
    public void anotherUsersPageListsOnlyTheirPostsAndShowsTheEmptyImageForAUserWithNone() throws Exception {
        logIn("13800000002");
        SPUtils.put(App.instance, "cThemeId", "1");
        Fragment theirs = userPage("3");
        await("their posts are drawn", () -> {
            RecyclerView rv = list(theirs);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 20000);       // tall enough to draw every row
            return postTitles(theirs).contains("主观题怎么复习");
        });
        List<String> titles = postTitles(theirs);
        // All three of user 3's posts are listed, and posts by other users are not.
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("一年过法考的经验", "民法总则的难点", "主观题怎么复习")));
        assertTrue(titles.toString(), !titles.contains("刷题软件使用经验") && !titles.contains("法硕择校"));
        assertEquals(View.GONE, theirs.getView().findViewById(R.id.floatButton).getVisibility());

        Fragment none = userPage("1");
        // User 1 has no posts, so the list stays empty and the empty image shows.
        await("the empty image", () -> none.getView().findViewById(R.id.emptydataimg).getVisibility() == View.VISIBLE);
        assertEquals(0, list(none).getAdapter().getItemCount());
    }

    @Test
    public void anotherUsersPageKeepsOneListWhenItIsMadeAgain() throws Exception {
        logIn("13800000002");
        SPUtils.put(App.instance, "cThemeId", "1");
        ActivityController<CircleOtherUserActivity> page = Robolectric.buildActivity(CircleOtherUserActivity.class, new Intent().putExtra("toUserId", "3")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        page.recreate();                        // as a turn of the screen does
        shadowOf(Looper.getMainLooper()).idle();
        int lists = 0;
        for (Fragment f : page.get().getSupportFragmentManager().getFragments()) {
            // Counts the fragments placed in fragment_circle. Recreating the screen must not leave
            // a second list beside the restored one.
            lists += f.getId() == R.id.fragment_circle ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    @Test
    public void myCommentsShowTheirCountsAndACommentsInfoShowsTheUserAndOpensTheirComments() throws Exception {
        logIn("13800000003");
        com.telnenix.legal.activity.MyAllCommentActivity mine = Robolectric.buildActivity(com.telnenix.legal.activity.MyAllCommentActivity.class,
                new Intent().putExtra("target_user_id", "3")).setup().get();
        // The counts are filled by a server answer, so the wait is for non-empty text.
        await("my counts", () -> !((TextView) mine.findViewById(R.id.questionnum)).getText().toString().isEmpty());
        mine.findViewById(R.id.tiezipinglun).performClick();
        Intent posts = shadowOf(mine).getNextStartedActivity();
        // The post comments entry opens the list with module_type 12 and flag 5.
        assertEquals("12", posts.getStringExtra("module_type"));
        assertEquals(5, posts.getIntExtra("flag", 0));

        com.telnenix.legal.activity.UserCommentInfoActivity info = Robolectric.buildActivity(com.telnenix.legal.activity.UserCommentInfoActivity.class,
                new Intent().putExtra("user_id", "2").putExtra("sid", "0")).setup().get();
        await("the user's name", () -> "技术支持".equals(((TextView) info.findViewById(R.id.name)).getText().toString()));
        await("the user's counts", () -> !((TextView) info.findViewById(R.id.mycommnum)).getText().toString().isEmpty());
        info.findViewById(R.id.rl_comment_tiku).performClick();
        Intent theirs = shadowOf(info).getNextStartedActivity();
        // The question-bank comments entry opens user 2's comments with module_type 1.
        assertEquals("2", theirs.getStringExtra("target_user_id"));
        assertEquals("1", theirs.getStringExtra("module_type"));

        com.telnenix.legal.activity.UserCommentInfoActivity nobody = Robolectric.buildActivity(com.telnenix.legal.activity.UserCommentInfoActivity.class,
                new Intent().putExtra("user_id", "999999")).setup().get();
        // An unknown user gives the server's refusal and leaves the name empty.
        await("the server's refusal", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) nobody.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void privateLettersShowTheConversationsAndTheFollowedUsersAndALetterOpensTheChat() throws Exception {
        logIn("13800000003");
        follow("1");
        follow("2");
        com.telnenix.legal.activity.PrivateLetterActivity letters = Robolectric.buildActivity(com.telnenix.legal.activity.PrivateLetterActivity.class).setup().get();
        // The two tab titles, in order.
        assertEquals("消息,关注", String.join(",", letters.mTitleList));
        Fragment[] pages = new Fragment[2];
        await("both pages shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : letters.getSupportFragmentManager().getFragments()) {
                // ConcernFragment goes into slot 1 and the other page into slot 0. The loop
                // repeats until both have views.
                pages[f instanceof com.telnenix.legal.fragment.ConcernFragment ? 1 : 0] = f.getView() != null ? f : pages[0];
            }
            return pages[0] != null && pages[1] != null;
        });
        // With no conversations, the first page's view is a single TextView.
        assertEquals("暂无会话", ((TextView) pages[0].getView()).getText().toString());
        RecyclerView followed = pages[1].getView().findViewById(R.id.rv_contact);
        await("the two followed users and the two service accounts", () -> followed.getAdapter().getItemCount() == 4);
        row(followed, 0).findViewById(R.id.ll_content).performClick();
        Intent open = shadowOf(letters).getNextStartedActivity();     // a service account: a chat by its uuid
        assertEquals("law0000000000000002", open.getStringExtra("targetId"));
        // The follow requests are sent again for both users, as the other follow tests do for
        // users left followed.
        follow("1");
        follow("2");

        com.telnenix.legal.activity.UserCommentInfoActivity info = Robolectric.buildActivity(com.telnenix.legal.activity.UserCommentInfoActivity.class,
                new Intent().putExtra("user_id", "2")).setup().get();
        await("the user's name", () -> "技术支持".equals(((TextView) info.findViewById(R.id.name)).getText().toString()));
        // The letter button on the user page opens the library's chat screen with the same target
        // id, which the chat then also shows as its title.
        info.findViewById(R.id.sixinimg).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(cn.webdemo.com.jimlib.activity.ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("law0000000000000002", chat.getStringExtra("targetId"));
        Activity talk = Robolectric.buildActivity(cn.webdemo.com.jimlib.activity.ChatActivity.class, chat).setup().get();
        assertEquals("law0000000000000002", talk.getTitle().toString());
    }

    /** Opens the post's menu on a comment (as a tap on its row does) and taps the entry with the given id. */
    static View menu(CommentListActivity post, CommentBean.DataBean.HotBean comment, int entry) {
        // onClickContentDialog is called directly with the comment and no view. The 500 ms idles
        // let the menu appear and then the chosen entry's pop-up. The decor view is returned so
        // callers can reach the pop-up's views.
        View window = post.getWindow().getDecorView();
        post.onClickContentDialog(comment, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        window.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return window;
    }

    @Test
    public void aPostIsSharedAndACommentReportedOnceAndItsAuthorBannedFromThePostsMenu() throws Exception {
        logIn("13800000003");
        SPUtils.put(App.instance, "cThemeId", "1");
        Intent open = new Intent().putExtra("obj_id", "104").putExtra("module_type", "12").putExtra("flag", 2);
        CommentListActivity mine = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
        // User 3 writes a comment on post 104 with a unique text, so the administrator can find it
        // below.
        await("the comment is sent", write(mine, "举报测试" + System.nanoTime())::isFinishing);

        logIn("13800000002");
        SPUtils.put(App.instance, ConfigUtils.admin, "1");     // as the login keeps is_admin
        CommentListActivity post = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
        await("the comment is listed", () -> commentRows(post).contains("举报测试"));
        CommentBean.DataBean.HotBean comment = null;
        for (CommentBean.DataBean.HotBean row : post.mItems) {
            // The last comment row that starts with the unique prefix is the one kept.
            comment = row.getType() != 1 && row.getContent().startsWith("举报测试") ? row : comment;
        }
        // The share sheet is opened from the post's header and its first target is tapped.
        post.shareimg.performClick();       // the share sheet; no app to share to is installed here
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        post.getWindow().getDecorView().findViewById(R.id.dialog_share_btn_wechat).performClick();
        await("the share stand-in's error", () -> "请开启存储权限".equals(ShadowToast.getTextOfLatestToast()));
        ((ListView) menu(post, comment, R.id.rl_jubao_layout).findViewById(R.id.listview)).performItemClick(null, 1, 1);
        // The first report, with reason 1, is stored. The same comment reported again with reason
        // 2 must be refused.
        await("the report is stored", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        ((ListView) menu(post, comment, R.id.rl_jubao_layout).findViewById(R.id.listview)).performItemClick(null, 2, 2);
        await("a second report is refused", () -> "您已举报过该内容".equals(ShadowToast.getTextOfLatestToast()));

        View window = menu(post, comment, R.id.rl_fengjin);
        ((ListView) window.findViewById(R.id.listview)).performItemClick(null, 1, 1);    // the ban's length
        // After the length is chosen a reasons list appears. The earlier length list shares its
        // id, so the reasons list is found as the last shown ListView in the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView reasons = null;
        for (View v : allViews(window)) {
            reasons = v instanceof ListView && v.isShown() ? (ListView) v : reasons;
        }
        reasons.performItemClick(null, 0, 0);
        await("the ban is stored", () -> "封禁成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Pre-order walk: the view itself, then each child's subtree in child order.
     */
    static List<View> allViews(View v) {
        List<View> all = new ArrayList<>();
        all.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                all.addAll(allViews(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return all;
    }

    /** 民法总则的难点 (post 102) opened by its author, user 3, with its comments. */
    static CommentListActivity onPost102() throws Exception {
        logIn("13800000003");
        SPUtils.put(App.instance, "cThemeId", "1");
        // Opens post 102 with the extras a post row passes.
        return Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("obj_id", "102").putExtra("module_type", "12").putExtra("flag", 2)).setup().get();
    }

    /** The post's listed comment with that text, or null. */
    static CommentBean.DataBean.HotBean listed(CommentListActivity post, String content) {
        for (CommentBean.DataBean.HotBean row : post.mItems) {
            if (row.getType() != 1 && content.equals(row.getContent())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aCommentsPictureIsUploadedAndTheCommentCarriesIt() throws Exception {
        CommentListActivity post = onPost102();
        post.tv_topic_detail_add_comment.performClick();
        PublicCommentActivity editor = Robolectric.buildActivity(PublicCommentActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        editor.addimg.performClick();
        File file = new File(App.instance.getCacheDir(), "comment.png");
        // A real 300 x 200 PNG is written to the cache with javax.imageio and returned as the
        // picker's result URI.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // s_img fills once the upload has answered.
        await("the picture is uploaded", () -> !editor.s_img.isEmpty());
        ((EditText) editor.findViewById(R.id.content)).setText("总则编的条文配图");
        editor.mRightView.performClick();
        await("the comment is sent", editor::isFinishing);
        await("the comment is listed", () -> listed(post, "总则编的条文配图") != null);
        // The comment's big image is the uploaded URL, which must be readable over HTTP. Its small
        // image keeps the source's 300 x 200 size.
        assertEquals(editor.b_img, listed(post, "总则编的条文配图").getC_imgs().getBig_img().getUrl());
        assertTrue(new URL(editor.b_img).openStream().readAllBytes().length > 0);
        assertEquals(300, listed(post, "总则编的条文配图").getC_imgs().getSmall_img().getWidth());
        assertEquals(200, listed(post, "总则编的条文配图").getC_imgs().getSmall_img().getHeight());
        View thumb = drawn(post, post.mItems.indexOf(listed(post, "总则编的条文配图"))).findViewById(R.id.commentimg);
        assertTrue("drawn landscape, not square", thumb.getLayoutParams().width > thumb.getLayoutParams().height);
    }

    @Test
    public void aReplyFromACommentsMenuIsListedUnderThatComment() throws Exception {
        CommentListActivity post = onPost102();
        String text = "法人的分类" + System.nanoTime();
        await("the comment is sent", write(post, text)::isFinishing);
        await("the comment is listed", () -> listed(post, text) != null);
        CommentBean.DataBean.HotBean comment = listed(post, text);
        for (String reply : new String[]{"营利法人和非营利法人", "还有特别法人"}) {
            // Each reply goes through the comment's reply entry in the menu, which starts an
            // editor aimed at that comment.
            menu(post, comment, R.id.rl_reply_layout);
            PublicCommentActivity editor = Robolectric.buildActivity(PublicCommentActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
            ((EditText) editor.findViewById(R.id.content)).setText(reply);
            editor.mRightView.performClick();
            await("the reply is sent", editor::isFinishing);
        }
        // Replies are counted in reply_num and nested under their comment, not listed as rows of
        // their own.
        await("both replies under the comment", () -> listed(post, text) != null && "2".equals(listed(post, text).getReply_num()));
        assertEquals("还有特别法人", listed(post, text).getReply().get(1).getContent());
        assertTrue(!commentRows(post).contains("还有特别法人"));
    }

    /** The row the post's list draws for its item at index. */
    static View drawn(CommentListActivity post, int index) {
        // Adapter positions count header views first, so the item index is shifted by their
        // number.
        return post.mCommentListView.getAdapter().getView(post.mCommentListView.getHeaderViewsCount() + index, null, post.mCommentListView);
    }

    /**
     * Writes text on the post as the logged-in user: a comment (under "0") or a reply under the
     * comment with that id. The id of what was written.
     */
    static String commentOn(String postId, String text, String under) throws Exception {
        // Each call uses a fresh CommentActions screen. The id is read from data.id in the reply.
        CommentActions screen = Robolectric.buildActivity(CommentActions.class).setup().get();
        HttpParams p = onPost(postId);
        p.put("content", text);
        p.put("reply_primary_id", under);
        screen.comments.pushCommentData(p);
        return new JSONObject(screen.awaitReply()).getJSONObject("data").getString("id");
    }

    @Test
    public void aCommentsReplyCountOpensItsRepliesPageUnderTheComment() throws Exception {
        logIn("13800000003");
        String text = "诉讼时效" + System.nanoTime();
        String id = commentOn("102", text, "0");
        for (String reply : new String[]{"三年", "最长二十年"}) {
            commentOn("102", reply, id);
        }
        CommentListActivity post = onPost102();
        await("the comment is listed", () -> listed(post, text) != null);
        // The drawn row's reply label shows the count, 2. Tapping it opens the replies page with
        // flag 6.
        TextView count = drawn(post, post.mItems.indexOf(listed(post, text))).findViewById(R.id.tv_reply);
        assertEquals("2 回复", count.getText().toString());
        count.performClick();
        Intent open = shadowOf(post).getNextStartedActivity();
        assertEquals(6, open.getIntExtra("flag", 0));
        CommentListActivity replies = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
        await("the replies", () -> "三年,最长二十年".equals(commentRows(replies)));
        // The replies page heads its list with the comment's author. Its rows, being replies, show
        // a plain 回复 with no count.
        View header = replies.mCommentListView.getAdapter().getView(0, null, replies.mCommentListView);
        assertEquals(listed(post, text).getNickname(), ((TextView) header.findViewById(R.id.commentList_item_tv_userName)).getText().toString());
        assertEquals("回复", ((TextView) drawn(replies, replies.mItems.indexOf(listed(replies, "最长二十年"))).findViewById(R.id.tv_reply)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")     // a 720 x 1280 phone
    public void aCommentersAvatarOpensTheirPageWithTheirNameSchoolFollowsAndEntries() throws Exception {
        logIn("13800000003");
        String text = "物权法定" + System.nanoTime();
        commentOn("102", text, "0");
        logIn("13800000002");
        CommentListActivity post = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("obj_id", "102").putExtra("module_type", "12").putExtra("flag", 2)).setup().get();
        await("the comment is listed", () -> listed(post, text) != null);
        drawn(post, post.mItems.indexOf(listed(post, text))).findViewById(R.id.commentList_item_userIcon).performClick();
        com.telnenix.legal.activity.UserCommentInfoActivity page = Robolectric.buildActivity(com.telnenix.legal.activity.UserCommentInfoActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
        await("the user's counts", () -> !((TextView) page.findViewById(R.id.mytiezinum)).getText().toString().isEmpty());
        await("the user's name", () -> "法考同学".equals(((TextView) page.findViewById(R.id.name)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("北方政法大学", ((TextView) page.findViewById(R.id.schoolname)).getText().toString());
        // Each of the nine views must have a size and end inside the window's height, which is
        // 1280 px at 640 dp and xhdpi.
        int window = page.getWindow().getDecorView().getHeight();
        for (int id : new int[]{R.id.avaimg, R.id.name, R.id.schoolname, R.id.guanzhu, R.id.beiguanzhu, R.id.rl_tiezi, R.id.rl_comment_tiku, R.id.rl_comment_kecheng, R.id.rl_tiku_jiexi}) {
            View v = page.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(page.getResources().getResourceEntryName(id) + " is drawn", v.getHeight() > 0 && v.getWidth() > 0 && at[1] + v.getHeight() <= window);
        }
        // The row's first child is labelled 帖子评论, and the row opens user 3's comments with
        // module_type 12.
        assertEquals("帖子评论", ((TextView) ((android.view.ViewGroup) page.findViewById(R.id.rl_comment_kecheng)).getChildAt(0)).getText().toString());
        page.findViewById(R.id.rl_comment_kecheng).performClick();
        Intent theirs = shadowOf(page).getNextStartedActivity();
        assertEquals("3", theirs.getStringExtra("target_user_id"));
        assertEquals("12", theirs.getStringExtra("module_type"));
    }

    @Test
    public void aUsersPageCountsTheAnalysesThatItsEntryLists() throws Exception {
        logIn("13800000003");
        // Writes one public analysis of question 1005 through another test's helper, so the count
        // is at least one.
        com.telnenix.legal.activity.AnsweringPagesTest.writePublicAnalysis("1005", "要约到达受要约人时生效。");
        com.telnenix.legal.activity.UserCommentInfoActivity page = Robolectric.buildActivity(com.telnenix.legal.activity.UserCommentInfoActivity.class,
                new Intent().putExtra("user_id", "3")).setup().get();
        TextView count = page.findViewById(R.id.tv_jiexi_num);
        await("the user's counts", () -> !count.getText().toString().isEmpty());
        page.findViewById(R.id.rl_tiku_jiexi).performClick();
        com.telnenix.legal.activity.AnalyticSynthesisActivity list = Robolectric.buildActivity(com.telnenix.legal.activity.AnalyticSynthesisActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclelist);
        await("the entry lists the user's analyses", () -> rows.getAdapter() != null && !((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
        // The number shown on the page must equal the number of entries the list holds.
        assertEquals("" + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size(), count.getText().toString());
    }

    @Test
    public void myPostCommentsListAUsersPostCommentsOnlyWithTheirReplyCounts() throws Exception {
        logIn("13800000002");
        String title = "婚姻家庭编问答" + System.nanoTime();
        HttpParams article = new HttpParams();
        article.put("title", title);
        article.put("content", "欢迎讨论");
        article.put("cid", "13");
        // addArticle returns the new post's id in data.article_id. The post goes into block 13.
        String post = new JSONObject(HttpManagerService.request(HttpMethod.POST, HttpManageApi.addArticle, null, String.class, article).blockingFirst()).getJSONObject("data").getString("article_id");
        CommentActions screen = Robolectric.buildActivity(CommentActions.class).setup().get();
        // Two comments on the new post in module 12, and one on question 882 in module 1.
        for (String[] c : new String[][]{{post, "12", "夫妻共同债务"}, {post, "12", "离婚冷静期"}, {"882", "1", "这题选D"}}) {
            HttpParams p = onPost(c[0]);
            p.put("module_type", c[1]);
            p.put("content", c[2]);
            screen.comments.pushCommentData(p);
            screen.awaitReply();
        }

        logIn("13800000001");       // another user opens user 2's comments
        MyAllCommentActivity theirs = Robolectric.buildActivity(MyAllCommentActivity.class, new Intent().putExtra("target_user_id", "2")).setup().get();
        assertEquals("帖子评论", ((TextView) theirs.findViewById(R.id.tiezipinglun)).getText().toString());
        theirs.findViewById(R.id.tiezipinglun).performClick();
        ActivityController<CommentListActivity> c = Robolectric.buildActivity(CommentListActivity.class, shadowOf(theirs).getNextStartedActivity()).setup();
        CommentListActivity list = c.get();
        // Another user viewing user 2's post comments sees only the module 12 ones, newest first.
        await("user 2's post comments", () -> commentRows(list).startsWith("离婚冷静期,夫妻共同债务"));
        assertTrue(!commentRows(list).contains("这题选D"));
        // The first row under the headers is the newest comment. Its reply label reads 回复 with no
        // count, and tv_question shows the post's title.
        View row = list.mCommentListView.getAdapter().getView(list.mCommentListView.getHeaderViewsCount(), null, list.mCommentListView);
        assertEquals("回复", ((TextView) row.findViewById(R.id.tv_reply)).getText().toString());
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_question)).getText().toString());
        c.destroy();
    }

    @Test
    public void aPostsTitleInMyPostCommentsOpensThePostWithItsComments() throws Exception {
        logIn("13800000003");
        String text = "表见代理" + System.nanoTime();
        commentOn("102", text, "0");
        MyAllCommentActivity mine = Robolectric.buildActivity(MyAllCommentActivity.class, new Intent().putExtra("target_user_id", "3")).setup().get();
        mine.findViewById(R.id.tiezipinglun).performClick();
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        await("my post comment", () -> listed(list, text) != null);
        TextView title = drawn(list, list.mItems.indexOf(listed(list, text))).findViewById(R.id.tv_question);
        assertEquals("民法总则的难点", title.getText().toString());
        // Tapping the post title in that row opens the post with its own header and comments.
        title.performClick();
        CommentListActivity post = Robolectric.buildActivity(CommentListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        await("the post's header", () -> "民法总则的难点".equals(headerTitle(post)));
        await("the post's comments", () -> listed(post, text) != null);
    }

    @Test
    public void aSystemMessageOpensWithItsTitleAndContent() throws Exception {
        logIn("13800000003");
        MyMessageActivity box = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        Fragment notices = page(box, NotifityFragment.class);
        // Row 1 of the notices opens their detail screen, which shows the notice's title and
        // content.
        row(list(notices), 1).findViewById(R.id.cardviewid).performClick();
        MessDetailActivity notice = Robolectric.buildActivity(MessDetailActivity.class, shadowOf(box).getNextStartedActivity()).setup().get();
        assertEquals("法考报名提醒", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        assertEquals("今年法考报名将于6月开始，请提前准备材料。", ((TextView) notice.findViewById(R.id.content)).getText().toString());
    }
}
