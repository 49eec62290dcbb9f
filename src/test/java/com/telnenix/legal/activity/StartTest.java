/*
 * Tests the app's start-up path under Robolectric: the splash screen's boot config and countdown,
 * the privacy agreement and what agreeing initialises in App, the guide pages, later starts that
 * go straight to the main screen, notification clicks and broadcasts routed to pages, and the
 * picture viewer. Starts are read from the application's shadow, so a start made by any activity
 * lands in one shared queue. await idles the main looper in 20 ms steps for up to 20 s, because
 * server answers arrive on other threads. Several tests seed the agree and FIRSTSTART preferences
 * first, to choose which branch the splash takes.
 */
package com.telnenix.legal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.WebLongSaveActivity;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start: the splash with its boot page and countdown, the privacy agreement on the
 * first start and what agreeing runs, the guide pages, and a later start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The main screen is referred to by its class name, so checks compare component class names as
     * strings.
     */
    private static final String MAIN = "com.telnenix.legal.activity.MainActivity";

    /**
     * Polls done, idling the main looper and sleeping 20 ms between tries, until 20 s have passed
     * since the call. The last value read is the one asserted, so a condition that turns true on
     * the final try still passes; the message names what was awaited.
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

    /**
     * Pops the next recorded start from the application's shadow, which also sees starts made by
     * activities. Returns null once the queue is empty, which several tests assert.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksForTheAgreementThenShowsTheGuidePages() throws Exception {
        // static: emptied of the platforms that earlier tests' starts made
        App.platforms = new java.util.ArrayList<>();
        // setup runs create, start and resume, which sends the boot page request the next waits
        // depend on.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the boot page request stores the server's start config
        await("the start config", () -> !"".equals(SPUtils.get(splash, ConfigUtils.boot_page, "")));
        // the boot page's image, served by the backend
        await("the boot page", () -> ((android.widget.ImageView) splash.findViewById(R.id.imgButtom)).getDrawable() != null);
        // The notice config is stored as JSON text. Concatenating it with an empty string turns
        // whatever SPUtils returns into a String before parsing, and its show field must be 1.
        assertEquals("1", new JSONObject("" + SPUtils.get(splash, ConfigUtils.notice, "")).optString("show"));

        // At 1.1 s into the countdown, the jump label must already show its counting text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(((TextView) splash.findViewById(R.id.jump)).getText().toString().startsWith("跳转"));
        // Three more seconds run the countdown out. On a first start this must raise the agreement
        // pop-up instead of starting anything, which the null start below confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View agree = splash.getWindow().getDecorView().findViewById(R.id.agree);
        assertNotNull("the agreement pop-up", agree);
        assertNull(nextStarted());

        // agreeing without ticking the box is refused
        agree.performClick();
        assertEquals("请先同意隐私政策", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the agree preference unset, so the default false comes back.
        assertFalse((boolean) SPUtils.get(splash, ConfigUtils.agree, false));

        ((CheckBox) splash.getWindow().getDecorView().findViewById(R.id.checkbox)).setChecked(true);
        // With the box ticked, the same button stores the agreement and runs the app's
        // initialisation, which the next lines check.
        agree.performClick();
        assertTrue((boolean) SPUtils.get(splash, ConfigUtils.agree, false));
        // agreeing initialised the app: the share platforms and the IM listener
        assertNotNull(App.instance.jMessageListener);
        // Four share platforms are registered by that initialisation.
        assertEquals(4, App.platforms.size());
        Intent guide = nextStarted();
        assertEquals(AndyViewPagerActivity.class.getName(), guide.getComponent().getClassName());
        // After a first start the splash finishes itself, once it has started the guide.
        assertTrue(splash.isFinishing());

        AndyViewPagerActivity pages = Robolectric.buildActivity(AndyViewPagerActivity.class, guide).setup().get();
        ViewPager pager = pages.findViewById(R.id.viewpager);
        // The guide has four pages. The enter button stays GONE until the last page, index 3, is
        // current.
        assertEquals(4, pager.getAdapter().getCount());
        View button = pages.findViewById(R.id.button);
        assertEquals(View.GONE, button.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The button stores FIRSTSTART, the key the later-start tests seed so the splash skips the
        // guide.
        assertTrue((boolean) SPUtils.get(pages, "FIRSTSTART", false));
        Intent main = nextStarted();
        assertEquals(MAIN, main.getComponent().getClassName());
        // onClick is false when the main screen is reached without a tap on the boot page. The
        // default of true makes a missing extra fail.
        assertFalse(main.getBooleanExtra("onClick", true));
    }

    @Test
    public void agreeingInitialisesTheAppAndALaterStartInitialisesAtOnce() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Robolectric created App before anything was stored, so without agreement the IM listener
        // has not been made.
        assertNull(app.jMessageListener);
        SPUtils.put(app, ConfigUtils.agree, true);
        // Calling onCreate by hand after storing agree runs the branch that a start after
        // agreement takes, without a splash screen.
        app.onCreate();
        assertNotNull(app.jMessageListener);
        assertEquals(4, App.platforms.size());
        // The default uncaught-exception handler must belong to App. Its class name starting with
        // App's name also covers a nested or anonymous class.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith(App.class.getName()));
    }

    @Test
    public void aLaterStartGoesToTheMainScreenAndATapOnTheBootPageSkipsTheCountdown() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), ConfigUtils.agree, true);
        SPUtils.put(RuntimeEnvironment.getApplication(), "FIRSTSTART", true);
        // With agree and FIRSTSTART stored, the splash skips both the pop-up and the guide. The
        // four seconds below cover the whole countdown.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent main = nextStarted();
        assertEquals(MAIN, main.getComponent().getClassName());
        assertFalse(main.getBooleanExtra("onClick", true));

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A tap on the boot image starts the main screen at once, with onClick set to true.
        again.findViewById(R.id.imgButtom).performClick();
        Intent tapped = nextStarted();
        assertEquals(MAIN, tapped.getComponent().getClassName());
        assertTrue(tapped.getBooleanExtra("onClick", false));
        // Running the looper past the countdown's end afterwards would reveal a second start made
        // by a timer still running after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("the countdown was stopped", nextStarted());
    }

    @Test
    public void aPushsClickOpensTheMainScreenAndThenThePageItNames() throws Exception {
        // The notification's JSON travels in the Intent's data. n_extras carries type 1 with the
        // page's url and title, which the click screen reads to pick its target page.
        String payload = new JSONObject().put("msg_id", "91").put("rom_type", 0).put("n_title", "新题上线")
                .put("n_content", "民法新题").put("n_extras", new JSONObject().put("type", 1)
                        .put("url", "https://service.exam-prep.example/notice/7").put("title", "新题上线")).toString();
        OpenClickActivity open = Robolectric.buildActivity(OpenClickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenClickActivity.class).setData(android.net.Uri.parse(payload))).setup().get();
        // the latest started comes first: the page the push names, over the main screen started before it
        Intent page = nextStarted();
        assertEquals(WebLongSaveActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://service.exam-prep.example/notice/7", page.getStringExtra("web_url"));
        Intent main = nextStarted();
        assertEquals(MAIN, main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the main screen replace any task that the click arrived
        // in.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(open.isFinishing());

        // a click without a payload opens nothing
        Robolectric.buildActivity(OpenClickActivity.class).setup();
        assertNull(nextStarted());

        // the push receiver, as the manifest registers it, routes an opened notification the same way
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":2,\"url\":\"https://service.exam-prep.example/notice/8\",\"title\":\"公告\"}"));
        // setPackage limits delivery to this app's receivers. The idle runs the receiver, and the
        // EXTRA holds the extras JSON directly, here type 2.
        shadowOf(Looper.getMainLooper()).idle();
        Intent fromReceiver = nextStarted();
        assertEquals(WebLongSaveActivity.class.getName(), fromReceiver.getComponent().getClassName());
        // The title from the extras is passed on to the page as its title extra.
        assertEquals("公告", fromReceiver.getStringExtra("title"));
    }

    @Test
    public void leavingTheSplashBeforeTheCountdownEndsOpensNothingLater() {
        SPUtils.put(RuntimeEnvironment.getApplication(), ConfigUtils.agree, true);
        SPUtils.put(RuntimeEnvironment.getApplication(), "FIRSTSTART", true);
        // The controller is kept so the activity can be finished and taken through pause, stop and
        // destroy before the countdown ends. A timer left running after destroy would then show up
        // below as a start.
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().finish();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextStarted());
    }

    @Test
    public void aPushWithoutExtrasStillOpensTheMainScreen() throws Exception {
        // No n_extras at all: only the main screen is expected, and the click screen still
        // finishes.
        String payload = new JSONObject().put("msg_id", "92").put("rom_type", 0).put("n_title", "通知")
                .put("n_content", "考试安排").toString();
        OpenClickActivity open = Robolectric.buildActivity(OpenClickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenClickActivity.class).setData(android.net.Uri.parse(payload))).setup().get();
        assertEquals(MAIN, nextStarted().getComponent().getClassName());
        assertTrue(open.isFinishing());
    }

    /** Keeps the strings posted on the app's EventBus. */
    public static class Bus {
        final java.util.List<String> posted = new java.util.ArrayList<>();

        @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        public void on(String event) {
            posted.add(event);
        }
    }

    @Test
    public void aPushReceivedWhileLoggedInShowsTheRedDotOrTheLoggedOutPrompt() {
        // A stored user_id means the receiver sees a logged-in user.
        SPUtils.put(RuntimeEnvironment.getApplication(), ConfigUtils.user_id, "3");
        // A screen is resumed so that the type 1 prompt has a window in front to appear over.
        WebLongSaveActivity screen = Robolectric.buildActivity(WebLongSaveActivity.class,
                new Intent().putExtra("title", "t").putExtra("web_url", "about:blank")).setup().get();
        Bus bus = new Bus();
        org.greenrobot.eventbus.EventBus.getDefault().register(bus);
        // The base Intent carries the received action, the package and a notification id. Each
        // broadcast copies it and adds its own EXTRA, so the two sends differ only in type.
        Intent received = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("cn.jpush.android.NOTIFICATION_ID", 5);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(received).putExtra("cn.jpush.android.EXTRA", "{\"type\":8}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Type 8 must post exactly one event, the red-dot string, and nothing else.
        assertEquals(java.util.Collections.singletonList(ConfigUtils.SYStem_Red_Dot), bus.posted);

        // type 1: the account was logged in elsewhere; the prompt to log in again comes up over the screen in front
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(received).putExtra("cn.jpush.android.EXTRA", "{\"type\":1}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt's exit button is looked up from the screen's decor view, because the prompt
        // appears over that screen.
        assertNotNull(screen.getWindow().getDecorView().findViewById(R.id.exitbuttom));
        // Unregistered at the end, so the subscriber does not outlive the test.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(bus);
    }

    @Test
    public void thePictureViewerOpensOnTheAskedPictureAndATapClosesIt() {
        java.util.ArrayList<String> pictures = new java.util.ArrayList<>(java.util.Arrays.asList(
                "https://service.exam-prep.example/p/1.png", "https://service.exam-prep.example/p/2.png"));
        // position 1 asks the viewer to open on the second picture.
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class,
                new Intent().putStringArrayListExtra("list", pictures).putExtra("position", 1)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // linearLayout2 holds one child per picture, two here.
        assertEquals(2, ((android.view.ViewGroup) viewer.findViewById(R.id.linearLayout2)).getChildCount());
        View picture = pager.getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a single tap on the pager's first
        // child. A second of looper time then lets anything the tap posted run before the finish
        // is checked.
        picture.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        picture.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(viewer.isFinishing());
    }
}
