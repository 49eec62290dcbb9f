/*
 * Looks up a word, collects a word and loads the collected-word list through HttpManagerService,
 * reporting every outcome to the WordCallback given to the constructor instead of to an attached
 * view. Replies are decoded straight into beans, or into a JSONObject for collection. Successes
 * are wrapped in a JSON object whose "name" is the API constant that was called and whose "data"
 * holds the decoded reply, so a single onSuccess can tell the three requests apart. Each request
 * sends sid "2", and none of them checks isViewAttached.
 */
package com.telnenix.legal.presenter;

import com.telnenix.legal.activity.english.pop.WordCallback;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.bean.EnglistWordListBean;
import com.telnenix.legal.bean.WordTranslateBean;
import com.telnenix.legal.contract.EnglishQuestionContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class EnglishQuestionPresenter extends BasePresenter<EnglishQuestionContract.EnglishQuestionView> {
    /**
     * Set once in the constructor; it receives loading, success and error for all three requests.
     */
    private WordCallback wordCallback;

    public EnglishQuestionPresenter(WordCallback wordCallback) {
        this.wordCallback = wordCallback;
    }


    /**
     * Success is judged by the bean's numeric getCode(), so 200 here is an int comparison rather
     * than a string match.
     */
    public void getWordIngo(String word) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("word", word);
        httpParams.put("sid", "2");
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.wordInfoApi, WordTranslateBean.class, httpParams)
                .compose(RxScheduler.Obs_io_main()).subscribe(new Observer<WordTranslateBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                wordCallback.showLoading();
            }

            @Override
            public void onNext(WordTranslateBean wordTranslateBean) {
                if (wordTranslateBean.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("name", HttpManageApi.wordInfoApi);
                        // The bean is placed under data as an object, not converted to JSON text,
                        // so the receiver gets the WordTranslateBean instance itself.
                        jsonObject.put("data", wordTranslateBean);
                        wordCallback.onSuccess(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    wordCallback.onError(wordTranslateBean.getMessage());
                }
                // dismissLoading runs here and again in onComplete, so on a normal reply the
                // callback receives it twice.
                wordCallback.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                wordCallback.onError("获取失败！");
                wordCallback.dismissLoading();
            }

            @Override
            public void onComplete() {
                wordCallback.dismissLoading();
            }
        });
    }

    /**
     * Any reply that decodes is forwarded whatever its code, tagged with wordCollectionApi; no
     * loading indicator is shown.
     */
    public void collectWord(String word, String type) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("word", word);
        httpParams.put("type", type);
        httpParams.put("sid", "2");
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.wordCollectionApi, JSONObject.class, httpParams)
                .compose(RxScheduler.Obs_io_main()).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(JSONObject reply) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", HttpManageApi.wordCollectionApi);
                    jsonObject.put("data", reply);
                    wordCallback.onSuccess(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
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


    public void getWordList() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("sid", "2");
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.wordCollectionListApi, EnglistWordListBean.class, httpParams)
                .compose(RxScheduler.Obs_io_main()).subscribe(new Observer<EnglistWordListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                wordCallback.showLoading();
            }

            @Override
            public void onNext(EnglistWordListBean englistWordListBean) {

                try {
                    // The outer try also covers a failing getCode() or getMessage(); such an
                    // exception is only printed, and dismissLoading below still runs.
                    if (200 == englistWordListBean.getCode()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", HttpManageApi.wordCollectionListApi);
                            jsonObject.put("data", englistWordListBean);
                            wordCallback.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        wordCallback.onError(englistWordListBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                wordCallback.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Throwable.getMessage can return null, in which case onError receives null rather
                // than a fixed text.
                wordCallback.onError(e.getMessage());
                wordCallback.dismissLoading();
            }

            @Override
            public void onComplete() {
                wordCallback.dismissLoading();
            }
        });
    }


}
