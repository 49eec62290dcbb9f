/*
 * Sends the question-bank actions for an answer screen: loading search labels for a subject id,
 * submitting practice answers for analysis, clearing recorded answers, and submitting exam
 * answers. Every call follows the same flow: issue the request, parse the body as JSON and, on
 * code 200, hand the view a JSON envelope whose name field says which action finished and whose
 * value holds the raw response. Non-200 codes forward the server message, while bad JSON and
 * transport failures give fixed messages through onError. The label and clear requests never touch
 * the loading indicator; the two submits show it on subscribe and hide it at either terminal
 * event.
 */
package com.telnenix.legal.presenter;

import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.contract.QuestionbankActionContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class QuestionbankActionPresenter extends BasePresenter<QuestionbankActionContract.QuestionActionView> {
    /**
     * Concatenating with an empty string sends sid as text, and a null sid becomes the text null
     * rather than throwing.
     */
    public void getQuestionLabelData(String sid) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("sid", sid + "");
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.getSearchTypeApi, String.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    // Left empty, so this lookup runs without a loading indicator, and its onError
                    // and onComplete have nothing to dismiss.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString coerces a numeric code, so both 200 and "200" pass; a body
                            // without code yields an empty string and takes the message branch,
                            // whose message may itself be empty.
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "qlabel");
                                // The value is the whole response as an escaped string, so the
                                // receiver parses it a second time to reach the server's data.
                                jsonObject1.put("value", response);
                                v.onQuestionActionSuccess(jsonObject1.toString());
                            } else {
                                v.onError(new JSONObject(response).optString("message"));
                            }
                        } catch (Exception e) {
                            // Any JSON error, including a body that is not a JSON object, is
                            // reported with a fixed parse-failure message.
                            e.printStackTrace();
                            v.onError("数据解析异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("操作失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void putAnalysisData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String urls;
        // Parameters carrying a unit_id key go to the unit analysis endpoint and all others to the
        // general one; the key's value is never inspected.
        if (params.urlParamsMap.containsKey("unit_id")) {
            urls = HttpManageApi.analysisSetApi;
        } else {
            urls = HttpManageApi.analysisApi;
        }
        HttpManagerService.request(null, HttpMethod.POST, urls, String.class, params)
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
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "analysis");
                                jsonObject1.put("value", response);
                                v.onQuestionActionSuccess(jsonObject1.toString());
                            } else {
                                v.onError(new JSONObject(response).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so the indicator is
                        // dismissed here too.
                        v.onError("操作失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    public void clearAnswered(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String urls;
        // Same unit_id rule as the submit above: a unit-scoped clear for unit parameters,
        // otherwise the general answer clear, both sent with DELETE.
        if (params.urlParamsMap.containsKey("unit_id")) {
            urls = "https://newapi.legal-app.example/index.php/api/unitAnswer/clear";
        } else {
            urls = "https://newapi.legal-app.example/index.php/api/answer/clear";
        }
        HttpManagerService.request(null, HttpMethod.DELETE, urls, String.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                // The clearQuestionList tag lets the view tell this result apart
                                // from the label and submission results that share
                                // onQuestionActionSuccess.
                                jsonObject1.put("name", "clearQuestionList");
                                jsonObject1.put("value", response);
                                v.onQuestionActionSuccess(jsonObject1.toString());
                            } else {
                                v.onError(new JSONObject(response).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void putExamData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        // Exam submissions have one endpoint, with no unit_id branch.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.esanalysisApi, String.class, params)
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
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "esanasislydata");
                                jsonObject1.put("value", response);
                                v.onQuestionActionSuccess(jsonObject1.toString());
                            } else {
                                // Prefixing an empty string leaves the message unchanged;
                                // optString already returns an empty string when message is
                                // absent.
                                v.onError("" + new JSONObject(response).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in the other submit, the indicator must be hidden on this path
                        // because onComplete does not follow an error.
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
