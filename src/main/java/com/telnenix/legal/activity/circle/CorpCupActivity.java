/*
 * Loads the accounts from virtualUserUrl on an IO thread, shows their nicknames, and returns the
 * id of the tapped one to the caller. Two parallel lists hold the rows: names feeds the
 * ArrayAdapter, and ids keeps the user_id at the same index, so the tap position picks the id. The
 * request is bound to the screen's lifecycle through bindAutoDispose.
 */
package com.telnenix.legal.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.telnenix.legal.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * For an administrator who writes a comment: the accounts it may be written as (virtualUserUrl).
 * The one tapped goes back in the result, as virtual_user_id in the bundle bundleIntent.
 */
public class CorpCupActivity extends BaseActivity {
    /**
     * Must stay the same length and order as names; both are filled in the same loop iteration.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_corp_cup;
    }

    @Override
    public void initView() {
        findViewById(R.id.back_view).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.listview);
        // The adapter wraps names itself, so adding to names and then calling notifyDataSetChanged
        // is what refreshes the list.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            bundle.putString("virtual_user_id", ids.get(position));
            // The id is nested in a Bundle under the extra bundleIntent, so the caller unpacks it
            // in two steps.
            setResult(RESULT_OK, new Intent().putExtra("bundleIntent", bundle));
            finish();
        });
    }

    @Override
    public void initData() {
        HttpManagerService.request(HttpMethod.GET, HttpManageApi.virtualUserUrl, null, String.class, new HttpParams())
                .compose(RxScheduler.<String>Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        JSONObject reply = new JSONObject(s);
                        // code is compared as text; optString also turns a numeric 200 into "200",
                        // so both forms match, and anything else shows the server's message and
                        // leaves the list empty.
                        if (!reply.optString("code").equals("200")) {
                            ToastUtil.toastShortMessage(reply.optString("message"));
                            return;
                        }
                        JSONArray users = reply.optJSONArray("data");
                        // A missing data array gives an empty list rather than an error; for
                        // example two users yield ids [u1, u2] and names [n1, n2], and tapping row
                        // 1 returns u2.
                        for (int i = 0; users != null && i < users.length(); i++) {
                            ids.add(users.optJSONObject(i).optString("user_id"));
                            names.add(users.optJSONObject(i).optString("nickname"));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil.toastShortMessage("请求失败");
                    }
                });
    }
}
