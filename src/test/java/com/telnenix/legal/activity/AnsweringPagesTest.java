/*
 * Robolectric tests that drive the answering screens through the activities and fragments their
 * callers start, and check both what the screens show and what the backend's statistics report
 * afterwards. Setup often writes answers, collections or analyses straight through
 * HttpManagerService.request, blocking on the reply. It then builds the activity under test from
 * the same extras its caller would pass, or from the intent a previous screen recorded as started.
 * Asynchronous results are waited for with await, which pumps the main looper until a condition
 * holds or twenty seconds pass. Shared process state such as App.qIndfos and App.mUpDataSource
 * carries question lists between screens, so loadChapter must fill App.qIndfos before chapterPage
 * builds its activity. Several tests read server counts before acting and compare against them
 * afterwards, so they do not depend on what earlier runs stored.
 */
package com.telnenix.legal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.SeedLogin;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.QuestionSetChildListActivity;
import com.telnenix.legal.activity.questionsheet.RecdationActivity;
import com.telnenix.legal.activity.questionsheet.SubQuestionMainActivity;
import com.telnenix.legal.activity.questionsheet.SubRecdationActivity;
import com.telnenix.legal.activity.questionsheet.fragment.SubQuestionFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.bean.AnalySisBean;
import com.telnenix.legal.bean.ChapterNewBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.fragment.SubAnswerFragment;
import com.telnenix.legal.fragment.SubPubFragment;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The answering pages, opened as their callers open them, against the backend's replacement,
 * logged in as a seeded user: a practice run of a question set (options, moving on, the
 * analysis, labels and collection on the page, handing in).
 */
@RunWith(RobolectricTestRunner.class)
public class AnsweringPagesTest {

    /**
     * Runs before every test; tests that need another seeded user log in again at their start,
     * which replaces this session.
     */
    @Before
    public void logIn() {
        SeedLogin.logIn("13800000001");
    }

    /**
     * Polls the condition and, on each pass, runs the main looper's queued tasks so responses
     * posted to the UI thread are delivered. It then sleeps briefly so worker threads get real
     * time. An exception thrown by the supplier ends the wait at once, which is why callers that
     * query the server wrap the query and return false instead.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, not Robolectric's looper clock, so idleFor calls
        // elsewhere do not shorten it.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Robolectric's main looper runs posted work only when told to; without this,
            // callbacks posted from network threads would never run and no condition could turn
            // true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a condition met at the last moment still passes, and
        // a failure carries `what` as its message.
        assertTrue(what, done.getAsBoolean());
    }

    /** The server's statistics of a question (all users' answers, this user's labels and collection). */
    private static JSONObject statistics(String questionId) throws Exception {
        // Blocks the test thread on a GET for the question's statistics and returns the reply's
        // "data" object. It throws if the reply is not JSON or lacks "data". The tests read
        // answer_count, right_count, is_collection, is_note and the label array from it.
        HttpParams params = new HttpParams();
        params.put("question_id", questionId);
        // blockingFirst waits for the first emission, so the caller gets the whole reply body or
        // the error the request ends with.
        String reply = HttpManagerService.request(null, HttpMethod.GET,
                "https://api.quizapp.example/index.php/api/question/statistics", String.class, params).blockingFirst();
        return new JSONObject(reply).getJSONObject("data");
    }

    /**
     * Returns the SubQuestionFragment whose argument bean has this question id, or null while none
     * is attached with a view. Only fragments with a view count, so a caller can look up the
     * page's views right away. await polls on the null result.
     */
    private static SubQuestionFragment page(SubQuestionMainActivity run, String questionId) {
        for (Fragment f : run.getSupportFragmentManager().getFragments()) {
            // questionId is the receiver of equals, so a bean with no id simply fails to match.
            if (f instanceof SubQuestionFragment && f.getView() != null && questionId.equals(
                    ((QuestionBean.DataBean) f.getArguments().getSerializable("questionBean")).getQuestion_id())) {
                return (SubQuestionFragment) f;
            }
        }
        return null;
    }

    /**
     * The assertions read the owner answer, correctness and statistics from this argument bean
     * after the page has acted on them.
     */
    private static QuestionBean.DataBean bean(SubQuestionFragment page) {
        return (QuestionBean.DataBean) page.getArguments().getSerializable("questionBean");
    }

    /** Hands the page's answer in, after the click debounce (a second) has passed. */
    private static void handIn(SubQuestionFragment page) {
        // Advancing the looper clock by two seconds puts more than the debounce between this click
        // and any earlier one, so two hand-ins in a row are both taken.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        page.getView().findViewById(R.id.questiondetails_btn_pushAnswer).performClick();
    }

    /**
     * Positions count from 0, so option 2 is the third row, which the first test expects to be
     * answered as "C"; the row id is passed equal to the position.
     */
    private static void choose(SubQuestionFragment page, int option) {
        ListView options = page.getView().findViewById(R.id.questiondetails_listView);
        options.performItemClick(options, option, option);
    }

    /**
     * One user runs a whole set: the refused and right hand-ins with their analysis, collection, a
     * label, a wrong answer on the next page, the final hand-in, and the answers coming back on
     * the set's grid.
     */
    @Test
    public void aPracticeRunIsAnsweredAnalysedLabelledAndHandedIn() throws Exception {
        // Server counts are read before acting so the later checks can compare against exactly one
        // more answer, whatever is already stored.
        int before1005 = statistics("1005").getInt("answer_count");
        int right1005 = statistics("1005").getInt("right_count");
        int before1008 = statistics("1008").getInt("answer_count");

        // the set's question grid (the caller's extras), a tap on the first question
        Intent intent = new Intent(App.instance, QuestionSetChildListActivity.class)
                .putExtra("subject_name", "2021年真题卷二").putExtra("chapter_name", "")
                .putExtra("collection_id", "702").putExtra("type", "all").putExtra("series", "0");
        // setup() drives the activity through create, start and resume, which starts its load of
        // the set's questions.
        QuestionSetChildListActivity sets = Robolectric.buildActivity(QuestionSetChildListActivity.class, intent).setup().get();
        GridView grid = sets.findViewById(R.id.questionList_GridView);
        // The grid's adapter arrives only after the set has loaded, so its count of 3 is the sign
        // the load is done.
        await("the set's three questions", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 0, 0);
        // Robolectric does not launch started activities; the intent is taken from the shadow and
        // built by hand, so the next screen gets exactly the extras the grid passed.
        Intent started = shadowOf(sets).getNextStartedActivity();
        assertEquals(SubQuestionMainActivity.class.getName(), started.getComponent().getClassName());
        // The controller is kept so the run can be paused, stopped and destroyed once the activity
        // has finished.
        ActivityController<SubQuestionMainActivity> screen = Robolectric.buildActivity(SubQuestionMainActivity.class, started).setup();
        SubQuestionMainActivity run = screen.get();
        await("the first page", () -> page(run, "1005") != null);
        SubQuestionFragment first = page(run, "1005");
        // Waits for the page's statistics to arrive in the bean, so the hand-ins below do not run
        // against a half-loaded page.
        await("the first page's statistics", () -> bean(first).getmStaticsData() != null);

        // handing in an answer with no option chosen is refused
        handIn(first);
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        // C is the key: chosen, handed in, the analysis shows the right answer
        choose(first, 2);
        handIn(first);
        assertEquals("C", bean(first).getOwnerAnswer());
        assertEquals(1, bean(first).getIsRight());
        TextView key = first.getView().findViewById(R.id.questiondetails_tv_Answer);
        // The analysis layout becomes visible only after a hand-in; the answer text and the
        // analysis text are checked in full below.
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.questiondetails_layout_diff).getVisibility());
        assertTrue(key.getText().toString(), key.getText().toString().contains("[正确答案] C"));
        assertEquals("[答案解析] 《民法典》第十九条：八周岁以上的未成年人为限制民事行为能力人，故选C。",
                ((TextView) first.getView().findViewById(R.id.questiondetails_tv_contents)).getText().toString());

        // collected from the page, and the server knows it
        first.getView().findViewById(R.id.questiondetails_btn_collect).performClick();
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        // A failed or malformed statistics reply returns false, so await keeps polling instead of
        // ending on the exception.
        await("the collection stored", () -> {
            try {
                return statistics("1005").getInt("is_collection") == 1;
            } catch (Exception e) {
                return false;
            }
        });

        // a label given from the page's label pop-up is stored for this user
        first.getView().findViewById(R.id.ll_more_columns).performClick();
        await("the label pop-up", () -> run.getWindow().getDecorView().findViewById(R.id.recycleid) != null);
        RecyclerView labels = run.getWindow().getDecorView().findViewById(R.id.recycleid);
        // A RecyclerView creates view holders only after layout, so position 0 is null until the
        // labels have been bound.
        await("its labels", () -> labels.findViewHolderForAdapterPosition(0) != null);
        labels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The label's storage is checked through the statistics' label array (see
        // userLabelStored), since the click saves it asynchronously.
        await("the label stored", () -> userLabelStored("1005"));

        // on to the next question: A is wrong (the key is C)
        ViewPager pager = run.findViewById(R.id.viewpager);
        // Moving the pager to index 1 brings up the second question, 1008, whose page is then
        // found by id.
        pager.setCurrentItem(1);
        await("the second page", () -> page(run, "1008") != null);
        SubQuestionFragment second = page(run, "1008");
        choose(second, 0);
        handIn(second);
        // Option 0 is "A", and the key is C, so isRight must read 0.
        assertEquals(0, bean(second).getIsRight());

        // the statistics button asks first (one question left undone), then hands the answers in
        run.findViewById(R.id.commit).performClick();
        // The confirmation is a pop-up in the window; confirming it finishes the run.
        await("the confirmation", () -> run.getWindow().getDecorView().findViewById(R.id.okbtn) != null);
        run.getWindow().getDecorView().findViewById(R.id.okbtn).performClick();
        assertTrue(run.isFinishing());
        // The controller is driven through the remaining lifecycle steps by hand, since a
        // finishing activity is not torn down by Robolectric on its own.
        screen.pause().stop().destroy();
        // Both questions handed in must have gained exactly one answer each; the third, left
        // undone, is not checked.
        await("the answers stored", () -> {
            try {
                return statistics("1005").getInt("answer_count") == before1005 + 1
                        && statistics("1008").getInt("answer_count") == before1008 + 1;
            } catch (Exception e) {
                return false;
            }
        });
        // Only 1005 gains a right answer, as 1008 was answered A against key C.
        assertEquals(right1005 + 1, statistics("1005").getInt("right_count"));
        // back on the set's grid: the answers handed in come back, C right and A wrong
        GridView again = Robolectric.buildActivity(QuestionSetChildListActivity.class, intent).setup().get().findViewById(R.id.questionList_GridView);
        // The wait covers the owner answer too, since the row count may be 3 before the user's
        // answers are filled in.
        await("the set's answers", () -> again.getAdapter() != null && again.getAdapter().getCount() == 3
                && "C".equals(((QuestionBean.DataBean) again.getAdapter().getItem(0)).getOwnerAnswer()));
        assertEquals(1, ((QuestionBean.DataBean) again.getAdapter().getItem(0)).getIsRight());
        assertEquals("A", ((QuestionBean.DataBean) again.getAdapter().getItem(1)).getOwnerAnswer());
        assertEquals(0, ((QuestionBean.DataBean) again.getAdapter().getItem(1)).getIsRight());
    }

    /**
     * A set's wrong list counts, in a section, only the questions this user got wrong, so an
     * unanswered question in the same section is left out.
     */
    @Test
    public void aSetsWrongListCountsOnlyTheWrongAnswers() throws Exception {
        // Replaces the session the @Before hook opened with another seeded user; the answer posted
        // next and the counts checked belong to this user.
        SeedLogin.logIn("13800000002");
        // in the set, 1002 answered wrong (its key is A); 1001, in the same section, not answered
        HttpParams params = new HttpParams();
        params.put("unit_id", "701");
        params.put("question_id", "1002");
        params.put("answer", "C");
        // Unlike the set answer posted in aQuestionSetsPageShowsTheAnswerRecordsAndIsCollected, no
        // is_right is sent here, only the answer.
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.lawquiz.example/index.php/api/unitQuestion/answer",
                String.class, params).blockingFirst();
        Intent intent = new Intent(App.instance, RecdationActivity.class).putExtra("unit_id", "701")
                .putExtra("imgurl", "").putExtra("title", "2021年真题卷一").putExtra("series", 1);
        RecdationActivity set = Robolectric.buildActivity(RecdationActivity.class, intent).setup().get();
        // The collect button's text is set once the set's data has arrived, so it serves as the
        // loaded signal.
        await("the set's page", () -> "收藏题单".equals(((TextView) set.findViewById(R.id.timrs)).getText().toString()));
        // its 错题 list: the section counts its one wrong question
        set.findViewById(R.id.tv_question_cuoti).performClick();
        // The wrong list is built from the intent the set's page recorded as started, so it gets
        // the set's extras.
        WNCQuestionActivity wrong = Robolectric.buildActivity(WNCQuestionActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        RecyclerView list = wrong.findViewById(R.id.recyclerView);
        await("the set's sections", () -> list.getAdapter() != null
                && chapter((HeaderFooterAdapter) list.getAdapter(), "第一节 民事法律关系") != null);
        ChapterNewBean.DataBean section = chapter((HeaderFooterAdapter) list.getAdapter(), "第一节 民事法律关系");
        // In the wrong list the section's total is 1, not the 2 the set's page shows: 1002 is
        // wrong and 1001 unanswered, so total, done and error_count all read "1". Comparing lists
        // reports all three values on failure.
        assertEquals(java.util.Arrays.asList("1", "1", "1"), java.util.Arrays.asList(section.getTotal(), section.getDone(), section.getError_count()));
    }

    /**
     * The error and collection lists of subject 11, each built from the extras the question bank
     * passes, show the chapters holding this user's wrong or collected questions.
     */
    @Test
    public void theWrongAndCollectedListsCountTheUsersQuestions() throws Exception {
        // a wrong answer (the key of 1006, in chapter two, is A), handed in as the chapter pages do
        HttpParams params = new HttpParams();
        params.put("sid", "11");
        params.put("question_id", "1006");
        params.put("answer", "B");
        params.put("is_right", "0");
        // The answer is posted as the chapter pages send it, with the subject id and an explicit
        // is_right of 0.
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.lawquiz.example/index.php/api/answer/answer",
                String.class, params).blockingFirst();

        // the question bank's banner opens the wrong questions of the subject
        Intent intent = new Intent(App.instance, WNCQuestionActivity.class)
                .putExtra("type", "error").putExtra("sid", "11").putExtra("is_year", "0");
        WNCQuestionActivity wrong = Robolectric.buildActivity(WNCQuestionActivity.class, intent).setup().get();
        assertEquals("我的错题", ((TextView) wrong.findViewById(R.id.title)).getText().toString());
        RecyclerView list = wrong.findViewById(R.id.recyclerView);
        await("the chapters with wrong answers", () -> list != null && list.getAdapter() != null
                && chapter((HeaderFooterAdapter) list.getAdapter(), "第二章 物权") != null);
        ChapterNewBean.DataBean second = chapter((HeaderFooterAdapter) list.getAdapter(), "第二章 物权");
        // At least one, not exactly one, since other wrong answers stored for this user may fall
        // in the same chapter; the message shows the count on failure.
        assertTrue(second.getError_count(), Integer.parseInt(second.getError_count()) >= 1);

        // a collected question (1002, in a section of chapter one) makes the collected list
        HttpParams collect = new HttpParams();
        collect.put("sid", "11");
        collect.put("question_id", "1002");
        collect.put("type", "collection");
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.lawquiz.example/index.php/api/collection/question",
                String.class, collect).blockingFirst();
        // The same intent is reused; putExtra overwrites "type", so only the list kind changes.
        intent.putExtra("type", "collection");
        WNCQuestionActivity collected = Robolectric.buildActivity(WNCQuestionActivity.class, intent).setup().get();
        assertEquals("我的收藏", ((TextView) collected.findViewById(R.id.title)).getText().toString());
        RecyclerView rows = collected.findViewById(R.id.recyclerView);
        // Chapters appear in the collected list even with nothing collected, so the wait also
        // requires chapter one's total to be other than "0".
        await("the chapter of the collected question", () -> rows.getAdapter() != null
                && chapter((HeaderFooterAdapter) rows.getAdapter(), "第一章 民法总则") != null
                && !"0".equals(chapter((HeaderFooterAdapter) rows.getAdapter(), "第一章 民法总则").getTotal()));
        // Chapter four has no collected question yet is listed with total "0"; if it were absent,
        // chapter would return null and this line would throw.
        assertEquals("0", chapter((HeaderFooterAdapter) rows.getAdapter(), "第四章 婚姻家庭").getTotal());
    }

    /** 第三章 合同 (two questions) as its chapter list opens it: the first question's page, once its web part is there. */
    private static SubAnswerFragment chapterPage() throws Exception {
        // The questions must be in App.qIndfos before the activity is built, as that is where the
        // chapter list hands them on.
        loadChapter("11", "105");
        Intent intent = new Intent(App.instance, com.telnenix.legal.activity.SubQuestionMainActivity.class)
                .putExtra("subName", "民法").putExtra("childName", "第三章 合同").putExtra("mCurrentItem", 0)
                .putExtra("type", "all").putExtra("sid", "11").putExtra("keyName", "sid");
        com.telnenix.legal.activity.SubQuestionMainActivity run = Robolectric.buildActivity(
                com.telnenix.legal.activity.SubQuestionMainActivity.class, intent).setup().get();
        // A one-element array lets the lambda below store its find, since a lambda can only
        // capture effectively final locals.
        SubAnswerFragment[] web = new SubAnswerFragment[1];
        await("the first question's page", () -> {
            for (Fragment f : run.getSupportFragmentManager().getFragments()) {
                if (f instanceof SubPubFragment && f.getArguments().getInt("position") == 0) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        // Keeps the last SubAnswerFragment child seen; other children leave the
                        // earlier find in place.
                        web[0] = c instanceof SubAnswerFragment ? (SubAnswerFragment) c : web[0];
                    }
                }
            }
            return web[0] != null;
        });
        return web[0];
    }

    /** A chapter's questions as the chapter list loads them, handed on in App.qIndfos. */
    static void loadChapter(String sid, String chapterId) throws Exception {
        HttpParams params = new HttpParams();
        params.put("chapter_id", chapterId);
        params.put("type", "all");
        params.put("sid", sid);
        String reply = HttpManagerService.request(null, HttpMethod.GET, "https://newapi.lawquiz.example/index.php/api/question/lists",
                String.class, params).blockingFirst();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // QuestionBean objects rather than maps.
        App.qIndfos = new Gson().fromJson(new JSONObject(reply).getJSONObject("data").getJSONArray("list").toString(),
                new TypeToken<List<QuestionNewListBean.QuestionBean>>() {}.getType());
    }

    /** Whether the user has given the question a label, by its statistics. */
    private static boolean userLabelStored(String questionId) {
        try {
            JSONArray all = statistics(questionId).getJSONArray("label");
            for (int i = 0; i < all.length(); i++) {
                if ("1".equals(all.getJSONObject(i).optString("user_label"))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Searches the adapter's rows for the first chapter bean with this exact title, skipping rows
     * of other types; returns null if none matches.
     */
    private static ChapterNewBean.DataBean chapter(HeaderFooterAdapter adapter, String title) {
        for (Object row : adapter.getDatas()) {
            if (row instanceof ChapterNewBean.DataBean && title.equals(((ChapterNewBean.DataBean) row).getTitle())) {
                return (ChapterNewBean.DataBean) row;
            }
        }
        return null;
    }

    /**
     * A set's page shows per-section answer records and can be collected, which a later opening of
     * the page reflects.
     */
    @Test
    public void aQuestionSetsPageShowsTheAnswerRecordsAndIsCollected() throws Exception {
        // an answer given in the set (question 1001 of chapter 102, key D)
        HttpParams params = new HttpParams();
        params.put("unit_id", "701");
        params.put("question_id", "1001");
        params.put("answer", "D");
        params.put("is_right", "1");
        // This set answer carries is_right "1" as well as the answer.
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.lawquiz.example/index.php/api/unitQuestion/answer",
                String.class, params).blockingFirst();

        // opened as the set list opens it
        Intent intent = new Intent(App.instance, RecdationActivity.class).putExtra("unit_id", "701")
                .putExtra("imgurl", "").putExtra("title", "2021年真题卷一").putExtra("series", 1);
        RecdationActivity set = Robolectric.buildActivity(RecdationActivity.class, intent).setup().get();
        TextView collect = set.findViewById(R.id.timrs);
        await("the set's page", () -> "收藏题单".equals(collect.getText().toString()));
        RecyclerView chapters = set.findViewById(R.id.recyclerView);
        await("its chapters", () -> chapters.getAdapter() != null
                && chapter((HeaderFooterAdapter) chapters.getAdapter(), "第一节 民事法律关系") != null);
        ChapterNewBean.DataBean first = chapter((HeaderFooterAdapter) chapters.getAdapter(), "第一节 民事法律关系");
        // The section holds two questions; with 1001 answered right, the test expects done and
        // right_count to read "1" each.
        assertEquals("2", first.getTotal());
        assertEquals("1", first.getDone());
        assertEquals("1", first.getRight_count());

        // collected: the next opening of the page says so
        collect.performClick();
        // The text changes on the click itself; whether the server stored it is shown by the next
        // opening of the page below.
        assertEquals("已收藏", collect.getText().toString());
        RecdationActivity again = Robolectric.buildActivity(RecdationActivity.class, intent).setup().get();
        TextView collected = again.findViewById(R.id.timrs);
        await("the collection stored", () -> "已收藏".equals(collected.getText().toString()));
    }

    /**
     * A chapter question's web page takes an answer through the JS bridge, opens the error report
     * and stores a label chosen from a bridge call.
     */
    @Test
    public void aChaptersQuestionPageTakesTheAnswerLabelsAndCollection() throws Exception {
        int before = statistics("1007").getInt("answer_count");
        int right = statistics("1007").getInt("right_count");
        SubAnswerFragment web = chapterPage();
        SubPubFragment page = (SubPubFragment) web.getParentFragment();
        android.app.Activity run = web.getActivity();
        // Concatenating with "" turns the id into a string whatever its declared type.
        assertEquals("1007", "" + page.questionBean.getQuestion_id());
        // The platform WebView behind the page's web view is taken so its Robolectric shadow can
        // be inspected and driven.
        android.webkit.WebView inner = (android.webkit.WebView) web.webview.getView();
        String url = shadowOf(inner).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://question.example/index.html"));
        // the page has loaded (the host's part): the fragment hands it the question and loads the statistics
        shadowOf(inner).getWebViewClient().onPageFinished(inner, url);
        // A non-null label list is the sign the statistics have reached the question bean.
        await("the statistics", () -> page.questionBean.getmStatic().getLabel() != null);

        // the page tells of the chosen option (B, the key), the submit button asks the page for it
        web.new JSMethod().postMessage("{\"method\":\"commitAnswer\",\"data\":{\"answer\":\"B\"}}");
        page.submitview.performClick();
        assertEquals("javascript:commit()", shadowOf(inner).getLastEvaluatedJavascript());
        // The callback receives the script's result as evaluateJavascript reports it, a JSON
        // string literal: the escaped text decodes to the object with answer "B" and isright "1".
        shadowOf(inner).getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"answer\\\":\\\"B\\\",\\\"isright\\\":\\\"1\\\"}\"");
        // the page is told the user's right count and rate
        String shown = shadowOf(inner).getLastEvaluatedJavascript();
        // With one right answer out of one, the page is told a right count of "1" and a rate of
        // "100".
        assertTrue(shown, shown.contains("\"self_right_count\":\"1\"") && shown.contains("\"self_right_rate\":\"100\""));
        await("the answer stored", () -> {
            try {
                return statistics("1007").getInt("answer_count") == before + 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(right + 1, statistics("1007").getInt("right_count"));

        // the settings pop-up of the page: its error report opens the report for this question
        page.getView().findViewById(R.id.moresize).performClick();
        await("the settings pop-up", () -> run.getWindow().getDecorView().findViewById(R.id.tv_error_correction) != null);
        run.getWindow().getDecorView().findViewById(R.id.tv_error_correction).performClick();
        Intent report = shadowOf(run).getNextStartedActivity();
        assertEquals(ErrorCorrectionActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1007", report.getStringExtra("question_id"));

        // the page's label button opens the label pop-up; a label chosen there is stored. The
        // page calls in on the WebView's own bridge thread, not the UI thread.
        Thread bridge = new Thread(() -> web.new JSMethod().postMessage("{\"method\":\"addMark\"}"));
        bridge.start();
        bridge.join();
        await("the label pop-up", () -> run.getWindow().getDecorView().findViewById(R.id.recycleid) != null);
        RecyclerView labels = run.getWindow().getDecorView().findViewById(R.id.recycleid);
        // Position 1, the second label, is chosen here, unlike the first test's position 0.
        await("its labels", () -> labels.findViewHolderForAdapterPosition(1) != null);
        labels.findViewHolderForAdapterPosition(1).itemView.performClick();
        await("the label stored", () -> userLabelStored("1007"));
    }

    /**
     * A note written from the chapter page's edit button is stored, and the page's bean learns of
     * it.
     */
    @Test
    public void aNoteWrittenOnAChaptersQuestionPageIsStoredAndThePageHearsIt() throws Exception {
        SubAnswerFragment web = chapterPage();
        SubPubFragment page = (SubPubFragment) web.getParentFragment();
        android.webkit.WebView inner = (android.webkit.WebView) web.webview.getView();
        shadowOf(inner).getWebViewClient().onPageFinished(inner, shadowOf(inner).getLastLoadedUrl());
        await("the statistics", () -> page.questionBean.getmStatic().getLabel() != null);
        page.getView().findViewById(R.id.questiondetails_btn_edit).performClick();
        // The note editor is built from the intent the page recorded as started, so it carries the
        // question's extras.
        NoteNewActivity editor = Robolectric.buildActivity(NoteNewActivity.class, shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
        // an empty note is refused; a written one is stored, and the page's note button hears it
        editor.findViewById(R.id.commit).performClick();
        assertEquals("笔记不能为空", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) editor.findViewById(R.id.edit_note)).setText("撤回要约的通知须先于或同时于要约到达");
        editor.findViewById(R.id.commit).performClick();
        // The editor finishing alone is not enough: the page's bean must also show is_note 1,
        // which the server's statistics then confirm.
        await("the note heard", () -> editor.isFinishing() && page.questionBean.getmStatic().getIs_note() == 1);
        assertEquals(1, statistics("1007").getInt("is_note"));
    }

    /**
     * A private analysis is refused when blank, stored when written, shown by
     * AnalysisPrivateActivity and made public from there.
     */
    @Test
    public void aPrivateAnalysisIsShownAndMadePublic() throws Exception {
        // the user's analysis of question 1004, written private; an empty one is refused
        HttpParams write = new HttpParams();
        write.put("sid", "11");
        write.put("question_id", "1004");
        write.put("analysis", " ");
        write.put("is_hide", "1");
        String refused = HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.analysisApi, String.class, write).blockingFirst();
        // A single space counts as empty; the refusal comes back in the reply's message field.
        assertEquals("请输入解析内容", new JSONObject(refused).optString("message"));
        write.put("analysis", "占有是对物的事实上的控制，B项正确。");
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.analysisApi, String.class, write).blockingFirst();
        HttpParams which = new HttpParams();
        which.put("sid", "11");
        which.put("question_id", "1004");
        // The stored analysis is read back as AnalySisBean, and its is_hide of 1 confirms it was
        // saved as private.
        AnalySisBean own = HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.ownanalysisApi, AnalySisBean.class, which).blockingFirst();
        assertEquals(1, own.getData().getIs_hide());

        // opened as the question page opens it (gotoAnaPri): the analysis shows; made public there
        own.getData().setSid("11");
        Intent intent = new Intent(App.instance, AnalysisPrivateActivity.class).putExtra("mAnalySisBean", own.getData())
                .putExtra("keyName", "sid").putExtra("sid", "11").putExtra("question_id", "1004");
        AnalysisPrivateActivity page = Robolectric.buildActivity(AnalysisPrivateActivity.class, intent).setup().get();
        com.tencent.smtt.sdk.WebView analysisPage = page.findViewById(R.id.webview);
        // The platform WebView behind the SDK view is taken to reach its Robolectric shadow.
        android.webkit.WebView inner = (android.webkit.WebView) analysisPage.getView();
        assertEquals("https://question.app.example/analysis.html", shadowOf(inner).getLastLoadedUrl());
        // the page has loaded (the host's part): it is handed the analysis
        shadowOf(inner).getWebViewClient().onPageFinished(inner, shadowOf(inner).getLastLoadedUrl());
        // The init call may reach the page either through evaluateJavascript or as a javascript:
        // URL load, so whichever was last recorded is checked.
        String handed = shadowOf(inner).getLastEvaluatedJavascript() == null ? shadowOf(inner).getLastLoadedUrl()
                : shadowOf(inner).getLastEvaluatedJavascript();
        assertTrue(handed, handed.startsWith("javascript:init(") && handed.contains("占有是对物的事实上的控制"));
        assertEquals("我的解析（仅自己可见）", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("设为公开", ((TextView) page.findViewById(R.id.textchilcl)).getText().toString());
        page.findViewById(R.id.textchilcl).performClick();
        // Clicking the button makes the analysis public and finishes the page; the public list
        // must then contain its text.
        await("made public", page::isFinishing);
        String all = HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.allListApi, String.class, which).blockingFirst();
        assertTrue(all, all.contains("占有是对物的事实上的控制"));
    }

    /** The logged-in user writes a public analysis of the question (subject 11), as the question page sends it. */
    public static void writePublicAnalysis(String questionId, String analysis) {
        HttpParams write = new HttpParams();
        write.put("sid", "11");
        write.put("question_id", questionId);
        write.put("analysis", analysis);
        write.put("is_hide", "0");
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.analysisApi, String.class, write).blockingFirst();
    }

    /**
     * A user's public analyses are listed on their page, each row can open its question, and the
     * row shows the school and time.
     */
    @Test
    public void aUsersPublicAnalysesAreListed() throws Exception {
        SeedLogin.logIn("13800000003");
        writePublicAnalysis("1003", "A、B两项均属民事法律关系的客体。");

        // opened as a user's page opens it (target_user_id: the seeded user 3)
        Intent intent = new Intent(App.instance, AnalyticSynthesisActivity.class).putExtra("target_user_id", "3");
        AnalyticSynthesisActivity list = Robolectric.buildActivity(AnalyticSynthesisActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclelist);
        // The list's adapter is a BaseQuickAdapter of AnalySisBean.DataBean rows; the wait ends
        // once any row's text contains the analysis just written.
        await("the user's analyses", () -> {
            if (rows.getAdapter() == null) {
                return false;
            }
            for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
                if (((AnalySisBean.DataBean) row).getAnalysis().contains("民事法律关系的客体")) {
                    return true;
                }
            }
            return false;
        });
        // its question ("查看原题"): the question page opens on it, with the user's answer
        List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        for (Object row : data) {
            if (((AnalySisBean.DataBean) row).getQuestion_id() == 1003) {
                // under the writer's name, their school and the analysis's time
                String school = ((TextView) com.telnenix.legal.fragment.QuestionBankTest.row(rows, data.indexOf(row))
                        .findViewById(R.id.commentList_item_tv_school)).getText().toString();
                // The line is expected to read the school, a space, a yyyy-MM-dd date, a space and
                // an HH:mm time.
                assertTrue(school, school.matches("北方政法大学 \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
                // Calls the row's open-question handler directly for question 1003.
                list.getQuestionOneList((AnalySisBean.DataBean) row);
            }
        }
        // peekNextStartedActivity leaves the intent in place, so the assertion below can still
        // take it with getNextStartedActivity.
        await("the question page", () -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(com.telnenix.legal.activity.SubQuestionMainActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The opened question page's list is handed on in App.qIndfos, whose first entry must be
        // question 1003.
        assertEquals(1003, App.qIndfos.get(0).getQuestion_id());
    }

    /**
     * A set's answer records open a section's questions with the user's set answers, both through
     * the records page and through the chapter list.
     */
    @Test
    public void aSetsAnswerRecordsOpenAChaptersQuestionsWithTheUsersAnswers() throws Exception {
        HttpParams params = new HttpParams();
        params.put("unit_id", "701");
        params.put("question_id", "1002");
        params.put("answer", "C");
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.lawquiz.example/index.php/api/unitQuestion/answer",
                String.class, params).blockingFirst();
        Intent intent = new Intent(App.instance, SubRecdationActivity.class).putExtra("title", "2021年真题卷一")
                .putExtra("collection_id", "701").putExtra("type", "all").putExtra("series", "1");
        SubRecdationActivity records = Robolectric.buildActivity(SubRecdationActivity.class, intent).setup().get();
        android.widget.ExpandableListView chapters = records.findViewById(R.id.elv_tiku_question);
        await("the set's chapters", () -> chapters.getExpandableListAdapter() != null);
        android.widget.ExpandableListAdapter rows = chapters.getExpandableListAdapter();
        assertTrue(rows.getGroupCount() > 1);
        int group = 0;
        // Walks the groups to the section by title; if it were missing, getGroup would run past
        // the end and fail the test.
        while (!"第一节 民事法律关系".equals(((ChapterNewBean.DataBean) rows.getGroup(group)).getTitle())) {
            group++;
        }
        assertEquals("2", ((ChapterNewBean.DataBean) rows.getGroup(group)).getTotal());
        // A click on the section's group position starts QuestionSetChildListActivity and hands
        // the section's questions on as JSON in App.mUpDataSource.
        chapters.performItemClick(null, group, group);
        await("the chapter's questions", () -> shadowOf(records).peekNextStartedActivity() != null);
        assertEquals(QuestionSetChildListActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        List<QuestionBean.DataBean> questions = new Gson().fromJson(App.mUpDataSource, new TypeToken<List<QuestionBean.DataBean>>() {}.getType());
        assertEquals(2, questions.size());
        assertEquals("C", questions.get(1).getOwnerAnswer());
        // The second question, 1002, carries the answer C posted above and an isRight of 0.
        assertEquals(0, questions.get(1).getIsRight());

        // the set's chapter as its chapter list opens it: the questions with the user's answers in the set
        Intent chapter = new Intent(App.instance, QuestionListActivity.class).putExtra("id", "102").putExtra("chapter_id", "102")
                .putExtra("subName", "第一节 民事法律关系").putExtra("childName", "null").putExtra("sid", "701").putExtra("type", "all")
                .putExtra("question_type", "1").putExtra("keyName", "unit_id").putExtra("modeltype", "queSet");
        // The set's id goes in the "sid" extra, with keyName "unit_id" naming it, as the chapter
        // list sends it in set mode.
        QuestionListActivity list = Robolectric.buildActivity(QuestionListActivity.class, chapter).setup().get();
        RecyclerView grid = list.findViewById(R.id.questionList_GridView);
        await("the chapter's questions in the set", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        List<?> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        // The second row's user answer, from the set's records, must be the C posted above.
        assertEquals("C", ((QuestionNewListBean.QuestionBean) shown.get(1)).getUser_answer().getAnswer());

        // a set that isn't there: the list stays empty
        intent.putExtra("collection_id", "9999");
        SubRecdationActivity none = Robolectric.buildActivity(SubRecdationActivity.class, intent).setup().get();
        // Two seconds of looper time let any response reach the UI before checking that no adapter
        // was set.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(null, ((android.widget.ExpandableListView) none.findViewById(R.id.elv_tiku_question)).getExpandableListAdapter());
    }

    /**
     * A set that does not exist still ends with the loading dialog shown at start-up dismissed.
     */
    @Test
    public void aSetWithoutQuestionsLetsGoOfTheLoadingIndicator() throws Exception {
        Intent intent = new Intent(App.instance, QuestionSetChildListActivity.class)
                .putExtra("subject_name", "2021年真题卷二").putExtra("chapter_name", "")
                .putExtra("collection_id", "9999").putExtra("type", "all").putExtra("series", "0");
        Robolectric.buildActivity(QuestionSetChildListActivity.class, intent).setup();
        // The dialog must exist right after setup, so the later check is about its dismissal and
        // not its absence.
        assertNotNull(ShadowDialog.getLatestDialog());
        await("the loading indicator dismissed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A related video opens its comment page, plays for its free time, shows the lock and offers
     * sharing; a video id that does not exist is refused.
     */
    @Test
    public void aQuestionsRelatedVideoPlaysItsFreeTimeThenAsksToShare() throws Exception {
        SubAnswerFragment web = chapterPage();
        // The first question of chapter 105 carries two related videos, so the bridge can open
        // index 0.
        assertEquals(2, App.qIndfos.get(0).getVideos().size());
        android.app.Activity run = web.getActivity();
        // the page's first related video: its comment page (flag 12) with the video's header
        web.new JSMethod().postMessage("{\"method\":\"openVideo\",\"data\":0}");
        await("the video's page", () -> shadowOf(run).peekNextStartedActivity() != null);
        Intent video = shadowOf(run).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), video.getComponent().getClassName());
        // Flag 12 and obj_id 801 are what the comment page receives for the first related video.
        assertEquals(12, video.getIntExtra("flag", 0));
        assertEquals("801", video.getStringExtra("obj_id"));
        CommentListActivity page = Robolectric.buildActivity(CommentListActivity.class, video).setup().get();
        View header = page.findViewById(R.id.relcourseheader);
        await("the free time", () -> header.findViewById(R.id.llay_buy_course).getVisibility() == View.VISIBLE);
        String left = ((TextView) header.findViewById(R.id.tv_free_play)).getText().toString();
        // The countdown may already have ticked once or twice when read, so 30, 29 or 28 seconds
        // are accepted.
        assertTrue(left, left.matches("(30|29|28)秒"));
        // Advancing the looper clock 31 seconds takes the countdown past the free time, after
        // which the pay view must show.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, header.findViewById(R.id.rl_pay_view).getVisibility());
        // the lock's button asks for the video's share-to-unlock activity, offered in the share pop-up
        header.findViewById(R.id.buy_text).performClick();
        await("the share pop-up", () -> page.getWindow().getDecorView().findViewById(R.id.dialog_share_btn_wechat) != null);

        // a video that isn't there: the page says so and opens nothing
        SubPubFragment pub = (SubPubFragment) web.getParentFragment();
        // Changing the id of the first video in the page's question bean makes the next openVideo
        // ask for a video the server does not have.
        pub.questionBean.getVideos().get(0).setId("9999");
        web.new JSMethod().postMessage("{\"method\":\"openVideo\",\"data\":0}");
        await("the refusal", () -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The earlier intent was already taken, so null means nothing new was started after the
        // refusal.
        assertEquals(null, shadowOf(run).getNextStartedActivity());
    }
}
