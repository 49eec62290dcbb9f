package com.telnenix.legal.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.webdemo.com.supporfragment.base.SupportFragment;

import com.telnenix.legal.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;

/**
 * Base of the app's fragments: it inflates {@link #getLayoutId()} and hands the views to
 * {@link #initViews(ViewHolder, View)}. Loading is shown by the activity when it is a
 * {@link BaseActivity}; requests started for the fragment are dropped when it is destroyed.
 */
public abstract class BaseFragment extends SupportFragment {
    protected Context mContext;
    protected Activity mActivity;
    private final LifecycleDisposables disposables = new LifecycleDisposables();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(new ViewHolder(view), view);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(ViewHolder holder, View view);

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    /** Tells the user something short (a toast). */
    public void AlertToast(String message) {
        ToastUtil.toastShortMessage(message);
    }

    public <T> ObservableConverter<T, Observable<T>> bindAutoDispose() {
        return disposables.converter();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
