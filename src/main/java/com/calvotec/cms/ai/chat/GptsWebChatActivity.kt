/*
 * Web chat screen for an app or a saved session. start and startBySession append the user's tokens
 * and identity to a URL and launch it with a title and the app or session info. onCreate builds a
 * HomeViewModel and a ChatHistoryHelper whose history panel opens from the title bar's right
 * button. Picking an app or session there asks AppOpenHelper how to open it. openWay 2 with an
 * h5Url reloads this page with a tokenized URL; anything else starts GptsChatActivity and finishes
 * this one. Network-change events refetch the history.
 */
package com.calvotec.cms.ai.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.utils.CommonUtils
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.NetworkChangedEvent
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.bridge.AppLightActivity
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.AppInfoOpenWay
import com.calvotec.cms.ai.chat.bean.ChatHistorySessionInfo
import com.calvotec.cms.ai.chat.helper.AppOpenHelper
import com.calvotec.cms.ai.chat.helper.ChatHistoryHelper
import com.calvotec.cms.ai.chat.viewmodel.HomeViewModel
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout
import java.io.Serializable
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GptsWebChatActivity : AppLightActivity() {

    companion object {
        const val KEY_APP_INFO = "app_info"
        const val KEY_TITLE = "title"
        const val KEY_SESSION_INFO = "session_info"

        @JvmStatic
        fun start(context: Context, url: String, appInfo: AppInfo) {
            // Parameters are appended with a leading "&", so url should already hold a query part,
            // e.g. "...?a=1" becomes "...?a=1&workSayToken=...". getUserInfo() must be non-null
            // because of !!; a missing id or name is written as the text "null".
            val reallyUrl =
                url + "&workSayToken=" + CmsSdk.getUserInfo()!!.token + "&xgToken=" + CmsSdk.getUserInfo()!!.gptsToken + "&isFromWorkTalkApp=1" +
                        "&userId=" + CmsSdk.getUserInfo()?.id + "&userName=" + CmsSdk.getUserInfo()?.name
            context.startActivity(Intent(context, GptsWebChatActivity::class.java).apply {
                // The cast picks the Serializable overload of putExtra.
                putExtra(KEY_APP_INFO, appInfo as Serializable?)
                putExtra("url", reallyUrl)
                putExtra(KEY_TITLE, appInfo.name)
            })
        }

        /**
         * Same URL building as start, but it carries session info and uses the session's name as
         * the title.
         */
        fun startBySession(context: Context, url: String, sessionInfo: ChatHistorySessionInfo) {
            val reallyUrl =
                url + "&workSayToken=" + CmsSdk.getUserInfo()!!.token + "&xgToken=" + CmsSdk.getUserInfo()!!.gptsToken + "&isFromWorkTalkApp=1" +
                        "&userId=" + CmsSdk.getUserInfo()?.id + "&userName=" + CmsSdk.getUserInfo()?.name
            context.startActivity(Intent(context, GptsWebChatActivity::class.java).apply {
                putExtra(KEY_SESSION_INFO, sessionInfo as Serializable?)
                putExtra("url", reallyUrl)
                putExtra(KEY_TITLE, sessionInfo.name)
            })
        }

    }

    /**
     * Both lateinit fields are set in onCreate; the menu callbacks and the network handler use
     * them, so they must not run before that.
     */
    private lateinit var mViewModel: HomeViewModel

    private lateinit var historyHelper: ChatHistoryHelper

    private var sessionInfo: ChatHistorySessionInfo? = null

    private var title: String = ""

    /**
     * Each callback sets the title first, falling back to the new_chat string when the name is
     * null.
     */
    private val menuClickListener: ChatHistoryHelper.OnMenuItemClickListener =
        object : ChatHistoryHelper.OnMenuItemClickListener {
            override fun onAppChatClick(info: AppInfo) {
                titleLayout.setTitleText(info.name ?: resources.getString(R.string.new_chat))
                fetchOpenAppWay(info)
            }

            override fun onSessionChatClick(info: ChatHistorySessionInfo) {
                titleLayout.setTitleText(info.name ?: resources.getString(R.string.new_chat))
                openAppBySession(this@GptsWebChatActivity,info)
            }

            // Only the title changes here; no app or page is opened.
            override fun onNewChatClick() {
                titleLayout.setTitleText(resources.getString(R.string.new_chat))
            }
        }

    override fun layoutId(): Int = R.layout.activity_gpts_web_chat_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        parseParamsIntent()

        mViewModel = HomeViewModel(application)
        // The helper gets this activity, the gpts_chat_fragment id, the view model and
        // menuClickListener, so picks in the history menu come back to the listener above.
        historyHelper = ChatHistoryHelper(this, R.id.gpts_chat_fragment, mViewModel, menuClickListener)
        titleLayout.setRightClickListener(object : TitleLayout.OnRightClickListener {
            override fun onRightClicked() {
                // Hides the soft keyboard before the history panel opens.
                CommonUtils.hideKeyboard(mThis)
                historyHelper.openHistory()
            }
        })
        titleLayout.setTitleText(title)
        // Loads recent and default app info into the view model before the history list is
        // fetched.
        mViewModel.fetchRecentAppInfo()
        mViewModel.fetchDefaultAppInfo()

        historyHelper.fetchHistory()
    }


    // 解析一下Intent
    private fun parseParamsIntent() {
        // Only the title is read here; an empty string is used when the extra is missing.
        title = intent.getStringExtra(KEY_TITLE) ?: ""
    }


    /**
     * MAIN thread mode runs the history refetch on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangedEvent(event: NetworkChangedEvent) {
        historyHelper.fetchHistory()
    }

    private fun fetchOpenAppWay(info: AppInfo) {
        // The empty second argument means no session id; openAppBySession passes the session's id
        // there instead.
        AppOpenHelper.fetchAppOpenWay(info.id ?: "", "", object : SimpleListener() {
            override fun onSuccess(text: String?) {
                super.onSuccess(text)
                // A null parse result goes to the fallback branch below.
                val data = JSONObject.parseObject(text, AppInfoOpenWay::class.java)

                // Result handling and navigation are moved onto the UI thread, whatever thread
                // delivered the callback.
                runOnUiThread {
                    if (data != null) {
                        // Only openWay 2 with a non-empty h5Url reloads in place. openWay 2 with
                        // an empty h5Url, or any other openWay, opens the native chat.
                        if (data!!.openWay == 2 && !TextUtils.isEmpty(data!!.h5Url)) {
                            val reallyUrl =
                                data.h5Url + "&workSayToken=" + CmsSdk.getUserInfo()!!.token + "&xgToken=" + CmsSdk.getUserInfo()!!.gptsToken + "&isFromWorkTalkApp=1" +
                                        "&userId=" + CmsSdk.getUserInfo()?.id + "&userName=" + CmsSdk.getUserInfo()?.name
                            reloadUrl(reallyUrl)
                        } else {
                            // finish() after starting the native chat removes this web screen from
                            // the back stack.
                            GptsChatActivity.start(this@GptsWebChatActivity, info)
                            finish()
                        }
                    } else {
                        GptsChatActivity.start(this@GptsWebChatActivity, info)
                        finish()
                    }
                }
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                // On error only a toast appears; the title was already changed by the menu
                // callback.
                ToastUtils.showLong(R.string.open_app_fail)
            }
        })
    }

    private fun openAppBySession(
        context: Context,
        info: ChatHistorySessionInfo) {
        // The app id and session id are sent as empty strings when null.
        AppOpenHelper.fetchAppOpenWay(
            info.appId ?: "",
            info.id ?: "",
            object : SimpleListener() {
                override fun onSuccess(text: String?) {
                    super.onSuccess(text)
                    val data = JSONObject.parseObject(text, AppInfoOpenWay::class.java)

                    runOnUiThread {
                        if (data != null) {
                            if (data!!.openWay == 2 && !TextUtils.isEmpty(data!!.h5Url)) {
                                val reallyUrl =
                                    data.h5Url + "&workSayToken=" + CmsSdk.getUserInfo()!!.token + "&xgToken=" + CmsSdk.getUserInfo()!!.gptsToken + "&isFromWorkTalkApp=1" +
                                        "&userId=" + CmsSdk.getUserInfo()?.id + "&userName=" + CmsSdk.getUserInfo()?.name
                                reloadUrl(reallyUrl)
                            } else {
                                // context here is this activity, as passed from
                                // onSessionChatClick.
                                GptsChatActivity.startBySession(context,info)
                                finish()
                            }
                        } else {
                            GptsChatActivity.startBySession(context,info)
                            finish()
                        }
                    }
                }

                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    ToastUtils.showLong(R.string.open_app_fail)
                }
            })
    }

}
