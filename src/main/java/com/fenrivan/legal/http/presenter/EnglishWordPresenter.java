/*
 * Sends word-collection, translation, word-list, viewpoint-marking and material-split requests and
 * reports their outcomes to the PopupListener given to the constructor, not to the presenter's
 * view. Each result is wrapped in a JSONObject whose name field holds the ApiUrls constant of the
 * endpoint that was called, so one onResult callback can tell the endpoints apart.
 * HttpManagerService maps each response to JSONObject or a bean class, and only the bean-returning
 * calls check getCode() against 200 before forwarding. No method here checks isViewAttached or
 * binds the request to a lifecycle, so listener callbacks run whenever a response arrives.
 */
package com.fenrivan.legal.http.presenter;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.activity.english.pop.PopupListener;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.bean.EnglishMakingsSplitBean;
import com.fenrivan.legal.bean.EnglistWordListBean;
import com.fenrivan.legal.bean.WordTranslateBean;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.contract.EnglishWordContract;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view type parameter comes from BasePresenter, yet every callback in this class goes to
 * popupListener instead.
 */
public class EnglishWordPresenter extends BasePresenter<EnglishWordContract.EnglishWordView> {

    /**
     * Receives every result, error and loading change; it is dereferenced without a null check, so
     * the constructor argument must be non-null before any request is sent.
     */
    private PopupListener popupListener;

    public EnglishWordPresenter(PopupListener popupListener) {
        this.popupListener = popupListener;
    }

    //收藏单词
    public void collectWord(String word, String type,String sid) {
        // Word, type and sid are posted as form parameters; new boolean[0] gives put's trailing
        // varargs parameter no values.
        HttpParams params = new HttpParams();
        params.put("word",word,new boolean[0]);
        params.put("type",type,new boolean[0]);
        params.put("sid",sid,new boolean[0]);
        // The response type is JSONObject, so onNext receives an already parsed body.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.wordCollection, JSONObject.class, params)
                .x0(RxSchedulers.applySchedulers())
                .subscribe(new Observer<JSONObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject result) {
                        try {
                            // The response is forwarded whatever its code, and type is copied in
                            // so the listener knows which kind of collection call this result
                            // answers.
                            JSONObject json = new JSONObject();
                            json.put("name", ApiUrls.wordCollection);
                            json.put("type",type);
                            json.put("data", result);
                            popupListener.onResult(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored: a transport error produces no listener callback.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //单词翻译
    public void translateWord(String word, String sid) {
        HttpParams params = new HttpParams();
        params.put("word",word,new boolean[0]);
        params.put("sid",sid,new boolean[0]);
        // Translation responses are mapped straight to WordTranslateBean, so the code is read as a
        // number instead of being parsed from text.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.translateWord, WordTranslateBean.class, params)
                .x0(RxSchedulers.applySchedulers())
                .subscribe(new Observer<WordTranslateBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        popupListener.showLoading();
                    }

                    @Override
                    public void onNext(WordTranslateBean t) {
                        // A code other than 200 forwards the bean's message through onError
                        // instead of a result.
                        if(t.getCode() == 200){
                            try {
                                JSONObject json = new JSONObject();
                                json.put("name", ApiUrls.translateWord);
                                // The bean object itself is stored under data, so the listener
                                // must read it back with get and cast it to WordTranslateBean.
                                json.put("data",t);
                                popupListener.onResult(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            popupListener.onError(t.getMessage());
                        }
                        // Loading is hidden after every response and again in onComplete, so the
                        // listener's hideLoading must tolerate being called twice.
                        popupListener.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        popupListener.onError("获取失败！");
                        popupListener.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        popupListener.hideLoading();
                    }
                });
    }

    //生词本列表
    public void loadWordList(String sid) {
        HttpParams params = new HttpParams();
        params.put("sid",sid,new boolean[0]);
        // The saved-word list is requested with only sid and mapped to EnglistWordListBean.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.wordCollectionList, EnglistWordListBean.class, params)
                .x0(RxSchedulers.applySchedulers())
                .subscribe(new Observer<EnglistWordListBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        popupListener.showLoading();
                    }

                    @Override
                    public void onNext(EnglistWordListBean result) {
                        // The outer try catches anything thrown from the listener callbacks, so
                        // the hideLoading below still runs.
                        try {
                            if(200 == result.getCode()){
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("name", ApiUrls.wordCollectionList);
                                    // As in translateWord, the whole bean is stored under data for
                                    // the listener to read back and cast.
                                    json.put("data", result);
                                    popupListener.onResult(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                popupListener.onError(result.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        popupListener.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Throwable.getMessage() may be null, so the listener's onError can
                        // receive null here.
                        popupListener.onError(e.getMessage());
                        popupListener.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        popupListener.hideLoading();
                    }
                });
    }

    //理解打点
    public void markViewpoint(String sid,String makingsSplitId,String type) {
        HttpParams params = new HttpParams();
        params.put("makings_split_id",makingsSplitId,new boolean[0]);
        params.put("type",type,new boolean[0]);
        params.put("sid",sid,new boolean[0]);
        // Like collectWord, the marking response is forwarded without a code check and failures
        // produce no callback.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.interpretViewpoint, JSONObject.class, params)
                .x0(RxSchedulers.applySchedulers())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject result) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("name", ApiUrls.interpretViewpoint);
                            json.put("data", result);
                            popupListener.onResult(json);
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

    //素材拆分列表
    public void loadMakingsSplit(String sid,String makingsId) {
        HttpParams params = new HttpParams();
        params.put("sid",sid,new boolean[0]);
        params.put("makings_id",makingsId,new boolean[0]);
        // Split material is requested by sid and makings_id and mapped to EnglishMakingsSplitBean.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.makingsSplit, EnglishMakingsSplitBean.class, params)
                .x0(RxSchedulers.applySchedulers())
                .subscribe(new Observer<EnglishMakingsSplitBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        popupListener.showLoading();
                    }

                    @Override
                    public void onNext(EnglishMakingsSplitBean result) {
                        try {
                            if(200 == result.getCode()){
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("name", ApiUrls.makingsSplit);
                                    // Only getData() is forwarded under data, not the whole bean
                                    // as in loadWordList, so the listener receives the split list
                                    // directly.
                                    json.put("data", result.getData());
                                    popupListener.onResult(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                popupListener.onError(result.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        popupListener.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same failure handling as loadWordList: the raw exception message,
                        // possibly null, then hideLoading.
                        popupListener.onError(e.getMessage());
                        popupListener.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        popupListener.hideLoading();
                    }
                });
    }
}
