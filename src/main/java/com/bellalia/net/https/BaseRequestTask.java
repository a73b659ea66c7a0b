/*
 * Base for HTTP request tasks that holds the request builder, the application context and a
 * wrapped callback, and turns raw response text into a ResponseBean. getResponseData parses the
 * outer envelope into TempResponseBean, copies its code and messages, then hands the still-encoded
 * data string to parseData, which decodes it with responseClass. The URL from getFullUrl is the
 * key for both the JSON cache and the last-request time kept by HttpTaskManager. readCacheJson and
 * writeCacheJson sit around the network call, serving cached text inside the time window and
 * storing only successful responses.
 */
package com.bellalia.net.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bellalia.dcnet.R;
import com.bellalia.net.Constants;
import com.bellalia.net.RequestLife;
import com.bellalia.net.bean.PageData;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.net.response.ResponseCallBackWrap;
import com.bellalia.net.util.HttpCacheHelper;

import java.lang.reflect.Type;

public abstract class BaseRequestTask<T> {
	
	protected RequestLife reqLife;
	protected Context appContext;
	protected ResponseCallBack<T> callbackRef;
	protected Type responseClass = null;
	protected static String TAG = "DcNet";
	protected String fullUrl;
	protected RequestBean.Builder requestBean;

	/**
	 * Rejects a request life without a context and a null builder by throwing RuntimeException, so
	 * later steps such as defaultError and cache access can use appContext directly.
	 */
	protected BaseRequestTask(RequestLife reqLife, RequestBean.Builder request) {
		this.reqLife = reqLife;
		if (reqLife.getAppContext() == null)
			throw new RuntimeException("context must not be null");
		if (request == null)
			throw new RuntimeException("requestBean must not be null");
		this.requestBean = request;
		this.appContext = reqLife.getAppContext();
	}

	public void setCallBack(ResponseCallBack<T> callBack) {
		// The wrapper catches and prints any exception thrown by the caller's callback methods.
		callbackRef = new ResponseCallBackWrap<T>(callBack);
	}

	protected boolean isCallbackAlive() {
		return callbackRef != null;
	}

	/**
	 * Returns cached JSON when limitTime is true, when the last request for this URL is at most
	 * CACHE_TIME (10000 ms) ago, or when there is no network; otherwise null. Example: last
	 * request at 5000, now 12000 gives 7000 <= 10000, so the cache is read. A URL with no recorded
	 * time yields reqTime 0, so the window is not met.
	 */
	protected String readCacheJson(boolean limitTime) {
		String url = getFullUrl();
		long reqTime = HttpTaskManager.getInstance().getRequestTime(url);
		long now = System.currentTimeMillis();
		if (limitTime || (now - reqTime) <= HttpTaskManager.CACHE_TIME
				|| !isNetworkConnected()) {
			return HttpCacheHelper.readCache(appContext, url);
		} else {
			return null;
		}
	}

	/**
	 * Only text whose envelope has resultCode 1 is cached; empty text is skipped, and a parse
	 * error is swallowed with nothing written.
	 */
	protected void writeCacheJson(String json) {
		if (TextUtils.isEmpty(json))
			return;
		try {
			ResponseBean<String> cacheBean = JSON
					.parseObject(json, ResponseBean.class);
			if (cacheBean.resultCode == 1)
				HttpCacheHelper.writeCache(appContext, getFullUrl(), json);
		} catch (Exception e) {
		}
	}

	/**
	 * Empty input and any parse exception both give defaultError. When the envelope has no data
	 * string, the bean keeps its code and messages and data stays unset.
	 */
	public ResponseBean<T> getResponseData(String str) {
		if (TextUtils.isEmpty(str))
			return defaultError();
		ResponseBean<T> bean = new ResponseBean<T>();
		try {
			TempResponseBean tempBean = JSON.parseObject(str,
					TempResponseBean.class);
			bean.resultCode = tempBean.resultCode;
			bean.resultMsg = tempBean.resultMsg;
			bean.detailMsg = tempBean.detailMsg;
			if (TextUtils.isEmpty(tempBean.data))
				return bean;
			parseData(bean, tempBean.data);
		} catch (Exception e) {
			bean = defaultError();
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Paged data sets bean.page and decodes pageData. A String target keeps the raw text. Any
	 * other text not starting with "{" is wrapped in double quotes before decoding, so abc becomes
	 * "abc". A decode error is only logged, leaving bean.data as it was.
	 */
	public void parseData(ResponseBean<T> bean, String jsonData) {
		if (TextUtils.isEmpty(jsonData)) {
			return;
		}
		PageData tempData = checkArray(jsonData);
		try {
			if (tempData != null && tempData.isPage()) {
				bean.page = tempData;
				bean.data = JSON.parseObject(tempData.pageData, responseClass);
			} else {
				// Types are compared by their toString form, so String matches whether
				// responseClass holds a Class or another Type with the same text.
				if (String.class.toString().equals(responseClass.toString())) {
					bean.data = (T) jsonData;
				} else {
					if (!jsonData.startsWith("{"))
						jsonData = "\"" + jsonData + "\"";
					bean.data = JSON.parseObject(jsonData, responseClass);
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "parseData error ->", e);
		}
	}

	/**
	 * 将数组或对象字符串解析为PageData，其他情况返回null
	 */
	private PageData checkArray(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		if (str.startsWith("[")) {
			return new PageData(str);
		} else if (str.startsWith("{")) {
			return JSON.parseObject(str, PageData.class);
		}
		return null;
	}

	/**
	 * The fallback bean carries Constants.HTTP_STATUS_ERROR and a message from a string resource.
	 */
	protected ResponseBean<T> defaultError() {
		ResponseBean<T> bean = new ResponseBean<T>();
		bean.resultCode = Constants.HTTP_STATUS_ERROR;
		bean.resultMsg = this.appContext.getString(R.string.busy_internet_tips);
		return bean;
	}

	/**
	 * False when the context is null or there is no active network; otherwise the active network's
	 * availability flag.
	 */
	protected boolean isNetworkConnected() {
		if (appContext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * Subclasses supply the URL that serves as the cache and request-time key.
	 */
	public abstract String getFullUrl();

}
