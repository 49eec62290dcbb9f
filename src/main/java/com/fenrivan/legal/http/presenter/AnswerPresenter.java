/*
 * Sends answer-related requests and turns each reply into calls on an AnswerContract.View2 view.
 * Each public method returns early when no view is attached, issues one request through
 * HttpManagerService.request, and handles the reply in an anonymous Observer. A reply whose code
 * is 200 is wrapped in a JSON object: its name field tags the operation and its value field holds
 * the raw body, so the view's single onDataSuccess can tell results apart. Any other code hands
 * the server's message to onError. loadRemark is the exception: it writes its text into a TextView
 * passed by the caller. loadAnalysis and clearAnswers choose their endpoint by whether params
 * carry unit_id.
 */
package com.fenrivan.legal.http.presenter;

import android.widget.TextView;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.contract.AnswerContract;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class AnswerPresenter extends BasePresenter<AnswerContract.View2> {

    /**
     * Fetches the analysis for a question set, sending the caller's params unchanged with the
     * POST; only the endpoint depends on them. For example, params holding unit_id=7 go to
     * ApiUrls.unitAnalysisDetail, and params without that key go to ApiUrls.analysisDetail.
     */
    public void loadAnalysis(HttpParams params) {
        if (isViewAttached() == false) {
            return;
        }
        String url = ApiUrls.analysisDetail;
        // unit questions use a separate endpoint
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitAnalysisDetail;
        }

        HttpManagerService.request(null, HttpMethod.POST, url, String.class, params)
                .x0(RxSchedulers.io())
                .o(((AnswerContract.View2) view).lifecycleTransformer())
                .subscribe(new Observer<String>() {
                    // The loading indicator shown here is hidden again in onError or in
                    // onComplete, whichever ends the stream.
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }


                    @Override
                    public void onNext(String s) {

                        try {
                            // The code is compared as a string. optString gives "200" for both a
                            // numeric and a textual 200. It gives an empty string when the key is
                            // missing, which takes the error branch.
                            if (new JSONObject(s).optString("code").equals("200")) {
                                // The body is wrapped untouched with the tag "analysis" so the
                                // view's shared onDataSuccess can route it; the view has to parse
                                // value again to read the payload.
                                JSONObject object = new JSONObject();
                                object.put("name", "analysis");
                                object.put("value", s);
                                view.onDataSuccess(object.toString());
                            } else {
                                // The body is parsed a second time to read message; a missing
                                // message yields an empty string.
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that is not JSON reaches the view as an error here.
                            // submitAnswerAll, loadEssayData and loadQlabel do the same.
                            view.onError("数据解析异常！");
                        }
                    }

                    // Stream failures replace the server message with a fixed failure text and
                    // close the loading indicator opened in onSubscribe.
                    @Override
                    public void onError(Throwable e) {
                        view.onError("操作失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });

    }


    /**
     * Submits all answers of a set in one POST with the fields answer and sid. sid is concatenated
     * onto an empty string, so a null sid is sent as the text "null". This request neither shows
     * nor hides a loading indicator.
     */
    public void submitAnswerAll(String answer, String sid) {
        if (isViewAttached() == false) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("answer", answer);
        params.put("sid", "" + sid);
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.study-app.example/index.php/api/answer/answerAll", String.class, params)
                .x0(RxSchedulers.io())
                .o(((AnswerContract.View2) view).lifecycleTransformer())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(String s) {

                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                // The tag here is the same endpoint string the request was sent
                                // to, so the view has to match on that exact text, and changing
                                // the endpoint also changes the tag.
                                object.put("name", "https://newapi.study-app.example/index.php/api/answer/answerAll");
                                object.put("value", s);
                                view.onDataSuccess(object.toString());
                            } else {
                                view.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Failure reports a submit-specific message; there is no loading state to
                        // clear.
                        view.onError("数据提交失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Loads essay analysis for the given params from ApiUrls.examAnalysis and tags success
     * "esanasislydata". Unlike loadAnalysis, it has no unit_id switch.
     */
    public void loadEssayData(HttpParams params) {
        if (isViewAttached() == false) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.examAnalysis, String.class, params)
                .x0(RxSchedulers.io())
                .o(((AnswerContract.View2) view).lifecycleTransformer())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }


                    @Override
                    public void onNext(String s) {

                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "esanasislydata");
                                object.put("value", s);
                                view.onDataSuccess(object.toString());
                            } else {
                                view.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Here the indicator is hidden before the error is shown, the reverse
                        // order of loadAnalysis.
                        view.hideLoading();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }


    /**
     * Fetches the question labels for one sid with a GET and tags success "qlabel". sid is turned
     * into text by concatenation, so null becomes "null".
     */
    public void loadQlabel(String sid) {
        if (isViewAttached() == false) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("sid", sid + "");
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.questionSearchType, String.class, params)
                .x0(RxSchedulers.io())
                .o(((AnswerContract.View2) view).lifecycleTransformer())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(String s) {

                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "qlabel");
                                object.put("value", s);
                                view.onDataSuccess(object.toString());
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        view.onError("操作失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches a remark for a scoring rate and writes it into textView instead of calling
     * onDataSuccess; the observer holds textView until the request ends. A reply of
     * {"code":"200","data":{"data":"text"}} puts "text" into the TextView.
     */
    public void loadRemark(String index, final TextView textView) {
        if (isViewAttached() == false) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("scoring_rate", index + "");
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.study-app.example/index.php/api/answer/remark", String.class, params)
                .x0(RxSchedulers.io())
                .o(((AnswerContract.View2) view).lifecycleTransformer())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(String s) {

                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                // If data is absent, optJSONObject returns null and the next call
                                // throws. The catch below only prints the trace, so neither
                                // textView nor the view is updated.
                                String data = new JSONObject(s).optJSONObject("data").optString("data");
                                textView.setText(data);
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Only stream failures and non-200 codes reach the view; parse problems
                        // stay silent.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Deletes saved answers with a DELETE; as in loadAnalysis, a unit_id key in params selects the
     * unit endpoint. Success is tagged "clearQuestionList", with the raw body as value.
     */
    public void clearAnswers(HttpParams params) {
        if (isViewAttached() == false) {
            return;
        }
        String url = "https://newapi.study-app.example/index.php/api/answer/clear";
        // unit answers are cleared through a separate endpoint
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = "https://newapi.study-app.example/index.php/api/unitAnswer/clear";
        }
        HttpManagerService.request(null, HttpMethod.DELETE, url, String.class, params)
                .x0(RxSchedulers.io())
                .o(((AnswerContract.View2) view).lifecycleTransformer())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(String s) {

                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "clearQuestionList");
                                object.put("value", s);
                                view.onDataSuccess(object.toString());
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
