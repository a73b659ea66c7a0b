/*
 * Wraps a Volley string request so that every call gets a fixed timeout with no retries, extra
 * headers, and a shared check of the server's result envelope. deliverResponse parses the body as
 * EmptyResult and lets CommonManager intercept code 101 through its version-error handler and any
 * other code through its general result handler. A response that CommonManager takes over is not
 * delivered unless deliverAnyWay is set. For callers using SimpleResultListenerV2, makeSucListener
 * and makeErrListener turn the envelope or a network failure into onSuccess or onError, followed
 * by onDone.
 */
package com.bellalia.common.toolbox;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.AbsDCommonSdk;
import com.bellalia.common.BellaliaBaseApplication;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.http.AbsBaseAction;
import com.bellalia.common.json.EmptyResult;
import com.bellalia.dcbase.R;
import com.bellalia.net.HttpRequestTask;
import com.bellalia.net.util.XRequestIDGenerator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DCommonRequest extends StringRequest {
	private Context context;
	private SimpleResultListenerV2 mListener;
	/**
	 * When true, responses are delivered even if CommonManager reports them as handled; false
	 * unless a subclass sets it.
	 */
	protected boolean deliverAnyWay;

	public DCommonRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.context = context;
		// Sets a 10000 ms timeout, zero retries and a zero backoff multiplier, so a slow request
		// fails once instead of being repeated.
		setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
	}
	
	/**
	 * 使用全局上下文
	 */
	public DCommonRequest(int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		// Uses the SDK-wide context held in AbsDCommonSdk when building headers.
		this.context = AbsDCommonSdk.mContext;
		setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
	}
	
	
	public DCommonRequest( int method,  String url, SimpleResultListenerV2 listener) {
		super(method, url, makeSucListener(listener), makeErrListener(listener));
		this.context = AbsDCommonSdk.mContext;
		// Keeps the listener so that suppressed responses can still signal onDone.
		mListener = listener;
		setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
	}

	public DCommonRequest(Context context,  String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// No method argument, so StringRequest issues a GET.
		super(url, listener, errorListener);
		this.context = context;
		setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
	}
	
	@Override
	protected void deliverResponse(String response) {
		EmptyResult result = null;
		try {
			// A body that cannot be parsed as the envelope skips the interception and is delivered
			// unchanged.
			result = JSON.parseObject(response, EmptyResult.class);
		} catch (Exception e) {
			e.printStackTrace();
			super.deliverResponse(response);
			return;
		}
		boolean isErr = false;
		if (result != null) {
			// Code 101 goes to the version-error handler and every other code to the general
			// result handler; each returns whether it took over the response.
			if (result.resultCode == 101) {
				isErr = CommonManager.onUpdateVersionErr(result.resultMsg);
			} else {
				isErr = CommonManager.onResult(result);
			}
		}
		// A suppressed response still calls onDone on a stored listener, so the caller's
		// completion step runs.
		if (!deliverAnyWay && isErr) {
			if (mListener != null) {
				mListener.onDone();
			}
			return;
		}
		super.deliverResponse(response);
	}
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> map = super.getHeaders();
		// Volley's default header map is an immutable empty map, so it is replaced with a HashMap
		// before headers are added.
		if (map == null || map.equals(Collections.emptyMap())) {
			map = new HashMap<String, String>();
		}
		
		// The three headers are added only when a context is available.
		if(context != null ){
			map.put("user-agent",AbsBaseAction.getUserAgent(context));
			map.put("XRequestID", XRequestIDGenerator.get().generate());
			map.put("Accept-Language", HttpRequestTask.getLocal(context));
		}
		return map;
	}

	public static Response.Listener<String> makeSucListener(
			final  SimpleResultListenerV2 listener) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse( String response) {
				if (listener == null) {
					return;
				}
				EmptyResult result = null;
				try {
					result = JSON.parseObject(response, EmptyResult.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A body that cannot be parsed is reported as the generic request error with code
				// -1.
				if (result == null) {
					listener.onError(
							BellaliaBaseApplication.getApplicationInstance().getString(R.string.request_error),-1);
				} else {
					// Only result code 1 counts as success. An exception thrown inside onSuccess
					// is turned into an onError with code -1.
					if (result.resultCode == 1) {
						try {
							listener.onSuccess(result.data);
						} catch (Exception e) {
							e.printStackTrace();
							listener.onError("数据异常", -1);
						}
					} else {
						// Uses detailMsg when resultMsg is empty; either way the server's result
						// code is passed through.
						if (!TextUtils.isEmpty(result.resultMsg)) {
							listener.onError(result.resultMsg,
									result.resultCode);
						} else {
							listener.onError(result.detailMsg,
									result.resultCode);
						}
					}
				}
				// For a non-null listener, onDone runs after every outcome.
				listener.onDone();
			}
		};
	}

	public static Response.ErrorListener makeErrListener(
			final SimpleResultListenerV2 listener) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse( VolleyError error) {
				if (listener == null) {
					return;
				}
				// Any Volley error maps to the SDK's network error message with code -1, followed
				// by onDone.
				listener.onError(AbsDCommonSdk.NETWORK_ERR_MSG, -1);
				listener.onDone();
			}
		};
	}
}
