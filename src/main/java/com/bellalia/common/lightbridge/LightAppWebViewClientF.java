/*
 * Serves light apps hosted in any activity. Bridge calls, which a page signals by loading a URL
 * containing SCHEMA, are queued on DcThreadPool from onLoadResource with no check of the page's
 * origin. They reach a same-named public method on jsBridge. Ordinary navigations go through the
 * router and a back-button close check, then are rewritten by proccessUrl, which folds a JSON
 * microapp_param into the query and passes the result to JsUrlUtils.getUrl with the user's ids and
 * token. A changed URL is loaded in place of the one requested. Page start and finish are
 * forwarded to an optional listener.
 */
package com.bellalia.common.lightbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellalia.common.lightbridge.callback.LightJSBridge;
import com.bellalia.common.lightbridge.proxy.BridgePath;
import com.bellalia.common.media.config.UserInfo;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.DcThreadPool;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.JsUrlUtils;
import com.bellalia.common.utils.UrlUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.router.RouterDispatch;
import com.bellalia.router.simpleImpl.Event;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;

public class LightAppWebViewClientF<T extends LightJSBridge> extends WebViewClient {
	/**
	 * Rewritten form of the first non-bridge URL navigated to, since it is recorded after
	 * proccessUrl.
	 */
	private String reDirectedUrl = null;

	private boolean isFirstUrl = true;

	public static final String ACTIVITY_ID = "activityId";
 
	protected Context context;

	public static int NUM_THREADS = 20;

	protected WeakReference<Activity> lightAppActivity;
	protected WebView webview;
	public T jsBridge;
	public static String SCHEMA = "Bellalia_SimpleBridge:";

	private LightAppListener mLightAppListener;

	/**
	 * URL of the first page start; only the back check in shouldOverrideUrlLoading reads it.
	 */
	private String mFirstUrl = "";

	/**
	 * Set by setOnKeyBackFlag and cleared by the next navigation that gets past the router check.
	 */
	private boolean mOnKeyBack = false;

	private boolean mReDirected = true;

	public LightAppWebViewClientF(Activity activity, WebView webView, T jsBridge) {
		this(activity, webView, jsBridge, true);
	}

	public LightAppWebViewClientF(Activity lightApp, WebView webview, T jsBridge, boolean reDirected) {


		this.jsBridge = jsBridge;
		if(this.jsBridge == null){
			// With no bridge given, the one the router resolves for SERVICES_IDCBRIDGE is used,
			// cast unchecked to T.
			this.jsBridge= (T)BridgePath.SERVICES_IDCBRIDGE.navigation();
		}

		context = lightApp.getApplicationContext();

		lightAppActivity = new WeakReference<Activity>(lightApp);
		this.webview = webview;

		this.mReDirected = reDirected;

	}

	@Override
	public void onLoadResource(WebView view, final String url) {
		// Bridge URLs never reach the default handler. They are processed on DcThreadPool whatever
		// page sent them, since no origin check is made.
		if (url.contains(SCHEMA)) {
			final Activity activity = lightAppActivity.get();
			if (activity != null && !activity.isFinishing()) {
				DcThreadPool.excute(new Runnable() {

					@Override
					public void run() {
						process(url);
					}
				});
			}
		} else {
			super.onLoadResource(view, url);
		}
	}

	@Override
	public void onPageCommitVisible(WebView view, String url) {
		super.onPageCommitVisible(view, url);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		return super.shouldInterceptRequest(view, request);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	/**
	 * Only URLs containing microapp_param have their query rebuilt. Every URL, changed or not, is
	 * then passed to JsUrlUtils.getUrl with the user id, open id and token from DcUserDB and
	 * UserInfo.
	 */
	public static String proccessUrl(Context context, String url) {
		String content = url;
		if (url.contains("microapp_param")) {
			try {
				// The whole URL, not only the query, is percent-decoded, so encoded JSON in
				// microapp_param becomes parseable. A failed decode leaves it as it was.
				if (url.contains("param=")) {
					content = java.net.URLDecoder.decode(url, "UTF-8");
				}
			} catch (UnsupportedEncodingException e1) {
			}
			Map<String, String> params = UrlUtil.getUrlParams(content);
			// Everything from the first ? on is dropped; the query is rebuilt below from params.
			content = content.substring(0, content.indexOf("?"));
			System.err.println(content);
			for (String key : params.keySet()) {
				System.err.println(key + "===" + params.get(key));
				if (key != null && key != null && key.equals("microapp_param")) {
					// The value must be a JSON object of strings. Otherwise the parse failure is
					// ignored and only microapp_param itself is removed. Parsed keys overwrite
					// same-named query keys.
					Map<String, String> temp = null;
					try {
						temp = GsonUtil.getGson().fromJson(params.get(key),
								new TypeToken<Map<String, String>>() {
								}.getType());
					} catch (Exception e) {
					}
					if (temp != null) {
						params.putAll(temp);
					}
					params.remove("microapp_param");
					// Stopping here keeps the loop from continuing over a map it has just changed.
					break;
				}
			}
			if (params != null && !params.isEmpty()) {
				for (String key : params.keySet()) {
					System.err.println(key + "===" + params.get(key));
					if (key != null) {
						String paramKv = null;
						try {
							// Each value is percent-encoded again. For a query
							// microapp_param={"a":"1"}&b=2 split by getUrlParams, the rebuilt
							// query carries a=1 and b=2 and no microapp_param, in the map's key
							// order.
							paramKv = key + "=" + URLEncoder.encode(params.get(key), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						// The first pair opens the query with ?, and the rest are joined with &.
						if (!content.contains("?")) {
							content += "?" + paramKv;
						} else {
							content += "&" + paramKv;
						}
					}
				}
			}

		}
		return JsUrlUtils.getUrl(context, content, true, DcUserDB.getUserId(), UserInfo.getInstance(context).getOpenId(),
				DcUserDB.getToken(), "", "");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);

		DcLog.i("LightAppWebViewClient", url);

		// The router sees the URL as requested, before any rewriting.
		if(RouterDispatch.onEventDispatch(Event.URL,url)){
			return true;
		}

		// 返回时再次加载被记录的重定向地址，且当前仍是首个页面，则直接关闭页面
		if (url != null && url.equals(reDirectedUrl) && mFirstUrl.equals(view.getUrl()) && mOnKeyBack) {
			// Example: first page A redirected to B. Pressing back onto A makes A redirect to B
			// again; instead of looping forward, the load is stopped and the activity finished.
			view.stopLoading();
			Activity activity = lightAppActivity.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
			mOnKeyBack = false;
			return true;
		}

		// Any other navigation ends the back-navigation window.
		mOnKeyBack = false;

		String original = url;
		// original keeps the requested form, so a rewritten URL can be detected below.
		url = proccessUrl(view.getContext(), url);

		// Block loading when redirecting is disabled.
		if (!mReDirected) {
			// Returning true here stops every remaining navigation, rewritten or not.
			return true;
		}

		// 记录第一个非桥接的页面地址
		if (!url.startsWith(SCHEMA)) {
			if (this.reDirectedUrl == null) {
				this.reDirectedUrl = url;
			}
		}

		// 如果URL是微信、电话、短信或邮件，则交给系统打开
		if (url.startsWith("weixin:") || url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:")
				|| url.startsWith("mailto:")) {
			try{
				Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Needed because context is the application context, not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}catch (Exception e)
			{
				// Failures are only logged. True is still returned, so the WebView does not try to
				// load these schemes itself.
				Log.e("LightAppWebViewClient",e.getMessage());
			}
			return true;
		}

		// The page is loaded with the parameters proccessUrl added, not as it was asked for.
		if (!url.equals(original)) {
			// loadUrl starts the rewritten load, and returning true cancels the one requested.
			view.loadUrl(url);
			return true;
		}
		// An unchanged URL falls back to the default, which lets the WebView load it.
		return super.shouldOverrideUrlLoading(view, url);
	}

	public void process(String url) {
		final Activity activity = lightAppActivity.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		// Request and response are built from the activity and this client's WebView, whatever
		// kind of activity it is.
		final LightAppNativeRequestF request = new LightAppNativeRequestF(activity, url);
		final LightAppNativeResponseF response = new LightAppNativeResponseF(activity, webview, request.callbackId,
				request.method);
		String method = request.getMethod();

		// With no method, no call is made and no result is sent back.
		if (TextUtils.isEmpty(method)) {
			return;
		}
		try {
			// getMethod finds only public methods, inherited ones included, named as requested and
			// taking exactly LightAppNativeRequestF and LightAppNativeResponseF.
			Method jsBridgeMethod = jsBridge.getClass().getMethod(method, LightAppNativeRequestF.class,
					LightAppNativeResponseF.class);
			jsBridgeMethod.invoke(jsBridge, request, response);
		} catch (Exception e) {
			try {
				// Any failure, whether the method is missing or throws, falls back to
				// processWithoutBridge, whose own failures are ignored.
				processWithoutBridge(request, response);
			} catch (Exception e1) {
			}
		}
		// Runs whichever path handled the call; the result is sent back only if needLoadResult is
		// still set.
		if (response.needLoadResult)
			response.loadResult();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		// Only the first page start of this client's life sets mFirstUrl.
		if (isFirstUrl) {
			mFirstUrl = url;
			isFirstUrl = false;
		}
		super.onPageStarted(view, url, favicon);
		if (mLightAppListener != null) {
			mLightAppListener.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		if (mLightAppListener != null) {
			mLightAppListener.onPageFinished(view, url);
		}
	}

	public interface LightAppListener {
		void onPageStarted(WebView view, String url, Bitmap favicon);

		void onPageFinished(WebView view, String url);

	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// The default handling cancels the load, so pages with certificate errors are not shown.
		super.onReceivedSslError(view, handler, error);
	}

	public LightAppListener getmLightAppListener() {
		return mLightAppListener;
	}

	public void setmLightAppListener(LightAppListener mLightAppListener) {
		this.mLightAppListener = mLightAppListener;
	}

	/**
	 * Call before a back navigation; the flag is consumed by the next navigation that reaches the
	 * back check.
	 */
	public void setOnKeyBackFlag(boolean flag) {
		this.mOnKeyBack = flag;
	}

	/**
	 * Empty here, so overriding it is the way to handle calls jsBridge cannot take.
	 */
	protected void processWithoutBridge(LightAppNativeRequestF request, LightAppNativeResponseF response) {

	}

	public void evaluateJavascript(String script) {
		// The script runs in the current page through an unescaped javascript: URL.
		webview.loadUrl("javascript:" + script);
	}

	public String getJavascriptFileString() {
		return assetFile2Str("JSBridge-1.0.0.js");
	}

	/**
	 * 读取assets文件为一个字符串，跳过以//开头的注释行
	 */
	public String assetFile2Str(String urlStr) {
		InputStream in = null;
		try {
			in = webview.getContext().getAssets().open(urlStr);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
			String nextLine;
			StringBuilder stringBuilder = new StringBuilder();

			// Lines are joined with no separator, so the asset must not depend on line breaks, and
			// only whole-line // comments are dropped.
			while ((nextLine = bufferedReader.readLine()) != null) {
				if (!nextLine.matches("^\\s*\\/\\/.*")) {
					stringBuilder.append(nextLine);
				}
			}
			bufferedReader.close();
			in.close();
			return stringBuilder.toString();
		} catch (Exception e) {
			// Any read failure ends in a null result.
			e.printStackTrace();
		}finally {
			if (in != null){
				try {
					in.close();
				} catch (IOException e) {

				}
			}
		}
		return null;
	}

}
