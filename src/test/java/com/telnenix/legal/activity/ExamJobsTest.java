/*
 * Drives the app's subjective-answer, self-rating and rank-choice screens under Robolectric,
 * building each activity or fragment from the intent extras or arguments its caller would pass,
 * then clicking through its views. Server replies arrive off the main thread, so each step either
 * idles the main looper or polls with await until a list, toast, event or finishing state appears.
 * The tests then check result intents, toasts, LiveEventBus events, and what the server stored,
 * read back with blocking HttpManagerService requests. Requests that need a user depend on logIn
 * running first, and the rating tests share evaluationIntent, pick and layout to reach the option
 * views.
 */
package com.telnenix.legal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.App;
import com.telnenix.legal.activity.Subjective.ComposeAnsActivity;
import com.telnenix.legal.activity.Subjective.fragment.SplitViewFragment;
import com.telnenix.legal.activity.Subjective.fragment.SubjectiveNewFragment;
import com.telnenix.legal.bean.AnalySisBean;
import com.telnenix.legal.fragment.SubPubFragment;
import androidx.fragment.app.Fragment;
import com.telnenix.legal.SeedLogin;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.Subjective.EvaluateAnsActivity;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.SubmitEvaluateBean;
import com.telnenix.legal.activity.questionsheet.estimater.fragment.QuestionMainTestNewFragment;
import com.telnenix.legal.activity.rank.choice.ChoiceActivity;
import com.telnenix.legal.bean.EvaluateBean;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.bean.UploadImageBean;
import com.telnenix.legal.event.EventThing;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The subjective questions' and scores' jobs, each run from the screen that opens it with the
 * extras its caller puts in the intent, against the backend's replacement (started by the test
 * run).
 */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    /** Rank entrance, choosing: a region drills down to its schools; the school picked goes back up. */
    @Test
    public void choosingARegionThenASchoolReturnsTheSchool() throws Exception {
        // Only the extras of this intent matter: type 1 is the region level, and they are copied
        // onto an explicit intent for ChoiceActivity.
        Intent regions = new Intent().putExtra("type", 1);
        ActivityController<ChoiceActivity> first = Robolectric.buildActivity(ChoiceActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChoiceActivity.class).putExtras(regions)).setup();
        // rows waits for the reply and lays the list out, so both region rows exist as children
        // before their names are read.
        List<String> names = rows(first.get());
        assertEquals(List.of("北京", "上海"), names);

        click(first.get(), "北京");
        // Clicking a region starts ChoiceActivity for a result one level down: type 2, carrying
        // the region's id, which the seeded data gives as "1" for 北京.
        Intent next = shadowOf(first.get()).getNextStartedActivityForResult().intent;
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals("1", next.getStringExtra("id"));

        // The second screen is built from the exact intent the first one started, as the system
        // would deliver it.
        ActivityController<ChoiceActivity> second = Robolectric.buildActivity(ChoiceActivity.class, next).setup();
        assertEquals(List.of("北京大学", "中国政法大学"), rows(second.get()));
        click(second.get(), "中国政法大学");
        // Picking a school finishes the screen at once with a result intent holding that school's
        // id.
        assertTrue(second.get().isFinishing());
        Intent picked = shadowOf(second.get()).getResultIntent();
        assertEquals("12", picked.getStringExtra("id"));

        // the region screen hands the school on to its own caller
        shadowOf(first.get()).receiveResult(next, Activity.RESULT_OK, picked);
        assertTrue(first.get().isFinishing());
        // The school's name, not just its id, must reach the region screen's own caller.
        assertEquals("中国政法大学", shadowOf(first.get()).getResultIntent().getStringExtra("name"));
    }

    /** A level asked for without its parent's id: the server refuses and the screen says why. */
    @Test
    public void aCollegeListWithoutItsSchoolIsRefused() throws Exception {
        // Type 3 is asked for with no "id" extra, so the request lacks the parent it needs.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChoiceActivity.class).putExtra("type", 3);
        ChoiceActivity screen = Robolectric.buildActivity(ChoiceActivity.class, intent).setup().get();
        // The refusal toast appears only after the server reply arrives, so the test polls until
        // any toast exists rather than idling once.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        // Nothing from the refused reply may reach the list; an adapter with zero items is the
        // expected state.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycleid)).getAdapter().getItemCount());
    }

    /**
     * Evaluating a subjective answer: the rating sheet of question 9101 (two minor topics) comes
     * back from the server, one page per topic; a score picked for each point is sent, and the
     * evaluation is handed back to the answering page.
     */
    @Test
    public void ratingEveryPointSendsTheEvaluationBack() throws Exception {
        // Logging in first matters because the rating-sheet request and the submit both run as a
        // user.
        logIn();
        // topic_option 0 gives the tabbed layout, one page per minor topic.
        Intent intent = evaluationIntent("501", "9101", 0);
        EvaluateAnsActivity screen = Robolectric.buildActivity(EvaluateAnsActivity.class, intent).setup().get();
        AtomicReference<EventThing> back = new AtomicReference<>();
        // The event key is "evaluething" plus the question id; observeForever receives without a
        // lifecycle owner, and back keeps the last event posted.
        LiveEventBus.get("evaluething9101", EventThing.class).observeForever(back::set);

        // the first point of each topic gets its highest score, the others 0
        for (QuestionNewListBean.QuestionBean.MinorTopic topic : screen.minor_topic) {
            List<EvaluateBean.DataBean.ScorePointsBean.PointsBean> points = topic.getPoints();
            for (int p = 0; p < points.size(); p++) {
                // evaluationIntent adds options in the order of the point's scores, so the last
                // index is the top score; the asserted values below, 2 and 3, are those top
                // scores.
                pick(screen, topic, p, p == 0 ? points.get(p).getOptionClicks().size() - 1 : 0);
            }
        }
        screen.findViewById(R.id.submit).performClick();
        // The submission goes through the server first, so the event is polled for rather than
        // expected after a single idle.
        await(() -> back.get() != null);
        assertTrue(screen.isFinishing());
        @SuppressWarnings("unchecked")
        List<SubmitEvaluateBean> sent = (List<SubmitEvaluateBean>) back.get().getOnEventMessage();
        // Two minor topics give two submitted beans, in topic order; the first topic's id is
        // "91011".
        assertEquals(2, sent.size());
        assertEquals("91011", sent.get(0).getTopic_id());
        // The first topic's first point carries its top score "2", its second point the "0" picked
        // for it; the second topic's first point carries "3".
        assertEquals("2", sent.get(0).getScore().get(0).getScore());
        assertEquals("0", sent.get(0).getScore().get(1).getScore());
        assertEquals("3", sent.get(1).getScore().get(0).getScore());
    }

    /** A point left without a score: the screen says so and sends nothing. */
    @Test
    public void anUnratedPointStopsTheSubmission() throws Exception {
        logIn();
        EvaluateAnsActivity screen = Robolectric.buildActivity(EvaluateAnsActivity.class, evaluationIntent("501", "9101", 0)).setup().get();
        // Only point 0 of the first topic is scored; its other points and the whole second topic
        // stay unrated.
        pick(screen, screen.minor_topic.get(0), 0, 1);
        screen.findViewById(R.id.submit).performClick();
        // One idle is enough: the refusal is expected without waiting on any reply.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请认真选择完所有评分！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /**
     * 自评 on a subjective question's split view and on the mock exam's answering page, each page
     * swiped away before the rating sheet (and the split view's picture) arrives: the requests are
     * dropped with the page, so the late answers open nothing and crash nothing.
     */
    @Test
    public void aRatingSheetArrivingAfterItsPageIsGoneOpensNothing() throws Exception {
        logIn();
        @SuppressWarnings("unchecked")
        List<QuestionNewListBean.QuestionBean.MinorTopic> models = (List<QuestionNewListBean.QuestionBean.MinorTopic>)
                evaluationIntent("501", "9101", 0).getSerializableExtra("ans");
        // A red picture is uploaded under sid 5 so the first topic has a stored restore image URL
        // for the split view to load.
        HttpParams upload = new HttpParams();
        upload.putFileParams("file[]", List.of(AnswerToolsTest.picture("restore.png", android.graphics.Color.RED)));
        upload.put("sid", "5");
        // blockingFirst waits on this thread for the upload reply; the first returned URL becomes
        // the topic's restore_img.
        models.get(0).setRestore_img(HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.noteuploadImgApi,
                UploadImageBean.class, upload).blockingFirst().getData().get(0));
        // SplitViewFragment takes the current topic and the whole list as JSON strings, plus the
        // question and exam ids.
        Bundle args = new Bundle();
        args.putString("model", new Gson().toJson(models.get(0)));
        args.putString("models", new Gson().toJson(models));
        args.putString("question_id", "9101");
        args.putString("exam_id", "501");
        SplitViewFragment split = new SplitViewFragment();
        split.setArguments(args);
        args = new Bundle();
        // The exam page takes the question as a Serializable; the chained setters return the bean,
        // so one expression builds it.
        args.putSerializable("questionBean", new QuestionNewListBean.QuestionBean().setQuestion_id(9101).setMinor_topic(models));
        args.putString("exam_id", "501");
        QuestionMainTestNewFragment examPage = new QuestionMainTestNewFragment();
        examPage.setArguments(args);
        // Both fragments share one plain host activity; the app theme is set before they are added
        // so their layouts inflate with its attributes.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        // commitNow attaches both views at once, so the clicks below find them without idling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, split).add(android.R.id.content, examPage).commitNow();

        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver go to its global handler; collecting them turns a late
        // reply on a gone page into a visible failure, and the finally block restores the default
        // for other tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // Tapping pftxt on the split view starts its rating-sheet request (and the picture it
            // loads).
            split.getView().findViewById(R.id.pftxt).performClick();
            // The exam page's JS bridge gets the same request through a makeScore message, as its
            // web view would send it.
            examPage.new JSMethod().postMessage("{\"method\":\"makeScore\"}");
            // Both pages are removed while their requests are still pending, which is the case
            // under test.
            host.getSupportFragmentManager().beginTransaction().remove(split).remove(examPage).commitNow();
            // Real time passes so the late replies can arrive; the idle then runs whatever they
            // posted to the main thread.
            Thread.sleep(3000);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        // No rating screen opened and no error reached the handler, so both late replies were
        // dropped with their pages.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(List.of(), crashes);
    }

    /**
     * A question rated as a whole (topic_option 1, no tabs): points left without a score are left out
     * and the rest is sent.
     */
    @Test
    public void ratingAsAWholeSendsOnlyTheRatedPoints() throws Exception {
        logIn();
        EvaluateAnsActivity screen = Robolectric.buildActivity(EvaluateAnsActivity.class, evaluationIntent("501", "9102", 1)).setup().get();
        // topic_option 1 hides the tab indicator: the question is rated as a whole.
        assertEquals(View.GONE, screen.magicIndicator.getVisibility());
        AtomicReference<EventThing> back = new AtomicReference<>();
        LiveEventBus.get("evaluething9102", EventThing.class).observeForever(back::set);
        // Only point 1 of the only topic gets option 1; every other point stays unscored.
        pick(screen, screen.minor_topic.get(0), 1, 1);
        screen.findViewById(R.id.submit).performClick();
        await(() -> back.get() != null);
        @SuppressWarnings("unchecked")
        List<SubmitEvaluateBean> sent = (List<SubmitEvaluateBean>) back.get().getOnEventMessage();
        // Unscored points are left out rather than refused: one score is sent, "5", the value of
        // the option picked.
        assertEquals(1, sent.get(0).getScore().size());
        assertEquals("5", sent.get(0).getScore().get(0).getScore());
    }

    /** A topic without a reference explanation: the rating page still shows the user's own answer. */
    @Test
    public void theOwnAnswerShowsBesideATopicWithoutExplanation() throws Exception {
        logIn();
        Intent intent = evaluationIntent("501", "9101", 0);
        @SuppressWarnings("unchecked")
        List<QuestionNewListBean.QuestionBean.MinorTopic> models = (List<QuestionNewListBean.QuestionBean.MinorTopic>) intent.getSerializableExtra("ans");
        // The explanation is cleared and the own answer holds an HTML line break; the setters
        // chain on the topic.
        models.get(0).setExplain(null).setContent("不法侵害<br>正在进行");
        // The edited list is put back under "ans" so the screen is built from the changed topic.
        intent.putExtra("ans", (Serializable) models);
        EvaluateAnsActivity screen = Robolectric.buildActivity(EvaluateAnsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The topic's EvaluateFragment is found by matching ids, and only once its view exists.
        Fragment page = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.telnenix.legal.activity.Subjective.fragment.EvaluateFragment && f.getView() != null
                        && ((com.telnenix.legal.activity.Subjective.fragment.EvaluateFragment) f).mMinorTopic.getId().equals(models.get(0).getId()))
                .findFirst().get();
        // The stored <br> must show as a newline in the mejx text view, so the content is rendered
        // as HTML.
        assertEquals("不法侵害\n正在进行", ((TextView) page.getView().findViewById(R.id.mejx)).getText().toString());
    }

    /** Rank entrance, a subject picked from a row of several: the pick's position comes back and the list closes. */
    @Test
    public void pickingASubjectReportsItsPosition() {
        // ChoiceActivity with type 0 serves only as a host window for the popup.
        Activity host = Robolectric.buildActivity(ChoiceActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChoiceActivity.class).putExtra("type", 0)).setup().get();
        // Gson needs the TypeToken's full generic type to build a list of DataBean rather than of
        // maps.
        List<com.telnenix.legal.activity.rank.bean.EntransImatBean.DataBean> subjects = new com.google.gson.Gson().fromJson(
                "[{\"id\":\"201\",\"name\":\"英语一\"},{\"id\":\"204\",\"name\":\"英语二\"}]",
                new com.google.gson.reflect.TypeToken<List<com.telnenix.legal.activity.rank.bean.EntransImatBean.DataBean>>() {
                }.getType());
        List<Integer> picked = new ArrayList<>();
        com.telnenix.legal.activity.rank.pop.SelectPopWindow pop =
                new com.telnenix.legal.activity.rank.pop.SelectPopWindow(host, subjects, picked::add);
        new com.lxj.xpopup.XPopup.Builder(host).asCustom(pop).show();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView list = pop.findViewById(R.id.listview);
        // The row at position 1 is built straight from the adapter, so no list layout is needed.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("英语二", ((TextView) row.findViewById(R.id.tv_register_select)).getText().toString());
        row.findViewById(R.id.tv_register_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1, the second subject, comes back once, and the popup has closed itself.
        assertEquals(List.of(1), picked);
        assertFalse(pop.isShow());
    }

    /** The mock exam's "answer again" prompt: only continue reaches the listener; both close it. */
    @Test
    public void theReloadPromptRedoesOnlyOnContinue() {
        Activity host = Robolectric.buildActivity(ChoiceActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChoiceActivity.class).putExtra("type", 0)).setup().get();
        List<String> redone = new ArrayList<>();
        // Cancel is tried first, then continue, each on a fresh prompt, so a single "redo" entry
        // shows that only continue reached the listener.
        for (int id : new int[]{R.id.cancle, R.id.continute}) {
            com.telnenix.legal.popwondow.EsReloadPopwindow prompt =
                    new com.telnenix.legal.popwondow.EsReloadPopwindow(host, () -> redone.add("redo"));
            new com.lxj.xpopup.XPopup.Builder(host).asCustom(prompt).show();
            shadowOf(Looper.getMainLooper()).idle();
            prompt.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Either button must close the prompt, whether or not it calls the listener.
            assertFalse(prompt.isShow());
        }
        assertEquals(List.of("redo"), redone);
    }

    /**
     * Answering a subjective question of the mock exam: ComposeAnsActivity opened as the answering
     * page opens it (sid = exam, keyName exam_id, the question); an empty answer is refused, two
     * pictures picked one by one are uploaded, and the text with both pictures is stored.
     */
    @Test
    public void aSubjectiveAnswerWithTwoPicturesIsStored() throws Exception {
        logIn();
        // The extras match the answering page's: sid is the exam id, keyName names the field it is
        // sent under, and qdataBean is the question.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.telnenix.legal.activity.Subjective.ComposeAnsActivity.class)
                .putExtra("sid", "502").putExtra("qdataBean", new QuestionNewListBean.QuestionBean().setQuestion_id(9103))
                .putExtra("keyName", "exam_id");
        Activity screen = Robolectric.buildActivity(com.telnenix.legal.activity.Subjective.ComposeAnsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // iconseach is the editor's submit; with empty text it must refuse with a toast and stay
        // open.
        screen.findViewById(R.id.iconseach).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Pictures are picked one at a time; the index only keeps their file names apart.
        pickPicture(screen, android.graphics.Color.RED, 0);
        pickPicture(screen, android.graphics.Color.BLUE, 1);
        ((android.widget.EditText) screen.findViewById(R.id.editup)).setText("构成正当防卫");
        screen.findViewById(R.id.iconseach).performClick();
        // The screen finishes only after its submission completes, so finishing marks the answer
        // as stored.
        await(screen::isFinishing);

        // The stored answers are read back for exam 502; the first item's first topic holds this
        // answer and its two picture URLs.
        HttpParams params = new HttpParams();
        params.put("exam_id", "502");
        String stored = HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.mgetBatchUrl, String.class, params).blockingFirst();
        org.json.JSONObject topic = new org.json.JSONObject(stored).getJSONArray("data").getJSONObject(0).getJSONArray("topic").getJSONObject(0);
        assertEquals("构成正当防卫", topic.getString("answer"));
        assertEquals(2, topic.getJSONArray("answer_img").length());
    }

    /**
     * 撰写解析 on a practice material question (SubPubFragment with SubjectiveNewFragment): the
     * editor opens with the page's sid, keyName and question; ticked 设为公开, the analysis is
     * stored public with its picture and the page gets it back.
     */
    @Test
    public void anAnalysisWrittenOnAMaterialQuestionIsStoredPublicWithItsPicture() throws Exception {
        logIn();
        // loadChapter runs first so the page has a chapter to show for sid "12".
        AnsweringPagesTest.loadChapter("12", "202");
        // mCurrentItem 2 makes the pager show the third question; keyName "sid" names the field
        // the sid goes under.
        Intent intent = new Intent(App.instance, SubQuestionMainActivity.class)
                .putExtra("subName", "刑法").putExtra("childName", "第一节 犯罪客体").putExtra("mCurrentItem", 2)
                .putExtra("type", "all").putExtra("sid", "12").putExtra("keyName", "sid");
        SubQuestionMainActivity run = Robolectric.buildActivity(SubQuestionMainActivity.class, intent).setup().get();
        SubPubFragment[] page = new SubPubFragment[1];
        // The page is accepted only when it is at position 2, has a view and has added its child
        // fragment, all of which happen after replies arrive.
        await(() -> {
            for (Fragment f : run.getSupportFragmentManager().getFragments()) {
                if (f instanceof SubPubFragment && f.getArguments().getInt("position") == 2 && f.getView() != null
                        && !f.getChildFragmentManager().getFragments().isEmpty()) {
                    page[0] = (SubPubFragment) f;
                }
            }
            return page[0] != null;
        });
        // Question 2009 is expected at position 2, and its child must be the subjective page.
        assertEquals(2009, page[0].questionBean.getQuestion_id());
        assertTrue(page[0].getChildFragmentManager().getFragments().get(0) instanceof SubjectiveNewFragment);
        assertEquals("撰写解析", page[0].submitview.getText().toString());
        // The 撰写解析 button starts the editor; the started intent is then used to build it.
        page[0].submitview.performClick();
        Intent opened = shadowOf(run).getNextStartedActivity();

        Activity screen = Robolectric.buildActivity(ComposeAnsActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.CheckBox open = screen.findViewById(R.id.checkid);
        assertEquals("设为公开", open.getText().toString());
        // Ticking 设为公开 asks for the analysis to be stored public.
        open.setChecked(true);
        pickPicture(screen, android.graphics.Color.GREEN, 0);
        ((android.widget.EditText) screen.findViewById(R.id.editup)).setText("乙的行为属于特殊防卫");
        screen.findViewById(R.id.iconseach).performClick();
        await(screen::isFinishing);
        // The page's question gets the written analysis back; the text is compared so a leftover
        // analysis does not pass.
        await(() -> page[0].questionBean.getmAnalySisBean() != null
                && "乙的行为属于特殊防卫".equals(page[0].questionBean.getmAnalySisBean().getAnalysis()));

        HttpParams which = new HttpParams();
        which.put("sid", "12");
        which.put("question_id", "2009");
        // The own analysis read back for sid 12 and question 2009 must have is_hide 0, matching
        // the tick, and its one picture.
        AnalySisBean own = HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.ownanalysisApi, AnalySisBean.class, which).blockingFirst();
        assertEquals(0, own.getData().getIs_hide());
        assertEquals(1, own.getData().getImg().size());
    }

    /**
     * A question set's subjective question (type 3, two sub-questions): its page shows a tab per
     * sub-question, and 提交 opens the editor for that question.
     */
    @Test
    public void aSetsSubjectiveQuestionOpensTheEditorForItself() throws Exception {
        logIn();
        Fragment page = openSetsSubjectivePage();
        // The page's child fragments, one per sub-question, appear only after its reply, hence the
        // poll for exactly two.
        await(() -> page.getChildFragmentManager().getFragments().size() == 2);
        // the page's own 提交 (each sub-question page has an empty one of the same id)
        submitButton(page.getView()).performClick();
        Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
        // The started intent carries the set question's own id, 2010, as a string.
        assertEquals("2010", opened.getStringExtra("question_id"));

        ComposeAnsActivity editor = Robolectric.buildActivity(ComposeAnsActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor parses that id back into its questionBean, and its text field is shown.
        assertEquals(2010, editor.questionBean.getQuestion_id());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.editup).getVisibility());
    }

    /** A set's subjective question whose only tag three users gave: the page shows that tag. */
    @Test
    public void aSubjectiveQuestionWithOneCommonTagShowsIt() throws Exception {
        logIn();
        com.telnenix.legal.activity.Subjective.fragment.SubjectiveFragment page = openSetsSubjectivePage();
        // the page's own tags from the server come first
        android.widget.LinearLayout row = page.getView().findViewById(R.id.mRadioGroup_content);
        // Waiting for the server's tags first means the call below replaces a filled row rather
        // than an empty one.
        await(() -> row.getChildCount() > 0);
        com.telnenix.legal.bean.BiaoqianBeab.DataBean tag = new com.google.gson.Gson().fromJson(
                "{\"id\":\"1\",\"label\":\"易错\",\"color\":\"#FF0000\",\"count\":3,\"user_label\":\"0\"}",
                com.telnenix.legal.bean.BiaoqianBeab.DataBean.class);
        page.initBiaoQianData(List.of(tag));
        // One child after a filled row shows the call clears old tags; the text is the label, a
        // space, then the count 3.
        assertEquals(1, row.getChildCount());
        assertEquals("易错 3", ((TextView) row.getChildAt(0)).getText().toString());
    }

    /** Opens set 704's subjective question from the set's grid; returns its page once it is shown. */
    private static com.telnenix.legal.activity.Subjective.fragment.SubjectiveFragment openSetsSubjectivePage() throws Exception {
        // Collection 704 is opened as the question-set list would be opened; an empty chapter_name
        // is passed as given.
        Intent intent = new Intent(App.instance, com.telnenix.legal.activity.questionsheet.QuestionSetChildListActivity.class)
                .putExtra("subject_name", "2020年真题卷二").putExtra("chapter_name", "")
                .putExtra("collection_id", "704").putExtra("type", "all").putExtra("series", "0");
        Activity sets = Robolectric.buildActivity(com.telnenix.legal.activity.questionsheet.QuestionSetChildListActivity.class, intent).setup().get();
        android.widget.GridView grid = sets.findViewById(R.id.questionList_GridView);
        // The grid fills from a reply, so the test waits until its single question is listed.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // A null view and id 0 are enough: only the position reaches the item-click handler.
        grid.performItemClick(null, 0, 0);
        androidx.fragment.app.FragmentActivity run = Robolectric.buildActivity(com.telnenix.legal.activity.questionsheet.SubQuestionMainActivity.class,
                shadowOf(sets).getNextStartedActivity()).setup().get();
        com.telnenix.legal.activity.Subjective.fragment.SubjectiveFragment[] page = new com.telnenix.legal.activity.Subjective.fragment.SubjectiveFragment[1];
        // Each pass keeps the last SubjectiveFragment with a view, falling back to the one already
        // found, until one appears.
        await(() -> {
            for (Fragment f : run.getSupportFragmentManager().getFragments()) {
                page[0] = f instanceof com.telnenix.legal.activity.Subjective.fragment.SubjectiveFragment && f.getView() != null
                        ? (com.telnenix.legal.activity.Subjective.fragment.SubjectiveFragment) f : page[0];
            }
            return page[0] != null;
        });
        return page[0];
    }

    /**
     * The split view's 修改 opens the same editor with the question's fields one by one (the exam as
     * examid, no keyName); the answer is stored for that exam and question.
     */
    @Test
    public void anAnswerWrittenFromTheSplitViewIsStoredForItsExam() throws Exception {
        logIn();
        // This editor gets the question's fields one by one, the exam under examid, and no keyName
        // or qdataBean.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.telnenix.legal.activity.Subjective.ComposeAnsActivity.class)
                .putExtra("title", "简述正当防卫的成立条件。").putExtra("ans", new ArrayList<>()).putExtra("counts", "1/2")
                .putExtra("question_id", "9101").putExtra("examid", "501").putExtra("titleimg", "").putExtra("tihao", "1").putExtra("flag", 1);
        Activity screen = Robolectric.buildActivity(com.telnenix.legal.activity.Subjective.ComposeAnsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) screen.findViewById(R.id.editup)).setText("不法侵害正在进行");
        screen.findViewById(R.id.iconseach).performClick();
        // Finishing follows the store, so the check below sees the new answer.
        await(screen::isFinishing);

        HttpParams params = new HttpParams();
        params.put("exam_id", "501");
        String stored = HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.mgetBatchUrl, String.class, params).blockingFirst();
        // The whole body is the failure message, so a mismatch shows what was stored.
        assertTrue(stored, stored.contains("不法侵害正在进行"));
    }

    // ---- helpers ----

    /** The button with the id submitview that reads 提交, in a view tree. */
    private static View submitButton(View view) {
        // A view is matched by both id and text; the cast assumes any view with this id is a
        // TextView.
        if (view.getId() == R.id.submitview && "提交".equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The search is depth-first in child order and returns the first match; null means no
        // button reads 提交 in the tree.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = submitButton(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks one picture of a colour in the editor through the picker replacement; the grid shows it. */
    private static void pickPicture(Activity screen, int color, int index) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.recycle);
        // The expected count is taken before the pick, so the wait below needs exactly one new
        // grid item.
        int count = grid.getAdapter().getItemCount() + 1;
        // circle_biaoqing starts the picker for a result; the started intent is then answered with
        // a file URI, as a picker would.
        screen.findViewById(R.id.circle_biaoqing).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        java.io.File file = AnswerToolsTest.picture("answer" + index + ".png", color);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        // The grid shows the new picture only after the editor handles the result, so the test
        // polls for it.
        await(() -> grid.getAdapter().getItemCount() == count);
    }

    /** Logs the seeded user 3 in and keeps the session where the app's request layer reads it. */
    static void logIn() {
        // Seeded user 3 is the default account for these tests.
        logIn("13800000003");
    }

    /** Logs a seeded user in and keeps the session where the app's request layer reads it. */
    static void logIn(String mobile) {
        LoginUserBean.DataBean user = SeedLogin.logIn(mobile);
        // The request layer reads the user id from shared preferences, so it is stored there as a
        // string.
        SPUtils.put(org.robolectric.RuntimeEnvironment.getApplication(), ConfigUtils.user_id, "" + user.getUser_id());
    }

    /**
     * What the mock exam's answering page (QuestionMainTestNewFragment.getData) does before it opens
     * the rating screen: it reads the rating sheet, wraps each score as an unpicked option, puts the
     * points on the question's minor topics and passes those.
     */
    static Intent evaluationIntent(String examId, String questionId, int topicOption) {
        HttpParams params = new HttpParams();
        params.put("exam_id", examId);
        params.put("question_id", questionId);
        // blockingFirst fetches the rating sheet on the calling thread; a code other than "200"
        // fails the test here.
        EvaluateBean sheet = HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.selfRatingApi, EvaluateBean.class, params).blockingFirst();
        assertEquals("200", sheet.getCode());
        QuestionNewListBean.QuestionBean question = new QuestionNewListBean.QuestionBean();
        List<QuestionNewListBean.QuestionBean.MinorTopic> models = new ArrayList<>();
        for (EvaluateBean.DataBean.ScorePointsBean sp : sheet.getData().getScore_points()) {
            for (EvaluateBean.DataBean.ScorePointsBean.PointsBean point : sp.getPoints()) {
                List<EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick> options = new ArrayList<>();
                // Each score string becomes one unpicked option in the same order, so option index
                // o of a point is its o-th score.
                for (String score : point.getScore()) {
                    EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick option = new EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick();
                    option.setScore(score);
                    options.add(option);
                }
                point.setOptionClicks(options);
            }
            // Each score point becomes one minor topic with the sheet's topic_id as its id;
            // MinorTopic is an inner class, so a throwaway question instance creates it.
            models.add(question.new MinorTopic().setId(sp.getTopic_id()).setPoints(sp.getPoints()));
        }
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EvaluateAnsActivity.class)
                .putExtra("ans", (Serializable) models)
                .putExtra("topic_option", topicOption)
                .putExtra("question_id", questionId)
                .putExtra("question_type", "18")
                .putExtra("exam_id", examId);
    }

    /** Taps option o of point p of a topic's page (the screen's own copy of the topics). */
    private static void pick(EvaluateAnsActivity screen, QuestionNewListBean.QuestionBean.MinorTopic topic, int p, int o) {
        // The topic's index in the screen's own list is its pager page; switching and idling lets
        // the pager create that page.
        int page = screen.minor_topic.indexOf(topic);
        screen.mQuestionViewpager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        // The page's fragment is found by topic id; the first match is used.
        androidx.fragment.app.Fragment fragment = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.telnenix.legal.activity.Subjective.fragment.EvaluateFragment
                        && ((com.telnenix.legal.activity.Subjective.fragment.EvaluateFragment) f).mMinorTopic.getId().equals(topic.getId()))
                .findFirst().get();
        RecyclerView points = fragment.getView().findViewById(R.id.recycle);
        // Laying out the points list creates its child views, so getChildAt(p) is point p only
        // while every point fits in the laid-out height.
        layout(points);
        RecyclerView options = points.getChildAt(p).findViewById(R.id.recyleid);
        layout(options);
        // Each option row is laid out the same way; clicking its score view marks that option
        // picked.
        options.getChildAt(o).findViewById(R.id.score).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View view) {
        // Width is fixed at 1080 and height capped at 1920, so the view grows only as far as its
        // content up to a full screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time because replies arrive on other threads while the main
        // looper is paused.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs everything posted to the main thread, then sleeps 20 ms; a condition
            // never met fails after 20 s with "timed out".
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle and check cover a condition met during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The names the choice list shows, once the reply has arrived. */
    private static List<String> rows(ChoiceActivity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recycleid);
        await(() -> list.getAdapter().getItemCount() > 0);
        // An exact 1080 by 1920 layout creates the row views; only rows that fit on that screen
        // are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_register_select)).getText().toString());
        }
        return names;
    }

    /**
     * The row must already be laid out, as rows does; the first row with the exact name is clicked
     * and the looper idled so the click's effects run.
     */
    private static void click(ChoiceActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.recycleid);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_register_select);
            if (row.getText().toString().equals(name)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No visible row with that name fails the test rather than clicking nothing.
        throw new AssertionError("no row " + name);
    }
}
