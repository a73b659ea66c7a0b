/*
 * Forwards each callback to a target and catches and prints any exception it throws, so that
 * exception does not propagate to the code invoking the callback.
 */
package com.bellalia.net.response;

import com.bellalia.net.bean.ResponseBean;

import java.lang.reflect.Type;

public class ResponseCallBackWrap<T> extends ResponseCallBack<T> {
	/**
	 * Delegated because this wrapper's own constructor captures the type variable T from
	 * ResponseCallBack<T>, not a concrete type.
	 */
	@Override
	public Type getResponseClass() {
		return target.getResponseClass();
	}

	private ResponseCallBack target;

	public ResponseCallBackWrap(ResponseCallBack<T> target) {
		this.target = target;
	}

	@Override
	public void onSuccessful(String reqUrl, ResponseBean<T> bean) {
		try {
			target.onSuccessful(reqUrl, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int resultCode, String resultMsg,  String reqUrl, ResponseBean<T> bean) {
		try {
			target.onFailure(resultCode, resultMsg, reqUrl, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		try {
			target.onFinish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPreRequest() {
		try {
			target.onPreRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ResponseBean<T> onWorkThreadHandle(int resultCode, String resultMsg, ResponseBean<T> bean) {
		try {
			return target.onWorkThreadHandle(resultCode, resultMsg, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the target throws, so callers receive null instead of a bean.
		return null;
	}

}
