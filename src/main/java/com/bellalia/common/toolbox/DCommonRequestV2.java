/*
 * A Volley request that adds an access-token header and an Accept-Language header to every call.
 * When setJsonObject was given an object, it sends that object as a UTF-8 JSON body with a
 * matching content type. For GET requests, getUrl appends the map from setParams as an encoded
 * query string. Callers set these fields before the request is queued, and the overridden getters
 * read them when the request is built and sent.
 */
package com.bellalia.common.toolbox;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.net.HttpRequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DCommonRequestV2 extends DCommonRequest {

	/**
	 * Read only through getParams, which passes it through VolleyUtil.checkParam; for GET it
	 * becomes the query string.
	 */
	private HashMap<String, String> params;
	private String accessToken;
	private Object jsonObject;
	/**
	 * A copy of the constructor URL, so the overridden getUrl can build the query string from the
	 * raw address.
	 */
	private String url;


	public DCommonRequestV2(int method, String url,
			SimpleResultListenerV2 simpleResultListener) {
		super(method, url, simpleResultListener);
		this.url =url;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();
		// A token given through setAccessToken takes priority; otherwise the one from
		// JumpHelper.method.getToken() is sent.
		headers.put("access-token", this.accessToken == null? JumpHelper.method
				.getToken():this.accessToken);
		 headers.put("Accept-Language",HttpRequestTask.getLocal(BellaLiaApplication.getUniqueInstance()));
		return headers;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Without a JSON object the superclass body is used, which keeps the normal form-params
		// behaviour.
		if(jsonObject == null) {
			return super.getBody();
		}
        String jsonString = JSON.toJSONString(jsonObject);
        byte[] bytes = null;
        // UTF-8 is always supported on Java, so the catch below does not run in practice.
        try {
        	bytes = jsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }
        return bytes;
	}



	/**
	 * Get URL
	 */
	public String getUrl() {

		// If getParams throws, the trace is printed and params stays null, so the method falls
		// through to super.getUrl().
		Map<String, String> params = null;
		try {
			params = getParams();
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// If it's a GET request
		if (getMethod() == Method.GET) {
			// If there are request parameters
			if (params != null) {
				// Append the parameters to the URL as a query string
				StringBuilder encodedParams = new StringBuilder();
				encodedParams.append(this.url);
				// Picks the separator: "a/b?x=1" becomes "a/b?x=1&k=v", while "a/b" becomes
				// "a/b?k=v".
				if(this.url.indexOf('&') > 0 || this.url.indexOf('?') > 0) {
					encodedParams.append("&");
				} else {
					encodedParams.append("?");
				}
				String encode;
				for (Map.Entry<String, String> entry : params.entrySet()) {
					encode = "";
					try {
						// Only values are URL-encoded; keys are appended as they are, and a value
						// that fails to encode is sent empty.
						encode = URLEncoder.encode(entry.getValue(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					encodedParams.append(entry.getKey());
					encodedParams.append('=');
					encodedParams.append(encode);
					encodedParams.append('&');
				}
				// Drops the trailing '&'; with an empty map it drops the '?' or '&' just added, so
				// "a/b" stays "a/b".
				encodedParams.deleteCharAt(encodedParams.length() - 1);
				return encodedParams.toString();
			}
		}
		// Reached for non-GET methods or when there are no params.
		return super.getUrl();
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return VolleyUtil.checkParam(params);
	}


	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setJsonObject(Object jsonObject) {
		this.jsonObject = jsonObject;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	@Override
	public String getBodyContentType() {
		// Kept in step with getBody: the JSON type only when a JSON body is actually sent.
		if(jsonObject != null) {
			return "application/json";
		}
		return super.getBodyContentType();
	}
}
