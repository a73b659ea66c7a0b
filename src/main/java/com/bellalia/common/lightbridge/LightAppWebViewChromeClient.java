/*
 * Logs what the light app's pages report and answers their geolocation prompts. Alert text is
 * logged and then left to the default handling. Console messages are logged and consumed. Location
 * access is decided by asking the attached LightAppWebViewClient whether the asking origin is the
 * app's own. setAppClient must be called before a prompt arrives, since every prompt is refused
 * while no client is set.
 */
package com.bellalia.common.lightbridge;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class LightAppWebViewChromeClient  extends WebChromeClient
{

    private static String TAG = "LightApp";

    /** The web view's client, which knows the light app's own origin. */
    private LightAppWebViewClient appClient;

    public void setAppClient(LightAppWebViewClient appClient) {
        this.appClient = appClient;
    }
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
        	if( message!=null )
        	{
                Log.i(TAG,message);
        	}
            return super.onJsAlert(view, url, message, result);
        }
            
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) 
        {
            Log.d(TAG, consoleMessage.message() + " -- From line " + consoleMessage.lineNumber()+ " of " + consoleMessage.sourceId());
            
            // Returning true marks the message as handled, so the WebView does not also log it by
            // its default handling.
            return true;
        }
        
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // 必须要这个，才能获取地理位置权限。不然，无法获取位置信息
            // Granted (for this request only) to the light app's own origin, refused to any other.
            callback.invoke(origin, appClient != null && appClient.isAppOrigin(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
}
