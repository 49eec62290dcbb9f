/*
 * Tests run the full account flow through UserPresenter inside an AccountScreen activity, whose
 * presenter calls the HTTP layer and hands each result to onSuccess or onError. Those two
 * callbacks queue the results, and awaitReply takes them one at a time in order. The flow has to
 * go SMS code, then registration, then log-in, because registration consumes the code and log-in
 * needs the registered account.
 */
package com.telnenix.legal.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.bean.RequestCommonBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.utils.DesUtil;
import com.telnenix.legal.utils.Md5Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The account job through the app's own HTTP layer and UserPresenter, against the backend's
 * replacement (started by the test run): the SMS code, registration, and log-in refused with a
 * wrong password and granted with the right one.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPresenterTest {

    @Test
    public void aNewUserRegistersAndLogsInOnlyWithTheRightPassword() throws Exception {
        AccountScreen screen = Robolectric.buildActivity(AccountScreen.class).setup().get();
        // nanoTime modulo 100,000,000, zero-padded to eight digits, gives an 11-digit number
        // starting 139 (for example 13900012345). A fresh number per run keeps registration from
        // being refused as already registered.
        String mobile = "139" + String.format("%08d", System.nanoTime() % 100_000_000L);

        screen.presenter.loginCodeApi(mobile, "1");
        JSONObject codeReply = (JSONObject) screen.awaitReply();
        RequestCommonBean codeBean = new Gson().fromJson(codeReply.optString("value"), RequestCommonBean.class);
        assertEquals("200", codeBean.getCode());
        // The code comes back DES-encoded. This key must be the one the server uses for type "1"
        // codes, or registration will fail with a wrong code.
        String code = DesUtil.decode("DES_KEY_PLACEHOLDER", codeBean.getData().getCode());

        HttpParams register = new HttpParams();
        register.put("mobile", mobile);
        register.put("code", code);
        // The server accepts only a 32-character hex password, the MD5 digest.
        register.put("password", Md5Util.MD5Encode("s3cret!"));
        register.put("nickname", "新同学");
        register.put("sex", "1");
        screen.presenter.getRegisterUserData(register);
        LoginUserBean registered = (LoginUserBean) screen.awaitReply();
        assertEquals(200, registered.getCode());

        screen.presenter.getLoginData(mobile, "wrong");
        // A refused log-in reaches the screen through onError, so its reply is the error text, not
        // a bean.
        Object refused = screen.awaitReply();
        assertTrue(refused instanceof String);
        assertFalse(((String) refused).isEmpty());

        screen.presenter.getLoginData(mobile, "s3cret!");
        LoginUserBean loggedIn = (LoginUserBean) screen.awaitReply();
        assertEquals(200, loggedIn.getCode());
        assertFalse(loggedIn.getData().getToken().isEmpty());
    }

    /** A screen with UserPresenter that keeps what the presenter hands it: data, or an error text. */
    public static class AccountScreen extends BaseMvpActivity<UserPresenter> implements ContractUtils.View<Object> {
        private final List<Object> replies = new ArrayList<>();
        /**
         * Set in createPresenter, so the test can call the presenter that the activity setup
         * created.
         */
        public UserPresenter presenter;

        @Override
        protected UserPresenter createPresenter() {
            presenter = new UserPresenter();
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
        public void onSuccess(Object data) {
            replies.add(data);
        }

        @Override
        public void onError(String message) {
            replies.add(message);
        }

        /**
         * Polls for up to 20 seconds, idling the main looper so callbacks posted to it can run,
         * and sleeps 20 ms between checks. It fails if nothing arrived and otherwise removes the
         * oldest reply, so successive calls return replies in arrival order.
         */
        public Object awaitReply() throws InterruptedException {
            long end = System.currentTimeMillis() + 20_000;
            while (replies.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse("no reply from the server", replies.isEmpty());
            return replies.remove(0);
        }
    }
}
