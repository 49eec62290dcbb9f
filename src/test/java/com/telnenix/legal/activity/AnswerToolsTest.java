/*
 * Exercises the tools reached from a question page, each screen opened with the extras its callers
 * put, against the server HttpManagerService reaches. Before each test it logs in as a seeded
 * user. It covers the error report, the download of a set's Word document, the note editor with
 * its text and picture grid, and the question statistics built from answers, collections and
 * labels. Screens that finish on success are polled with await. Statistics and note reads go
 * through BankScreen and NoteReader, whose view callbacks append each reply and error to a list
 * taken from in order. Waits idle the main looper in 20 ms steps, up to 20 seconds.
 */
package com.telnenix.legal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.SeedLogin;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.NoteNewBean;
import com.telnenix.legal.bean.QuestionStaticBean;
import com.telnenix.legal.contract.NoteContract;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.contract.QuestionbankActionContract;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.presenter.NotePresenter;
import com.telnenix.legal.presenter.QuestionbankActionPresenter;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.activity.questionsheet.WordLookActivity;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools of a question page, each opened as its caller opens it (the extras the question
 * fragments put), against the backend's replacement, logged in as a seeded user: the error
 * report and the note editor.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerToolsTest {

    /**
     * A test that switches users with logIn keeps that login for its later steps.
     */
    @Before
    public void logIn() {
        logIn("13800000003");
    }

    private static void logIn(String mobile) {
        SeedLogin.logIn(mobile);
    }

    /**
     * Idling runs what background requests posted to the main thread, and the sleep gives them
     * time. Ends once the screen finishes, and fails with the given message if it has not after 20
     * seconds.
     */
    private static void await(ActivityController<?> screen, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!screen.get().isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, screen.get().isFinishing());
    }

    /**
     * Ends only on a toast with exactly this text; an earlier toast with other text keeps it
     * waiting.
     */
    private static void awaitToast(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyErrorReportIsRefusedAndAWrittenOneIsSent() throws Exception {
        // question_id plus sid and keyName, as the question fragments put them.
        Intent intent = new Intent(App.instance, ErrorCorrectionActivity.class)
                .putExtra("question_id", "101").putExtra("sid", "5").putExtra("keyName", "sid");
        ActivityController<ErrorCorrectionActivity> screen = Robolectric.buildActivity(ErrorCorrectionActivity.class, intent).setup();

        // putData is called directly with every field empty: refused by a local check, and the
        // screen stays open.
        screen.get().putData();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("纠错内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.get().isFinishing());

        ((EditText) screen.get().findViewById(R.id.tigan)).setText("选项B与C重复");
        ((EditText) screen.get().findViewById(R.id.daanjiexi)).setText("解析引用的法条已修订");
        // Two fields filled; the server accepts and the screen finishes.
        screen.get().findViewById(R.id.commitbtn).performClick();
        await(screen, "the report was not accepted");

        // a question the bank does not hold: the server's refusal is shown and the screen stays
        intent.putExtra("question_id", "999");
        ActivityController<ErrorCorrectionActivity> unknown = Robolectric.buildActivity(ErrorCorrectionActivity.class, intent).setup();
        ((EditText) unknown.get().findViewById(R.id.kaodian)).setText("考点有误");
        unknown.get().findViewById(R.id.commitbtn).performClick();
        awaitToast("题目不存在");
        assertFalse(unknown.get().isFinishing());
    }

    @Test
    public void aSetsWordDocumentIsDownloadedAndKeptForSharing() throws Exception {
        // The kept path is the download folder, then wordId, then wordName; both screens below use
        // id 7 and this name, so both would write here.
        File kept = new File(CommonUtil.DOWNLOAD_WORD_DIR + "7/民法总则讲义.docx");
        Bundle missing = new Bundle();
        missing.putString("wordUrl", HttpManageApi.webCommonApi + "/uploads/no-such-file.docx");
        missing.putString("wordId", "7");
        missing.putString("wordName", "民法总则讲义.docx");
        Robolectric.buildActivity(WordLookActivity.class, new Intent(App.instance, WordLookActivity.class)
                .putExtra("bundle", missing)).setup();
        // About two seconds of polling, 100 rounds of 20 ms plus idling, gives a wrongly kept file
        // time to appear.
        for (int i = 0; i < 100 && !kept.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("a document the server does not have was kept", kept.exists());

        // A copy keeps id and name and changes only the URL.
        Bundle document = new Bundle(missing);
        document.putString("wordUrl", HttpManageApi.webCommonApi + "/uploads/civil-law-notes.docx");
        ActivityController<WordLookActivity> page = Robolectric.buildActivity(WordLookActivity.class,
                new Intent(App.instance, WordLookActivity.class).putExtra("bundle", document)).setup();
        long end = System.currentTimeMillis() + 20_000;
        while (!kept.exists() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(kept.exists());
        // A .docx is a ZIP container holding word/document.xml; finding that entry shows a whole
        // document was saved rather than an error reply.
        try (java.util.zip.ZipFile docx = new java.util.zip.ZipFile(kept)) {
            assertTrue(docx.getEntry("word/document.xml") != null);
        }
        // The back view finishes the screen.
        page.get().findViewById(R.id.backview).performClick();
        assertTrue(page.get().isFinishing());
        // the bound click listener turns clicks back on in a message; a test's end drops what is queued
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the editor as a question fragment does. The tests pass noteStatus 0 with empty text
     * for a new note, and 1 with the current text for an edit.
     */
    private static Intent noteEditor(String text, String status) {
        return new Intent(App.instance, NoteNewActivity.class).putExtra("question_id", "102")
                .putExtra("notestr", text).putExtra("noteStatus", status).putExtra("sid", "5").putExtra("keyName", "sid");
    }

    /**
     * Types the text, commits, and fails the test unless the screen finishes, which it does once
     * the save is accepted.
     */
    private static void save(Intent intent, String text) throws InterruptedException {
        ActivityController<NoteNewActivity> editor = Robolectric.buildActivity(NoteNewActivity.class, intent).setup();
        ((EditText) editor.get().findViewById(R.id.edit_note)).setText(text);
        editor.get().findViewById(R.id.commit).performClick();
        await(editor, "the note was not saved");
    }

    @Test
    public void aNoteIsWrittenReadBackEditedAndDeleted() throws Exception {
        // A new note with nothing typed is refused locally and the screen stays.
        ActivityController<NoteNewActivity> empty = Robolectric.buildActivity(NoteNewActivity.class, noteEditor("", "0")).setup();
        empty.get().findViewById(R.id.commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("笔记不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.get().isFinishing());

        // Saved with spaces on both sides; the note read back has them trimmed.
        save(noteEditor("", "0"), "  正当防卫须针对正在进行的不法侵害  ");
        NoteReader reader = Robolectric.buildActivity(NoteReader.class).setup().get();
        assertEquals("正当防卫须针对正在进行的不法侵害", ((NoteNewBean) reader.read(102)).getData().getContent());

        // Editing with status 1 replaces the stored text.
        save(noteEditor("正当防卫须针对正在进行的不法侵害", "1"), "防卫过当应当负刑事责任，但应当减轻或者免除处罚");
        assertEquals("防卫过当应当负刑事责任，但应当减轻或者免除处罚", ((NoteNewBean) reader.read(102)).getData().getContent());

        // Saving only a space over an existing note removes it; the read then comes back through
        // onError with the no-note text.
        save(noteEditor("防卫过当应当负刑事责任，但应当减轻或者免除处罚", "1"), " ");
        assertEquals("暂无笔记", reader.read(102));
    }

    @Test
    public void picturesPickedForANoteAreUploadedAndShown() throws Exception {
        ActivityController<NoteNewActivity> editor = Robolectric.buildActivity(NoteNewActivity.class, noteEditor("", "0")).setup();
        RecyclerView grid = editor.get().findViewById(R.id.recycle);
        // Laid out first so the add cell has a view holder to click.
        layOut(grid);
        assertEquals(1, grid.getAdapter().getItemCount()); // the add cell alone
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fiv).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(editor.get()).getNextStartedActivityForResult();
        Intent picked = new Intent();
        // Two picked files arrive as ClipData, one item each, as a multi-select picker returns
        // them.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(picture("a.png", Color.RED))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture("b.png", Color.BLUE))));
        shadowOf(editor.get()).receiveResult(pick.intent, Activity.RESULT_OK, picked);

        long end = System.currentTimeMillis() + 20_000;
        // Each picture appears only after its upload reply, so the count grows to 3 over time.
        while (grid.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        layOut(grid);
        assertEquals(3, grid.getAdapter().getItemCount()); // two uploaded pictures and the add cell
        // a log-in on another device ends this session, so the next upload is refused; the note
        // keeps its two pictures
        Object token = SPUtils.get(App.instance, ConfigUtils.token, "");
        Object secret = SPUtils.get(App.instance, ConfigUtils.secret, "");
        SeedLogin.logIn("13800000003");
        SPUtils.put(App.instance, ConfigUtils.token, token);
        SPUtils.put(App.instance, ConfigUtils.secret, secret);
        // With two pictures shown, position 2 is the add cell.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fiv).performClick();
        pick = shadowOf(editor.get()).getNextStartedActivityForResult();
        // A single pick comes in the intent's data instead of ClipData.
        shadowOf(editor.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("c.png", Color.GREEN))));
        awaitToast("登录已失效，请重新登录");
        layOut(grid);
        // The refused upload adds no cell.
        assertEquals(3, grid.getAdapter().getItemCount());
        // a picture's delete button takes it out of the note
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_del).performClick();
        layOut(grid);
        // One picture and the add cell remain.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPictureDraggedTwoCellsOnMovesThereAndTheOthersShiftBack() throws Exception {
        ActivityController<NoteNewActivity> editor = Robolectric.buildActivity(NoteNewActivity.class, noteEditor("", "0")).setup();
        RecyclerView grid = editor.get().findViewById(R.id.recycle);
        layOut(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fiv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor.get()).getNextStartedActivityForResult();
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(picture("a.png", Color.RED))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture("b.png", Color.BLUE))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture("c.png", Color.GREEN))));
        shadowOf(editor.get()).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        long end = System.currentTimeMillis() + 20_000;
        // Waits for three uploaded pictures plus the add cell.
        while (grid.getAdapter().getItemCount() < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        layOut(grid);
        // imageStr holds the pictures' order and mItemTouchCallback the drag handler; both are
        // private, so they are read by reflection.
        java.lang.reflect.Field shown = NoteNewActivity.class.getDeclaredField("imageStr");
        java.lang.reflect.Field drag = NoteNewActivity.class.getDeclaredField("mItemTouchCallback");
        shown.setAccessible(true);
        drag.setAccessible(true);
        // The live list, not a copy, so the check below sees what onMove did to it.
        List<String> pictures = (List<String>) shown.get(editor.get());
        assertEquals(3, pictures.size());
        List<String> before = new ArrayList<>(pictures);
        ((com.telnenix.legal.adapter.ItemTouchCallback) drag.get(editor.get())).onMove(grid,
                grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(2));
        // With pictures p0, p1, p2, dragging 0 to 2 takes p0 out and puts it last: p1, p2, p0.
        // Each picture it passed moves back one place.
        assertEquals(java.util.Arrays.asList(before.get(1), before.get(2), before.get(0)), pictures);
    }

    /**
     * Idles first so queued adapter changes apply. Then it measures at exactly 1080 wide and at
     * most 1920 high and lays out, so findViewHolderForAdapterPosition finds bound holders.
     */
    private static void layOut(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
    }

    /** A 64×64 PNG of one colour, in the app's cache, as a picker hands it back. */
    public static File picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // FileOutputStream truncates, so a repeated name overwrites the earlier picture.
        File file = new File(App.instance.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void answersCollectionsAndLabelsMakeTheQuestionsStatistics() throws Exception {
        // BankScreen attaches both question presenters to one reply list.
        BankScreen page = Robolectric.buildActivity(BankScreen.class).setup().get();
        // A successful answer hands nothing to the view, so it is sent without an await; the
        // seeded user answers right.
        page.send(p -> p.mCommitAns(question(101, "answer", "CA", "is_right", "1")));
        page.send(p -> p.submitFavorites(question(101, "type", "collection")));
        // Each await takes the oldest reply; the collect reply's name field reads collect.
        assertEquals("collect", new JSONObject((String) page.await()).optString("name"));
        page.send(p -> p.putLabel(question(101, "label", "1,2")));
        assertEquals("label", new JSONObject((String) page.await()).optString("name"));
        page.send(p -> p.putLabel(question(101, "label", "1,2,3")));
        // A third label is refused by the server, and the refusal comes through onError.
        assertEquals("最多选择两个", page.await());

        // The second user gives a wrong answer and one label, a label the first user also chose.
        logIn("13800000002");
        page.send(p -> p.mCommitAns(question(101, "answer", "A", "is_right", "0")));
        page.send(p -> p.putLabel(question(101, "label", "2")));
        // Takes the label reply so no stale entry is left in the list.
        page.await();
        page.send(p -> p.mCommitAns(question(101, "answer", "", "is_right", "0")));
        // An empty answer fails, and that failure does reach the view.
        assertEquals("提交答题记录失败，此题解析将不被保存至服务器", page.await());

        logIn("13800000003");
        // Back as the first user. The reply's value field holds the data bean. Two answers with
        // one right give 1 / 2 × 100 = 50.0. One collection, by this user. The label both users
        // chose counts 2 and comes first; the other counts 1.
        page.send(p -> p.getStaticsData(question(101)));
        QuestionStaticBean.DataBean stats = new Gson().fromJson(
                new JSONObject((String) page.await()).optString("value"), QuestionStaticBean.DataBean.class);
        assertEquals("2", stats.getAnswer_count());
        assertEquals("1", stats.getRight_count());
        assertEquals("50.0", stats.getRight_rate());
        assertEquals(1, stats.getIs_collection());
        assertEquals("1", stats.getCollection_count());
        assertEquals("重点", stats.getLabel().get(0).getLabel());
        assertEquals(2, stats.getLabel().get(0).getCount());
        assertEquals("1", stats.getLabel().get(0).getUser_label());
        assertEquals(1, stats.getLabel().get(1).getCount());

        // the user clears the answer records of the subject: only the other user's answer counts
        page.action.clearAnswered(question(101));
        assertEquals("clearQuestionList", new JSONObject((String) page.await()).optString("name"));
        // Called on the presenter directly and awaited, since send would only add idling.
        page.bank.getStaticsData(question(101));
        stats = new Gson().fromJson(new JSONObject((String) page.await()).optString("value"), QuestionStaticBean.DataBean.class);
        // Only the second user's wrong answer remains: count 1, right 0.
        assertEquals("1", stats.getAnswer_count());
        assertEquals("0", stats.getRight_count());

        // a question bank question answered on this page counts in its chapter's progress in the bank
        logIn("13800000002");
        // The sid pair is put after question's default 5 and takes its place, so this answer
        // belongs to subject 11 and question 1007.
        page.send(p -> p.mCommitAns(question(1007, "sid", "11", "answer", "B", "is_right", "1")));
        HttpParams sid = new HttpParams();
        sid.put("type", "all");
        sid.put("sid", "11");
        // Read without a view: blockingFirst waits on this thread for the chapter list.
        JSONArray chapters = new JSONObject(HttpManagerService.request(HttpMethod.GET, HttpManageApi.getChapterListApi,
                null, String.class, sid).blockingFirst()).getJSONArray("data");
        // The third chapter, where done and right_count are both 1 after this answer.
        JSONObject contracts = chapters.getJSONObject(2);
        assertEquals("第三章 合同", contracts.getString("title"));
        assertEquals("1", contracts.getString("done"));
        assertEquals("1", contracts.getString("right_count"));
    }

    /**
     * Every request names sid 5 and the question. Pairs follow as key, value, key, value, and a
     * last key without a value is skipped. For example, question(101, "label", "1,2") gives sid 5,
     * question_id 101 and label 1,2.
     */
    private static HttpParams question(int id, String... pairs) {
        HttpParams params = new HttpParams();
        params.put("sid", "5");
        params.put("question_id", "" + id);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** A question page's presenters with a view that keeps what they hand on. */
    public static class BankScreen extends BaseMvpActivity<MultiplePresenter> implements
            QuestionbankContract.QuestionbankView<String>, QuestionbankActionContract.QuestionActionView<String> {
        /**
         * Replies from both presenters and every error, in arrival order; await removes from the
         * front.
         */
        private final List<Object> replies = new ArrayList<>();
        QuestionbankPresenter bank;
        QuestionbankActionPresenter action;

        @Override
        protected MultiplePresenter createPresenter() {
            // Holding both presenters in MultiplePresenter attaches each to this view.
            MultiplePresenter presenters = new MultiplePresenter(this);
            bank = new QuestionbankPresenter();
            action = new QuestionbankActionPresenter();
            presenters.addPresenter(bank);
            presenters.addPresenter(action);
            return presenters;
        }

        @Override
        public void onQuestionActionSuccess(String data) {
            replies.add(data);
        }

        @Override
        public int getLayoutId() {
            // A platform layout, since the screen needs no views of its own.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void onQuestionbankSuccess(String data) {
            replies.add(data);
        }

        @Override
        public void onError(String message) {
            replies.add(message);
        }

        /** Calls the presenter and lets its request finish (answers report only failures). */
        void send(java.util.function.Consumer<QuestionbankPresenter> call) throws InterruptedException {
            call.accept(bank);
            // A fixed 25 rounds of 20 ms, about half a second, takes no reply; anything that
            // arrives stays in the list for a later await.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }

        /**
         * Returns the oldest reply, waiting up to 20 seconds for one, and fails if none came.
         */
        Object await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20_000;
            while (replies.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse("no reply from the server", replies.isEmpty());
            return replies.remove(0);
        }
    }

    /** A screen with NotePresenter that keeps what it hands on: the note, or an error text. */
    public static class NoteReader extends BaseMvpActivity<NotePresenter> implements NoteContract.NoteView<Object> {
        /**
         * The note bean from onNoteSuccess or the text from onError.
         */
        private final List<Object> replies = new ArrayList<>();

        @Override
        protected NotePresenter createPresenter() {
            return new NotePresenter();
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
        public void onNoteSuccess(Object data) {
            replies.add(data);
        }

        @Override
        public void onError(String message) {
            replies.add(message);
        }

        /**
         * Asks for the note of questionId under sid 5. Returns the first reply, either a note bean
         * or an error text such as the no-note message.
         */
        Object read(int questionId) throws InterruptedException {
            HttpParams params = new HttpParams();
            params.put("sid", "5");
            params.put("question_id", "" + questionId);
            mPresenter.getQuestionNote(params);
            long end = System.currentTimeMillis() + 20_000;
            while (replies.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse("no reply from the server", replies.isEmpty());
            return replies.remove(0);
        }
    }
}
