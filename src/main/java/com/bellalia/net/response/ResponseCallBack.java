/*
 * Callback contract for one request. At construction it records the type argument that the
 * concrete subclass gives its superclass, which the decoder uses as the target type for T.
 */
package com.bellalia.net.response;

import com.bellalia.net.bean.ResponseBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResponseCallBack<T> {
	private Type responseClass = null;

	/**
	 * The immediate generic superclass must be parameterised, or the cast throws
	 * ClassCastException. Only its first type argument is read. For new
	 * SimpleResponseCallback<User>() {} the superclass is SimpleResponseCallback<User>, so User is
	 * stored.
	 */
	public ResponseCallBack() {
		Type type = this.getClass().getGenericSuperclass();
		Type trueType = ((ParameterizedType) type).getActualTypeArguments()[0];
		responseClass = trueType;
	}

	/**
	 * 获取Json解析类型
	 * 
	 * @return type类型，用于json转换
	 */
	public Type getResponseClass() {
		return responseClass;
	}

	public abstract void onSuccessful(String reqUrl, ResponseBean<T> bean);

	public abstract void onFailure(int resultCode, String resultMsg, String reqUrl, ResponseBean<T> bean);

	public abstract void onFinish();

	public abstract void onPreRequest();

	/**
	 * 添加对返回解析结果的处理方法
	 */
	public abstract ResponseBean<T> onWorkThreadHandle(int resultCode, String resultMsg, ResponseBean<T> bean);
}
