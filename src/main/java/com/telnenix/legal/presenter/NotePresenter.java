/*
 * Runs the note screen's network calls: fetching a question's note, saving one and clearing notes,
 * each reported back to the attached NoteView. Fetch and save pick between a unit-scoped endpoint
 * and a general one, depending on whether the caller's URL parameters contain unit_id. Each
 * request shows the loading indicator on subscribe and hides it at its terminal event. Successes
 * reach onNoteSuccess, either as the parsed bean or as a small JSON string tagged by name, and
 * failures reach onError.
 */
package com.telnenix.legal.presenter;

import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.bean.NoteNewBean;
import com.telnenix.legal.contract.NoteContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class NotePresenter extends BasePresenter<NoteContract.NoteView> {
    public void getQuestionNote(HttpParams params){
        // Returns quietly when no view is attached, because every callback below dereferences v.
        if (!isViewAttached()){
            return;
        }
        String urls;
        // Only the presence of the unit_id key matters, not its value: parameters holding
        // unit_id=3 go to the unit note-set endpoint, and parameters without it go to the general
        // note info endpoint.
        if(params.urlParamsMap.containsKey("unit_id")){
            urls= HttpManageApi.notesetApi;
        }else {
            urls= "https://newapi.legal-app.example/index.php/api/note/info";
        }
        // The request helper deserializes the body into NoteNewBean, so onNext receives a bean
        // rather than raw text, unlike the other two calls here.
        HttpManagerService.request(null, HttpMethod.GET, urls, NoteNewBean.class,params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<NoteNewBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(NoteNewBean s) {
                        // A body whose code is not 200 still arrives through onNext, so the
                        // server's message is forwarded as an error here while onComplete still
                        // hides the indicator.
                        if (s.getCode()==200){
                            v.onNoteSuccess(s);
                        }else {
                            v.onError(s.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava ends the stream with onError instead of onComplete, so the
                        // indicator has to be dismissed here as well.
                        v.onError("获取笔记失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }

                });
    }

    public void createNote(HttpParams params){
        if (!isViewAttached()){
            return;
        }
        String urls;
        if(params.urlParamsMap.containsKey("unit_id")){
            urls= HttpManageApi.setnoteApi;
        }else {
            urls="https://newapi.legal-app.example/index.php/api/question/note";
        }
        HttpManagerService.request(null, HttpMethod.POST, urls, String.class,params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString turns a numeric 200 into the text "200", so numeric and
                            // string codes both match; a missing code yields an empty string and
                            // takes the error branch.
                            if (jsonObject.optString("code").equals("200")){
                                // The view receives only the saveNote tag, not the server body, so
                                // it can tell this result from a clear but gets no data from it.
                                JSONObject jsonObject1=new JSONObject();
                                jsonObject1.put("name","saveNote");
                                v.onNoteSuccess(jsonObject1.toString());
                            }else{
                                v.onError(new JSONObject(response).optString("message"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            v.onError("请求失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.dismissLoading();
                        v.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    /**
     * Always targets the single clear endpoint with DELETE, whether or not the parameters include
     * unit_id.
     */
    public void clearNote(HttpParams params){
        HttpManagerService.request(null, HttpMethod.DELETE, HttpManageApi.clearNoteApi, String.class,params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            if (jsonObject.optString("code").equals("200")){
                                JSONObject jsonObject1=new JSONObject();
                                jsonObject1.put("name","clearnote");
                                // The raw response is stored as an escaped string value, so the
                                // view must parse value again to read the server's fields.
                                jsonObject1.put("value",response);
                                v.onNoteSuccess(jsonObject1.toString());
                            }else{
                                v.onError(""+new JSONObject(response).optString("message"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            v.onError("数据加载失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.dismissLoading();
                        v.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }
}
