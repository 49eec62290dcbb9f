/*
 * Drives the account screens under Robolectric against a test backend, each opened with the intent
 * its flow builds and checked through toasts, started intents and results. Screens that fetch data
 * reply on other threads, so the shared await helper idles the main looper and polls for up to 20
 * seconds; awaitStarted and registerUser build on it. Tests that need an account register a new
 * mobile number taken from the clock. VipScreen and AvatarScreen are bare activities that only
 * keep their presenter's last reply in a volatile field for the polls to read.
 */
package com.telnenix.legal.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.RegisterCommon.RegisterSelectMajorFourActivity;
import com.telnenix.legal.activity.RegisterCommon.RegisterSelectMajorThreeActivity;
import com.telnenix.legal.activity.RegisterCommon.RegisterSelectOneActivity;
import com.telnenix.legal.activity.RegisterCommon.RegisterSelectTimeActivity;
import com.telnenix.legal.activity.RegisterCommon.RegisterSelectTwoActivity;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.bean.MemPurchasrBean;
import com.telnenix.legal.bean.RequestCommonBean;
import com.telnenix.legal.bean.RegisterBean.MajorBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.contract.UploadAvatarContract;
import com.telnenix.legal.presenter.UploadAvatarPresenter;
import com.telnenix.legal.presenter.VipPresenter;
import com.telnenix.legal.presenter.UserPresenterTest.AccountScreen;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.DesUtil;
import com.telnenix.legal.utils.Md5Util;
import com.telnenix.legal.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import cn.webdemo.com.jimlib.activity.ChatActivity;

/**
 * The account screens, each opened the way its caller opens it, against the backend's
 * replacement (started by the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void aForgottenPasswordIsResetThroughTheSmsCodeAndTheNewOneLogsIn() throws Exception {
        AccountScreen accounts = Robolectric.buildActivity(AccountScreen.class).setup().get();
        // Eleven digits: the prefix plus the clock's last eight decimal digits, zero-padded, so
        // 12345 gives 13700012345 and reruns rarely reuse a number.
        String mobile = "137" + String.format("%08d", System.nanoTime() % 100_000_000L);
        registerUser(accounts, mobile, "old-pass");

        Intent open = new Intent(accounts, ForgetPasswordActivity.class).putExtra("type", "2");
        ForgetPasswordActivity ask = Robolectric.buildActivity(ForgetPasswordActivity.class, open).setup().get();
        // With the number field still empty, the button only shows the missing-number toast.
        ask.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.registerphone)).setText(mobile);
        ask.findViewById(R.id.btn_login).performClick();
        // The step screen starts only after the server replies, so its intent is polled for.
        Intent step = awaitStarted(ask);
        assertEquals(ForgetPasswordStepActivity.class.getName(), step.getComponent().getClassName());
        assertEquals(mobile, step.getStringExtra("mobile"));

        ForgetPasswordStepActivity codeScreen = Robolectric.buildActivity(ForgetPasswordStepActivity.class, step).setup().get();
        assertEquals("+86" + mobile, ((TextView) codeScreen.findViewById(R.id.mobileview)).getText().toString());
        EditText code = codeScreen.findViewById(R.id.edit_underline);
        // The step screen carries the right code in its intent. The test types a different
        // six-digit code, choosing 111111 when the right one is 000000.
        String right = step.getStringExtra("authCode");
        code.setText(right.equals("000000") ? "111111" : "000000");
        // Setting the text alone runs the check; no button is pressed.
        assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(codeScreen).getNextStartedActivity());
        code.setText(right);
        // No polling here: the right code starts the last step during setText itself.
        Intent complete = shadowOf(codeScreen).getNextStartedActivity();
        assertEquals(ForgetPasswordCompleteActivity.class.getName(), complete.getComponent().getClassName());

        ForgetPasswordCompleteActivity newPassword = Robolectric.buildActivity(ForgetPasswordCompleteActivity.class, complete).setup().get();
        EditText password = newPassword.findViewById(R.id.registerphone);
        // Five characters, one under the six-character minimum.
        password.setText("short");
        newPassword.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能小于6位！", ShadowToast.getTextOfLatestToast());
        password.setText("new-pass");
        newPassword.findViewById(R.id.btn_login).performClick();
        await(newPassword::isFinishing);
        // Finishing the last step also closes the first screen of the flow.
        assertTrue(ask.isFinishing());

        // The reset is checked from the server's side: the old password now yields an error text,
        // the new one a 200 login.
        accounts.presenter.getLoginData(mobile, "old-pass");
        assertTrue(accounts.awaitReply() instanceof String);
        accounts.presenter.getLoginData(mobile, "new-pass");
        assertEquals(200, ((LoginUserBean) accounts.awaitReply()).getCode());
    }

    @Test
    public void theCancellationReplyCarriesTheServersCodeAndEndsTheAccount() throws Exception {
        AccountScreen accounts = Robolectric.buildActivity(AccountScreen.class).setup().get();
        String mobile = "136" + String.format("%08d", System.nanoTime() % 100_000_000L);
        LoginUserBean user = registerUser(accounts, mobile, "my-pass");
        SPUtils.put(accounts, ConfigUtils.token, user.getData().getToken());
        SPUtils.put(accounts, ConfigUtils.secret, user.getData().getSecret());

        accounts.presenter.cancellationApi(mobile);
        // Without a fresh code the server refuses with 500, inside the reply's "value" JSON.
        JSONObject refused = new JSONObject(((JSONObject) accounts.awaitReply()).optString("value"));
        assertEquals(500, refused.optInt("code"));
        // Requests a code with type "3"; once one is issued, the same cancellation call succeeds.
        accounts.presenter.loginCodeApi(mobile, "3");
        accounts.awaitReply();
        accounts.presenter.cancellationApi(mobile);
        JSONObject reply = (JSONObject) accounts.awaitReply();
        // The reply's "type" is the request's URL and its "value" the server's body.
        assertEquals("https://api.exam-app.example/index.php/api/user/cancellation", reply.optString("type"));
        assertEquals(200, new JSONObject(reply.optString("value")).optInt("code"));
        // Clearing the preferences drops the stored session so later tests start logged out.
        SPUtils.clear(accounts);

        // A cancelled account can no longer log in: the reply is an error text.
        accounts.presenter.getLoginData(mobile, "my-pass");
        assertTrue(accounts.awaitReply() instanceof String);
    }

    @Test
    public void contactServiceOpensTheChatWithEachServiceAccount() throws Exception {
        ContactServiceActivity screen = Robolectric.buildActivity(ContactServiceActivity.class).setup().get();
        // The tap is repeated on each poll until one of them starts a screen.
        await(() -> {
            screen.findViewById(R.id.zaixiankefu).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        Intent online = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), online.getComponent().getClassName());
        // Each service row opens the chat with its own fixed target id.
        assertEquals("law0000000000000001", online.getStringExtra("targetId"));
        screen.findViewById(R.id.jishufankui).performClick();
        assertEquals("law0000000000000002", shadowOf(screen).getNextStartedActivity().getStringExtra("targetId"));
    }

    @Test
    public void systemPermissionsOpenTheExplanationOfTheRowTapped() {
        SystemAuthorityActivity screen = Robolectric.buildActivity(SystemAuthorityActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycle);
        // A manual measure and layout make the list bind its rows;
        // findViewHolderForAdapterPosition finds nothing before that.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(4, rows.getAdapter().getItemCount());
        // Row 3 is the last of the four; its explanation page is the storage one checked below.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        SenSysAuthorActivity explained = Robolectric.buildActivity(SenSysAuthorActivity.class, detail).setup().get();
        assertEquals("为什么需要获取我的存储权限", ((TextView) explained.findViewById(R.id.title)).getText().toString());
        // The explanation's link opens the web page screen, titled as the privacy policy.
        explained.findViewById(R.id.tv_hintweb).performClick();
        Intent policy = shadowOf(explained).getNextStartedActivity();
        assertEquals(com.telnenix.legal.activity.circle.WebLongSaveActivity.class.getName(), policy.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(com.telnenix.legal.activity.circle.WebLongSaveActivity.class, policy).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aSchoolIsChosenByProvinceAndHandedBack() throws Exception {
        Intent open = new Intent().putExtra("type", "2").putExtra("title", "考研院校");
        RegisterSelectOneActivity provinces = Robolectric.buildActivity(RegisterSelectOneActivity.class, open).setup().get();
        ListView provinceList = provinces.findViewById(R.id.mRegister_comList);
        // The provinces come from the server; the list counts as loaded once it has more than one
        // row.
        await(() -> provinceList.getAdapter().getCount() > 1);
        // Picking row 1 opens the school list titled with that province.
        provinceList.performItemClick(null, 1, 1);
        Intent schoolsIntent = shadowOf(provinces).getNextStartedActivity();
        assertEquals("上海", schoolsIntent.getStringExtra("title"));

        RegisterSelectTwoActivity schools = Robolectric.buildActivity(RegisterSelectTwoActivity.class, schoolsIntent).setup().get();
        ListView schoolList = schools.findViewById(R.id.mRegister_comList);
        await(() -> schoolList.getAdapter().getCount() > 1);
        // The test backend lists exactly two schools for that province.
        assertEquals(2, schoolList.getAdapter().getCount());
        schoolList.performItemClick(null, 1, 1);
        // Picking a school finishes this screen with the school's title as its result.
        assertTrue(schools.isFinishing());
        Intent chosen = shadowOf(schools).getResultIntent();
        assertEquals("浦江财经大学", chosen.getStringExtra("title"));

        // Fed that result, the province screen finishes with the same result, so the choice
        // reaches the first caller.
        shadowOf(provinces).receiveResult(schoolsIntent, Activity.RESULT_OK, chosen);
        assertTrue(provinces.isFinishing());
        assertEquals("浦江财经大学", shadowOf(provinces).getResultIntent().getStringExtra("title"));
    }

    @Test
    public void theMajorPickersDeeperLevelsHandTheChosenMajorBack() throws Exception {
        // Two top-level majors: the first has "have" 1 and opens a deeper level, the second has
        // "have" 0 and is chosen directly.
        MajorBean top = new Gson().fromJson("{\"data\":[{\"major_id\":\"1100\",\"title\":\"法学类\",\"have\":\"1\"},"
                + "{\"major_id\":\"1201\",\"title\":\"经济学\",\"have\":\"0\"}]}", MajorBean.class);
        Intent open = new Intent().putExtra("type", "1").putExtra("title", "本科专业").putExtra("dataList", (Serializable) top.getData());
        RegisterSelectMajorThreeActivity level = Robolectric.buildActivity(RegisterSelectMajorThreeActivity.class, open).setup().get();
        ((ListView) level.findViewById(R.id.mRegister_comList)).performItemClick(null, 0, 0);
        Intent childrenIntent = awaitStarted(level);
        RegisterSelectMajorFourActivity children = Robolectric.buildActivity(RegisterSelectMajorFourActivity.class, childrenIntent).setup().get();
        ListView childList = children.findViewById(R.id.mRegister_comList);
        // The child list is filled by setup, so its two rows are checked without polling.
        assertEquals(2, childList.getAdapter().getCount());
        childList.performItemClick(null, 1, 1);
        Intent chosen = shadowOf(children).getResultIntent();
        assertEquals("知识产权", chosen.getStringExtra("title"));
        // The level hands the child's choice on to its own caller, with area_id 1102.
        shadowOf(level).receiveResult(childrenIntent, Activity.RESULT_OK, chosen);
        assertTrue(level.isFinishing());
        assertEquals("1102", shadowOf(level).getResultIntent().getStringExtra("area_id"));

        // A fresh level from the same intent: row 1 has no children, so tapping it finishes at
        // once with that major's own id.
        RegisterSelectMajorThreeActivity leaf = Robolectric.buildActivity(RegisterSelectMajorThreeActivity.class, open).setup().get();
        ((ListView) leaf.findViewById(R.id.mRegister_comList)).performItemClick(null, 1, 1);
        assertTrue(leaf.isFinishing());
        assertEquals("1201", shadowOf(leaf).getResultIntent().getStringExtra("area_id"));
    }

    @Test
    public void anAvatarIsUploadedAndServedBack() throws Exception {
        AvatarScreen screen = Robolectric.buildActivity(AvatarScreen.class).setup().get();
        File picture = new File(screen.getCacheDir(), "avatar.png");
        // A small known byte array; the file served back must match it byte for byte.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        screen.presenter.putImgPicData(picture.getPath());
        await(() -> screen.reply != null);
        String url = ((RequestCommonBean) screen.reply).getData().getUrl();
        // The reply's URL is fetched directly from the test backend.
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = served.getInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        screen.reply = null;
        // A file that does not exist makes the upload report its failure text instead.
        screen.presenter.putImgPicData(new File(screen.getCacheDir(), "missing.png").getPath());
        await(() -> screen.reply != null);
        assertEquals("上传失败！", screen.reply);
    }

    @Test
    public void theVipCentreListsThePlansPricedByTheServerAndNobodyIsAMember() throws Exception {
        VipScreen screen = Robolectric.buildActivity(VipScreen.class).setup().get();
        // Without a session the server answers 401; VipScreen turns that error text into the JSON
        // reply checked here.
        screen.presenter.requestVipInfo();
        await(() -> screen.reply != null);
        assertEquals(VipPresenter.VIP_URL, screen.reply.optString("type"));
        assertEquals(401, new JSONObject(screen.reply.optString("value")).optInt("code"));

        AccountScreen accounts = Robolectric.buildActivity(AccountScreen.class).setup().get();
        String mobile = "130" + String.format("%08d", System.nanoTime() % 100_000_000L);
        LoginUserBean user = registerUser(accounts, mobile, "vip-pass");
        // The stored token and secret let the next request go out as this user.
        SPUtils.put(accounts, ConfigUtils.token, user.getData().getToken());
        SPUtils.put(accounts, ConfigUtils.secret, user.getData().getSecret());
        screen.reply = null;
        screen.presenter.requestVipInfo();
        await(() -> screen.reply != null);
        MemPurchasrBean page = new Gson().fromJson(screen.reply.optString("value"), MemPurchasrBean.class);
        // The session is cleared before the assertions, so a failing one cannot leave it behind
        // for other tests.
        SPUtils.clear(accounts);
        assertEquals(200, page.getCode());
        assertEquals(0, page.getData().getIs_vip());
        assertEquals(3, page.getData().getGoods().size());
        // The third plan: ¥198 a year, and 198 / 12 = 16.50 a month as the server formats it.
        MemPurchasrBean.DataBean.GoodsBean year = page.getData().getGoods().get(2);
        assertEquals("¥198", year.getPrice());
        assertEquals("¥16.50/月", year.getPer_month());
        assertEquals("省¥162", year.getSaving());
        // The first plan carries an empty saving.
        assertEquals("", page.getData().getGoods().get(0).getSaving());
    }

    /** A screen with VipPresenter that keeps the last reply. */
    public static class VipScreen extends BaseMvpActivity<VipPresenter> implements ContractUtils.View<JSONObject> {
        VipPresenter presenter;
        /**
         * Volatile, as await polls it while the presenter's callback sets it.
         */
        volatile JSONObject reply;

        @Override
        protected VipPresenter createPresenter() {
            presenter = new VipPresenter();
            return presenter;
        }

        @Override
        public int getLayoutId() {
            // Any platform layout will do; the screen shows nothing.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void onSuccess(JSONObject data) {
            reply = data;
        }

        @Override
        public void onError(String message) {
            // Errors arrive here as JSON text, such as the 401 reply; any other text fails the
            // test with that message.
            try {
                reply = new JSONObject(message);
            } catch (Exception e) {
                throw new AssertionError(message);
            }
        }
    }

    /** A screen with UploadAvatarPresenter that keeps the upload's reply, or its error text. */
    public static class AvatarScreen extends BaseMvpActivity<UploadAvatarPresenter> implements UploadAvatarContract.UploadView<RequestCommonBean> {
        UploadAvatarPresenter presenter;
        /**
         * Holds the RequestCommonBean on success or the error text on failure.
         */
        volatile Object reply;

        @Override
        protected UploadAvatarPresenter createPresenter() {
            presenter = new UploadAvatarPresenter();
            return presenter;
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void onUploadSuccess(RequestCommonBean data) {
            reply = data;
        }

        @Override
        public void onUploadError(String message) {
            reply = message;
        }

        @Override
        public void onError(String message) {
            reply = message;
        }
    }

    @Test
    public void theProfileStepsHandBackTheChosenGradeWithItsId() throws Exception {
        Intent open = new Intent().putExtra("title", "选择年级").putExtra("sextrue", false).putExtra("type", "grade");
        RegisterSelectTimeActivity grades = Robolectric.buildActivity(RegisterSelectTimeActivity.class, open).setup().get();
        ListView list = grades.findViewById(R.id.mRegister_comList);
        await(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 1);
        Intent chosen = shadowOf(grades).getResultIntent();
        // The result carries the tapped row's text as title plus a non-null area_id.
        assertEquals(list.getAdapter().getItem(1), chosen.getStringExtra("title"));
        assertNotNull(chosen.getStringExtra("area_id"));
    }

    /**
     * Registers the number with the password and returns the registration reply. The code request
     * (type "1") returns the code DES-coded in the reply's "value" JSON. It is decoded and sent
     * with the MD5 of the password and a nickname ending in the number's last four digits
     * (13700012345 gives 2345). Fails the test unless the server answers 200.
     */
    static LoginUserBean registerUser(AccountScreen accounts, String mobile, String password) throws Exception {
        accounts.presenter.loginCodeApi(mobile, "1");
        JSONObject codeReply = (JSONObject) accounts.awaitReply();
        RequestCommonBean codeBean = new Gson().fromJson(codeReply.optString("value"), RequestCommonBean.class);
        HttpParams register = new HttpParams();
        register.put("mobile", mobile);
        register.put("code", DesUtil.decode("DES_KEY_PLACEHOLDER", codeBean.getData().getCode()));
        register.put("password", Md5Util.MD5Encode(password));
        register.put("nickname", "同学" + mobile.substring(7));
        accounts.presenter.getRegisterUserData(register);
        LoginUserBean user = (LoginUserBean) accounts.awaitReply();
        assertEquals(200, user.getCode());
        return user;
    }

    /**
     * Peeks first, so the intent is consumed only once it is there.
     */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Polls done for up to 20 seconds. Each round runs the main looper's due tasks, then sleeps 20
     * ms so replies from other threads can arrive. After the deadline one last check decides,
     * failing with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
