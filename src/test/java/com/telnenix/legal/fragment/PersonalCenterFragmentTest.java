package com.telnenix.legal.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.ContactServiceActivity;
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
        host.setTheme(R.style.AppTheme);
        PersonalCenterFragment tab = PersonalCenterFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        TextView nickname = tab.getView().findViewById(R.id.tv_personal_nickname);
        assertEquals(host.getString(R.string.account_login_register), nickname.getText().toString());
        tab.getView().findViewById(R.id.lin_personal_user).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("com.telnenix.legal.activity.LoginActivity", opened.getComponent().getClassName());

        SPUtils.put(host, ConfigUtils.user_id, "7");
        SPUtils.put(host, ConfigUtils.nickname, "小明");
        tab.onHiddenChanged(true);
        tab.onHiddenChanged(false);
        assertEquals("小明", nickname.getText().toString());

        tab.getView().findViewById(R.id.tv_personal_contact).performClick();
        assertEquals(ContactServiceActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
