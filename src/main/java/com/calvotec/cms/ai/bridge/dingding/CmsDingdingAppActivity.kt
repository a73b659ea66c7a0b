/*
 * Hosts a web page in a WebView that calls into native code through a light-app bridge, either to
 * share a session with chosen users or to pick users and return them to the caller. The companion
 * launchers put the URL and flags into Intent extras, and onCreate reads them back in parseUrl.
 * setupViews builds the WebView, then fetchToken stores a token before the page is loaded, so the
 * page only starts after the token is set. The page then calls UserPickerInit to get the token and
 * options, and UserPickerSubmit to send back the chosen users. A loading dialog is shown while
 * network calls run and is closed when the page finishes or a request fails.
 */
package com.calvotec.cms.ai.bridge.dingding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.lightbridge.LightAppActivity
import com.bellalia.common.lightbridge.LightAppNativeRequest
import com.bellalia.common.lightbridge.LightAppNativeResponse
import com.bellalia.common.lightbridge.LightAppWebViewClient
import com.bellalia.common.lightbridge.LightWebHelper
import com.bellalia.common.utils.DcLog
import com.bellalia.common.utils.StatusBarUtil
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.utils.BehaviorUtils
import com.calvotec.cms.ai.widget.CommentLoadingDialog

/**
 * 分享钉钉
 */
class CmsDingdingAppActivity : LightAppActivity<DingdingBridgeImp>(),IDingdingBridge {
    /**
     * Tag for the DcLog lines written by the picker callbacks.
     */
    private val TAG = "CmsDingdingAppActivity"


    /**
     * Page to load; onCreate finishes the activity when this is null or empty.
     */
    private var mUrl: String?=null
    /**
     * Only start sets this; requestShareToDinding sends it as meetingChatId.
     */
    private var sessionId :String? = null

    /**
     * Created in setupViews and null before that, so show and close use safe calls.
     */
    private var mLoadingDialog : CommentLoadingDialog ?=null

    private var title :String? =null

    /**
     * When true, UserPickerInit sends maxLength 1 to the page.
     */
    private var singleChoose = false
    /**
     * Chooses what UserPickerSubmit does: return the users as a result (true) or share with them
     * (false).
     */
    private var chooseMode = false

    /**
     * 权限
     */
    private var token :String? =null

    /**
     * The KEY_ constants are the Intent extra names shared by the launchers, parseUrl and the
     * result Intent.
     */
    companion object {

        const val KEY_URL = "url"
        const val KEY_SESSION_ID = "sessionId"
        const val KEY_TITLE = "title"
        const val KEY_SINGLE_CHOOSE ="single"
        const val KEY_CHOOSE_MODE ="chooseMode"
        /**
         * Result extra that holds the chosen DingdingUserInfo list in choose mode.
         */
        const val KEY_DATA ="data"

        /**
         * 分享到钉钉
         * @param context
         * @param sessionId 会话id
         * @param title 标题
         * @param url 跳转连接
         */
        @JvmStatic
        fun start(context: Context, sessionId: String, title: String, url: String) {
            // chooseMode stays false here, so submitted users are shared rather than returned.
            val intent = Intent(context, CmsDingdingAppActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_SESSION_ID, sessionId)
            intent.putExtra(KEY_TITLE, title)
            context.startActivity(intent)
        }

        /**
         * 选择用户 多选
         * @param context
         */
        @JvmStatic
        fun startChooseUser(context: Activity, requestCode: Int) {
            // The host depends on CmsUrl.currentEnv, and TEST selects the test host.
            val url =
                if (CmsUrl.currentEnv == CmsUrl.Env.TEST) {
                    "https://test.picker-host.example/user-picker/web/dist/#/user-picker/"
                } else {
                    "https://picker-host.example/user-picker/web/dist/#/user-picker"
                }
            val intent = Intent(context, CmsDingdingAppActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_CHOOSE_MODE, true)
            // The chosen users come back through the caller's onActivityResult with this
            // requestCode.
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * 选择用户 单选
         * @param context
         */
        @JvmStatic
        fun startChooseUserBySingle(context: Activity, requestCode: Int) {
            val url =
                if (CmsUrl.currentEnv == CmsUrl.Env.TEST) {
                    "https://test.picker-host.example/user-picker/web/dist/#/user-picker"
                } else {
                    "https://picker-host.example/user-picker/web/dist/#/user-picker"
                }
            val intent = Intent(context, CmsDingdingAppActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_CHOOSE_MODE, true)
            // Same as the multi-select launcher plus the single flag, which limits the picker to
            // one user.
            intent.putExtra(KEY_SINGLE_CHOOSE, true)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before parseUrl and setupViews, because setupViews looks up views
        // from it.
        StatusBarUtil.setStatusBarModeLight(this)
        setContentView(R.layout.activity_web_activity)
        parseUrl(intent)

        // Without a URL there is nothing to show, so no views are built and no token is fetched.
        if (mUrl.isNullOrEmpty()) {
            finish()
            return
        }
        setupViews()
        // Runs after setupViews because its success path loads the page into webview.
        fetchToken()
        BehaviorUtils.addBehavior("分享","分享到钉钉")
    }

    private fun parseUrl(intent: Intent) {
        mUrl = intent.getStringExtra(KEY_URL)
        sessionId = intent.getStringExtra(KEY_SESSION_ID)
        title = intent.getStringExtra(KEY_TITLE)
        singleChoose =intent.getBooleanExtra(KEY_SINGLE_CHOOSE,false)
        chooseMode = intent.getBooleanExtra(KEY_CHOOSE_MODE,false)
    }

    override fun getLightBridge(): DingdingBridgeImp {
        // The activity is passed twice: once as the host and once as the IDingdingBridge handler
        // that receives the page's calls.
        return DingdingBridgeImp(this,this)
    }

    private fun setupViews() {
        mLoadingDialog = CommentLoadingDialog(this)
        webview = findViewById<View>(R.id.webview) as WebView
        setWebview(webview)

        // Closes the dialog that fetchToken opened once the page has finished loading.
        webviewClient.setmLightAppListener(object :LightAppWebViewClient.LightAppListener{
            override fun onPageFinished(view: WebView, url: String?) {
                try {
                    closeLoadingDialog()
                } catch (e: Exception) {
                }
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {

            }

        })
        // The chrome client is linked to the same webviewClient that carries the listener above.
        webview.setWebChromeClient(MyWebChromeClient(mLightWebCallback).apply { setAppClient(webviewClient) });
        findViewById<View>(R.id.web_back).setOnClickListener {
            finish()
        }
    }

    private fun fetchToken() {
        showLoadingDialog()
        // POSTs an empty body and parses the reply as an array of AppTokenInfo, keeping the first
        // token. An empty or null list only closes the dialog and loads no page.
        CommonRequest(CmsUrl.getUrl("ai-user/workLogin"),object :SimpleListener(){
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                val tokenList = JSONArray.parseArray(result, AppTokenInfo::class.java)
                if (!tokenList.isNullOrEmpty()) {
                    token = tokenList[0].token
                    // WebView calls must run on the UI thread, and the callback thread is not
                    // assumed to be the UI thread.
                    this@CmsDingdingAppActivity.runOnUiThread {
                        // The !! holds because onCreate returns before this point when mUrl is
                        // null or empty.
                        webview.loadUrl(mUrl!!)
                    }
                } else {
                    closeLoadingDialog()
                }
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                closeLoadingDialog()
                ToastUtils.showLong(error)
            }

        }).apply {
            // The body is an empty map, since the request sends no parameters.
            jsonObject = hashMapOf<String, Any>()
            method = "POST"
        }.call()
    }

    /**
     * 请求分享到钉钉
     */
    private fun requestShareToDinding(list :List<DingdingUserInfo>) {
        showLoadingDialog()
        // On success it shows a toast and finishes the activity 1000 ms later; on error it shows
        // the server message and stays open.
        CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/forceShareChat"),object :SimpleListener(){
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                closeLoadingDialog()
                ToastUtils.showLong(R.string.share_success)
                webview.postDelayed({
                    finish()
                },1000)
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                ToastUtils.showLong(error)
                closeLoadingDialog()
            }

        }).apply {
            // The body always has meetingChatId. userIdList is added only for a non-empty list;
            // for example, users with ids a and b give ["a","b"], while an empty list sends only
            // meetingChatId.
            jsonObject = HashMap<String,Any?>().apply {
                this["meetingChatId"] = sessionId!!
                if (list.isNotEmpty()) {
                    val userList = mutableListOf<Any?>()
                    list.forEach {
                        userList.add(it.id)
                    }
                    this["userIdList"] = userList
                }
            }
            method = "POST"
        }.call()
    }

    /**
     * Both overrides only call super, so its behaviour matches LightAppWebChromeClient.
     */
    private class MyWebChromeClient(callback: LightWebHelper.ILightWebCallback?) : LightWebHelper.LightAppWebChromeClient(callback) {

        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
            super.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
        }
    }

    /**
     * Posts to the UI thread, so network callbacks can call it from any thread.
     */
    fun showLoadingDialog() {
        try {
            runOnUiThread {
                mLoadingDialog?.show()
            }
        } catch (e: Exception) {
        }
    }

    fun closeLoadingDialog() {
        try {
            runOnUiThread {
                // Dismisses only a dialog that is showing, so calling this twice does nothing the
                // second time.
                if (mLoadingDialog != null && mLoadingDialog!!.isShowing()) {
                    mLoadingDialog?.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Loads about:blank and detaches the chrome client and listeners before destroy releases the
     * WebView.
     */
    override fun onDestroy() {
        super.onDestroy()
        webview.let {
            it.clearHistory()
            it.pauseTimers()
            it.stopLoading()
            it.setOnTouchListener(null)
            it.setOnKeyListener(null)
            it.setOnFocusChangeListener(null)
            it.setWebChromeClient(null)
            it.loadUrl("about:blank")
            it.onPause()
            it.removeAllViews()
            it.destroyDrawingCache()
            it.destroy()
        }
    }

    //---------------------------------------------------------------------------------------------------------->
    //钉钉相关的jsBridge
    override fun callClose() {

    }

    override fun setLightTitle(title: String?) {

    }

    override fun setTitleRightButton(text: String?, action: String?) {

    }

    override fun showShareBtn(text: String?, action: String?) {

    }

    override fun setReturnButton(color: String?, changeOnclick: String?, isBack: Boolean) {

    }

    override fun hideMenu(isShow: Boolean) {

    }

    /**
     * Replies with JSON that holds the token, env "test" in the test environment, and maxLength 1
     * in single mode. For example, single mode outside test gives {"token":…,"maxLength":1}. A
     * null response sends nothing.
     */
    override fun UserPickerInit(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {
        //初始化用户选择器
        if (response != null) {
            val json = JSONObject()
            json["token"] = token
            if (CmsUrl.currentEnv == CmsUrl.Env.TEST) {
                json["env"] = "test"
            }
            if (singleChoose) {
                json["maxLength"] = 1
            }
            response.data =  json.toJSONString()
            // Called only after data is set, so the page gets the full JSON.
            response.loadResult()
            DcLog.d(TAG, "UserPickerInit response sent")
        }

    }

    /**
     * Parses paramsString as a DingdingUserInfo array. A null request does nothing.
     */
    override fun UserPickerSubmit(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {
        //选择用户结果返回
        request?.let {
            DcLog.d(TAG, "UserPickerSubmit request params: ${request.paramsString}")
            // 参数为所选用户的JSON数组

           val list =  JSONArray.parseArray(request.paramsString,DingdingUserInfo::class.java)
            if (chooseMode) {
                val intent = Intent()
                // The as? cast gives null if the parsed list is not an ArrayList, and the extra is
                // then null.
                intent.putParcelableArrayListExtra(KEY_DATA,list as? ArrayList<DingdingUserInfo>)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }else{
                // Share mode: posts the selection together with sessionId, and the activity stays
                // open until the request succeeds.
                requestShareToDinding(list)
            }

        }
    }
}
