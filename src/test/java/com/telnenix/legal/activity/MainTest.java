/*
 * Robolectric tests that start MainActivity as a seeded, logged-in user and check its tabs, back
 * handling, version update, permission prompt, ad and IM log-in. The @Before method stores the
 * user's id and uuid in shared preferences before each test, and each test can add more
 * preferences before start() builds the activity. Results that arrive later, from the main looper
 * or from network threads, are waited for with await, which keeps idling the looper until its
 * condition holds.
 */
package com.telnenix.legal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telnenix.legal.SeedLogin;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.fragment.CombinationListFragment;
import com.telnenix.legal.fragment.CourseListFragment;
import com.telnenix.legal.fragment.ForumListFragment;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.jpush.im.android.api.JMessageClient;

/**
 * The main screen as the start opens it, logged in as a seed user: the four tabs, back
 * twice to leave, the version check with the update pop-up, its download and the install intent,
 * the permission prompt, the ad dialog and the IM log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Checks the condition, then idles the main looper so posted callbacks run, then sleeps 20 ms
     * so background work can move on. It repeats this for up to 20 seconds and fails with the
     * given message if the last check was false.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, ok);
    }

    @Before
    public void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        LoginUserBean.DataBean user = SeedLogin.logIn("13800000003");
        // The id is joined to an empty string so it is stored as a String, like the uuid.
        SPUtils.put(app, ConfigUtils.user_id, "" + user.getUser_id());
        SPUtils.put(app, ConfigUtils.user_uuid, user.getUser_uuid());
        SPUtils.put(app, ConfigUtils.exam_type_new, "1");
    }

    static MainActivity start() {
        // setup() runs the activity through create, start and resume, so the fragments and views
        // exist once this returns.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("onClick", false)).setup().get();
    }

    @Test
    public void theFourTabsSwitchAndBackTwiceLeaves() throws Exception {
        // Marking the permission prompt as already handled keeps it out of the way. The third test
        // leaves this unset and gets the prompt.
        SPUtils.put(RuntimeEnvironment.getApplication(), ConfigUtils.isPremission, true);
        MainActivity main = start();
        CombinationListFragment bank = main.findFragment(CombinationListFragment.class);
        ForumListFragment forum = main.findFragment(ForumListFragment.class);
        CourseListFragment course = main.findFragment(CourseListFragment.class);
        assertFalse(bank.isHidden());
        assertTrue(forum.isHidden() && course.isHidden());

        // the tab order of the main screen: 题库, 圈子, 课程, 我的
        main.findViewById(R.id.home_tab2_nav).performClick();
        // The tab click posts its fragment change, so the looper is idled before checking which
        // fragments are hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bank.isHidden());
        assertFalse(forum.isHidden());
        main.findViewById(R.id.home_tab3_nav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forum.isHidden());
        assertFalse(course.isHidden());
        assertTrue(main.findViewById(R.id.home_tab3_nav).isSelected());

        // The first back press only shows the toast and keeps the activity. A second press right
        // after it finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstallerThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, ConfigUtils.isPremission, true);
        // this copy is older than the server's newest (version code 100)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 99;
        MainActivity main = start();
        await("the update pop-up", () -> main.getWindow().getDecorView().findViewById(R.id.btn_ok) != null);
        TextView title = main.getWindow().getDecorView().findViewById(R.id.tv_title);
        assertEquals("v1.0.0", title.getText().toString());
        // With read storage already granted, tapping the OK button can go straight to the download
        // without asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.getWindow().getDecorView().findViewById(R.id.btn_ok).performClick();
        // A one-element array lets the lambda hand the intent it finds back to the test, since a
        // local variable used in a lambda must be effectively final.
        Intent[] install = new Intent[1];
        await("the install intent", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.telnenix.legal.fileProvider/download/legal-1.0.0.apk", install[0].getData().toString());
        // Only the read-grant bit is checked, so other flags on the intent do not affect the
        // result.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theUpToDateAppShowsThePermissionPromptTheAdAndLogsIntoTheIm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ad's JSON is stored before start(), so the up-to-date path has an ad to show.
        SPUtils.put(app, ConfigUtils.book, "{\"url\":\"https://service.exam-prep.example/ad/1.html\",\"jpush_type\":0}");
        MainActivity main = start();
        // the storage permission is not granted and not asked yet: the prompt comes first
        await("the permission prompt", () -> main.getWindow().getDecorView().findViewById(R.id.ok) != null);
        main.getWindow().getDecorView().findViewById(R.id.ok).performClick();
        // Tapping OK on the prompt records that it was handled, and the check reads that flag with
        // false as its default.
        assertTrue((boolean) SPUtils.get(app, ConfigUtils.isPremission, false));
        assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions.length > 0);
        // the server says the app is up to date: the ad the start config named comes up
        await("the ad dialog", () -> main.getSupportFragmentManager().findFragmentByTag("homeadfragment") != null);
        // the IM account is registered on the first log-in and logged in
        await("the IM log-in", () -> JMessageClient.getMyInfo() != null);
    }
}
