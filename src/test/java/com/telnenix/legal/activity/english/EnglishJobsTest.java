package com.telnenix.legal.activity.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.activity.EnglishCollectActivity;
import com.telnenix.legal.activity.english.adapter.EnglishWordCollectAdapter;
import com.telnenix.legal.activity.english.adapter.FirstNode;
import com.telnenix.legal.activity.english.adapter.PopWordInfoAdapter;
import com.telnenix.legal.activity.english.adapter.QuestionAnswerDescAdapter;
import com.telnenix.legal.activity.english.adapter.SecondNode;
import com.telnenix.legal.activity.english.fragment.EnglishWordCollectFragment;
import com.telnenix.legal.activity.english.pop.PopWord;
import com.telnenix.legal.activity.english.pop.WordCallback;
import com.telnenix.legal.bean.EnglistWordListBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.presenter.EnglishQuestionPresenter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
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

    @Before
    public void logIn() throws Exception {
        HttpParams params = new HttpParams();
        params.put("mobile", "13800000003");
        params.put("password", "e10adc3949ba59abbe56e057f20f883e");
        String reply = HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.mLoginApi, String.class, params)
                .blockingFirst();
        JSONObject data = new JSONObject(reply).getJSONObject("data");
        SPUtils.put(App.instance, ConfigUtils.token, data.getString("token"));
        SPUtils.put(App.instance, ConfigUtils.secret, data.getString("secret"));
        SPUtils.put(App.instance, ConfigUtils.user_id, data.getString("user_id"));
    }

    @Test
    public void collectedWordsShowGroupedAndOneIsRemovedFromTheCollectionScreen() throws Exception {
        Replies replies = new Replies();
        EnglishQuestionPresenter presenter = new EnglishQuestionPresenter(replies);
        for (String word : new String[]{"stereotype", "stoicism", "zenith", "adversity"}) {
            presenter.collectWord(word, "collection");
            assertEquals(200, ((JSONObject) replies.next().opt("data")).optInt("code"));
        }

        // opened the way the question bank's banner opens it
        Intent intent = new Intent(App.instance, EnglishCollectActivity.class).putExtra("type", "collection");
        EnglishCollectActivity activity = Robolectric.buildActivity(EnglishCollectActivity.class, intent).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.viewPager2);
        pager.setCurrentItem(1, false);
        EnglishWordCollectFragment fragment = (EnglishWordCollectFragment) await(activity, () -> find(activity) != null, () -> find(activity));
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        EnglishWordCollectAdapter adapter = (EnglishWordCollectAdapter) list.getAdapter();
        await(activity, () -> adapter.getData().size() >= 3, () -> null);

        List<String> titles = new ArrayList<>();
        FirstNode z = null;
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
        assertFalse(z.isExpanded());

        // tap the group Z to open it, then the star of its word to remove it
        int zAt = adapter.getData().indexOf(z);
        layout(list);
        list.findViewHolderForAdapterPosition(zAt).itemView.performClick();
        layout(list);
        assertTrue(z.isExpanded());
        SecondNode zenith = (SecondNode) adapter.getData().get(zAt + 1);
        assertEquals("zenith", zenith.getWordList().getWord());
        View star = list.findViewHolderForAdapterPosition(zAt + 1).itemView.findViewById(R.id.iv_word_collect);
        assertTrue(star.isSelected());
        star.performClick();
        await(activity, () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), () -> null);

        presenter.getWordList();
        EnglistWordListBean after = (EnglistWordListBean) replies.next().opt("data");
        for (EnglistWordListBean.DataDTO group : after.getData()) {
            assertFalse("Z".equals(group.getTitle()));
        }
    }

    @Test
    public void aUserWhoIsNotLoggedInIsToldSoOnTheWordCollectionPage() throws Exception {
        SPUtils.put(App.instance, ConfigUtils.token, "");
        SPUtils.put(App.instance, ConfigUtils.secret, "");
        Intent intent = new Intent(App.instance, EnglishCollectActivity.class).putExtra("type", "collection");
        EnglishCollectActivity activity = Robolectric.buildActivity(EnglishCollectActivity.class, intent).setup().get();
        ((ViewPager2) activity.findViewById(R.id.viewPager2)).setCurrentItem(1, false);
        EnglishWordCollectFragment fragment = (EnglishWordCollectFragment) await(activity, () -> find(activity) != null, () -> find(activity));
        await(activity, () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), () -> null);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aTappedWordOfThePassageIsLookedUpAndCollectedAndAnUnknownWordIsReported() throws Exception {
        PassageScreen screen = Robolectric.buildActivity(PassageScreen.class).setup().get();
        RecyclerView list = screen.list;
        layout(list);

        tapFirstWord(list, 1);
        PopWord card = (PopWord) await(screen, () -> shadowOf(App.instance).getLatestPopupWindow() != null,
                () -> shadowOf(App.instance).getLatestPopupWindow());
        assertTrue(card.isShow());
        View content = card.getContentView();
        TextView symbol = content.findViewById(R.id.tv_word_symbol);
        await(screen, () -> symbol.getText().length() > 0, () -> null);
        assertEquals("Stoicism", ((TextView) content.findViewById(R.id.tv_word)).getText().toString());
        assertEquals("/ˈstəʊɪsɪzəm/", symbol.getText().toString());
        RecyclerView meanings = content.findViewById(R.id.rv_word_info);
        assertEquals(List.of("n.坚忍；斯多葛哲学"), ((PopWordInfoAdapter) meanings.getAdapter()).getData());
        assertTrue(((TextView) content.findViewById(R.id.tv_word_sentence)).getText().toString().contains("Ancient Greece"));

        View star = content.findViewById(R.id.iv_word_collect);
        if (star.isSelected()) {
            star.performClick();
            await(screen, () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), () -> null);
        }
        star.performClick();
        await(screen, () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), () -> null);
        Replies replies = new Replies();
        new EnglishQuestionPresenter(replies).getWordList();
        boolean collected = false;
        for (EnglistWordListBean.DataDTO group : ((EnglistWordListBean) replies.next().opt("data")).getData()) {
            for (EnglistWordListBean.DataDTO.WordListDTO w : group.getWordList()) {
                collected |= "stoicism".equals(w.getWord());
            }
        }
        assertTrue(collected);

        // a tap while the card shows only closes it; the next tap opens the card of that word
        tapFirstWord(list, 0);
        assertFalse(card.isShow());
        tapFirstWord(list, 0);
        PopWord unknown = (PopWord) shadowOf(App.instance).getLatestPopupWindow();
        TextView unknownSymbol = unknown.getContentView().findViewById(R.id.tv_word_symbol);
        await(screen, () -> unknownSymbol.getText().length() > 0, () -> null);
        assertEquals("词库中没有这个单词：we", unknownSymbol.getText().toString());
    }

    /** Taps the first letter of the first line of the passage's paragraph at. */
    private static void tapFirstWord(RecyclerView list, int at) {
        View row = list.findViewHolderForAdapterPosition(at).itemView;
        float x = row.getPaddingLeft() + 1;
        float y = row.getPaddingTop() + 1;
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A passage of two paragraphs in QuestionAnswerDescAdapter, as the passage page lists it. */
    public static class PassageScreen extends AppCompatActivity {
        RecyclerView list;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(new QuestionAnswerDescAdapter(new ArrayList<>(List.of(
                    "We all lug stereotypes around, our perennial ball and chain.",
                    "Stoicism, which has its roots in Ancient Greece, originated as a philosophy."))));
            setContentView(list);
        }
    }

    private static Fragment find(EnglishCollectActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnglishWordCollectFragment && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object await(Object unused, BooleanSupplier done, java.util.function.Supplier<Object> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
        return result.get();
    }

    /** The replies a WordCallback receives, in order: a result or an error text. */
    static class Replies implements WordCallback {
        final List<Object> received = new ArrayList<>();

        @Override
        public void onSuccess(JSONObject object) {
            received.add(object);
        }

        @Override
        public void onError(String msg) {
            received.add(msg);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void dismissLoading() {
        }

        Object any() throws InterruptedException {
            long end = System.currentTimeMillis() + 20_000;
            while (received.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse("no reply from the server", received.isEmpty());
            return received.remove(0);
        }

        JSONObject next() throws InterruptedException {
            Object reply = any();
            assertNotNull(reply);
            assertTrue("error: " + reply, reply instanceof JSONObject);
            return (JSONObject) reply;
        }
    }
}
