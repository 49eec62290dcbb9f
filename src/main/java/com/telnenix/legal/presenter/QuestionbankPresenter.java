/*
 * Sends the question bank's network requests and turns each reply into a call on v. Every public
 * method follows the same path: it returns early unless isViewAttached() is true, picks an
 * endpoint, sends the caller's HttpParams through HttpManagerService.request, and subscribes an
 * Observer. Many methods pick between two endpoints by whether the params hold a unit_id key (a
 * few use sid). On code 200 most handlers wrap the raw body as {"name": tag, "value": body} and
 * pass it to the one shared v.onQuestionbankSuccess callback, so the name tag is how the receiver
 * tells replies apart. Other codes and failures reach v.onError as text.
 */
package com.telnenix.legal.presenter;

import com.google.gson.Gson;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.bean.QuestionStaticBean;
import com.telnenix.legal.bean.SubListBean;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.telnenix.legal.utils.DesUtil;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * describe：章节题的请求
 */

public class QuestionbankPresenter extends BasePresenter<QuestionbankContract.QuestionbankView> {
    //获取订阅列表
    public void getSubListData() {
        // If isViewAttached() is false, the method returns before any request is built, so no
        // callback on v runs for this call. Every public method below starts with the same guard.
        if (!isViewAttached()) {
            return;
        }
        // The subject list takes no query parameters, so the GET is sent with an empty HttpParams.
        HttpParams httpParams = new HttpParams();

        // Unlike most methods here, the reply is mapped straight to SubListBean. onNext therefore
        // compares getCode() as a number and never parses a JSON string itself.
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.lawquiz.example/index.php/api/subject/list",
                SubListBean.class, httpParams).compose(RxScheduler.<SubListBean>Obs_io_main()).
                as(v.bindAutoDispose()).subscribe(new Observer<SubListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Loading is shown when the subscription starts and hidden in whichever of onError
                // or onComplete ends the stream. onNext runs before onComplete, so the result is
                // delivered while loading is still visible.
                v.showLoading();
            }

            @Override
            public void onNext(SubListBean bean) {
                // There are three outcomes. Code 200 passes the whole bean to
                // v.onQuestionbankSuccess, 500 reports an empty message, and any other code
                // forwards the server's message text.
                if(bean.getCode()==200){
                    v.onQuestionbankSuccess(bean);}
                else if(bean.getCode()==500){
                    v.onError("");
                }
                else{
                    v.onError(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or mapping failures arrive here instead of onNext, so the indicator is
                // hidden before the fixed load-failure text is reported.
                v.dismissLoading();
                v.onError("数据加载失败");
            }

            @Override
            public void onComplete() {
                v.dismissLoading();
            }
        });


    }


    //获取章节练习列表数据
    public void AofSubjectQData(String type, String subjectID) {
        // Fetches the chapter practice list for one subject and reports it under the tag
        // chapterNewBeanlist.
        if (!isViewAttached()) {
            return;
        }
        // A fresh HttpParams is built here, so the caller can only choose the two values put
        // below.
        HttpParams httpParams = new HttpParams();
        //type 类型  sid科目id
        httpParams.put("type", type);
        //章节练习使用的是sid
        httpParams.put("sid", subjectID);

        // The body is requested as a raw String and parsed in onNext with org.json, so the
        // server's code field is read by name rather than through a bean.
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.lawquiz.example/index.php/api/chapter/list", String.class,
                httpParams).compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose()).subscribe(new Observer<String>() {
            // No loading indicator is shown at subscription, yet onError and onComplete below
            // still call dismissLoading.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String response) {
                try {
                    // optString turns a numeric code into text, so a JSON 200 and a JSON "200"
                    // both pass the equality check below.
                    JSONObject object = new JSONObject(response);
                    //若是正常
                    if (object.optString("code").equals("200")) {
                        // Wraps the untouched body for the shared success callback. For example,
                        // body {"code":200,"data":[]} becomes
                        // {"name":"chapterNewBeanlist","value":"{\"code\":200,\"data\":[]}"}, so
                        // the receiver must parse value a second time.
                        JSONObject tagObject = new JSONObject();
                        tagObject.put("name", "chapterNewBeanlist");
                        tagObject.put("value", "" + response);
                        v.onQuestionbankSuccess(tagObject.toString());
                    }
                    //若是其他异常代码
                    else if (object.optString("code").equals("500")) {
                        // The 500 branch and every other non-200 code do the same thing: they
                        // forward message. If message is absent, optString yields an empty string,
                        // not null.
                        v.onError(object.optString("message"));
                    } else {
                        v.onError(object.optString("message"));
                    }
                } catch (Exception ex) {

                    // Reached when the body is not valid JSON or the wrapper cannot be built. The
                    // server's own message is not available on this path.
                    v.onError("数据解析异常");
                    ex.printStackTrace();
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

    //请求数据
    public void getQuestionData(HttpParams requestParams){

        // Loads the questions for practice, either from a question set or from the general pool,
        // and tags the result questionlist.
        if (!isViewAttached()) {
            return;
        }
        // The endpoint depends only on whether requestParams contains the key unit_id, not on its
        // value. A unit_id of any value, even blank, selects the set list API.
        String url="";

        if(requestParams.urlParamsMap.containsKey("unit_id")){
            //题集
            url= HttpManageApi.questionsetListApi;
        }else{
            //其他
            url="https://newapi.lawquiz.example/index.php/api/question/lists";

        }
        // requestParams is forwarded unchanged, so unit_id and any other keys go to whichever
        // endpoint was chosen.
        HttpManagerService.request(null, HttpMethod.GET, url, String.class, requestParams).
                compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String response) {
                try {
                    // The code is read with optString, so numeric and string codes of 200 are
                    // treated alike.
                    JSONObject object = new JSONObject(response);
                    //若是正常
                    if (object.optString("code").equals("200")) {
                        // The success wrapper carries the raw body as value. Unlike
                        // AofSubjectQData, there is no separate 500 branch: every non-200 code
                        // forwards message.
                        JSONObject tagObject = new JSONObject();
                        tagObject.put("name", "questionlist");
                        tagObject.put("value", "" + response);
                        v.onQuestionbankSuccess(tagObject.toString());
                    }

                   else {
                        v.onError(object.optString("message"));
                    }
                } catch (Exception ex) {

                    v.onError("数据解析异常");
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Here the failure text is reported before dismissLoading, the opposite order from
                // the other handlers.
                v.onError("加载数据失败！");
                v.dismissLoading();
            }

            @Override
            public void onComplete() {
                v.dismissLoading();
            }
        });


    }

    //提交科目列表
    public void mCommitSubListData(HttpParams httpParams) {
        // POSTs the subjects the user selected and hands back the server reply.
        if (!isViewAttached()) {
            return;
        }
        // The params are neither read nor changed here, so the caller must already have filled in
        // the selected subjects.
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.lawquiz.example/index.php/api/subject/select", String.class, httpParams)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Loading stays visible from subscription until onError or onComplete ends the
                // stream.
                v.showLoading();
            }

            @Override
            public void onNext(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("code").equals("200")) {
                        // Unlike the other String handlers, the raw body is passed on without the
                        // name/value wrapper. A receiver that looks for a name field will not find
                        // one in this reply.
                        v.onQuestionbankSuccess(response);
                    } else {
                        v.onError(object.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    v.onError("数据解析异常");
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

    //提交答案
    public void mCommitAns(HttpParams params) {
        // Uploads one answer. Success is silent, and only failures reach v.
        if (!isViewAttached()) {
            return;
        }
        String url="";//提交答案的url地址
        // With a unit_id key, the set answer API from HttpManageApi is used. Without it, the
        // general answer endpoint is used.
        if (params.urlParamsMap.containsKey("unit_id")){
            //题集
            url= HttpManageApi.setanswerApi;
        }else{
            //其他的
            url="https://newapi.lawquiz.example/index.php/api/answer/answer";
        }
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, params).compose(RxScheduler.<String>Obs_io_main()).
                as(v.<String>bindAutoDispose()).subscribe(new Observer<String>() {
            // Neither showLoading nor dismissLoading is called anywhere in this request, so the
            // upload runs without blocking the screen.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A non-200 code, a body that does not parse, and a transport error (below)
                    // all report the same notice that the answer record was not saved.
                    if (!object.optString("code").equals("200")) {
                        v.onError("提交答题记录失败，此题解析将不被保存至服务器");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    v.onError("提交答题记录失败，此题解析将不被保存至服务器");
                }
            }

            @Override
            public void onError(Throwable e) {
                //上传答案失败
                v.onError("提交答题记录失败，此题解析将不被保存至服务器");
            }

            @Override
            public void onComplete() {

            }
        });


    }

    //异步加载题目顶部信息
    public void getStaticsData(HttpParams params) {
        // Loads the statistics shown at the top of a question and tags them statics.
        if (!isViewAttached()) {
            return;
        }
        String url="";
        // Uses the same unit_id switch as the other set/question pairs, here between the set
        // statistics API and the question statistics endpoint.
        if (params.urlParamsMap.containsKey("unit_id")){
            //题集
            url= HttpManageApi.setstatisticsApi;
        }else{
            //其他
            url="https://newapi.lawquiz.example/index.php/api/question/statistics";
        }


        // The reply is mapped to QuestionStaticBean, so onNext compares the code as an int rather
        // than as text.
        HttpManagerService.request(null, HttpMethod.GET, url, QuestionStaticBean.class, params).
                compose(RxScheduler.<QuestionStaticBean>Obs_io_main()).as(v.<QuestionStaticBean>bindAutoDispose())
                .subscribe(new Observer<QuestionStaticBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext( QuestionStaticBean object) {
                        try {
                        if(object.getCode()==200){

                            // Gson serializes only getData() into value, so the receiver gets just
                            // the data part as a JSON string. Other handlers pass the full
                            // response body instead.
                            JSONObject tagObject = new JSONObject();
                            tagObject.put("name", "statics");
                            tagObject.put("value", new Gson().toJson(object.getData()));
                            v.onQuestionbankSuccess(tagObject.toString());
                        }
                        else {
                            v.onError(object.getMessage());
                        }
                        } catch (Exception ex) {

                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No loading was shown for this request, so a failure only reports text.
                        v.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //收藏
    public void submitFavorites(HttpParams params) {
        // Adds a question to the user's collection. Reply is tagged collect.
        if (!isViewAttached()) {
            return;
        }
        String url="";
        // The unit_id key selects the set collection API, otherwise the question collection
        // endpoint.
        if(params.urlParamsMap.containsKey("unit_id")){
            //题集
            url=HttpManageApi.setcollectionApi;
        }else{
            //其他
            url="https://newapi.lawquiz.example/index.php/api/collection/question";
        }


        HttpManagerService.request(null, HttpMethod.POST,url, String.class, params).compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("code").equals("200")) {
                        // The success wrapper has only name collect and no value, so the receiver
                        // learns only that the request succeeded.
                        JSONObject tagObject = new JSONObject();
                        tagObject.put("name", "collect");

                        v.onQuestionbankSuccess(tagObject.toString());
                    } else {
                        // A non-200 reply forwards the server message, which may be empty when
                        // message is missing.
                        v.onError(object.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                v.dismissLoading();
                v.onError("操作失败！");
            }

            @Override
            public void onComplete() {
                v.dismissLoading();
            }
        });


    }

    //做题提交标签
    public void putLabel(HttpParams params) {
        // Saves the label the user picked for a question. Reply is tagged label.
        if (!isViewAttached()) {
            return;
        }
        String url="";
        // The unit_id key chooses the set label API, otherwise the question label endpoint.
        if(params.urlParamsMap.containsKey("unit_id")){
            //题集
            url=HttpManageApi.setsetUserLabelApi;
        }else{
            //其他
            url="https://newapi.lawquiz.example/index.php/api/question/setUserLabel";
        }

        HttpManagerService.request(null, HttpMethod.POST, url, String.class, params).compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("code").equals("200")) {
                        // As with collect, success is signalled by the name alone and no value is
                        // attached.
                        JSONObject tagObject = new JSONObject();
                        tagObject.put("name", "label");

                        v.onQuestionbankSuccess(tagObject.toString());
                    } else {
                        v.onError(object.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                v.dismissLoading();
                v.onError("操作失败！");
            }

            @Override
            public void onComplete() {
                v.dismissLoading();
            }
        });


    }

    //纠错
    public void putErrorData(HttpParams params) {
        // Reports a question as wrong and tags a 200 reply errorCorr.
        if (!isViewAttached()) {
            return;
        }
        String url="";
        // Both endpoints are literals here, not HttpManageApi fields. The unit_id key picks the
        // unit-question record-error path, otherwise the question record-error path.
        if(params.urlParamsMap.containsKey("unit_id")){
            //题集
            url= "https://newapi.lawquiz.example/index.php/api/unitQuestion/recordError";
        }else{
            //其他
            url= "https://newapi.lawquiz.example/index.php/api/question/recordError";
        }

        HttpManagerService.request(null,HttpMethod.POST,url,String.class,params).compose(RxScheduler.<String>Obs_io_main())
        .as(v.<String>bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String response) {
                try {
                    // Parsed with fastjson rather than org.json. Its getString also returns a
                    // numeric code as text. On a non-200 reply the body is parsed a second time in
                    // the else branch to read message.
                    if (com.alibaba.fastjson.JSONObject.parseObject(response).getString("code").equals("200")) {
                        com.alibaba.fastjson.JSONObject tagObject = new com.alibaba.fastjson.JSONObject();
                        // Success carries only name errorCorr, and the body is not passed on.
                        tagObject.put("name", "errorCorr");
                        v.onQuestionbankSuccess(tagObject.toString());
                    } else {
                        v.onError(com.alibaba.fastjson.JSONObject.parseObject(response).getString("message").toString()
                        );
                    }
                } catch (Exception ex) {
                    // A parse failure and a transport failure show the same request-failed text,
                    // so the receiver cannot tell them apart.
                    ex.printStackTrace();
                    v.onError("请求失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                v.dismissLoading();
                v.onError("请求失败");
            }

            @Override
            public void onComplete() {
                v.dismissLoading();

            }
        });


    }
    //获取题集列表
    public void getQuestionSetListData(HttpParams params){
        // Loads the list of question sets from mSetListApi. There is no unit_id switch and no
        // loading indicator.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null,HttpMethod.GET,HttpManageApi
        .mSetListApi,String.class,params).compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
        .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String response) {
                try {
                    com.alibaba.fastjson.JSONObject object= com.alibaba.fastjson.JSONObject.parseObject(response);
                    // If the body has no code field, getString returns null and equals throws. The
                    // catch below then reports a parse failure instead of a server message.
                    if(object.getString("code").equals("200")){

                        com.alibaba.fastjson.JSONObject tagObject = new com.alibaba.fastjson.JSONObject();
                        // Tagged qsetlist with the raw body as value. This is a fastjson object,
                        // so toString gives its JSON text.
                        tagObject.put("name", "qsetlist");
                        tagObject.put("value",response);
                        v.onQuestionbankSuccess(tagObject.toString());
                    }else{
                        v.onError(object.getString("message"));
                    }


                }catch (Exception ex){
                    ex.printStackTrace();
                    v.onError("数据解析失败！");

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

    //获取更多题集
    public void getQuestionSetMoreListData(HttpParams params){
        // Same flow as getQuestionSetListData, but against unitListApi.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null,HttpMethod.GET,HttpManageApi
        .unitListApi,String.class,params).compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
        .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String response) {
                try {
                    com.alibaba.fastjson.JSONObject object= com.alibaba.fastjson.JSONObject.parseObject(response);
                    if(object.getString("code").equals("200")){

                        com.alibaba.fastjson.JSONObject tagObject = new com.alibaba.fastjson.JSONObject();
                        // The tag qsetmorelist lets the receiver tell this reply from the
                        // first-page qsetlist reply, since both arrive through the same callback.
                        tagObject.put("name", "qsetmorelist");
                        tagObject.put("value",response);
                        v.onQuestionbankSuccess(tagObject.toString());
                    }else{
                        v.onError(object.getString("message"));
                    }


                }catch (Exception ex){
                    ex.printStackTrace();
                    v.onError("数据解析失败！");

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

    //按章节
    public void getQuestionList(HttpParams params) {
        // Loads questions by chapter from mListchapterUrl, with loading shown from subscription
        // until the stream ends.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.mListchapterUrl, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                // Tagged quesheet with the full body. Non-200 codes forward
                                // message, and a body that does not parse reports a parse failure.
                                tagObject.put("name", "quesheet");
                                tagObject.put("value", response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            } else {
                                v.onError(object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析失败！");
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

    //收藏题集
    public void getQuestionCollectList(HttpParams params) {
        // POSTs to collectionApi to fetch the collected question sets. No loading indicator is
        // used, and success is tagged quesheetcollect.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.collectionApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name", "quesheetcollect");
                                tagObject.put("value", response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            } else {
                                v.onError(object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析失败！");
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

    //获取我的解析列表
    public void getQuestionAnalusis(HttpParams params) {
        // Fetches the user's own analyses and tags them ownanalysis.
        if (!isViewAttached()) {
            return;
        }
        // pUrl is assigned in both branches, so it needs no initial value: ownSetApi when unit_id
        // is present, ownanalysisApi otherwise.
        String pUrl;
        //若包含了unitid  则为题集
        if(params.urlParamsMap.containsKey("unit_id")){
            pUrl= HttpManageApi.ownSetApi;
        }else{
            pUrl = HttpManageApi.ownanalysisApi;
        }
        HttpManagerService.request(null, HttpMethod.GET, pUrl, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                // The full body is the value, so both endpoints must answer in a
                                // shape the ownanalysis receiver can read.
                                tagObject.put("name", "ownanalysis");
                                tagObject.put("value", response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            } else {
                                v.onError(object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析失败！");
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

    //题目解析信息
    public void getQuestionInfoList(HttpParams params) {
        // Loads the analysis details for one question and tags them questionOneList.
        if (!isViewAttached()) {
            return;
        }

        String pUrl="";
        // The unit_id key selects questionSetinfoApi, otherwise questiononeinfoApi.
        if(params.urlParamsMap.containsKey("unit_id")){
            //题集
             pUrl= HttpManageApi.questionSetinfoApi;
        }else{
            //其他
            pUrl= HttpManageApi.questiononeinfoApi;
        }

        HttpManagerService.request(null, HttpMethod.GET, pUrl, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name", "questionOneList");
                                tagObject.put("value", response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            } else {
                                // Prefixing an empty string only coerces to String. optString
                                // already returns empty text when message is absent, so the
                                // argument is never null.
                                v.onError("" + object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析失败！");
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

    //题目分享信息
    public void getQuestionShareInfo(HttpParams params) {
        // Fetches sharing data for a question or a set with a POST and tags it questionShareInfo.
        if (!isViewAttached()) {
            return;
        }

        String pUrl="";
        // This switch tests sid, not unit_id. Params holding sid go to questionshareApi even if
        // they also hold unit_id, and params without sid go to setshareApi.
        if(params.urlParamsMap.containsKey("sid")){
            pUrl=HttpManageApi.questionshareApi;
        }else{
            pUrl=HttpManageApi.setshareApi;
        }
        HttpManagerService.request(null, HttpMethod.POST, pUrl, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                // Success wraps the raw body. A body that does not parse reaches v
                                // with no message, and loading is hidden only by onComplete.
                                tagObject.put("name", "questionShareInfo");
                                tagObject.put("value", response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            } else {
                                v.onError("" + object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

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

    //获取每个题目下面的活动
    public void getActivityInfo(HttpParams params) {
        // Loads the activity shown under a question and tags it qactivityinfo.
        if (!isViewAttached()) {
            return;
        }

        String pUrl="";
        // Like getQuestionShareInfo, this tests sid: qactivityApi with sid, setactivityApi
        // without.
        if(params.urlParamsMap.containsKey("sid")){
            pUrl= HttpManageApi.qactivityApi;
        }else{
            pUrl=HttpManageApi.setactivityApi;
        }
        HttpManagerService.request(null, HttpMethod.GET, pUrl, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name", "qactivityinfo");
                                tagObject.put("value", response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            } else {
                                v.onError("" + object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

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

    //私有开通放
    public void putPowerMethod(HttpParams params) {
        // POSTs a request to open a private analysis and tags a 200 reply openanasisprivate.
        if (!isViewAttached()) {
            return;
        }
        String pUrl="";
        // The unit_id key picks powerSetApi, otherwise powerApi.
        if(params.urlParamsMap.containsKey("unit_id")){
            //题集
            pUrl=HttpManageApi.powerSetApi;
        }else{
            //其他
            pUrl=HttpManageApi.powerApi;
        }

        HttpManagerService.request(null, HttpMethod.POST, pUrl, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name", "openanasisprivate");
                                tagObject.put("value", response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            } else {
                                v.onError("" + object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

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

    //私有观点
    public void putviewpoint(HttpParams params) {
        // POSTs a private viewpoint. A 200 reply is forwarded with the raw body as value.
        if (!isViewAttached()) {
            return;
        }
        String pUrl="";
        // The unit_id key picks viewpointSetApi, otherwise viewpointApi.
        if(params.urlParamsMap.containsKey("unit_id")){
            //题集
            pUrl=HttpManageApi.viewpointSetApi;
        }else{
            //其他
            pUrl=HttpManageApi.viewpointApi;
        }
        HttpManagerService.request(null, HttpMethod.POST, pUrl, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name", "");
                                tagObject.put("value", response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            } else {
                                v.onError("" + object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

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

    //获取全部解析
    public void getAllAnalysisData(HttpParams params) {
        // Loads every analysis for a question from allListApi, with loading shown, and tags the
        // result allListData.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.allListApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name", "allListData");
                                tagObject.put("value", response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            } else {
                                v.onError("" + object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析失败！");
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

    //获取年份列表
    public void AofYearQData(HttpParams params)
    {
        // Loads the list of years from yearlistApi. Success is tagged yearlist.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.yearlistApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    // No loading indicator is shown, so neither onError nor onComplete needs to
                    // hide one.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name", "yearlist");
                                tagObject.put("value", response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            } else {
                                v.onError("" + object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("解析失败！");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据加载失败");

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //获取视频内容信息
    public void getQuestionVideo(HttpParams params){
        // The if has no braces and guards only the return. The request below runs only when
        // isViewAttached() is true.
        if(!isViewAttached())
            return;
        // GETs video information from setvinfoApi and tags a 200 reply questionVideoinfo.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.setvinfoApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name", "questionVideoinfo");
                                tagObject.put("value",response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            } else {
                                v.onError("" + object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.dismissLoading();
                        // Only this handler prints the transport error's stack trace before
                        // reporting the generic load failure.
                        e.printStackTrace();
                        v.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });


    }

    //获取视频分享参数
    public void getQVideoPrm(HttpParams params){
        if(!isViewAttached())
            return;
        // GETs video sharing parameters from activityShareApi. Success is tagged qvideoshareinfo
        // with the full body.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.activityShareApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name", "qvideoshareinfo");
                                tagObject.put("value",response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            } else {
                                v.onError("" + object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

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

    //获取分享结果
    public void putShareData(HttpParams params){
        if(!isViewAttached())
            return;
        // POSTs the result of a share to ashareApi and tags a 200 reply qsharesucess.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.ashareApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name", "qsharesucess");
                                tagObject.put("value",response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            } else {
                                v.onError("" + object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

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

    //题集弹窗功能
    public void qsetpopData(HttpParams params){
        // Loads data for the question-set popup from qunitAdApi.
        if(!isViewAttached())
            return;
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.qunitAdApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main()).as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a 200 reply reaches v. Other codes produce no callback, and the
                            // stream then ends through onComplete, which hides loading.
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name", "qsetpop");
                                tagObject.put("value",response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    // A transport failure here only hides loading and reports no text.
                    @Override
                    public void onError(Throwable e) {
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });


    }


    //获取二十天数据
    public void getEsData(HttpParams params){
        // Loads the data for the twenty-day section from minfoUrl, without a loading indicator.
        if(!isViewAttached())
            return;
        // The params are sent as given, and success is tagged esData with the full body as value.
        HttpManagerService.request(null,HttpMethod.GET,HttpManageApi.minfoUrl,String.class,params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String response) {
                try {

                    JSONObject object=new JSONObject(response);
                    if(object.optString("code").equals("200")){
                        JSONObject tagObject = new JSONObject();
                        tagObject.put("name", "esData");
                        tagObject.put("value",response);
                        v.onQuestionbankSuccess(tagObject.toString());
                    }else{
                        // The else branch parses the body a second time to read message, so this
                        // path does the same JSON parse twice.
                        v.onError(new JSONObject(response).optString("message"));
                    }
                }catch (Exception ex){
                    ex.printStackTrace();

                    v.onError("数据加载异常！");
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

    //获取二十天，题集分享信息
    public void getEsShareInfo(HttpParams params){
        // GETs list and permission data for twenty-day and question-set sharing from
        // mlistAndUserPermission. Success is tagged esshareinfo.
        if(!isViewAttached())
            return;
        HttpManagerService.request(null,HttpMethod.GET,HttpManageApi.mlistAndUserPermission
        ,String.class,params).compose(RxScheduler.<String>Obs_io_main())
        .as(v.<String>bindAutoDispose())
        .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("code").equals("200")) {
                        JSONObject tagObject = new JSONObject();
                        tagObject.put("name", "esshareinfo");
                        tagObject.put("value", response);
                        v.onQuestionbankSuccess(tagObject.toString());
                    }else{
                        v.onError("" + object.optString("message"));
                    }

                }catch(Exception e){
                    e.printStackTrace();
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
    //获取二十天和题集分享信息
    public void getEsShare(HttpParams params){
        // POSTs a twenty-day or question-set share to esshareApi and tags a 200 reply esShare.
        if(!isViewAttached())
            return;
        HttpManagerService.request(null,HttpMethod.POST,HttpManageApi.esshareApi
                ,String.class,params).compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("code").equals("200")) {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name", "esShare");
                                tagObject.put("value", response);
                                v.onQuestionbankSuccess(tagObject.toString());
                            }else{
                                v.onError("" + object.optString("message"));
                            }

                        }catch(Exception e){
                            e.printStackTrace();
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

    //二十天、题集题目信息
    public void getEsQuestionInfo(String pUrl){
        // Fetches question content from a URL the caller builds in full, then decodes its data
        // field.
        if(!isViewAttached())
            return;
        // The request is sent with an empty HttpParams, so every query value must already be part
        // of pUrl.
        HttpManagerService.request(null,HttpMethod.GET,pUrl,String.class,new HttpParams())
        .compose(RxScheduler.<String>Obs_io_main())
        .as(v.<String>bindAutoDispose())
        .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String response) {
                try {
                    String key="YOUR_DES_KEY";
                    JSONObject object = new JSONObject(response);
                    if (object.optString("code").equals("200")) {
                        // On 200, DesUtil.decode is applied to the data field with the key above.
                        // The decoded text, not the raw body, becomes value under the tag
                        // esquestioninfo.
                        String mStr= DesUtil.decode(key,object.optString("data"));
                        JSONObject tagObject = new JSONObject();
                        tagObject.put("name", "esquestioninfo");
                        tagObject.put("value", mStr);
                        v.onQuestionbankSuccess(tagObject.toString());
                    } else {
                        v.onError(object.optString("message"));
                    }

                }catch(Exception e){
                    e.printStackTrace();
                    // A decode or parse failure lands here and reports the same load-failure text
                    // as a transport error.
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



    /**
     * 提交答案
     */
    public void getSubMitAns(HttpParams params){
        // POSTs a batch of answers to mPostBatchUrl with loading shown.
        if(!isViewAttached())
            return;
        HttpManagerService.request(null,HttpMethod.POST,HttpManageApi.mPostBatchUrl,String.class,params)
        .compose(RxScheduler.<String>Obs_io_main())
        .as(v.<String>bindAutoDispose())
        .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Success is signalled by name submitans alone. Non-200 replies parse the body
                    // again to read message.
                    if (object.optString("code").equals("200")) {
                        JSONObject tagObject = new JSONObject();
                        tagObject.put("name", "submitans");
                        v.onQuestionbankSuccess(tagObject.toString());
                    }else{
                        v.onError(new JSONObject(response).optString("message"));
                    }

                }catch(Exception e){
                    e.printStackTrace();
                    // A body that does not parse and a transport failure both ask the user to hand
                    // in manually, so the answer record is kept.
                    v.onError("答题记录上传失败，请手动交卷，否则答题记录将不被保存！");
                }
            }

            @Override
            public void onError(Throwable e) {
                v.dismissLoading();
                v.onError("答题记录上传失败，请手动交卷，否则答题记录将不被保存！");
            }

            @Override
            public void onComplete() {
                v.dismissLoading();
            }
        });
    }

    //重做数据的清除
    public void redoData(HttpParams params){
        // Clears earlier answers so a test can be redone, by POSTing the params to examredoApi.
        if(!isViewAttached())
            return;
        // Unlike the rest of the class, this request sets its threads directly: it subscribes on
        // Schedulers.io() and observes on the Android main thread. It skips RxScheduler and
        // bindAutoDispose, and none of its callbacks call v.
        HttpManagerService.request(null,HttpMethod.POST,
                HttpManageApi.examredoApi,String.class,params)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //请求第二十天做题的全部统计数据
    public void getStatsData(HttpParams params){
        // Loads the full statistics for the twentieth day from mStatsUrl, without a loading
        // indicator, and tags success esstatic.
        if(!isViewAttached())
            return;
        HttpManagerService.request(null,HttpMethod.GET,HttpManageApi.mStatsUrl,String.class
        ,params).compose(RxScheduler.<String>Obs_io_main())
        .as(v.<String>bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String response) {
                try{
                    JSONObject object = new JSONObject(response);
                    if (object.optString("code").equals("200")) {
                        JSONObject tagObject = new JSONObject();
                        tagObject.put("name", "esstatic");
                        tagObject.put("value",""+response);
                        v.onQuestionbankSuccess(tagObject.toString());
                    }else{
                        // Every failure path here, whether a non-200 code, a body that does not
                        // parse, or a transport error, passes the same fixed string request to
                        // v.onError instead of a server message.
                        v.onError("request");
                    }
                }catch (Exception ex){

                    v.onError("request");
                }
            }

            @Override
            public void onError(Throwable e) {
                v.onError("request");
            }

            @Override
            public void onComplete() {

            }
        });

    }


    //获取已存储的答题数据
    public void getBatchData(HttpParams params){
        // Loads the answers already saved on the server from mgetBatchUrl and tags them
        // esBatchData.
        if(!isViewAttached())
            return;
        HttpManagerService.request(null,HttpMethod.GET,HttpManageApi.mgetBatchUrl,String.class,params)
        .compose(RxScheduler.<String>Obs_io_main())
        .as(v.<String>bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    if(object.optString("code").equals("200")){
                        JSONObject tagObject = new JSONObject();
                        tagObject.put("name","esBatchData");
                        tagObject.put("value",""+response);
                        v.onQuestionbankSuccess(tagObject.toString());
                    }else{
                        // As in getStatsData, failures pass one fixed string, initans, to
                        // v.onError, and the server message is not forwarded.
                        v.onError("initans");
                    }


                }catch(Exception ex){
                    v.onError("initans");
                }
            }

            @Override
            public void onError(Throwable e) {
                // The transport error's stack trace is printed, then loading is hidden before
                // initans is reported.
                e.printStackTrace();
                v.dismissLoading();
                v.onError("initans");
            }

            @Override
            public void onComplete() {
                v.dismissLoading();
            }
        });

    }
}
