/*
 * These tests drive the English-study screens end to end under Robolectric, logged in as a seed
 * user. They cover words collected and grouped by first letter, a tapped passage word looked up
 * and collected, a paper previewed with its answer sheet, and the answering screen's tools, web
 * page and sheet. Each test builds an activity and pumps the main looper with await until the
 * server's asynchronous reply reaches the views. It then checks the UI, and checks stored state
 * through an EnglishQuestionPresenter that reports to a Replies recorder. Helpers find attached
 * fragments and pop-ups, lay a RecyclerView out at a fixed size so view holders exist, and tap a
 * passage row's first line.
 */
package com.telnenix.legal.activity.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.telnenix.legal.SeedLogin;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.activity.EnglishCollectActivity;
import com.telnenix.legal.activity.english.activity.QuestionAnswerMainActivity;
import com.telnenix.legal.activity.english.activity.TestPaperPreviewActivity;
import com.telnenix.legal.activity.english.adapter.AnswerSheetAdapter;
import com.telnenix.legal.activity.english.adapter.OriginalTranslateAdapter;
import com.telnenix.legal.activity.english.adapter.OriginalWordAdapter;
import com.telnenix.legal.activity.english.adapter.TestPaperPreviewAdapter;
import com.telnenix.legal.activity.english.fragment.QuestionAnswerDescFragment;
import com.telnenix.legal.activity.english.fragment.QuestionAnswerFragment;
import com.telnenix.legal.activity.english.pop.PopAnswerSheet;
import com.telnenix.legal.bean.EnglishQuestionInfoBean;
import com.telnenix.legal.bean.EnglishQuestionSheetBean;
import com.telnenix.legal.activity.english.adapter.EnglishWordCollectAdapter;
import com.telnenix.legal.activity.english.adapter.FirstNode;
import com.telnenix.legal.activity.english.adapter.PopWordInfoAdapter;
import com.telnenix.legal.activity.english.adapter.QuestionAnswerDescAdapter;
import com.telnenix.legal.activity.english.adapter.SecondNode;
import com.telnenix.legal.activity.english.fragment.EnglishWordCollectFragment;
import com.telnenix.legal.activity.english.pop.PopWord;
import com.telnenix.legal.activity.english.pop.WordCallback;
import com.telnenix.legal.bean.EnglistWordListBean;
import com.telnenix.legal.presenter.EnglishQuestionPresenter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.widget.CustomTextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The English jobs through the app's own screens and presenters, against the backend's
 * replacement (started by the test run), logged in as a seed user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnglishJobsTest {

    /**
     * Runs before every test so that presenter calls and screens act as the seed user.
     */
    @Before
    public void logIn() throws Exception {
        // The user id from the login result is concatenated onto an empty string, so it is stored
        // as a String under the user_id key.
        SPUtils.put(App.instance, ConfigUtils.user_id, "" + SeedLogin.logIn("13800000003").getUser_id());
    }

    @Test
    public void collectedWordsShowGroupedAndOneIsRemovedFromTheCollectionScreen() throws Exception {
        // Replies queues each callback in arrival order, so every presenter call below is paired
        // with exactly one replies.next().
        Replies replies = new Replies();
        EnglishQuestionPresenter presenter = new EnglishQuestionPresenter(replies);
        // Two of the four words start with S, which is why the S group is later expected to hold
        // two children. The test also relies on zenith being the collection's only Z word.
        for (String word : new String[]{"stereotype", "stoicism", "zenith", "adversity"}) {
            presenter.collectWord(word, "collection");
            // The data field of each reply is itself a JSONObject holding the server's code. Each
            // collect must answer 200 before the screen is opened.
            assertEquals(200, ((JSONObject) replies.next().opt("data")).optInt("code"));
        }

        // opened the way the question bank's banner opens it
        Intent intent = new Intent(App.instance, EnglishCollectActivity.class).putExtra("type", "collection");
        // setup() takes the activity through create, start, resume and visible, so the pager
        // exists when it returns.
        EnglishCollectActivity activity = Robolectric.buildActivity(EnglishCollectActivity.class, intent).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.viewPager2);
        // Without animation the page switch is immediate, and the word-collection fragment is
        // created on a later looper idle, which await provides.
        pager.setCurrentItem(1, false);
        // Polls until a word-collection fragment with a view is attached, then returns it through
        // the second supplier.
        EnglishWordCollectFragment fragment = (EnglishWordCollectFragment) await(activity, () -> find(activity) != null, () -> find(activity));
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        EnglishWordCollectAdapter adapter = (EnglishWordCollectAdapter) list.getAdapter();
        // The list fills asynchronously. At least three groups (A, S and Z from the words above)
        // means the server's reply has been applied.
        await(activity, () -> adapter.getData().size() >= 3, () -> null);

        List<String> titles = new ArrayList<>();
        FirstNode z = null;
        // The adapter's flat data holds FirstNode groups titled by a letter. The SecondNode word
        // rows of a group appear in the data only while it is expanded.
        for (BaseNode node : adapter.getData()) {
            FirstNode group = (FirstNode) node;
            titles.add(group.getTitle());
            if ("Z".equals(group.getTitle())) {
                z = group;
            }
            if ("S".equals(group.getTitle())) {
                assertEquals(2, group.getChildNode().size());
            }
        }
        assertTrue(titles.toString(), titles.containsAll(List.of("A", "S", "Z")));
        // Groups start collapsed, so the Z word row is not yet in the adapter's data.
        assertFalse(z.isExpanded());

        // tap the group Z to open it, then the star of its word to remove it
        int zAt = adapter.getData().indexOf(z);
        // Layout creates the view holders. Without it, findViewHolderForAdapterPosition returns
        // null.
        layout(list);
        // Clicking a group header expands it and inserts its children into the flat data right
        // after it.
        list.findViewHolderForAdapterPosition(zAt).itemView.performClick();
        // A second layout binds the child rows just inserted.
        layout(list);
        assertTrue(z.isExpanded());
        // With zenith as the only Z word, its row sits directly after the group. For data [A, S,
        // Z] with A and S collapsed, zAt is 2 and the word is at 3.
        SecondNode zenith = (SecondNode) adapter.getData().get(zAt + 1);
        assertEquals("zenith", zenith.getWordList().getWord());
        View star = list.findViewHolderForAdapterPosition(zAt + 1).itemView.findViewById(R.id.iv_word_collect);
        // A selected star marks a word that is already in the collection. Clicking it removes the
        // word.
        assertTrue(star.isSelected());
        star.performClick();
        // The removal is confirmed only by the toast the fragment shows once the server answers.
        await(activity, () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), () -> null);

        // Reads the collection from the server directly, so the check does not depend on the
        // screen refreshing.
        presenter.getWordList();
        EnglistWordListBean after = (EnglistWordListBean) replies.next().opt("data");
        for (EnglistWordListBean.DataDTO group : after.getData()) {
            // Removing the only Z word must drop the whole Z group, not just leave it empty.
            assertFalse("Z".equals(group.getTitle()));
        }
    }

    /** A passage row: a word that doesn't fit before a line break takes the next row, as at the text's end. */
    @Test
    public void aWordThatOverflowsBeforeALineBreakTakesTheNextRow() {
        // The two texts differ only in a trailing newline. A last word that wraps must take one
        // extra row in both, so the measured heights must match.
        int[] heights = new int[2];
        String[] texts = {"Every contract binds the government", "Every contract binds the government\n"};
        for (int i = 0; i < texts.length; i++) {
            // Inflated without a parent, so the root of the layout is the CustomTextView itself.
            CustomTextView row = (CustomTextView) LayoutInflater.from(App.instance).inflate(R.layout.item_question_answer_desc, null);
            row.setText(texts[i]);
            // The width is exactly 280 px and the height unbounded, so the measured height depends
            // only on how many rows the text wraps into.
            row.measure(View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            heights[i] = row.getMeasuredHeight();
        }
        assertEquals(heights[0], heights[1]);
    }

    @Test
    public void aUserWhoIsNotLoggedInIsToldSoOnTheWordCollectionPage() throws Exception {
        // A blank token and secret leave the user logged out, even though logIn has already stored
        // a user_id.
        SPUtils.put(App.instance, ConfigUtils.token, "");
        SPUtils.put(App.instance, ConfigUtils.secret, "");
        Intent intent = new Intent(App.instance, EnglishCollectActivity.class).putExtra("type", "collection");
        EnglishCollectActivity activity = Robolectric.buildActivity(EnglishCollectActivity.class, intent).setup().get();
        ((ViewPager2) activity.findViewById(R.id.viewPager2)).setCurrentItem(1, false);
        EnglishWordCollectFragment fragment = (EnglishWordCollectFragment) await(activity, () -> find(activity) != null, () -> find(activity));
        // Without a login the fragment shows a toast instead of loading.
        await(activity, () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), () -> null);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // Nothing is loaded, so the adapter holds no rows.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aTappedWordOfThePassageIsLookedUpAndCollectedAndAnUnknownWordIsReported() throws Exception {
        // Opened without extras, the same way the preview's enter button opens it.
        QuestionAnswerMainActivity screen = Robolectric.buildActivity(QuestionAnswerMainActivity.class,
                new Intent(App.instance, QuestionAnswerMainActivity.class)).setup().get();
        // passage returns the list already laid out, so row view holders exist for the taps below.
        RecyclerView list = passage(screen);

        // Adapter position 2 is data index 1, the paragraph starting with Stoicism, because the
        // explanation header takes position 0.
        tapFirstWord(list, 2);
        // PopWord is a popup window, and Robolectric's application shadow records the latest one
        // shown.
        PopWord card = (PopWord) await(screen, () -> shadowOf(App.instance).getLatestPopupWindow() != null,
                () -> shadowOf(App.instance).getLatestPopupWindow());
        assertTrue(card.isShow());
        View content = card.getContentView();
        TextView symbol = content.findViewById(R.id.tv_word_symbol);
        // The phonetic field is filled when the lookup reply arrives, so non-empty text means the
        // card is complete.
        await(screen, () -> symbol.getText().length() > 0, () -> null);
        // The card shows the word as written in the passage, capital included. The collection
        // check below looks for it in lower case.
        assertEquals("Stoicism", ((TextView) content.findViewById(R.id.tv_word)).getText().toString());
        assertEquals("/ˈstəʊɪsɪzəm/", symbol.getText().toString());
        RecyclerView meanings = content.findViewById(R.id.rv_word_info);
        assertEquals(List.of("n.坚忍；斯多葛哲学"), ((PopWordInfoAdapter) meanings.getAdapter()).getData());
        assertTrue(((TextView) content.findViewById(R.id.tv_word_sentence)).getText().toString().contains("Ancient Greece"));

        // An earlier run may already have collected the word. In that case it is removed first, so
        // the collect toast can be observed.
        View star = content.findViewById(R.id.iv_word_collect);
        if (star.isSelected()) {
            star.performClick();
            await(screen, () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), () -> null);
        }
        star.performClick();
        await(screen, () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), () -> null);
        Replies replies = new Replies();
        // A fresh Replies, so that this reply is not mixed up with the callbacks of the screen.
        new EnglishQuestionPresenter(replies).getWordList();
        boolean collected = false;
        for (EnglistWordListBean.DataDTO group : ((EnglistWordListBean) replies.next().opt("data")).getData()) {
            for (EnglistWordListBean.DataDTO.WordListDTO w : group.getWordList()) {
                // Any group holding the word counts. Which letter group it falls in is not
                // asserted here.
                collected |= "stoicism".equals(w.getWord());
            }
        }
        assertTrue(collected);

        // a tap while the card shows only closes it; the next tap opens the card of that word
        tapFirstWord(list, 1);
        // The first tap only closed the open card and did not start a new lookup.
        assertFalse(card.isShow());
        // Position 1 is data index 0, the row just after the header. The test expects its first
        // word to be missing from the word bank.
        tapFirstWord(list, 1);
        // Read without await because tap idles the main looper, which shows the new card.
        PopWord unknown = (PopWord) shadowOf(App.instance).getLatestPopupWindow();
        TextView unknownSymbol = unknown.getContentView().findViewById(R.id.tv_word_symbol);
        await(screen, () -> unknownSymbol.getText().length() > 0, () -> null);
        // For a word the bank lacks, the card reuses the symbol field for the error text followed
        // by the word.
        assertEquals("词库中没有这个单词：we", unknownSymbol.getText().toString());
    }

    @Test
    public void aWordAfterAQuoteMarkThatOpensARowIsLookedUpWithoutTheMark() throws Exception {
        QuestionAnswerMainActivity screen = Robolectric.buildActivity(QuestionAnswerMainActivity.class,
                new Intent(App.instance, QuestionAnswerMainActivity.class)).setup().get();
        RecyclerView list = passage(screen);
        // Position 1 is the first passage row after the header. Its text is replaced so that the
        // tap lands on a known layout.
        CustomTextView row = (CustomTextView) list.findViewHolderForAdapterPosition(1).itemView;
        row.setText("“Muddle through”, they say.");
        // A new layout pass so that the row's new text is laid out before the tap.
        layout(list);

        // a tap on the "u" of Muddle, past the quote mark at the row's start
        tap(row, row.getPaddingLeft() + 20);
        PopWord card = (PopWord) await(screen, () -> shadowOf(App.instance).getLatestPopupWindow() != null,
                () -> shadowOf(App.instance).getLatestPopupWindow());
        // The looked-up word has no leading quote mark and stops at the following space.
        assertEquals("Muddle", ((TextView) card.getContentView().findViewById(R.id.tv_word)).getText().toString());
    }

    @Test
    public void aPaperIsPreviewedWithItsAnswerSheetAndEnteredAndAYearWithoutPaperShowsNone() throws Exception {
        // All extras are strings. done and total make the counter, and year selects the paper.
        Intent intent = new Intent(App.instance, TestPaperPreviewActivity.class)
                .putExtra("done", "3").putExtra("total", "48").putExtra("year", "2024").putExtra("sid", "2");
        TestPaperPreviewActivity preview = Robolectric.buildActivity(TestPaperPreviewActivity.class, intent).setup().get();
        // The counter text "3/48" comes from the extras alone, before any server reply.
        assertEquals("3/48", ((TextView) preview.findViewById(R.id.tv_question_sheet)).getText().toString());
        RecyclerView list = preview.findViewById(R.id.recyclerView);
        // The adapter is set only once the paper arrives, so a null adapter means the paper is
        // still loading.
        await(preview, () -> list.getAdapter() != null, () -> null);
        TestPaperPreviewAdapter adapter = (TestPaperPreviewAdapter) list.getAdapter();
        List<String> sections = new ArrayList<>();
        for (EnglishQuestionInfoBean.DataDTO.ListDTO section : adapter.getData()) {
            sections.add(section.getTitle() + " " + section.getTotal());
        }
        // The section totals are 20 + 20 + 5 + 1 + 2 = 48, matching the question count in the
        // header.
        assertEquals(List.of("完形填空 20", "阅读理解 Part A 20", "阅读理解 Part B 5", "翻译 1", "写作 2"), sections);
        View header = adapter.getHeaderLayout();
        assertEquals("2024年全国硕士研究生招生考试英语（一）", ((TextView) header.findViewById(R.id.tv_answer_sheet_title)).getText().toString());
        assertEquals("总题数：48      总分：100分", ((TextView) header.findViewById(R.id.tv_answer_sheet_score)).getText().toString());
        // Layout so that view holders exist for the position lookup below.
        layout(list);
        // Position 2 is the second section because position 0 is the header. The label joins a
        // numeral and the section title.
        assertEquals("二, 阅读理解 Part A", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_question_type)).getText().toString());

        // the answer sheet: each section's questions, numbered on through the paper
        preview.findViewById(R.id.tv_question_sheet).performClick();
        // The sheet appears on a posted step, so the looper is drained before searching for it.
        shadowOf(Looper.getMainLooper()).idle();
        // PopAnswerSheet attaches as a child of the decor view, which is what popup searches.
        PopAnswerSheet sheet = popup(preview, PopAnswerSheet.class);
        RecyclerView sheetList = sheet.findViewById(R.id.recyclerView);
        List<EnglishQuestionSheetBean> sheetData = ((AnswerSheetAdapter) sheetList.getAdapter()).getData();
        assertEquals(5, sheetData.size());
        // Numbering runs on across sections. The first 20 belong to the cloze section, so the
        // first question of Part A is 21.
        assertEquals("21", sheetData.get(1).getList().get(0).getSort_num());
        // The writing section holds the last two questions, so its second one is 48.
        assertEquals("48", sheetData.get(4).getList().get(1).getSort_num());
        // In preview the hand-in button is hidden. The answering-screen test expects it to be
        // visible.
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_commit_answer).getVisibility());

        // 进入 opens the answering screen
        preview.findViewById(R.id.btn_enter).performClick();
        // Robolectric only records the started intent. It does not launch the activity.
        assertEquals(QuestionAnswerMainActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        // a year with no paper: the server refuses it and no list is shown
        TestPaperPreviewActivity none = Robolectric.buildActivity(TestPaperPreviewActivity.class,
                new Intent(intent).putExtra("year", "1999")).setup().get();
        // The latest dialog exists and no longer shows, which marks the refused request as
        // finished.
        await(none, () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(), () -> null);
        // After a refusal the list never gets an adapter.
        assertEquals(null, ((RecyclerView) none.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void theAnswerScreenShowsThePassageItsWordsAndTranslationThenTheQuestionPageAndItsSheet() throws Exception {
        // opened the way the paper preview's 进入 opens it: no extras
        QuestionAnswerMainActivity screen = Robolectric.buildActivity(QuestionAnswerMainActivity.class,
                new Intent(App.instance, QuestionAnswerMainActivity.class)).setup().get();
        // The passage fragment is the first page of the pager. page returns it only once its view
        // exists.
        QuestionAnswerDescFragment passage = (QuestionAnswerDescFragment) await(screen,
                () -> page(screen, QuestionAnswerDescFragment.class) != null, () -> page(screen, QuestionAnswerDescFragment.class));
        RecyclerView list = passage.getView().findViewById(R.id.recyclerView);
        QuestionAnswerDescAdapter article = (QuestionAnswerDescAdapter) list.getAdapter();
        // Index 1 is the first passage paragraph. The passage helper relies on the same order.
        assertEquals(5, article.getData().size());
        assertTrue(article.getData().get(1).startsWith("Stoicism, which has its roots"));
        View wordTool = screen.findViewById(R.id.iv_article_word);
        View translateTool = screen.findViewById(R.id.iv_article_translate);
        assertEquals(View.VISIBLE, wordTool.getVisibility());
        // The sheet counter is hidden on the passage page and appears on question pages.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_question_sheet).getVisibility());

        // 单词 and 译文 swap the passage's list; a second tap returns to the article
        wordTool.performClick();
        // The word tool swaps the adapter of the same RecyclerView. The page does not change.
        assertTrue(list.getAdapter() instanceof OriginalWordAdapter);
        assertTrue(wordTool.isSelected());
        translateTool.performClick();
        assertTrue(list.getAdapter() instanceof OriginalTranslateAdapter);
        // Selecting one tool deselects the other.
        assertFalse(wordTool.isSelected());
        translateTool.performClick();
        // A second tap on the active tool restores the article adapter and clears that tool's
        // selection.
        assertTrue(list.getAdapter() instanceof QuestionAnswerDescAdapter);
        assertFalse(translateTool.isSelected());

        // 去答题 goes on to the first question page, whose tools replace the passage's
        passage.getView().findViewById(R.id.btn_enter).performClick();
        // The page change is posted, so the looper is drained before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = screen.findViewById(R.id.viewPager2);
        // Index 1 is the first question page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, wordTool.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_question_sheet).getVisibility());
        QuestionAnswerFragment question = (QuestionAnswerFragment) await(screen,
                () -> page(screen, QuestionAnswerFragment.class) != null, () -> page(screen, QuestionAnswerFragment.class));
        // This WebView comes from the tencent smtt SDK. getView returns the platform WebView,
        // whose shadow records loaded URLs.
        com.tencent.smtt.sdk.WebView web = question.getView().findViewById(R.id.webview);
        // The page must have loaded exactly the fragment's url field.
        assertEquals(question.url, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());

        // a picture tapped on the page opens the image viewer. The page calls in on the WebView's
        // own bridge thread, not the UI thread.
        Thread bridge = new Thread(() -> question.new JSMethod().postMessage(
                "{\"method\":\"clickImg\",\"data\":{\"data\":\"[\\\"https://question.example/1.png\\\"]\",\"index\":0}}"));
        // JSMethod is an inner class, so it is created from the fragment instance and called off
        // the UI thread.
        bridge.start();
        // join makes sure postMessage has returned, so whatever it posted to the main thread is
        // queued before the idle below runs it.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The image viewer also attaches to the decor view.
        ImageViewerPopupView viewer = popup(screen, ImageViewerPopupView.class);
        assertTrue(viewer.isShow());
        viewer.dismiss();
        // Drained so that the viewer is fully removed before the sheet is opened.
        shadowOf(Looper.getMainLooper()).idle();

        // the answer sheet while answering, with its hand-in button
        screen.findViewById(R.id.tv_question_sheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopAnswerSheet sheet = popup(screen, PopAnswerSheet.class);
        // While answering, the sheet shows its hand-in button.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_commit_answer).getVisibility());
        // The close button hides the sheet once the looper has run.
        sheet.findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShow());
    }

    /**
     * Returns the first attached fragment of the given type that has a view, or null. await keeps
     * polling until it is non-null.
     */
    private static Fragment page(QuestionAnswerMainActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** The pop-up of that type shown over the activity's window. */
    private static <T extends View> T popup(android.app.Activity activity, Class<T> type) {
        // Pop-ups of this kind add themselves to the activity's decor view.
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        // Searches from the last child, so the most recently added pop-up of that type is
        // returned.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(decor.getChildAt(i))) {
                return type.cast(decor.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Taps the first letter of the first line of the passage's paragraph at. */
    private static void tapFirstWord(RecyclerView list, int at) {
        View row = list.findViewHolderForAdapterPosition(at).itemView;
        // One pixel inside the left padding falls on the first character of the first line.
        tap(row, row.getPaddingLeft() + 1);
    }

    /** Taps the first line of a passage row at x. */
    private static void tap(View row, float x) {
        // One pixel below the top padding lies inside the first line of text.
        float y = row.getPaddingTop() + 1;
        // Both events share down time t. The up event comes 50 ms later, so it reads as a short
        // tap, not a long press.
        long t = SystemClock.uptimeMillis();
        // Dispatched straight to the row so its own touch handling decides which word was hit.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handling and shows any card before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The passage page of the answering screen, laid out; its rows follow the explanation header. */
    private static RecyclerView passage(QuestionAnswerMainActivity screen) throws InterruptedException {
        // Waits until the passage page exists with a view.
        QuestionAnswerDescFragment passage = (QuestionAnswerDescFragment) await(screen,
                () -> page(screen, QuestionAnswerDescFragment.class) != null, () -> page(screen, QuestionAnswerDescFragment.class));
        RecyclerView list = passage.getView().findViewById(R.id.recyclerView);
        layout(list);
        return list;
    }

    /**
     * Same search as page, for the collection screen's word fragment.
     */
    private static Fragment find(EnglishCollectActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnglishWordCollectFragment && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static void layout(View view) {
        // A fixed 1080 by 1920 size, so the rows get a width and view holders are created without
        // a real window.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        // Runs any binding or callbacks that the layout posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms for up to 20 s, idling the main looper each time so posted callbacks and
     * replies delivered to it run. The sleep gives background request threads time to progress.
     * Returns the result supplier's value only once the condition holds. The first argument is not
     * read.
     */
    private static Object await(Object unused, BooleanSupplier done, java.util.function.Supplier<Object> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that turned true at the deadline still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
        return result.get();
    }

    /** The replies a WordCallback receives, in order: a result or an error text. */
    static class Replies implements WordCallback {
        /**
         * Holds a JSONObject for each success and a String for each error, in arrival order.
         */
        final List<Object> received = new ArrayList<>();

        @Override
        public void onSuccess(JSONObject object) {
            received.add(object);
        }

        @Override
        public void onError(String msg) {
            received.add(msg);
        }

        /**
         * The loading hooks have no effect, since the tests have no loading view to show.
         */
        @Override
        public void showLoading() {
        }

        @Override
        public void dismissLoading() {
        }

        /**
         * Waits up to 20 s for a reply, idling the main looper so callbacks can be delivered, then
         * removes and returns the oldest one. Each call consumes exactly one reply.
         */
        Object any() throws InterruptedException {
            long end = System.currentTimeMillis() + 20_000;
            while (received.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse("no reply from the server", received.isEmpty());
            return received.remove(0);
        }

        /**
         * Like any, but fails unless the reply is a success object.
         */
        JSONObject next() throws InterruptedException {
            Object reply = any();
            assertNotNull(reply);
            // An error reply is a String, so the failure message carries the server's error text.
            assertTrue("error: " + reply, reply instanceof JSONObject);
            return (JSONObject) reply;
        }
    }
}
