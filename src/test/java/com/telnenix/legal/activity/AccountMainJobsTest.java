/*
 * Drives the account screens through Robolectric against the server that HttpManagerService
 * reaches. Each test fills views, clicks, and checks the toasts, the values stored through SPUtils
 * and the screens started. Requests finish in the background, so each test polls with await until
 * the reply has been handled. Most tests begin with a freshly registered mobile. choose plays the
 * part of the picker screen for profile rows. userInfo reads the user back from the server to
 * check what a save sent, and field reads private state by reflection where no view shows it.
 */
package com.telnenix.legal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.popwondow.ExitLoginPopWindow;
import com.telnenix.legal.presenter.UploadAvatarPresenter;
import com.telnenix.legal.presenter.UserPresenterTest.AccountScreen;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.lxj.xpopup.XPopup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static com.telnenix.legal.activity.AccountJobsTest.await;
import static com.telnenix.legal.activity.AccountJobsTest.registerUser;

/**
 * The account screens that lead back to MainActivity (log-in, registration with its profile step,
 * profile, exam switch, settings with log-out and cancellation), against the backend's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMainJobsTest {

    /**
     * The main screen's class name, compared against the component of started intents after
     * log-in, registration, cancellation and log-out.
     */
    private static final String MAIN = "com.telnenix.legal.activity.MainActivity";

    @Test
    public void logInShowsTheServersRefusalThenStoresTheUser() throws Exception {
        // Gives registerUser a running screen and SPUtils a context.
        AccountScreen accounts = Robolectric.buildActivity(AccountScreen.class).setup().get();
        // An 11-digit mobile from the prefix and the last eight digits of the nanosecond clock,
        // e.g. a clock ending in 12345678 gives 13512345678, so repeated runs are unlikely to
        // reuse a number.
        String mobile = "135" + String.format("%08d", System.nanoTime() % 100_000_000L);
        registerUser(accounts, mobile, "pass-123");
        // The stored agreement flag alone does not pass the check: the refusal below still comes
        // until the checkbox is ticked.
        SPUtils.put(accounts, ConfigUtils.agreelogin, true);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the name check fails first.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_login_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("wrong-1");
        // Name and password filled but the box unticked: refused locally, so the toast is set by
        // the click itself.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请先勾选同意《用户协议》及《隐私政策》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.logincheck)).setChecked(true);
        // Now the request goes out with the wrong password; the server's refusal arrives later as
        // a toast, and no user id is stored.
        login.findViewById(R.id.btn_login).performClick();
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPUtils.get(login, ConfigUtils.user_id, ""));

        ((EditText) login.findViewById(R.id.et_login_password)).setText("pass-123");
        // With the right password the screen finishes once the reply is handled, and user_id is no
        // longer empty.
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        assertFalse("".equals(SPUtils.get(login, ConfigUtils.user_id, "")));
        // no exam major yet: the profile opens over the main screen (the latest start comes first)
        assertEquals(PeopleInfoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MAIN, shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationStoresEachProfileChoiceAndTheProfileEditsThem() throws Exception {
        String mobile = "134" + String.format("%08d", System.nanoTime() % 100_000_000L);
        RegisterUserActivity register = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.registerphone)).setText(mobile);
        // Asks the server to send a code; the screen keeps the code it expects in the private
        // authCode, which stays empty until the reply arrives.
        register.findViewById(R.id.sendauthcode).performClick();
        await(() -> !"".equals(field(register, "authCode")));
        String code = (String) field(register, "authCode");
        ((EditText) register.findViewById(R.id.registerauthcode)).setText("999999".equals(code) ? "111111" : "999999");
        ((EditText) register.findViewById(R.id.registerpassword)).setText("pass-456");
        register.findViewById(R.id.btn_login).performClick();
        // Compared with authCode locally, so the refusal is already shown when the click returns.
        assertEquals("请输入正确验证码！", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.registerauthcode)).setText(code);
        register.findViewById(R.id.btn_login).performClick();
        // The correct code starts the profile step with the mobile in its extras, and that intent
        // builds the next screen.
        Intent step = shadowOf(register).getNextStartedActivity();
        assertEquals(mobile, step.getStringExtra("mobile"));

        // The stored exam type decides which profile rows show; it is set before setup so the
        // screen sees it while being created.
        SPUtils.put(register, ConfigUtils.type_new, "z");
        RegisterUserInfoActivity info = Robolectric.buildActivity(RegisterUserInfoActivity.class, step).setup().get();
        // Nothing filled yet: the avatar is checked first.
        info.findViewById(R.id.bt_complete).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        // Rows backed by a list get a title and an id; this school id 101 is later read back from
        // the server as now_school_id.
        choose(info, R.id.rl_university, "北方政法大学", "101");
        choose(info, R.id.rl_zhuanyebeijing, "法学", "1");
        // The sex row takes only a title, and str_sex stores that title.
        choose(info, R.id.rel_sex, "女", null);
        File picture = new File(info.getCacheDir(), "avatar.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ((UploadAvatarPresenter) field(info, "avatarPresenter")).putImgPicData(picture.getPath());
        await(() -> field(info, "avatarUrl") != null);
        ((EditText) info.findViewById(R.id.et_nickname)).setText("新人小王");
        info.findViewById(R.id.bt_complete).performClick();
        await(info::isFinishing);
        assertEquals(MAIN, shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals("北方政法大学", SPUtils.get(info, ConfigUtils.now_name, ""));
        assertEquals("女", SPUtils.get(info, ConfigUtils.str_sex, ""));
        // The stored avatar is the server's path, not the local file.
        assertTrue(((String) SPUtils.get(info, ConfigUtils.avatar, "")).contains("/uploads/"));

        // each mode shows the rows that saving asks for
        SPUtils.put(info, ConfigUtils.type_new, "y");
        // isShown needs the row and each ancestor visible, so hidden groups also fail this check.
        PeopleInfoActivity postgraduate = Robolectric.buildActivity(PeopleInfoActivity.class).setup().get();
        for (int row : new int[]{R.id.rl_university, R.id.rl_university_major, R.id.rl_exams_university, R.id.rl_exams_major, R.id.rl_exams_time}) {
            assertTrue(postgraduate.findViewById(row).isShown());
        }
        SPUtils.put(info, ConfigUtils.type_new, "z");
        // Back in mode z, the profile shows the rows checked below and loads the stored nickname
        // into its field.
        PeopleInfoActivity profile = Robolectric.buildActivity(PeopleInfoActivity.class).setup().get();
        for (int row : new int[]{R.id.rl_university, R.id.rl_zhuanyebeijing, R.id.rl_exams_time}) {
            assertTrue(profile.findViewById(row).isShown());
        }
        assertEquals("新人小王", ((TextView) profile.findViewById(R.id.et_nickname)).getText().toString());
        ((EditText) profile.findViewById(R.id.et_nickname)).setText("小王备考");
        choose(profile, R.id.rel_sex, "男", null);
        choose(profile, R.id.rl_grade, "大三", "3");
        choose(profile, R.id.rl_preparation_status, "在校备考", "3");
        profile.findViewById(R.id.bt_complete).performClick();
        // Every other row is filled, so the missing exam time is the one refused.
        assertEquals("请选择考研时间", ShadowToast.getTextOfLatestToast());
        choose(profile, R.id.rl_exams_time, "2027年", "0");
        profile.findViewById(R.id.bt_complete).performClick();
        await(profile::isFinishing);
        // Choosing 男 stores the code 1, locally and on the server, with the grade and state ids
        // from the picks.
        assertEquals("1", SPUtils.get(profile, ConfigUtils.sex, ""));
        assertEquals("小王备考", SPUtils.get(profile, ConfigUtils.nickname, ""));
        JSONObject me = userInfo();
        assertEquals("1", me.optString("sex"));
        assertEquals("小王备考", me.optString("nickname"));
        assertEquals("3", me.optString("grade_id"));
        assertEquals("3", me.optString("current_state"));
        // The school chosen during registration survives the profile save.
        assertEquals("101", me.optString("now_school_id"));
    }

    @Test
    public void theChosenExamTypeTravelsWithLaterRequests() throws Exception {
        // Logged in by writing the stored keys directly, without LoginActivity.
        logInNewUser("133");
        SwitchingExaminationActivity exams = Robolectric.buildActivity(SwitchingExaminationActivity.class, new Intent().putExtra("flag", true)).setup().get();
        RecyclerView list = exams.findViewById(R.id.recycle);
        // The list fills from a server reply; two items are needed before position 1 can be
        // clicked.
        await(() -> list.getAdapter().getItemCount() > 1);
        // Without measure and layout, the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The item click finishes the screen synchronously.
        assertTrue(exams.isFinishing());
        String chosen = (String) SPUtils.get(exams, ConfigUtils.exam_type_new, "");
        assertFalse(chosen.isEmpty());
        // The chosen type is stored locally and sent to the server, so both hold the same value.
        assertEquals(chosen, userInfo().optString("exam_type"));
    }

    @Test
    public void settingsCancelTheAccountByItsSmsCode() throws Exception {
        String mobile = logInNewUser("132");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_account_security).performClick();
        // Each screen is built from the intent its predecessor started, so the extras travel as in
        // the app.
        AccountLogoutActivity notice = Robolectric.buildActivity(AccountLogoutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        notice.findViewById(R.id.tv_account_logout_next).performClick();
        AccountLogoutPhoneActivity cancel = Robolectric.buildActivity(AccountLogoutPhoneActivity.class, shadowOf(notice).getNextStartedActivity()).setup().get();
        // Masks digits four to seven: 13212345678 becomes substring(0,3) 132, then ****, then
        // substring(7) 5678, giving 132****5678.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), ((TextView) cancel.findViewById(R.id.tv_logout_phone)).getText().toString());
        cancel.findViewById(R.id.tv_logout).performClick();
        // No code typed: refused locally.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        cancel.findViewById(R.id.tv_send_code).performClick();
        await(() -> !"".equals(field(cancel, "authCode")));
        ((TextView) cancel.findViewById(R.id.et_code)).setText((String) field(cancel, "authCode"));
        cancel.findViewById(R.id.tv_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancellation clears the stored user id once the reply is handled.
        await(() -> "".equals(SPUtils.get(cancel, ConfigUtils.user_id, "")));
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertEquals(MAIN, shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheStoredLoginAndOpensTheLogIn() throws Exception {
        logInNewUser("131");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Opens the log-out confirmation popup.
        settings.findViewById(R.id.loginout).performClick();
        // SingleClickUtils keeps the time of the last tap across tests, while the test clock restarts
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofHours(1));
        // The popup's button is looked up through the activity's window, where the popup is
        // attached.
        settings.getWindow().getDecorView().findViewById(R.id.okbtn).performClick();
        assertEquals("", SPUtils.get(settings, ConfigUtils.user_id, ""));
        assertEquals("", SPUtils.get(settings, ConfigUtils.token, ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MAIN, shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // a session that ended elsewhere: the popup sends the user to log in again
        SettingActivity open = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The popup shown when a session has ended, built and shown directly.
        ExitLoginPopWindow ended = new ExitLoginPopWindow(open);
        new XPopup.Builder(open).asCustom(ended).show();
        // Idles so the popup is attached and its views exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ended.findViewById(R.id.exitbuttom).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MAIN, shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicking the row starts the picker. The result is delivered to the screen as RESULT_OK. It
     * carries title and, when id is not null, area_id.
     */
    private static void choose(Activity screen, int row, String title, String id) {
        screen.findViewById(row).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        Intent result = new Intent().putExtra("title", title);
        if (id != null) {
            result.putExtra("area_id", id);
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** Registers a user and stores its login as LoginActivity would; returns the mobile. */
    private static String logInNewUser(String prefix) throws Exception {
        AccountScreen accounts = Robolectric.buildActivity(AccountScreen.class).setup().get();
        String mobile = prefix + String.format("%08d", System.nanoTime() % 100_000_000L);
        LoginUserBean user = registerUser(accounts, mobile, "pass-789");
        // user_id is stored as text, matching the string default the tests read it back with.
        SPUtils.put(accounts, ConfigUtils.user_id, "" + user.getData().getUser_id());
        SPUtils.put(accounts, ConfigUtils.token, user.getData().getToken());
        SPUtils.put(accounts, ConfigUtils.secret, user.getData().getSecret());
        SPUtils.put(accounts, ConfigUtils.phone, mobile);
        return mobile;
    }

    /** The logged-in user as the server holds it. */
    private static JSONObject userInfo() throws Exception {
        // A one-element array lets the lambdas write the reply, since a lambda captures only
        // effectively final locals.
        final String[] reply = new String[1];
        HttpManagerService.request(null, HttpMethod.GET, "https://api.exam-app.example/index.php/api/user/userInfo", String.class, new HttpParams())
                .subscribe(s -> reply[0] = s, e -> reply[0] = "{}");
        await(() -> reply[0] != null);
        return new JSONObject(reply[0]).optJSONObject("data");
    }

    private static Object field(Object target, String name) {
        try {
            // getDeclaredField on the runtime class does not find fields declared in a superclass;
            // any reflection failure becomes an AssertionError that fails the test.
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
