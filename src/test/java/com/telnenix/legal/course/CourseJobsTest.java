/*
 * Exercises the course features end to end under Robolectric against a live HTTP backend. logIn
 * posts credentials and stores the returned token and secret in SPUtils, where later requests from
 * the app's presenters and screens find them. Tests either call CourseBlockPresenter directly
 * through CourseScreen and take replies one at a time with awaitReply, or host the real fragments
 * and activities and poll until the reply has been drawn. Each wait loop both runs the main
 * looper's queued work and sleeps in real time, with a 20-second limit. Values kept in SPUtils,
 * such as the token and cCourseId, last from one test to the next, so each test first sets the
 * ones it depends on.
 */
package com.telnenix.legal.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.activity.CourseDetailActivity;
import com.telnenix.legal.activity.CourseSubjectActivity;
import com.telnenix.legal.activity.circle.CircleJobsTest;
import com.telnenix.legal.fragment.CourseListFragment;
import com.telnenix.legal.activity.circle.bean.CircleThemeBean;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.CourseLiveParentBean;
import com.telnenix.legal.bean.LiveListBean;
import com.telnenix.legal.bean.LiveNewBean;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.contract.CourseBlockContract;
import com.telnenix.legal.fragment.TeacherIntroductionFragment;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.presenter.CourseBlockPresenter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.Md5Util;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.widget.CourseInfoHeader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The course jobs through the app's own presenter, screens and player header, against the
 * backend's replacement (started by the test run). Seed user 13800000001 has the right to the
 * course 101 and not to 102.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    /**
     * The fixed password is hashed with Md5Util before it is sent. blockingFirst waits for the
     * login reply and rethrows a failed request, so a login error stops the test here rather than
     * at a later assertion.
     */
    private static void logIn(String mobile) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("password", Md5Util.MD5Encode("123456"));
        LoginUserBean user = HttpManagerService.request(null, HttpMethod.POST,
                "https://api.exam-app.example/index.php/api/user/login", LoginUserBean.class, params).blockingFirst();
        SPUtils.put(App.instance, ConfigUtils.token, user.getData().getToken());
        SPUtils.put(App.instance, ConfigUtils.secret, user.getData().getSecret());
    }

    /**
     * Advances the paused main looper's clock by the given time and runs every task that falls due
     * in that span, so delayed main-thread work runs without any real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theCourseTabListsTheSubjectsOfTheChosenThemeAndTheirCourses() throws Exception {
        logIn("13800000001");
        CourseScreen screen = Robolectric.buildActivity(CourseScreen.class).setup().get();

        // An empty theme id asks for the default theme. A successful reply is a JSON string whose
        // name field says which request answered and whose value field holds the payload as JSON
        // text.
        screen.presenter.getBlockList("");
        JSONObject tabs = new JSONObject((String) screen.awaitReply());
        assertEquals("themelist", tabs.optString("name"));
        List<CourseLiveParentBean.LiveDataBean> subjects = new Gson().fromJson(tabs.optString("value"),
                new TypeToken<List<CourseLiveParentBean.LiveDataBean>>() {
                }.getType());
        // The seed data gives three subjects, and the first title is compared verbatim.
        assertEquals(3, subjects.size());
        assertEquals("民法", subjects.get(0).getTitle());

        // The empty theme_id and the first subject's id as cid ask for that subject's course list.
        // The reply comes in the same name/value envelope.
        HttpParams params = new HttpParams();
        params.put("theme_id", "");
        params.put("cid", "" + subjects.get(0).getId());
        screen.presenter.getDataList(params);
        JSONObject list = new JSONObject((String) screen.awaitReply());
        LiveListBean courses = new Gson().fromJson(list.optString("value"), LiveListBean.class);
        assertEquals(2, courses.getData().size());
        // The two courses differ in their pass flag: 1 on the first and 0 on the second.
        assertEquals(1, courses.getData().get(0).getPass());
        assertEquals(0, courses.getData().get(1).getPass());
        assertEquals("赵助教", courses.getData().get(0).getAssistant().getAssistant_teacher());

        // a theme that does not exist: the request's own failure code
        screen.presenter.getBlockList("999");
        // This reply comes through onError, so awaitReply returns a bare string rather than a
        // name/value envelope.
        assertEquals("2", screen.awaitReply());
    }

    /** The course names the page's list has drawn, top down. */
    private static String courseNames(Fragment page) {
        // The loop reads every adapter position. A position whose holder has not been laid out
        // yields "?", so a comparison fails until every row is drawn instead of throwing.
        RecyclerView rv = page.getView().findViewById(R.id.recyclerView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            names.append(i == 0 ? "" : ",").append(h == null ? "?" : ((TextView) h.itemView.findViewById(R.id.name)).getText());
        }
        return names.toString();
    }

    @Test
    public void theCourseTabShowsTheSubjectsAsTabsAndTheFirstSubjectsCoursesAndOpensOne() throws Exception {
        logIn("13800000001");
        // cCourseId is cleared so the tab loads with no theme, as the first test does. The retry
        // test sets it to an unknown theme instead.
        SPUtils.put(App.instance, "cCourseId", "");
        CircleJobsTest.Host host = Robolectric.buildActivity(CircleJobsTest.Host.class).setup().get();
        CourseListFragment tab = new CourseListFragment();
        tab.setArguments(new Bundle());
        // commitNow attaches the fragment synchronously, so its view exists before polling starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, tab).commitNow();
        CircleJobsTest.await("the subjects are the tabs", () -> tab.mTitleList.length > 0);
        // The titles match the three subjects that getBlockList returned in the first test, in the
        // same order.
        assertEquals("民法,刑法,直播课", String.join(",", tab.mTitleList));
        // A one-element array lets the lambda hand out the fragment it finds, because a captured
        // local must be effectively final.
        Fragment[] first = new Fragment[1];
        CircleJobsTest.await("the first subject's courses are drawn", () -> {
            // Each poll first idles 50 ms so that pending page creation and reply binding can run.
            idle(50);
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // The page whose id argument is "11" is taken as the first subject's page, and
                // only once its view exists.
                if ("11".equals(f.getArguments().getString("id")) && f.getView() != null) {
                    first[0] = f;
                }
            }
            return first[0] != null && "民法精讲班,民法真题班".equals(courseNames(first[0]));
        });
        RecyclerView rv = first[0].getView().findViewById(R.id.recyclerView);
        // Robolectric does not launch the started activity. getNextStartedActivity on the host
        // returns the intent the row's button produced, because the child fragment starts through
        // its host activity.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.livelearn).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        // The opened course is 101, the course this user has the right to.
        assertEquals("101", open.getStringExtra("id"));
    }

    @Test
    public void theCourseTabShowsItsRetryImageForAThemeThatDoesNotExist() throws Exception {
        logIn("13800000001");
        // The server does not know theme "999", so the tab's block request fails.
        SPUtils.put(App.instance, "cCourseId", "999");
        CircleJobsTest.Host host = Robolectric.buildActivity(CircleJobsTest.Host.class).setup().get();
        CourseListFragment tab = new CourseListFragment();
        tab.setArguments(new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, tab).commitNow();
        CircleJobsTest.await("the retry image", () -> tab.errorimg.getVisibility() == View.VISIBLE);
        // The failed load leaves the title array empty, so no tabs are built.
        assertEquals(0, tab.mTitleList.length);
    }

    @Test
    public void aCourseDetailGivesChaptersAndTheTeachersTab() throws Exception {
        logIn("13800000001");
        CourseScreen screen = Robolectric.buildActivity(CourseScreen.class).setup().get();
        HttpParams params = new HttpParams();
        params.put("course_id", "102");
        // The detail reply for course 102 is parsed straight into LiveNewBean, with no name/value
        // envelope.
        screen.presenter.getLiveData(params);
        LiveNewBean course = new Gson().fromJson((String) screen.awaitReply(), LiveNewBean.class);
        assertEquals(1, course.getData().getChapter().size());
        assertEquals(2, course.getData().getChapter().get(0).getVideo().size());

        // the teachers tab, with the argument CourseDetailActivity puts in
        Bundle args = new Bundle();
        // The teacher list is turned back into a JSON string because the fragment's argument under
        // "tlist" is a string.
        args.putString("tlist", new Gson().toJson(course.getData().getTeachers()));
        TeacherIntroductionFragment teachers = new TeacherIntroductionFragment();
        teachers.setArguments(args);
        // root is the FrameLayout with a generated id that initView adds, which gives the fragment
        // a container.
        screen.getSupportFragmentManager().beginTransaction().add(screen.root.getId(), teachers).commitNow();
        idle(100);
        RecyclerView rows = findRecycler(teachers.getView());
        // An exact 1080 by 1920 measure and layout makes the RecyclerView create its child rows;
        // before this pass getChildAt has nothing to return.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("张老师", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("案例分析主讲", ((TextView) rows.getChildAt(1).findViewById(R.id.school)).getText().toString());

        // the study record: a check-in on a lesson shows in the chapter's count and on the lesson
        HttpParams see = new HttpParams();
        see.put("course_id", "102");
        see.put("video_id", "10212");
        see.put("chapter_id", "1021");
        // This marks lesson 10212 of chapter 1021 as seen. The acknowledgement arrives with the
        // name "coursesee".
        screen.presenter.putSeeData(see);
        assertEquals("coursesee", new JSONObject((String) screen.awaitReply()).optString("name"));
        // The same detail request is repeated so the counts reflect the check-in: the chapter's
        // see count becomes 1, and only the second lesson is marked seen.
        screen.presenter.getLiveData(params);
        LiveNewBean.DataBeanX.ChapterBean chapter = new Gson().fromJson((String) screen.awaitReply(), LiveNewBean.class).getData().getChapter().get(0);
        assertEquals(1, chapter.getSee_count());
        assertEquals(0, chapter.getVideo().get(0).getSee());
        assertEquals(1, chapter.getVideo().get(1).getSee());

        // a course that does not exist: the server's message
        params.put("course_id", "999");
        // With an unknown course id, the server's message text comes back through onError.
        screen.presenter.getLiveData(params);
        assertEquals("课程不存在", screen.awaitReply());
    }

    @Test
    public void aLessonPlaysFromItsSavedPositionAndAPreviewLocksAfterItsFreeTime() throws Exception {
        logIn("13800000001");
        // a lesson of course 101, to which the user has the right: it plays on past the preview
        CourseInfoHeader owned = play("10111");
        View payOwned = owned.findViewById(R.id.rl_pay_view);
        // Idling 90 s plays the owned lesson well past any preview time, and the pay overlay stays
        // hidden throughout.
        idle(90_000);
        assertEquals(View.GONE, payOwned.getVisibility());
        // savePlayPosition stores the position as a string under COURSE_PLAY plus the video id.
        // Against the 90 000 ms idled, a value of at least 80 000 shows that the playback kept
        // running.
        owned.savePlayPosition();
        String saved = (String) SPUtils.get(App.instance, ConfigUtils.COURSE_PLAY + "10111", "");
        assertTrue(Long.parseLong(saved) >= 80_000);

        // opened again, it goes on from the saved position
        CourseInfoHeader again = play("10111");
        assertTrue(again.findViewById(R.id.aliplayer) != null);
        assertTrue(((com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView) again.findViewById(R.id.aliplayer))
                .getmCurrentPosition() >= Long.parseLong(saved));

        // a lesson of course 102 (no right, 30 s preview): locked once the preview is over
        CourseInfoHeader preview = play("10211");
        View pay = preview.findViewById(R.id.rl_pay_view);
        View buyBar = preview.findViewById(R.id.llay_buy_course);
        // Five seconds in, the buy bar shows while the lock overlay is still hidden.
        idle(5_000);
        assertEquals(View.VISIBLE, buyBar.getVisibility());
        assertEquals(View.GONE, pay.getVisibility());
        // This brings the total to 35 s, past the 30 s preview, so the lock overlay appears.
        idle(30_000);
        assertEquals(View.VISIBLE, pay.getVisibility());
        // The position is read when the lock appears. Ten more idle seconds must leave it
        // unchanged, showing that playback stopped.
        long stoppedAt = ((com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView) preview.findViewById(R.id.aliplayer)).getmCurrentPosition();
        idle(10_000);
        assertEquals(stoppedAt, ((com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView) preview.findViewById(R.id.aliplayer)).getmCurrentPosition());
    }

    /** A lesson opened as the course's chapter rows open it: the comment hub with its player header (flag 3). */
    private static CourseInfoHeader play(String videoId) throws Exception {
        // The extras match those of the recording intent checked in the live-subject test: the
        // lesson id as obj_id and flag 3.
        Intent open = new Intent().putExtra("obj_id", videoId).putExtra("module_type", "8").putExtra("type", 1).putExtra("flag", 3);
        CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
        CourseInfoHeader header = screen.findViewById(R.id.courseheader);
        // A non-null course id on the header shows that the lesson reply has been bound. The extra
        // 200 ms idle lets the follow-up main-thread work run.
        CircleJobsTest.await("the lesson from the server", () -> header.getCourse_id() != null);
        idle(200);
        return header;
    }

    @Test
    public void theCourseThemeIsChangedOnTheServerOnlyForALoggedInUser() throws Exception {
        // An empty token makes the picker act for a user who is not logged in. cCourseId is
        // cleared so the test can check later that it stays unchanged.
        SPUtils.put(App.instance, "cCourseId", "");
        SPUtils.put(App.instance, ConfigUtils.token, "");
        ActivityController<CourseSubjectActivity> anonymous = Robolectric.buildActivity(CourseSubjectActivity.class,
                new Intent(App.instance, CourseSubjectActivity.class)).setup();
        RecyclerView themes = awaitRows(anonymous.get());
        assertEquals(2, themes.getAdapter().getItemCount());
        // Without a login, picking the second theme only shows a toast: the screen stays open and
        // cCourseId is untouched.
        themes.findViewHolderForAdapterPosition(1).itemView.performClick();
        awaitToast();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(anonymous.get().isFinishing());
        assertEquals("", SPUtils.get(App.instance, "cCourseId", ""));

        // A second seed account logs in, so the same pick now goes to the server.
        logIn("13800000002");
        ActivityController<CourseSubjectActivity> user = Robolectric.buildActivity(CourseSubjectActivity.class,
                new Intent(App.instance, CourseSubjectActivity.class)).setup();
        RecyclerView rows = awaitRows(user.get());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The screen finishes only after the server accepts the choice, so the loop waits for
        // that, for up to 20 s.
        long end = System.currentTimeMillis() + 20_000;
        while (!user.get().isFinishing() && System.currentTimeMillis() < end) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(user.get().isFinishing());
        // Once the screen has finished, the chosen theme's id and name are stored locally.
        assertEquals("2", SPUtils.get(App.instance, "cCourseId", ""));
        assertEquals("主观题", SPUtils.get(App.instance, "cCourseThemeName", ""));

        // as the shop opens it: the themes in the intent, the choice kept here without the server
        SPUtils.put(App.instance, "cShopId", "2");
        // A theme list in the server's shape is handed in through the intent, together with
        // themePosition 1 and the isShop flag.
        ArrayList<CircleThemeBean> list = new Gson().fromJson("[{\"id\":1,\"title\":\"客观题\"},{\"id\":2,\"title\":\"主观题\"}]",
                new TypeToken<ArrayList<CircleThemeBean>>() {
                }.getType());
        Intent shop = new Intent(App.instance, CourseSubjectActivity.class)
                .putExtra("themePosition", 1).putExtra("list", list).putExtra("isShop", true);
        ActivityController<CourseSubjectActivity> picker = Robolectric.buildActivity(CourseSubjectActivity.class, shop).setup();
        RecyclerView shopRows = awaitRows(picker.get());
        // themePosition 1 is expected to leave the second theme marked as selected.
        assertEquals(1, list.get(1).getSelected());
        shopRows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // In the shop flow, picking a theme finishes the screen at once, with no server wait, and
        // writes the cShopId and cShopName keys.
        assertTrue(picker.get().isFinishing());
        assertEquals("1", SPUtils.get(App.instance, "cShopId", ""));
        assertEquals("客观题", SPUtils.get(App.instance, "cShopName", ""));
    }

    /**
     * Polls until the adapter has at least one row or 20 s pass, then lays the list out so holders
     * exist. On a timeout it still returns the list, and the caller's later checks fail.
     */
    private static RecyclerView awaitRows(CourseSubjectActivity activity) throws InterruptedException {
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 20_000;
        while ((rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            idle(20);
            Thread.sleep(20);
        }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /**
     * Returns silently on a timeout. The caller's assertion on the toast text then reports the
     * failure.
     */
    private static void awaitToast() throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            idle(20);
            Thread.sleep(20);
        }
    }

    /**
     * Searches depth first in child order and returns the first RecyclerView found, or null if the
     * tree has none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A screen with CourseBlockPresenter that keeps what it is handed: a success string or an error text. */
    public static class CourseScreen extends BaseMvpActivity<CourseBlockPresenter> implements CourseBlockContract.CourseBlockView<String> {
        /**
         * This list holds success strings and error texts alike, in the order they arrive.
         * awaitReply consumes them oldest first.
         */
        final List<Object> replies = new ArrayList<>();
        /**
         * The presenter is kept in a field so tests can call its requests directly.
         */
        CourseBlockPresenter presenter;
        ViewGroup root;

        @Override
        protected CourseBlockPresenter createPresenter() {
            presenter = new CourseBlockPresenter();
            return presenter;
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
            // The generated id gives fragment transactions a container to find within this screen.
            root = new android.widget.FrameLayout(this);
            root.setId(View.generateViewId());
            ((ViewGroup) findViewById(android.R.id.content)).addView(root);
        }

        @Override
        public void initData() {
        }

        @Override
        public void onCourseBlockSuccess(String data) {
            replies.add(data);
        }

        @Override
        public void onError(String message) {
            replies.add(message);
        }

        /**
         * Runs the main looper's pending work and sleeps 20 ms per round until a reply is present,
         * for up to 20 s. It fails with a message if none comes, and otherwise removes the oldest
         * reply, so successive calls pair with successive requests.
         */
        Object awaitReply() throws InterruptedException {
            long end = System.currentTimeMillis() + 20_000;
            while (replies.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse("no reply from the server", replies.isEmpty());
            return replies.remove(0);
        }
    }

    @Test
    public void aCourseOpensOnItsTabsAndTakesAComment() throws Exception {
        logIn("13800000001");
        CourseDetailActivity course = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("id", "102")).setup().get();
        CircleJobsTest.await("the tabs", () -> course.mTitleList.length > 0);
        // The first tab must be the chapter list, a teacher tab must be present, and the last
        // title must start with the comment-count prefix.
        assertEquals("课表目录", course.mTitleList[0]);
        assertTrue(java.util.Arrays.asList(course.mTitleList).contains("老师介绍"));
        int last = course.mTitleList.length - 1;
        assertTrue(course.mTitleList[last], course.mTitleList[last].startsWith("评价("));
        // Selecting the last page makes the pager create the comments fragment.
        course.mQuestionViewpager.setCurrentItem(last);
        Fragment[] comments = new Fragment[1];
        CircleJobsTest.await("the comments page", () -> {
            idle(50);
            for (Fragment f : course.getSupportFragmentManager().getFragments()) {
                // The comments page is recognised by its "coursedetail" type argument and a
                // created view. A fragment without arguments is skipped.
                comments[0] = "coursedetail".equals(f.getArguments() == null ? null : f.getArguments().getString("type")) && f.getView() != null ? f : comments[0];
            }
            return comments[0] != null;
        });
        RecyclerView rows = findRecycler(comments[0].getView());
        idle(500);
        // The row count before posting is the baseline for the check at the end.
        int before = rows.getAdapter().getItemCount();

        View bar = course.findViewById(R.id.tv_topic_detail_add_comment);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The input views are looked up through the activity's decor view once a 500 ms idle has
        // let the add-comment input appear.
        bar.performClick();
        idle(500);
        View window = course.getWindow().getDecorView();
        // Submitting with no text only shows a toast, and nothing is posted.
        window.findViewById(R.id.truetxt).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) window.findViewById(R.id.editinput)).setText("讲得很清楚");
        window.findViewById(R.id.truetxt).performClick();
        // The list must grow by exactly one row, the new comment.
        CircleJobsTest.await("the comment is listed", () -> {
            idle(50);
            return rows.getAdapter().getItemCount() == before + 1;
        });
    }

    @Test
    public void theLiveSubjectListsItsLiveCourseWhoseChaptersOpenTheirRecording() throws Exception {
        logIn("13800000001");
        SPUtils.put(App.instance, "cCourseId", "");
        CircleJobsTest.Host host = Robolectric.buildActivity(CircleJobsTest.Host.class).setup().get();
        Bundle args = new Bundle();
        args.putString("id", "13");     // as CourseListFragment makes the 直播课 tab
        // The fragment is given the same "id" argument the course tab uses for its live subject.
        Fragment live = new com.telnenix.legal.fragment.RecordingListFragment();
        live.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, live).commitNow();
        CircleJobsTest.await("the live course", () -> {
            idle(50);
            // The live subject's list must hold exactly one course with this name.
            return "考前直播冲刺".equals(courseNames(live));
        });
        ((RecyclerView) live.getView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.livelearn).performClick();
        // The captured intent is then used to build LiveDetailListActivity, so the screen receives
        // the same extras the row sent.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(com.telnenix.legal.activity.LiveDetailListActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<com.telnenix.legal.activity.LiveDetailListActivity> screen = Robolectric.buildActivity(com.telnenix.legal.activity.LiveDetailListActivity.class, open).setup();
        com.telnenix.legal.activity.LiveDetailListActivity course = screen.get();
        CircleJobsTest.await("the tabs", () -> course.mTitleList.length > 0);
        assertEquals("课表目录", course.mTitleList[0]);
        Fragment[] chapters = new Fragment[1];
        CircleJobsTest.await("the chapters", () -> {
            idle(50);
            for (Fragment f : course.getSupportFragmentManager().getFragments()) {
                chapters[0] = f instanceof com.telnenix.legal.fragment.LiveDetailListFragment && f.getView() != null ? f : chapters[0];
            }
            // The chapter page counts as ready only once its list holds four rows.
            return chapters[0] != null && findRecycler(chapters[0].getView()).getAdapter().getItemCount() == 4;
        });
        RecyclerView rows = findRecycler(chapters[0].getView());
        // Laying the list out is what creates holders for the rows read and clicked below.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals("刑法冲刺", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.onclickline).performClick();    // ended: its recording
        // The intent is taken from the course screen because the chapter fragment starts the
        // recording through its host activity.
        Intent recording = shadowOf(course).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), recording.getComponent().getClassName());
        assertEquals("13111", recording.getStringExtra("obj_id"));
        assertEquals(3, recording.getIntExtra("flag", 0));
        screen.pause().stop().destroy();    // left, as the user leaves it: its comments page stops listening
    }
}
