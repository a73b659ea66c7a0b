/*
 * Subclasses implement the data-only onSuccessful, and the inherited onFinish, onPreRequest and
 * onWorkThreadHandle stay no-ops or pass-through.
 */
package com.bellalia.net.response;

import com.bellalia.net.bean.ResponseBean;

/**
 * 普通的Response回调，resultCode为1时回调{@link #onSuccessful(String, Object)}，否则回调{@link #onFailure}
 */
public abstract class NormalResponseCallback<T> extends
		SimpleResponseCallback<T> {

	/**
	 * 请求成功
	 * 
	 * @param reqUrl
	 *            请求的URL
	 * @param data
	 *            返回的数据
	 */
	public abstract void onSuccessful(String reqUrl, T data);

	@Override
	public void onSuccessful(String reqUrl, ResponseBean<T> bean) {
		// 对返回的Response状态进行处理，只有resultCode=1才算真的成功，其他的都算失败。
		if (bean.resultCode == 1) {
			onSuccessful(reqUrl, bean.data);
		} else {
			// A bean with, say, resultCode 0 arrives here as a success but is passed to onFailure
			// with its message and the whole bean.
			onFailure(bean.resultCode, bean.resultMsg, reqUrl, bean);
		}
	}

}
