package com.telnenix.legal.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import cn.webdemo.com.supporfragment.base.SupportActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;

/**
 * Base of the app's screens: it shows {@link #getLayoutId()}, then calls {@link #initView()} and
 * {@link #initData()}. It also holds the loading indicator and the requests started for the
 * screen, which are dropped when it is destroyed.
 */
public abstract class BaseActivity extends SupportActivity {
    protected Context mContext;
    protected Activity mActivity;
    private Dialog loadingDialog;
    private final LifecycleDisposables disposables = new LifecycleDisposables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * Screens here have no swipe-back gesture (they are left with back or their own button), so a
     * screen that turns it off, like the guide pages, is already as it asks.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    /** Full screen: the status and navigation bars hide until the user swipes them in. */
    public void hideNav() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCanceledOnTouchOutside(false);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public <T> ObservableConverter<T, Observable<T>> bindAutoDispose() {
        return disposables.converter();
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        dismissLoading();
        super.onDestroy();
    }
}
