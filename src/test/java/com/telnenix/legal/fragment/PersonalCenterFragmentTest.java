/*
 * Drives the personal-centre tab inside a bare AppCompat activity and checks where its entries
 * lead. The test first checks the logged-out state: the nickname shows the log-in text and both
 * the user row and the VIP entry start the log-in screen. It then stores a user id and nickname in
 * shared preferences and hides and shows the tab, after which the nickname updates. Finally it
 * walks a table of entries, checking the activity each one starts and the single extra it must
 * carry, if any.
 */
package com.telnenix.legal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.ContactServiceActivity;
import com.telnenix.legal.activity.MyAllCommentActivity;
import com.telnenix.legal.activity.PeopleInfoActivity;
import com.telnenix.legal.activity.SettingActivity;
import com.telnenix.legal.activity.SwitchingExaminationActivity;
import com.telnenix.legal.activity.english.activity.EnglishCollectActivity;
import com.telnenix.legal.activity.mymessage.MyMessageActivity;
import com.telnenix.legal.activity.vip.VipMemberCenterActivity;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The personal centre tab: a log-in prompt that opens the log-in screen when nobody is logged in,
 * the stored user once somebody is, and each entry opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    @Test
    public void showsTheLoginPromptThenTheLoggedInUser() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is applied before the fragment is added, so the views it inflates use the
        // app's theme.
        host.setTheme(R.style.AppTheme);
        PersonalCenterFragment tab = PersonalCenterFragment.newInstance();
        // commitNow() attaches the fragment synchronously, so getView() is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        TextView nickname = tab.getView().findViewById(R.id.tv_personal_nickname);
        // With no user id stored, the nickname view shows the log-in/register string instead of a
        // name.
        assertEquals(host.getString(R.string.account_login_register), nickname.getText().toString());
        tab.getView().findViewById(R.id.lin_personal_user).performClick();
        // getNextStartedActivity() pops the recorded start, so each assertion reads a fresh
        // intent.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("com.telnenix.legal.activity.LoginActivity", opened.getComponent().getClassName());
        tab.getView().findViewById(R.id.tv_personal_vip).performClick();        // the VIP centre asks for a log-in too
        assertEquals("com.telnenix.legal.activity.LoginActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        SPUtils.put(host, ConfigUtils.user_id, "7");
        SPUtils.put(host, ConfigUtils.nickname, "小明");
        // Hiding and then showing the tab is what makes it re-read the stored user here; no new
        // fragment is built.
        tab.onHiddenChanged(true);
        tab.onHiddenChanged(false);
        assertEquals("小明", nickname.getText().toString());

        // Each row holds: the view to click, the activity it must start, and an extra key with its
        // expected value, or two nulls when no extras are expected.
        Object[][] entries = {
                {R.id.lin_personal_user, PeopleInfoActivity.class, null, null},
                {R.id.tv_personal_contact, ContactServiceActivity.class, null, null},
                {R.id.tv_personal_switch_exam, SwitchingExaminationActivity.class, "flag", true},
                {R.id.tv_personal_setting, SettingActivity.class, null, null},
                {R.id.tv_personal_vip, VipMemberCenterActivity.class, null, null},
                {R.id.tv_personal_message, MyMessageActivity.class, null, null},
                {R.id.tv_personal_comment, MyAllCommentActivity.class, "target_user_id", "7"},
                {R.id.tv_personal_english_collect, EnglishCollectActivity.class, "type", "collection"},
        };
        for (Object[] entry : entries) {
            // The same user row that opened log-in before now opens the profile screen, because a
            // user id is stored.
            tab.getView().findViewById((Integer) entry[0]).performClick();
            opened = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), opened.getComponent().getClassName());
            // A null key means the intent may carry either no bundle or an empty one.
            if (entry[2] == null) {
                assertTrue(opened.getExtras() == null || opened.getExtras().isEmpty());
            } else {
                // Only the named extra is compared. For example, the comment entry must pass the
                // stored user id "7" as target_user_id.
                assertEquals(entry[3], opened.getExtras().get((String) entry[2]));
            }
        }
    }
}
