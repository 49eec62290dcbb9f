/*
 * Shows a list of major entries passed in through the intent and lets the user pick one. An entry
 * whose have value is "1" starts a POST to the major endpoint with its id and the stored type. On
 * a "200" code, that request opens RegisterSelectMajorFourActivity with the returned list; any
 * other entry is returned at once as this screen's result. A result coming back on request code 4
 * or 5 is passed straight up, so a pick made deeper in the chain closes each level in turn.
 * Network subscriptions are collected in mDisposables and disposed in onDestroy.
 */
package com.telnenix.legal.activity.RegisterCommon;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.bean.RegisterBean.MajorBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterSelectMajorThreeActivity extends BaseActivity {

    public ListView mRegister_comList;
    public CommAdapter<MajorBean.DataBean> mCommAdapter;
    public ImageView backview;
    /**
     * Replaced in initView by the list from the "dataList" extra; the adapter and the click
     * handler both read that same reference.
     */
    private List<MajorBean.DataBean> dataMajor = new ArrayList<>();
    /**
     * Read from the "type" extra; sent with each major request and compared with "1" in onNext to
     * choose request code 4 or 5.
     */
    private String type;
    /**
     * Collects every subscription made by getMajorTwo so onDestroy can cancel requests still
     * running.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring is applied only from API level 19 (KitKat) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.white), 0);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_select_one;
    }

    @Override
    public void initView() {
        // getExtras() is dereferenced directly, so the intent must carry extras; the same title is
        // forwarded to the next screen in onNext.
        setTitle(getIntent().getExtras().getString("title"));
        mRegister_comList = (ListView) findViewById(R.id.mRegister_comList);
        backview = (ImageView) findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Unchecked cast: the caller must put a serializable list of MajorBean.DataBean under
        // "dataList".
        dataMajor = (List<MajorBean.DataBean>) getIntent().getSerializableExtra("dataList");
        type = getIntent().getExtras().getString("type");
        mCommAdapter = new CommAdapter<MajorBean.DataBean>(dataMajor, mContext, R.layout.layout_register_item) {

            @Override
            protected void convert(ViewHolder holder, MajorBean.DataBean getdata, int position) {
                holder.setText(R.id.tv_register_select, getdata.getTitle());
                ImageView imhgj = holder.getView(R.id.imhgj);
                // When the caller set "is_true", the imhgj icon is hidden on every row; the flag
                // is read from the intent again on each bind.
                if (getIntent().getBooleanExtra("is_true", false)) {
                    imhgj.setVisibility(View.GONE);
                }
            }
        };
        mRegister_comList.setAdapter(mCommAdapter);
        mRegister_comList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry with have equal to "1" leads to a further request for its children; any
                // other entry ends the selection on this screen.
                if (dataMajor != null && dataMajor.get(position).getHave().equals("1")) {
                    getMajorTwo(dataMajor.get(position).getMajor_id());
                } else {
                    Intent intent = new Intent(RegisterSelectMajorThreeActivity.this, RegisterSelectMajorActivity.class);
                    // The selection goes back with its title and with its major id stored under
                    // the key "area_id".
                    intent.putExtra("title", dataMajor.get(position).getTitle());
                    intent.putExtra("area_id", dataMajor.get(position).getMajor_id());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }


    @Override
    public void initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
    }


    /**
     * Runs the request on an IO thread and handles the reply on the main thread; type must be
     * non-null here, since it is both sent and compared in onNext.
     */
    private void getMajorTwo(String id) {
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("major_id", id);
        mHttpParams.put("type", type);
        HttpManagerService.request(mContext, HttpMethod.POST, HttpManageApi.majorUrl, MajorBean.class, mHttpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MajorBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDestroy dispose it if the screen
                        // closes before the reply arrives.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(MajorBean getData) {
                        // Only a "200" code moves on; any other code leaves the current list on
                        // screen.
                        if (getData.getCode().equals("200")) {
                            Intent intent = new Intent(RegisterSelectMajorThreeActivity.this, RegisterSelectMajorFourActivity.class);
                            intent.putExtra("type", type);
                            // The returned list is cast to Serializable so it can travel as an
                            // extra, the same way this screen received its own list.
                            intent.putExtra("dataList", (Serializable) getData.getData());
                            intent.putExtra("title", getIntent().getExtras().getString("title"));
                            intent.putExtra("is_true", true);
                            // Example: type "1" opens the next screen with request code 4, any
                            // other type with 5; onActivityResult treats both alike.
                            if (type.equals("1")) {
                                startActivityForResult(intent, 4);
                            } else {
                                startActivityForResult(intent, 5);
                            }
                        }
                    }



                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as after closing the next screen without a result, keeps this screen open
        // so the user can choose again.
        if (data == null) {
            return;
        }
        // Both codes forward the child's intent unchanged as this screen's own result and close,
        // so the final pick passes up through every level.
        switch (requestCode) {
            case 4:
                setResult(RESULT_OK, data);
                finish();
                break;
            case 5:
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still in flight so onNext cannot start a new activity after this one
        // is gone.
        mDisposables.dispose();
        super.onDestroy();
    }
}
