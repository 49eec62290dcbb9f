package com.telnenix.legal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.rank.bean.ChoiceBean;
import com.telnenix.legal.activity.rank.choice.ChoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Area D's jobs, each run from the screen that opens it with the extras its caller puts in the
 * intent, against the backend's replacement (started by the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    /** Rank entrance, choosing: a region drills down to its schools; the school picked goes back up. */
    @Test
    public void choosingARegionThenASchoolReturnsTheSchool() throws Exception {
        Intent regions = new Intent().putExtra("type", 1);
        ActivityController<ChoiceActivity> first = Robolectric.buildActivity(ChoiceActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChoiceActivity.class).putExtras(regions)).setup();
        List<String> names = rows(first.get());
        assertEquals(List.of("北京", "上海"), names);

        click(first.get(), "北京");
        Intent next = shadowOf(first.get()).getNextStartedActivityForResult().intent;
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals("1", next.getStringExtra("id"));

        ActivityController<ChoiceActivity> second = Robolectric.buildActivity(ChoiceActivity.class, next).setup();
        assertEquals(List.of("北京大学", "中国政法大学"), rows(second.get()));
        click(second.get(), "中国政法大学");
        assertTrue(second.get().isFinishing());
        Intent picked = shadowOf(second.get()).getResultIntent();
        assertEquals("12", picked.getStringExtra("id"));

        // the region screen hands the school on to its own caller
        shadowOf(first.get()).receiveResult(next, Activity.RESULT_OK, picked);
        assertTrue(first.get().isFinishing());
        assertEquals("中国政法大学", shadowOf(first.get()).getResultIntent().getStringExtra("name"));
    }

    /** A level asked for without its parent's id: the server refuses and the screen says why. */
    @Test
    public void aCollegeListWithoutItsSchoolIsRefused() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChoiceActivity.class).putExtra("type", 3);
        ChoiceActivity screen = Robolectric.buildActivity(ChoiceActivity.class, intent).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycleid)).getAdapter().getItemCount());
    }

    // ---- helpers ----

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The names the choice list shows, once the reply has arrived. */
    private static List<String> rows(ChoiceActivity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recycleid);
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_register_select)).getText().toString());
        }
        return names;
    }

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
        throw new AssertionError("no row " + name);
    }
}
