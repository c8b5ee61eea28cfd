/*
 * Sends form-encoded POST requests through the shared HttpUtils from SingleInstanceUtils and hands
 * each response to a GetJsonListener as a JSONObject. Each constructor copies every map entry into
 * the request body and starts the request at once, keeping the returned HttpHandler for
 * getHttpHandler. The three-argument form first checks the body with Gson; if Gson rejects it,
 * onSuccessed receives a fixed object with state 0 and a network-error message instead of onFailed
 * being called. In both forms, transport errors go straight to onFailed.
 */
package com.solsano.xutlstools.httptools;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Post请求
 */
public class GetJSONObjectPostUtil {

	/**
	 * Assigned as soon as either constructor starts the request; getHttpHandler hands out this
	 * handle.
	 */
	private HttpHandler<String> handler;

	/**
	 * POST请求
	 *
	 * @param url
	 * @param map
	 * @param listener
	 */
	public GetJSONObjectPostUtil(String url, HashMap<String, String> map, final GetJsonListener listener) {

		RequestParams params = new RequestParams();
		// Each entry becomes one body parameter. A null map throws NullPointerException here,
		// before any request is sent.
		Set<Map.Entry<String, String>> set = map.entrySet();
		for (Map.Entry<String, String> e : set) {
			params.addBodyParameter(e.getKey(), e.getValue());
		}

		handler = SingleInstanceUtils.getHttpUtilsInstance().send(
				HttpRequest.HttpMethod.POST,
				url,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						try {
							// A body that Gson cannot parse is not reported as a failure: the
							// listener gets this synthetic success object instead.
							if (!isGoodJson(arg0.result)) {
								String str = "{\"state\":0,"
										+ "\"data_ver\":0,"
										+ "\"ico\":\"success\","
										+ "\"return_data\":\"网络错误！\"}";
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(str);
									listener.onSuccessed(jsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								// If org.json rejects a body that Gson accepted, the outer catch
								// prints the stack trace and reports it through onFailed.
								JSONObject jsonObject = new JSONObject(arg0.result);
								listener.onSuccessed(jsonObject);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onFailed(new HttpException(e), e.getMessage());
						}
					}
				});
	}

	/**
	 * Uses Gson only as a validator. It returns true when JsonParser accepts the text, and returns
	 * false after printing the text to standard output when parsing throws JsonParseException. A
	 * JSON array also passes this check, but new JSONObject then rejects it, so the caller ends up
	 * in onFailed.
	 */
	public static boolean isGoodJson(String json) {

		try {
			new JsonParser().parse(json);
			return true;
		} catch (JsonParseException e) {
			System.out.println("bad json: " + json);
			return false;
		}
	}

	/***
	 * 模拟表单POST请求
	 *
	 * @param url
	 * @param map
	 * @param listener
	 */
	public GetJSONObjectPostUtil(String url, HashMap<String, String> map, List<String[]> filePaths, final GetJsonListener listener) {

		// Unlike the three-argument form, this hands the body straight to org.json with no
		// isGoodJson fallback, so unparsable text is reported through onFailed.
		RequestParams params = new RequestParams();
		Set<Map.Entry<String, String>> set = map.entrySet();
		for (Map.Entry<String, String> e : set) {
			params.addBodyParameter(e.getKey(), e.getValue());
		}

		handler = SingleInstanceUtils.getHttpUtilsInstance().send(
				HttpRequest.HttpMethod.POST,
				url,
				params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						try {
							// Logs the raw body at verbose level under the tag "TAG" before
							// parsing it.
							Log.v("TAG", "当前获取字符串" + arg0.result);
							JSONObject jsonObject = new JSONObject(arg0.result);
							listener.onSuccessed(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onFailed(new HttpException(e), e.getMessage());
						}
					}
				});
	}

	/**
	 * Returns the handler stored by whichever constructor built this object.
	 */
	public HttpHandler<String> getHttpHandler() {

		return handler;
	}

}
