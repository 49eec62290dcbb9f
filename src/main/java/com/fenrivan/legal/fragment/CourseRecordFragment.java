/*
 * Course detail page built on the common tab fragment: initData shows the title bar and tabs on a
 * white background with a fixed title. lazyLoad starts no request, and requestCourseList,
 * described below, is the only network call in the class.
 */
package com.fenrivan.legal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.http.HttpManagerService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CourseRecordFragment extends BaseComFragment {

    /**
     * The arguments bundle is empty; the page takes no input.
     */
    public static CourseRecordFragment newInstance() {
        Bundle args = new Bundle();
        CourseRecordFragment fragment = new CourseRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Left empty, so showing the page triggers no load.
     */
    @Override
    public void lazyLoad() {

    }



    /**
     * POSTs the course list request with student_type fixed to "zhuan". A result does not change
     * the screen; an error shows a toast.
     */
    public void requestCourseList(){
        HttpParams p = new HttpParams();
        // Each call sends the same fixed student_type value, so the request carries no page or
        // course input.
        p.put("student_type", "zhuan", new boolean[0]);
        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.example/index.php/api/course/list", String.class, p)
                .J5(Schedulers.d())
                .e2(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable b) throws Exception {

                    }
                })
                .g4(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast is the only failure feedback; nothing is reset or retried.
                        Toast.makeText(mContext, "课程列表加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public void initData() {
        titleBar.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleView.setText("课程详情");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
