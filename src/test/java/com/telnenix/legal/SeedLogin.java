package com.telnenix.legal;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.Md5Util;
import com.telnenix.legal.utils.SPUtils;

/** The tests' log-in of a seeded user (password 123456) through the app's HTTP layer. */
public final class SeedLogin {

    private SeedLogin() {
    }

    /** Logs the user in and keeps the session (token, secret) where the app's request layer reads it. */
    public static LoginUserBean.DataBean logIn(String mobile) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("password", Md5Util.MD5Encode("123456"));
        LoginUserBean user = HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.mLoginApi,
                LoginUserBean.class, params).blockingFirst();
        SPUtils.put(App.instance, ConfigUtils.token, user.getData().getToken());
        SPUtils.put(App.instance, ConfigUtils.secret, user.getData().getSecret());
        return user.getData();
    }
}
