/*
 * Callback contract for a JavaScript-triggered function, identified by a string tag.
 */
package com.bellalia.common.widget.tbs.utils;

public interface WebViewJavaScriptFunction {

	public void onJsFunctionCalled(String tag);
	
}
