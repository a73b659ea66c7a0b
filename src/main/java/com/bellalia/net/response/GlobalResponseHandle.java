/*
 * Base for global response handlers. A subclass lists its result codes through getResultCode and
 * handles a request builder together with the final response bean in onResultHanlde. Each handler
 * also keeps its own list of URLs, with no empty or duplicate entries.
 */
package com.bellalia.net.response;

import android.text.TextUtils;

import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

public abstract class GlobalResponseHandle<T> {

	public abstract List<Integer> getResultCode();

	public abstract void onResultHanlde(RequestBean.Builder requestBean,
			ResponseBean<T> endBean);

	private List<String> filterRequest = new ArrayList<String>();

	public void addFilterRequest(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!filterRequest.contains(url)) {
			filterRequest.add(url);
		}
	}

	public void removeFilterRequest(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (filterRequest.contains(url)) {
			filterRequest.remove(url);
		}
	}

	public void clearFilterRequest() {
		filterRequest.clear();
	}

	/**
	 * Returns the live list, so changes made by the caller alter this handler's filter.
	 */
	public List<String> getRequstFilter() {
		return filterRequest;
	}

}
