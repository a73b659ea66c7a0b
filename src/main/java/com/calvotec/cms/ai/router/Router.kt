/*
 * Turns deep links into screen launches from two kinds of input: a JSON payload, where bizType
 * picks a native activity, a chat app or a web page, and a URI, where the scheme and then the host
 * or query parameters pick the target. routerByJsonParams and routerByUrl are the public entry
 * points, and every other function is a private helper they call. Web targets open in
 * AppLightActivity, and several paths first append the token from CmsSdk.getGptsToken() to the
 * URL. When a JSON payload cannot be routed, gotoAlertUpgradeDialog shows the upgrade prompt and
 * records the failure through BehaviorUtils.
 */
package com.calvotec.cms.ai.router

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.AppManager
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.bridge.AppLightActivity
import com.calvotec.cms.ai.chat.GptsChatActivity
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.viewmodel.HomeViewModel
import com.calvotec.cms.ai.contract.ContractManagerActivity
import com.calvotec.cms.ai.entity.ChatFile
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AiNoteSplashActivity
import com.calvotec.cms.ai.note.fragment.FragmentAlertDialog
import com.calvotec.cms.ai.pending.PendingHomeActivity
import com.calvotec.cms.ai.practice.ActivityPractice
import com.calvotec.cms.ai.translate.TranslatePrettyActivity
import com.calvotec.cms.ai.utils.BehaviorUtils
import java.io.Serializable
import java.net.URLDecoder
import org.greenrobot.eventbus.EventBus

class Router  {
    companion object{
        /**
         * Schemes are matched exactly against uri.scheme in routerByUrl, so case must match the
         * link; SCHEMA_FUJIAN and SCHEMA_FANYI both lead to handleFanyiSchema.
         */
        const val SCHEMA_APP = "app"
        private const val SCHEMA_FUJIAN = "fujian"
        const val SCHEMA_HUIBAO = "huibao"
        private const val SCHEMA_FANYI = "fanyi"


        const val SCHEMA_HTTP = "http"
        const val SCHEMA_HTTPS = "https"

        //host
        private const val HOST_CONTRACT = "contracts"
        /**
         * Host constants are compared with uri.host only for links whose scheme is SCHEMA_APP; a
         * host not listed here makes handleAppSchema do nothing.
         */
        private const val HOST_TRANSLATE = "faceToFaceTranslation"
        private const val HOST_STUDY = "goStudy"
        private const val HOST_HUIJI = "aiSmartNote"
        private const val HOST_INBOX = "viewReport"
        private const val HOST_GPTS = "gpts"
        private const val HOST_SYNERGY = "workReport"
        private const val HOST_GOIM = "goIm"
        private const val HOST_ZHANG_ASSISTANT = "zhangCPAssistant"

        //BIZ
        private const val BIZ_NATIVE_APP = "native_app"
        /**
         * Values of the bizType field read by routerByJsonParams; any other value, or no value,
         * takes the else branch and ends in the upgrade prompt.
         */
        private const val BIZ_GPTS_APP = "gpts_app"
        private const val BIZ_OPEN_URL = "open_url"

        @JvmStatic
        @JvmOverloads
        fun routerByJsonParams(
            context: Context,
            jsonParams: String,
            newTask: Boolean = false
        ){
            // A parse exception and a null result from parseObject both fall into the run block,
            // which reports the failure with an empty JSONObject and leaves the function.
            val json: JSONObject = try {
                JSONObject.parseObject(jsonParams)
            } catch (exception: Exception) {
                null
            } ?: run {
                gotoAlertUpgradeDialog(context, newTask, "jsonParams is null", "jsonParams is null", JSONObject())
                return
            }
            // Any exception that an inner block does not catch is handled below and reported under
            // the same labels as a parse failure, with the parsed json attached.
            try{
                when(json.getString("bizType")){
                    BIZ_NATIVE_APP->{
                        val action = json.getString("action")
                        if(action.isNullOrEmpty()){
                            gotoAlertUpgradeDialog(context, newTask, json.getString("bizType"), "actionEmpty", json)
                            return
                        }
                        try{
                            // expected form: "<package>/<activity class>"
                            val componentName: List<String> = action.split("/")
                            // An action with no slash splits into one element and is rejected
                            // here; "com.x/com.x.Main" gives package "com.x" and class
                            // "com.x.Main", and any parts after the second are ignored.
                            if(componentName.size < 2){
                                gotoAlertUpgradeDialog(context, newTask, json.getString("bizType"), "router url illegality", json)
                                return
                            }
                            val componentName1 = ComponentName(componentName[0], componentName[1])
                            val intent = Intent()
                            // Each entry of the params object is copied as a String extra, so
                            // numbers and booleans reach the target as text; {"count":3} gives the
                            // extra "count" = "3".
                            if(jsonParams.contains("params")){
                                val params = json.getJSONObject("params")
                                val keys = params.keys
                                for (key in keys) {
                                    val value = params.getString(key)
                                    intent.putExtra(key, value)
                                }
                            }
                            intent.component = componentName1
                            // The intent is limited to this app's package, and resolveActivity
                            // returns null when no activity matches it; that case is answered with
                            // the upgrade prompt rather than a launch attempt.
                            intent.setPackage(context.packageName)
                            if (intent.resolveActivity(context.packageManager) == null) {
                                gotoAlertUpgradeDialog(context, newTask, json.getString("bizType"), "router url illegality", json)
                                return
                            }
                            // NEW_TASK is required when context is not an activity; CLEAR_TOP
                            // brings an existing instance of the target forward by finishing the
                            // activities above it.
                            if(newTask){
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                        }catch (exception: Exception){
                            exception.printStackTrace()
                            gotoAlertUpgradeDialog(context, newTask, json.getString("bizType"), "router url illegality", json)
                        }
                    }
                    BIZ_GPTS_APP->{
                        try{
                            // data is read as text and parsed into AppInfo with fastjson.
                            val data: String? = json.getString("data")
                            if(data.isNullOrEmpty()){
                                gotoAlertUpgradeDialog(context, newTask, json.getString("bizType"), "data is null", json)
                                return
                            }
                            var appInfo: AppInfo = JSONObject.parseObject(data,AppInfo::class.java)
                            // id is overwritten with appId, so a payload that carries id but no
                            // appId ends with a null id and takes the "appInfo is null" branch
                            // below.
                            appInfo.id = appInfo.appId
                            appInfo.showHistory = true
                            if(!appInfo.id.isNullOrEmpty()){
                                // With newTask the intent is built here so the flags can be added;
                                // otherwise GptsChatActivity.start does the launch.
                                if(newTask){
                                    val intent = Intent(context, GptsChatActivity::class.java)
                                    intent.putExtra("app_info", appInfo as Serializable)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent)
                                }else{
                                    GptsChatActivity.start(context, appInfo)
                                }
                            }else{
                                gotoAlertUpgradeDialog(context, newTask, json.getString("bizType"), "appInfo is null", json)
                            }

                        }catch (exception: Exception){
                            exception.printStackTrace()
                            // A failure while parsing data is reported with the same message as a
                            // missing app id.
                            gotoAlertUpgradeDialog(context, newTask, json.getString("bizType"), "appInfo is null", json)
                        }
                    }
                    BIZ_OPEN_URL->{
                        val url = json.getString("url")
                        // getBooleanValue gives false when needToken is absent, so the token is
                        // added only when the payload asks for it.
                        val needToken = json.getBooleanValue("needToken")
                        if(url.isNullOrEmpty()){
                            gotoAlertUpgradeDialog(context, newTask, json.getString("bizType"), "urlEmpty", json)
                            return
                        }
                        var finalUrl = url
                        if(needToken){
                            if(!url.contains("?")){
                                finalUrl = "$url?workToken=${CmsSdk.getGptsToken()}"
                            }else{
                                finalUrl = "$url&workToken=${CmsSdk.getGptsToken()}"
                            }
                        }
                        // The final URL and newTask are handed to
                        // AppLightActivity.startNewTaskAndFinish, with the other two arguments
                        // fixed.
                        AppLightActivity.startNewTaskAndFinish(context, finalUrl, "", newTask, true)
                    }
                    else ->{
                        // A missing bizType reads as null and matches no branch, so it ends here
                        // as well.
                        gotoAlertUpgradeDialog(context, newTask, json.getString("bizType"), "bizType is unknow", json)
                    }
                }

            }catch (exception: Exception){
                gotoAlertUpgradeDialog(context, newTask, "jsonParams is null", "jsonParams is null", json)

            }
        }

        /**
         * Nothing opens here: a ChatFile built from the id and filename query parameters is posted
         * on the default EventBus for whatever subscriber handles ChatFile. If either parameter is
         * missing or empty the link is dropped without a message, and context is not used.
         */
        private fun handleFanyiSchema(
            context: Context,
            uri: Uri
        ) {
            val id = uri.getQueryParameter("id")
            val filename = uri.getQueryParameter("filename")
            if (!id.isNullOrEmpty() && !filename.isNullOrEmpty()) {
                val file = ChatFile()
                file.resourceId = id
                file.name = filename
                EventBus.getDefault().post(file)
            }
        }

        /**
         * Opens the work-report detail page in AppLightActivity; the token, isFromApp=1 and the id
         * query parameter sit after the "#" of the H5 URL, so the page reads them from its hash
         * route.
         */
        private fun handleHuibaoSchema(context: Context, uri: Uri) {
            // 解析ID参数
            val id = uri.getQueryParameter("id")
            AppLightActivity.start(
                context,
                CmsUrl.buildCworkH5BaseUrl("dingding-work-report-h5/web/dist/#/reportDetail?xgToken=" + CmsSdk.getGptsToken() + "&isFromApp=1&reportId=" + id)
            )
        }

        /**
         * Dispatches on the host: most hosts start a fixed screen, while contracts, gpts and goIm
         * read query parameters first. name is passed on only in the gpts branch.
         */
        private fun handleAppSchema(
            context: Context,
            uri: Uri,
            name: String
        ) {
            when (uri.host) {
                HOST_TRANSLATE -> context.startActivity(
                    Intent(
                        context,
                        TranslatePrettyActivity::class.java
                    )
                )

                HOST_STUDY -> context.startActivity(
                    Intent(
                        context,
                        ActivityPractice::class.java
                    )
                )

                HOST_HUIJI -> AiNoteSplashActivity.start(context)
                HOST_INBOX -> context.startActivity(
                    Intent(
                        context,
                        PendingHomeActivity::class.java
                    )
                )

                // Opens the work-report index page with the current token.
                HOST_SYNERGY -> {
                    AppLightActivity.start(
                        context,
                        CmsUrl.buildCworkH5BaseUrl("dingding-work-report-h5/web/dist/#/index?xgToken=" + CmsSdk.getGptsToken() + "&isFromApp=1 ")
                    )
                }
                HOST_CONTRACT -> {
                    val templateId = uri.getQueryParameter("templateId")
                    val formTemplateId = uri.getQueryParameter("formTemplateId")
                    // Both template ids are required; if either is missing or empty the link does
                    // nothing.
                    if (!templateId.isNullOrEmpty() && !formTemplateId.isNullOrEmpty()) {
                        ContractManagerActivity.start(context, templateId, formTemplateId)
                    }
                }
                HOST_GPTS -> {
                    val appId = uri.getQueryParameter("appId")
                    // AppInfo.create takes positional arguments; appId and the caller's name go in
                    // the eighth and ninth places, and appId is null when the link lacks it.
                    val appInfo = AppInfo.create(
                        "",
                        "",
                        true,
                        null,
                        "",
                        "",
                        false,
                        appId,
                        name,
                        "",
                        "",
                        ""
                    )
                    appInfo.supportMore = true
                    appInfo.supportDeepThink = true
                    GptsChatActivity.start(context, appInfo)
                }
                HOST_GOIM -> {
                    var chatId = uri.getQueryParameter("chatId")
                    val title = uri.getQueryParameter("name")
                    // A missing or empty chatId ends routing without any message.
                    if (chatId.isNullOrEmpty()) return
                    // The "workReport_" prefix is removed before use, so "workReport_42" becomes
                    // "42"; replace removes every occurrence of the text, not only the leading
                    // one.
                    if (chatId.startsWith("workReport_")) {
                        chatId = chatId.replace("workReport_", "")
                    }
                    val appInfo =
                        AppInfo.create("", "work_plan_detail",true, null,"", "", false, chatId, title, "", "", "")
                    // The stripped chatId serves as both the app id and the session id.
                    appInfo.sessionId = chatId
                    appInfo.supportMore = true
                    GptsChatActivity.start(context, appInfo)
                }
                HOST_ZHANG_ASSISTANT -> {
                }
            }
        }

        /**
         * info arrives as URL-encoded JSON: it is decoded, parsed into BusinessInfo, and its
         * typeId and bizId (empty when absent) are passed to HomeViewModel.getBusinessUrl. Without
         * a URL a toast names the business; otherwise the page opens. It returns true in both
         * cases, so routerByUrl reports the link as handled even when only the toast shows.
         */
        private fun handleBusinessType(context: Context, info: String?): Boolean {
            val businessInfo = JSONObject.parseObject(
                URLDecoder.decode(info),
                BusinessInfo::class.java
            )
            val typeId: String = businessInfo.typeId ?: ""
            val bizId: String = businessInfo.bizId ?: ""
            val url = HomeViewModel.getBusinessUrl(typeId, bizId)
            if (url.isNullOrEmpty()) {
                ToastUtils.showLong(context.getString(R.string.not_support_business, businessInfo.name))
            } else {
                AppLightActivity.start(context, url)
            }
            return true
        }

        /**
         * type is routerByUrl's protocolType. For "innerhttps" the token is appended and the whole
         * URL is then URL-decoded, so percent escapes in the link become plain characters before
         * loading.
         */
        private fun handleWebSchema(
            context: Context,
            uri: Uri,
            url: String,
            type: String?
        ) {
            if ("innerhttps" == type) {
                val targetUrl = appendTokenToUrl(url)
                val finalUrl = URLDecoder.decode(targetUrl, "UTF-8")
                AppLightActivity.start(context, finalUrl)
            } else {
                // The token goes only to the document database on the app's own H5 host, not to another host.
                if (!TextUtils.isEmpty(
                        uri.path
                    ) && uri.path!!.startsWith("/dingding-document-database")
                    && uri.host == Uri.parse(CmsUrl.buildCworkH5BaseUrl("/")).host
                ) {
                    // This branch opens the URL with tokens added and does not URL-decode it,
                    // unlike the other two branches.
                    val targetUrl = appendTokenToUrl(url)
                    AppLightActivity.start(context, targetUrl)
                    return
                }
                val finalUrl = URLDecoder.decode(url + "&timestamp=" + System.currentTimeMillis(), "UTF-8")
                AppLightActivity.start(context, finalUrl)
            }
        }

        /**
         * Adds the token under both xgToken and token. With no "?", "h/p" becomes
         * "h/p?xgToken=T&token=T". With a query, token is added only when the text "token" appears
         * nowhere in the URL, a case-sensitive check that an existing "xgToken" does not meet, and
         * xgToken is always added: "h/p?a=1" becomes "h/p?a=1&token=T&xgToken=T".
         */
        private fun appendTokenToUrl(url: String): String {
            var result = url
            if (!result.contains("?")) {
                result += "?xgToken=" + CmsSdk.getGptsToken() + "&token=" + CmsSdk.getGptsToken()
            } else {
                if (!result.contains("token")) {
                    result += "&token=" + CmsSdk.getGptsToken()
                }
                result += "&xgToken=" + CmsSdk.getGptsToken()
            }
            return result
        }

        /**
         * The six known schemes each go to a handler and return true; links with another scheme or
         * none fall through to the path and query checks below. After that point only the business
         * branch can return true, so false comes back even from the branches that open a page.
         */
        @JvmStatic
        @JvmOverloads
        fun routerByUrl(context: Context, link: String, protocolType: String = "", name: String = ""): Boolean {
            val uri = Uri.parse(link)
            val scheme = uri.scheme
            val webPath = uri.path
            if (scheme != null) {
                when (scheme) {
                    SCHEMA_APP -> {
                        handleAppSchema(context, uri, name)
                        return true
                    }
                    SCHEMA_FUJIAN -> {
                        handleFanyiSchema(context, uri)
                        return true
                    }
                    SCHEMA_HUIBAO -> {
                        handleHuibaoSchema(context, uri)
                        return true
                    }
                    SCHEMA_FANYI -> {
                        handleFanyiSchema(context, uri)
                        return true
                    }
                    SCHEMA_HTTP -> {
                        handleWebSchema(context, uri, link, protocolType)
                        return true
                    }
                    SCHEMA_HTTPS -> {
                        handleWebSchema(context, uri, link, protocolType)
                        return true
                    }
                }
            }
            // Unlike appendTokenToUrl, this appends both xgToken and token without checking what
            // the link already contains.
            var finalUrl = link
            if (!TextUtils.isEmpty(webPath) && webPath!!.startsWith("/dingding-document-database")) {
                if (link.contains("?")) {
                    finalUrl = "$link&xgToken=" + CmsSdk.getGptsToken() + "&token=" + CmsSdk.getGptsToken()
                } else {
                    finalUrl = "$link?xgToken=" + CmsSdk.getGptsToken() + "&token=" + CmsSdk.getGptsToken()
                }
                if (!TextUtils.isEmpty(finalUrl)) {
                    AppLightActivity.start(context, finalUrl)
                }
                return false
            }
            // If parseUrlParamsToMap returns null, the !! throws NullPointerException. The checks
            // below need linkType plus reportId, planId or info, tried in that order.
            val params: Map<String, String> =
                com.calvotec.cms.ai.utils.TextUtils.parseUrlParamsToMap(link)!!
            // When both reportId and planId are present, reportId wins because it is checked
            // first.
            if (params.containsKey("linkType") && params.containsKey("reportId")) {
                val reportId = params["reportId"]
                AppLightActivity.start(
                    context,
                    CmsUrl.buildCworkH5BaseUrl("dingding-work-report-h5/web/dist/#/reportDetail?xgToken=" + CmsSdk.getGptsToken() + "&isFromApp=1&reportId=" + reportId)
                )
            } else if (params.containsKey("linkType") && params.containsKey("planId")) {
                val planId = params["planId"]
                AppLightActivity.start(
                    context,
                    CmsUrl.buildCworkH5BaseUrl("dingding-work-report-h5/web/dist/#/planDetail?xgToken=" + CmsSdk.getGptsToken() + "&isFromApp=1&planId=" + planId)
                )
            } else if (params.containsKey("linkType") && params.containsKey("info")) {
                val info = params["info"]
                val type = params["linkType"]
                // Only linkType "business" with a non-empty info is handled; any other combination
                // falls through to return false.
                if ("business" == type) {
                    if (!info.isNullOrEmpty()) {
                        return handleBusinessType(context, info)
                    }
                }
            }
            return false
        }

        /**
         * With newTask it starts an activity for the upgrade-notify action as a new task, because
         * the caller may have no activity to start from. Otherwise it shows the upgrade_tips
         * dialog on the current FragmentActivity from AppManager, or a toast when there is none.
         * bizType, errMsg and params go to BehaviorUtils in every case.
         */
        private fun gotoAlertUpgradeDialog(
            context: Context,
            newTask: Boolean,
            bizType: String,
            errMsg: String,
            params: JSONObject
        ) {
            if(newTask){
                context.startActivity(
                    Intent("com.calvotec.cms.home.notify.upgrade")
                        .addCategory(Intent.CATEGORY_DEFAULT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }else{
                val activity = AppManager.getAppManager().currentActivity()
                if(activity != null && activity is FragmentActivity){
                    FragmentAlertDialog.Builder(context)
                        .setTitle(R.string.alert)
                        .setMessage(R.string.upgrade_tips)
                        .show(activity.supportFragmentManager)
                }else{
                    ToastUtils.showLong(R.string.upgrade_tips)
                }

            }

            BehaviorUtils.addBehavior(bizType, errMsg, params)

        }

    }


}
