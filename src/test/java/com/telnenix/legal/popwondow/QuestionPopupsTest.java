/*
 * Tests drive LabelPopWindow and SelectModePop inside a bare Robolectric activity, showing each
 * through XPopup and idling the main looper so the posted show work runs. The label test sorts
 * labels parsed from JSON, then taps rows of the popup's RecyclerView and checks the bean fields
 * the taps change and how often the callback is told. The mode test clicks a mode, checks the flag
 * stored through SPUtils, and opens a second popup to check that it reads that flag back into its
 * text colours.
 */
package com.telnenix.legal.popwondow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.BiaoqianBeab;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The question pages' pop-ups. Labelling a question (LabelPopWindow, opened with the labels of the
 * question's statistics, sorted): a tap gives or takes back the user's label and moves its count;
 * at most two labels are the user's. The mode pop-up (SelectModePop) switches between practice
 * and test mode, which the pages read back.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionPopupsTest {

    @Test
    public void aTapTogglesTheUsersLabelAndNoMoreThanTwoAreGiven() {
        List<BiaoqianBeab.DataBean> labels = new Gson().fromJson("["
                + "{\"id\":\"1\",\"label\":\"易错\",\"color\":\"#E53935\",\"count\":3,\"user_label\":\"1\"},"
                + "{\"id\":\"2\",\"label\":\"重点\",\"color\":\"#1E88E5\",\"count\":5,\"user_label\":\"0\"},"
                + "{\"id\":\"3\",\"label\":\"超纲\",\"color\":\"#999999\",\"count\":0,\"user_label\":\"0\"}]",
                new TypeToken<List<BiaoqianBeab.DataBean>>() { }.getType());
        // After sorting, the label with count 5 comes first. The assertion at 255 puts 易错 at
        // position 1, so positions 0, 1 and 2 below are 重点, 易错 and 超纲.
        Collections.sort(labels);
        assertEquals("重点", labels.get(0).getLabel());

        List<List<BiaoqianBeab.DataBean>> told = new ArrayList<>();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback collects the tag list on every tap the popup accepts, so the size of told
        // counts accepted taps.
        LabelPopWindow popup = new LabelPopWindow(page, labels, (tags, hot) -> told.add(tags));
        new XPopup.Builder(page).asCustom(popup).show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = popup.findViewById(R.id.recycleid);
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        // Each row shows the label, a space and its count.
        assertEquals("易错 3", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textviw)).getText().toString());

        // The user already holds 易错, so after this tap two labels are given.
        tap(list, 0);                      // 重点: given, 5 -> 6
        assertEquals("1", labels.get(0).getUser_label());
        assertEquals(6, labels.get(0).getCount());
        assertEquals(1, told.size());

        // With two given, the third is refused with a toast. Its flag and count stay unchanged and
        // the callback is not called.
        tap(list, 2);                      // a third label is refused
        assertEquals("最多选择两个", ShadowToast.getTextOfLatestToast());
        assertEquals("0", labels.get(2).getUser_label());
        assertEquals(0, labels.get(2).getCount());
        assertEquals(1, told.size());

        tap(list, 1);                      // 易错: taken back, 3 -> 2
        assertEquals("0", labels.get(1).getUser_label());
        assertEquals(2, labels.get(1).getCount());
        // Taking back 易错 left one label given, so 超纲 is now accepted. told reaches 3 from the taps
        // at 257, 268 and 271, while the refused tap is not counted.
        tap(list, 2);                      // now 超纲 can be given
        assertEquals("1", labels.get(2).getUser_label());
        assertEquals(1, labels.get(2).getCount());
        assertEquals(3, told.size());
    }

    @Test
    public void theModePopupSwitchesBetweenPracticeAndTestMode() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SelectModePop first = new SelectModePop(page);
        new XPopup.Builder(page).asCustom(first).show();
        shadowOf(Looper.getMainLooper()).idle();
        TextView practice = first.findViewById(R.id.lianximoshi);
        TextView test = first.findViewById(R.id.ceshimoshi);
        // With no mode stored yet, practice mode is shown highlighted.
        assertEquals(page.getResources().getColor(R.color.app_theme_red), practice.getCurrentTextColor());
        test.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, SPUtils.get(page, ConfigUtils.isceshitidan, false));

        // A new popup reads the stored flag, so test mode is now highlighted and practice is shown
        // in black.
        SelectModePop again = new SelectModePop(page);
        new XPopup.Builder(page).asCustom(again).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getResources().getColor(R.color.app_theme_red),
                ((TextView) again.findViewById(R.id.ceshimoshi)).getCurrentTextColor());
        assertEquals(page.getResources().getColor(R.color.black),
                ((TextView) again.findViewById(R.id.lianximoshi)).getCurrentTextColor());
        // The flag is read right after the click without idling the looper, so the click stores it
        // synchronously.
        again.findViewById(R.id.lianximoshi).performClick();
        assertEquals(false, SPUtils.get(page, ConfigUtils.isceshitidan, true));
    }

    /**
     * Idles the main looper so the click's posted work runs. It then lays the list out again so
     * the view holders are rebound for the next lookup and text check.
     */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
    }
}
