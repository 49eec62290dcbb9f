package com.telnenix.legal.activity;

import static com.telnenix.legal.activity.ExamJobsTest.await;
import static com.telnenix.legal.activity.ExamJobsTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.estimater.EstimateExplainActivity;
import com.telnenix.legal.activity.questionsheet.estimater.RankingActivity;
import com.telnenix.legal.activity.questionsheet.estimater.StatisticalFractionActivity;
import com.telnenix.legal.activity.questionsheet.estimater.SubQuestionCheshiActivity;
import com.telnenix.legal.activity.questionsheet.estimater.SubQuestionMainActivity;
import com.telnenix.legal.activity.questionsheet.estimater.fragment.QuestionTestNewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The mock exam jobs, from the screen that the question set list opens (with the extras it
 * puts in the intent), against the backend's replacement: take paper 501 and hand it in, the
 * scores computed from what was stored, the ranking among the paper's takers, and the review.
 * The rank entrance's job is in RankEntranceJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamJobsTest {

    @Test
    public void aMockExamIsTakenHandedInScoredRankedAndReviewed() throws Exception {
        // a user whose answers to paper 501 no other test rates (ExamJobsTest rates user 3's)
        logIn("13800000002");
        // the question set list opens the explanation page of its mock exam unit
        Intent unit = unit501();
        Intent exam = startExam(unit);
        assertEquals(SubQuestionCheshiActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(4, App.qIndfos.size());

        // answer the two objective questions (one right, one wrong) as their pages report it
        SubQuestionCheshiActivity sitting = Robolectric.buildActivity(SubQuestionCheshiActivity.class, exam).setup().get();
        dismissFirstAttemptNotice();
        answer(sitting, 0, "A");
        answer(sitting, 1, "AB");
        assertEquals("1", App.qIndfos.get(0).getUser_answer().getIs_right());
        assertEquals("0", App.qIndfos.get(1).getUser_answer().getIs_right());
        forgetLastTap();
        sitting.findViewById(R.id.linejj).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还有2题未作答，交卷将结束此次考试，是否交卷?", ((TextView) confirm.findViewById(R.id.centerview)).getText().toString());
        confirm.findViewById(R.id.okbtn).performClick();
        await(sitting::isFinishing);
        Intent result = shadowOf(sitting).getNextStartedActivity();
        assertEquals(StatisticalFractionActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("flag", 0));

        // the score sheet, computed by the server from the stored answers
        StatisticalFractionActivity scores = Robolectric.buildActivity(StatisticalFractionActivity.class, result).setup().get();
        await(() -> banner(scores) != null && "总分 ".equals(((TextView) banner(scores).findViewById(R.id.cont)).getText().toString()));
        assertEquals("2", ((TextView) banner(scores).findViewById(R.id.score)).getText().toString());
        // its objective row opens the objective sheet: by chapter, counts and rates of right answers
        RecyclerView parts = scores.findViewById(R.id.recyclerView);
        View objective = null;
        for (int i = 1; i < parts.getChildCount(); i++) {
            if (((TextView) parts.getChildAt(i).findViewById(R.id.score)).getText().toString().equals("2分")) {
                objective = parts.getChildAt(i);
            }
        }
        assertNotNull(objective);
        objective.findViewById(R.id.layid).performClick();
        Intent part = shadowOf(scores).getNextStartedActivity();
        assertEquals(0, part.getIntExtra("flag", -1));
        StatisticalFractionActivity sheet = Robolectric.buildActivity(StatisticalFractionActivity.class, part).setup().get();
        await(() -> banner(sheet) != null && ((RecyclerView) sheet.findViewById(R.id.recyclerView)).getChildCount() == 3);
        RecyclerView chapters = sheet.findViewById(R.id.recyclerView);
        assertEquals("共1题，对1题，正确率", ((TextView) chapters.getChildAt(1).findViewById(R.id.content)).getText().toString());
        assertEquals("共1题，对0题，正确率", ((TextView) chapters.getChildAt(2).findViewById(R.id.content)).getText().toString());

        // the ranking among the paper's four takers
        Intent rankIntent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)
                .putExtra("exam_id", "501").putExtra("title", "模拟卷A");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, rankIntent).setup().get();
        ListView list = ranking.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertTrue(((TextView) ranking.findViewById(R.id.tv_username)).getText().toString().startsWith("2分"));
        // 21 and 11 points of the stored takers come first; 2 points tie with the third taker
        assertEquals("全部院校排名3/4", ((TextView) ranking.findViewById(R.id.school)).getText().toString());

        // the explanation page now offers the review, which opens with the stored answers
        EstimateExplainActivity again = Robolectric.buildActivity(EstimateExplainActivity.class, unit).setup().get();
        TextView review = again.findViewById(R.id.tiaozhuan);
        await(() -> review.getText().toString().equals("查看成绩与解析"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.chongzuo).getVisibility());
        review.performClick();
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent reviewIntent = shadowOf(again).getNextStartedActivity();
        assertEquals(SubQuestionMainActivity.class.getName(), reviewIntent.getComponent().getClassName());
        SubQuestionMainActivity pages = Robolectric.buildActivity(SubQuestionMainActivity.class, reviewIntent).setup().get();
        await(() -> "AB".equals(App.qIndfos.get(1).getUser_answer().getAnswer()));
        assertEquals("1", App.qIndfos.get(0).getUser_answer().getIs_right());
        assertEquals("2", App.qIndfos.get(1).getUser_answer().getIs_right()); // the server's mark for wrong
        assertNotNull(pages);

        // the redo offer clears the stored answers (the sheet's score falls to 0) and starts the paper again
        again.findViewById(R.id.chongzuo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        again.getWindow().getDecorView().findViewById(R.id.continute).performClick();
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(SubQuestionCheshiActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        StatisticalFractionActivity cleared = Robolectric.buildActivity(StatisticalFractionActivity.class, result).setup().get();
        await(() -> banner(cleared) != null && "总分 ".equals(((TextView) banner(cleared).findViewById(R.id.cont)).getText().toString()));
        assertEquals("0", ((TextView) banner(cleared).findViewById(R.id.score)).getText().toString());
    }

    /** A timed paper (type 2) opened after its 180 minutes have passed: the clock runs out at once. */
    @Test
    public void aTimedPaperOpenedAfterItsTimeIsOverEndsAtOnce() throws Exception {
        logIn("13800000001");
        forgetLastTap();
        Intent exam = startExam(unit501()).putExtra("typeData", "2")
                .putExtra("startData", String.valueOf(System.currentTimeMillis() / 1000 - 200 * 60));
        SubQuestionCheshiActivity sitting = Robolectric.buildActivity(SubQuestionCheshiActivity.class, exam).setup().get();
        TextView clock = sitting.findViewById(R.id.timestr);
        await(() -> "考试时间结束!".equals(clock.getText().toString()));
    }

    /** The explanation page of paper 501 (unit 705), as the question set list opens it. */
    private static Intent unit501() {
        return new Intent(RuntimeEnvironment.getApplication(), EstimateExplainActivity.class)
                .putExtra("exam_id", "501").putExtra("collection_id", "705");
    }

    /** Opens the explanation page and taps its 开始考试; returns the exam that it starts. */
    private static Intent startExam(Intent unit) throws Exception {
        EstimateExplainActivity explain = Robolectric.buildActivity(EstimateExplainActivity.class, unit).setup().get();
        TextView start = explain.findViewById(R.id.tiaozhuan);
        await(() -> "开始考试".equals(start.getText().toString()));
        start.performClick();
        await(() -> shadowOf(explain).peekNextStartedActivity() != null);
        return shadowOf(explain).getNextStartedActivity();
    }

    /** A paper that does not exist: the explanation page says so. */
    @Test
    public void anUnknownPaperIsReported() throws Exception {
        logIn();
        Intent unit = new Intent(RuntimeEnvironment.getApplication(), EstimateExplainActivity.class)
                .putExtra("exam_id", "599").putExtra("collection_id", "705");
        Robolectric.buildActivity(EstimateExplainActivity.class, unit).setup();
        await(() -> ShadowToast.showedToast("试卷不存在"));
    }

    @After
    public void tearDown() throws Exception {
        forgetLastTap();
    }

    // ---- helpers ----

    /**
     * CommonUtil.isFastClick keeps the time of the last tap in a static field, across screens and
     * tests, while the clock starts again with each test: without this a tap here (or in a later
     * test) can count as "too fast" and be ignored.
     */
    private static void forgetLastTap() throws Exception {
        java.lang.reflect.Field last = com.telnenix.legal.utils.CommonUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private static void dismissFirstAttemptNotice() {
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing() && notice.findViewById(R.id.mclick) != null) {
            notice.findViewById(R.id.mclick).performClick();
        }
    }

    /** What the question page's script sends when an option is chosen and committed. */
    private static void answer(SubQuestionCheshiActivity sitting, int page, String letters) {
        SubQuestionCheshiActivity.viewPager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : sitting.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionTestNewFragment && ((QuestionTestNewFragment) f).indexP == page) {
                ((QuestionTestNewFragment) f).new JSMethod().postMessage(
                        "{\"method\":\"commitAnswer\",\"data\":{\"answer\":\"" + letters + "\",\"commit\":\"1\"}}");
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The score banner of the statistics page (its list's header row). */
    private static View banner(StatisticalFractionActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            return null;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount() > 0 ? list.getChildAt(0) : null;
    }
}
