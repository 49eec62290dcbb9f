/*
 * Runs the rank entrance from end to end under Robolectric. A logged-in user's first visit is sent
 * on to the target picker. Four picker results are fed back in order to build a target, the score
 * screen is filled row by row, and the resulting rank list is checked. A second test taps the
 * share icon before any rank data has arrived. The private helpers do the looper work: tap idles
 * the main looper after each click, and findPopupList walks the window's view tree to reach the
 * subject pop-up. Log-in and waiting are taken from ExamJobsTest.
 */
package com.telnenix.legal.activity;

import static com.telnenix.legal.activity.ExamJobsTest.await;
import static com.telnenix.legal.activity.ExamJobsTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.rank.Entrance2ResultActivity;
import com.telnenix.legal.activity.rank.EntranceInputActivity;
import com.telnenix.legal.activity.rank.RankEntranceActivity;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rank entrance job, against the backend's replacement. */
@RunWith(RobolectricTestRunner.class)
public class RankEntranceJobsTest {

    /**
     * The rank entrance: a user without an entry is sent to pick a target, enters one score
     * per subject row (a score left empty is refused first), and sees the entry ranked among the
     * stored entries of the same target.
     */
    @Test
    public void aScoreEntryIsRankedAmongTheSameTargetsEntries() throws Exception {
        logIn();
        // Built from an explicit Intent so the activity sees an ordinary launch. With no stored
        // entry for this user, the screen is expected to start the target picker by itself, once
        // its own request has answered.
        RankEntranceActivity entrance = Robolectric.buildActivity(RankEntranceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RankEntranceActivity.class)).setup().get();
        // peekNextStartedActivity leaves the start in the queue, so getNextStartedActivity on the
        // next line can still take it once the wait ends.
        await(() -> shadowOf(entrance).peekNextStartedActivity() != null);
        Intent toTarget = shadowOf(entrance).getNextStartedActivity();
        assertEquals(Entrance2ResultActivity.class.getName(), toTarget.getComponent().getClassName());

        Entrance2ResultActivity target = Robolectric.buildActivity(Entrance2ResultActivity.class, toTarget).setup().get();
        // Confirming before any level is chosen must be refused with a toast. This checks the
        // empty-choice guard before the loop fills the levels.
        tap(target.findViewById(R.id.catview));
        assertEquals("请选择方向信息", ShadowToast.getTextOfLatestToast());
        // The level views and their picks pair up by index, and each pair is a display name and an
        // id. Each id extends the one before it (12, 121, 1211, 12111), so the last one names the
        // full direction.
        int[] levels = {R.id.kyyxview, R.id.kyzyview, R.id.relzhuanye, R.id.relfangxiang};
        String[][] picks = {{"中国政法大学", "12"}, {"法律硕士学院", "121"}, {"法律（非法学）", "1211"}, {"全日制", "12111"}};
        for (int i = 0; i < levels.length; i++) {
            tap(target.findViewById(levels[i]));
            // Each tap starts a picker for a result. The picker itself is never built: its result
            // is handed straight back with RESULT_OK and the name and id extras, so the four
            // levels are filled strictly in order.
            Intent choice = shadowOf(target).getNextStartedActivityForResult().intent;
            shadowOf(target).receiveResult(choice, Activity.RESULT_OK,
                    new Intent().putExtra("name", picks[i][0]).putExtra("id", picks[i][1]));
        }
        tap(target.findViewById(R.id.catview));
        Intent toInput = shadowOf(target).getNextStartedActivityForResult().intent;
        // Only the fourth level's id reaches the score screen, which is why 12111 is expected and
        // not any of the earlier ids.
        assertEquals("12111", toInput.getStringExtra("target_direction_id"));

        EntranceInputActivity input = Robolectric.buildActivity(EntranceInputActivity.class, toInput).setup().get();
        ListView rows = input.findViewById(R.id.listview);
        // The subject rows load asynchronously. Waiting for exactly four makes the loop below,
        // which indexes rows 0 to 3, safe to run.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        // the one-time notice comes first
        tap(input.findViewById(R.id.catview));
        // The notice's button sits in a dialog window over the screen, so it is looked up from the
        // decor view. Pressing it stores the rankTrue flag that the next line reads.
        tap(input.getWindow().getDecorView().findViewById(R.id.mclick));
        assertEquals(true, SPUtils.get(input, ConfigUtils.rankTrue, false));
        // scores and chosen pair with the four rows. A chosen value of -1 leaves that row's
        // subject as it is; any other value is the option index to pick in the row's pop-up. The
        // fourth score is left empty on purpose.
        String[] scores = {"80", "75", "120", ""};
        int[] chosen = {-1, 1, 0, 0};
        for (int i = 0; i < 4; i++) {
            // Each row is built afresh from the adapter with no view to reuse. Its option click
            // and its score text are then applied to that row.
            View row = rows.getAdapter().getView(i, null, rows);
            if (chosen[i] >= 0) {
                tap(row.findViewById(R.id.ll_tv_content));
                // This idle lets the pop-up appear before findPopupList searches the window for
                // its list.
                shadowOf(Looper.getMainLooper()).idle();
                ListView options = findPopupList(input, rows);
                options.getAdapter().getView(chosen[i], null, options).findViewById(R.id.tv_register_select).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ((android.widget.EditText) row.findViewById(R.id.editview)).setText(scores[i]);
            // Once the fourth, empty score is in, submitting must be refused with a toast. The row
            // is then given 130, so the next submit carries all four scores.
            if (i == 3) {
                tap(input.findViewById(R.id.catview));
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("请认真填写分数", ShadowToast.getTextOfLatestToast());
                ((android.widget.EditText) row.findViewById(R.id.editview)).setText("130");
            }
        }
        tap(input.findViewById(R.id.catview));
        // This submit has every score. The wait ends when the screen finishes, after it has
        // started the rank screen that is read next.
        await(input::isFinishing);
        Intent ranked = shadowOf(input).getNextStartedActivity();
        assertEquals(RankEntranceActivity.class.getName(), ranked.getComponent().getClassName());

        // The rank screen is built from the exact Intent the score screen started, so it receives
        // the same extras.
        RankEntranceActivity ranks = Robolectric.buildActivity(RankEntranceActivity.class, ranked).setup().get();
        RecyclerView list = ranks.findViewById(R.id.recyclerView);
        // the header row and the same target's four entries (three stored, this one)
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void sharingBeforeTheRanksHaveLoadedAsksToWait() {
        // A different seeded account is used here. No wait follows setup, so the share icon is
        // tapped before the rank request can answer, and the waiting toast is expected.
        logIn("13800000001");
        RankEntranceActivity entrance = Robolectric.buildActivity(RankEntranceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RankEntranceActivity.class)).setup().get();
        tap(entrance.findViewById(R.id.fximg));
        assertEquals("数据加载中请稍后", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** A tap, then the main looper runs (ButterKnife's listeners take one tap per looper turn). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the subject pop-up shown over the screen (another list than the screen's own). */
    private static ListView findPopupList(Activity host, ListView own) {
        // Breadth-first walk from the window's decor view. The first ListView carrying the
        // listview id that is not the screen's own list is returned, because the pop-up reuses
        // that id.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(host.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof ListView && v != own && v.getId() == R.id.listview) {
                return (ListView) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        // Reached only when no such list exists anywhere in the window, so the test fails here
        // instead of later on a null.
        throw new AssertionError("no pop-up list");
    }
}
