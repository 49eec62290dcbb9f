/*
 * Sets up a course-detail header, with the indicator and title bar visible and a fixed title.
 * getRecordingData posts a course-list request with student_type set, through HttpManagerService.
 * The request runs on the io scheduler and its callbacks on the main thread, where an error shows
 * a short toast.
 */
package com.telnenix.legal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.telnenix.legal.httpManage.HttpManagerService;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CourseRecordFragment extends BaseComFragment {
    public static CourseRecordFragment newInstance() {
        // An empty Bundle is attached so getArguments() returns non-null.
        Bundle args = new Bundle();
        CourseRecordFragment fragment = new CourseRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        magicIndicator.setVisibility(View.VISIBLE);
        relView.setVisibility(View.VISIBLE);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        title.setText("课程详情");
    }

    @Override
    public void addDataList() {

    }

    public void getRecordingData() {
        HttpParams params = new HttpParams();
        // The only parameter sent with the POST.
        params.put("student_type", "zhuan");
        // subscribeOn moves the network call off the main thread. observeOn brings the callbacks
        // back to it, so onError can create a Toast.
        HttpManagerService.request(mContext, HttpMethod.POST, "https://newapi.app.example/index.php/api/course/list", String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error, from the network or from parsing, shows the same short toast
                        // built on mContext.
                        Toast.makeText(mContext, "课程列表加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
