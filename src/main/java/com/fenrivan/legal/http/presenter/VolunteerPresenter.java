/*
 * Issues score, choice, rank, share, permission and image-upload requests and reports the results
 * to an ErrorCallback.ResponseListener view. Each method returns early when no view is attached,
 * shows the loading indicator on subscribe, and hides it in onError or onComplete. Successful
 * replies reach onDataSuccess as a JSON string whose name field tags the request, so one view
 * method serves all seven calls. loadScoreInfo, submitData, loadChoiceData and uploadImage check
 * the reply code first. loadRank, shareActivity and loadPermission forward every reply unchecked.
 */
package com.fenrivan.legal.http.presenter;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.contract.ErrorCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.json.JSONObject;

public class VolunteerPresenter extends BasePresenter<ErrorCallback.ResponseListener> {

	/**
	 * Loads subject scores with a GET to ApiUrls.volunteerSubject; success is tagged "scoreinfo".
	 */
	public void loadScoreInfo(HttpParams params){
		if (isViewAttached() == false){
			return;
		}
		HttpManagerService.request(null, HttpMethod.GET, ApiUrls.volunteerSubject, String.class,params)
				.x0(RxSchedulers.io())
				.o(view.lifecycleTransformer())
				.subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable d) {

						view.showLoading();
					}

					@Override
					public void onNext(String s) {

						try {
							if (new JSONObject(s).optString("code").equals("200")){
								JSONObject object = new JSONObject();
								object.put("name","scoreinfo");
								object.put("value",s);
								view.onDataSuccess(object.toString());
							}else{
								view.onError(new JSONObject(s).optString("message"));
							}

						}catch (Exception e){
							// Exceptions are not printed here. Because they are caught inside
							// onNext, the stream still reaches onComplete, which hides the
							// indicator.
							view.onError("数据解析失败！");
						}

					}

					@Override
					public void onError(Throwable e) {
						view.hideLoading();
						view.onError("请求失败！");
					}

					@Override
					public void onComplete() {
						view.hideLoading();
					}
				});
	}

	/**
	 * Posts the caller's params to ApiUrls.volunteerGrade and tags success "submitData".
	 */
	public void submitData(HttpParams params){
		if (isViewAttached() == false){
			return;
		}
		HttpManagerService.request(null, HttpMethod.POST, ApiUrls.volunteerGrade, String.class,params)
				.x0(RxSchedulers.io())
				.o(view.lifecycleTransformer())
				.subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable d) {

						view.showLoading();
					}

					@Override
					public void onNext(String s) {

						try {
							if (new JSONObject(s).optString("code").equals("200")){
								JSONObject object = new JSONObject();
								object.put("name","submitData");
								object.put("value",s);
								view.onDataSuccess(object.toString());
							}else{
								view.onError(""+new JSONObject(s).optString("message"));
							}

						}catch (Exception e){
							view.onError("数据解析失败！");
						}

					}

					@Override
					public void onError(Throwable e) {
						view.hideLoading();
						view.onError("请求失败！");
					}

					@Override
					public void onComplete() {
						view.hideLoading();
					}
				});
	}

	/**
	 * GETs from a URL chosen by the caller, so one method serves several choice lists; every
	 * result shares the tag "choiceData", and the caller must know which list it asked for.
	 */
	public void loadChoiceData(String url,HttpParams params){
		if (isViewAttached() == false){
			return;
		}
		HttpManagerService.request(null, HttpMethod.GET, url, String.class,params)
				.x0(RxSchedulers.io())
				.o(view.lifecycleTransformer())
				.subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable d) {

						view.showLoading();
					}

					@Override
					public void onNext(String s) {

						try {
							// The body is parsed once and reused for both the code check and the
							// message, unlike the methods above, which parse it again for the
							// message.
							JSONObject jsonObject=new JSONObject(s);
						 	if (jsonObject.optString("code").equals("200")){
								JSONObject object = new JSONObject();
								object.put("name","choiceData");
								object.put("value",s);
								view.onDataSuccess(object.toString());
							}else{
								view.onError(jsonObject.optString("message"));
							}

						}catch (Exception e){
							view.onError("数据解析失败！");
						}

					}

					@Override
					public void onError(Throwable e) {
						view.hideLoading();
						view.onError("请求失败！");
					}

					@Override
					public void onComplete() {
						view.hideLoading();
					}
				});
	}


	/**
	 * Loads rank data without checking code. Any body, including an error reply, reaches
	 * onDataSuccess under the tag "rank", so the view must read code from value itself.
	 */
	public void loadRank(HttpParams params){
		if (isViewAttached() == false){
			return;
		}
		HttpManagerService.request(null, HttpMethod.GET, ApiUrls.volunteerRank, String.class,params)
				.x0(RxSchedulers.io())
				.o(view.lifecycleTransformer())
				.subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable d) {
						view.showLoading();
					}

					@Override
					public void onNext(String s) {

						try {
							JSONObject object = new JSONObject();
							object.put("name","rank");
							object.put("value",s);
							view.onDataSuccess(object.toString());
						}catch (Exception e){
							// The body is stored as a plain string and never parsed, so this
							// branch is reached only if building the envelope fails.
							view.onError("数据解析失败！");
						}

					}

					@Override
					public void onError(Throwable e) {
						view.hideLoading();
						view.onError("请求失败！");
					}

					@Override
					public void onComplete() {
						view.hideLoading();
					}
				});
	}

	/**
	 * Reports a share of one activity by POSTing activity_id. Like loadRank, it forwards any reply
	 * under "share" without checking code.
	 */
	public void shareActivity(String activityId){
		if (isViewAttached() == false){
			return;
		}
		HttpParams params = new HttpParams();
		params.put("activity_id",activityId);
		HttpManagerService.request(null, HttpMethod.POST, ApiUrls.activityShare, String.class,params)
				.x0(RxSchedulers.io())
				.o(view.lifecycleTransformer())
				.subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable d) {

						view.showLoading();
					}

					@Override
					public void onNext(String s) {

						try {
							JSONObject object = new JSONObject();
							object.put("name","share");
							object.put("value",s);
							view.onDataSuccess(object.toString());
						}catch (Exception e){
							view.onError("数据解析失败！");
						}

					}

					@Override
					public void onError(Throwable e) {
						view.hideLoading();
						view.onError("请求失败！");
					}

					@Override
					public void onComplete() {
						view.hideLoading();
					}
				});
	}

	/**
	 * Checks access for one fixed activity value with a GET to ApiUrls.activityPermission. It
	 * forwards the raw reply under "permission", again without a code check.
	 */
	public void loadPermission(){
		if (isViewAttached() == false){
			return;
		}
		HttpParams params = new HttpParams();
		params.put("activity","volunteer_2021");
		HttpManagerService.request(null, HttpMethod.GET, ApiUrls.activityPermission, String.class,params)
				.x0(RxSchedulers.io())
				.o(view.lifecycleTransformer())
				.subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable d) {
						view.showLoading();
					}

					@Override
					public void onNext(String s) {

						try {
							JSONObject object = new JSONObject();
							object.put("name","permission");
							object.put("value",s);
							view.onDataSuccess(object.toString());
						}catch (Exception e){
							view.onError("数据解析失败！");
						}

					}

					@Override
					public void onError(Throwable e) {
						view.hideLoading();
						view.onError("请求失败！");
					}

					@Override
					public void onComplete() {
						view.hideLoading();
					}
				});
	}

	/**
	 * Uploads one image file to ApiUrls.volunteerUploadReport; the File is added to HttpParams as
	 * a file entry rather than a text field.
	 */
	public void uploadImage(File file){
		if (isViewAttached() == false){
			return;
		}
		HttpParams params = new HttpParams();
		params.put("file",file);
		HttpManagerService.request(null, HttpMethod.POST, ApiUrls.volunteerUploadReport, String.class,params)
				.x0(RxSchedulers.io())
				.o(view.lifecycleTransformer())
				.subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable d) {

						view.showLoading();
					}

					@Override
					public void onNext(String s) {

						try {
							if (new JSONObject(s).optString("code").equals("200")){
								JSONObject object = new JSONObject();
								object.put("name","imagescore");
								// Only the url string inside data is passed on, not the whole
								// body. If a 200 reply lacks data, optJSONObject returns null, the
								// next call throws, and the view gets the parse-failure text.
								object.put("value",new JSONObject(s).optJSONObject("data").optString("url"));
								view.onDataSuccess(object.toString());
							}else{
								view.onError(new JSONObject(s).optString("message"));
							}
						}catch (Exception e){
							view.onError("数据解析失败！");
						}

					}

					@Override
					public void onError(Throwable e) {
						view.hideLoading();
						view.onError("请求失败！");
					}

					@Override
					public void onComplete() {
						view.hideLoading();
					}
				});
	}

}
