/*
 * Holds the home screen's data. Each list fetch issues a GptsRequest through get and posts the
 * parsed result into its LiveData, while the callback-style methods post their result to
 * CmsSdk.mainHandler. On failure most list fetches repost the current value, or an empty list, so
 * observers still fire and a refresh can end. The banner, activity, default-app and
 * business-config fetches post nothing on failure. Business config lives in a companion-level map
 * guarded by its own lock, so the static getBusinessUrl works once fetchBusinessConfigList has
 * filled it. companyChanged resets that map together with the company-bound data.
 */
package com.calvotec.cms.ai.chat.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.SimpleListenerV2
import com.calvotec.cms.ai.URL_NOTIFY_UNREAD_COUNT
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.BannerInfo
import com.calvotec.cms.ai.chat.bean.Category
import com.calvotec.cms.ai.chat.bean.CommonAppInfo
import com.calvotec.cms.ai.chat.bean.HomeQuestionnaireResp
import com.calvotec.cms.ai.chat.bean.PendingOverdue
import com.calvotec.cms.ai.chat.bean.PendingOverdueResp
import com.calvotec.cms.ai.chat.bean.QuestionnaireInfo
import com.calvotec.cms.ai.chat.bean.WorkInfo
import com.calvotec.cms.ai.chat.bean.WorkbenchResp
import com.calvotec.cms.ai.entity.HomeBannerEntity
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.http.GptsRequest

/**
 * 首页数据：默认应用、最近应用、应用中心分类、问卷、待办汇报、常用应用、工作台、banner、推荐应用、未读通知数、业务线配置。
 * 列表放在 LiveData 里（网络回调线程里 postValue），带回调的请求在主线程回调。
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each Category also carries its own appList and loaded flag, which fetchCategoryAppList fills
     * in place without posting a new list.
     */
    val categoryList = MutableLiveData<ArrayList<Category>>()
    val questionnaireList = MutableLiveData<List<QuestionnaireInfo>>()
    val pendingOverdueList = MutableLiveData<List<PendingOverdue>>()
    val fasterAppList = MutableLiveData<List<CommonAppInfo>>()
    val bannerList = MutableLiveData<List<BannerInfo>>()
    val recommendAppList = MutableLiveData<List<AppInfo>>()
    val recentAppList = MutableLiveData<List<AppInfo>>()
    val workbenchAppList = MutableLiveData<List<CommonAppInfo>>()
    /**
     * Receives 0 when the notify response is not an integer.
     */
    val unreadNotifyCount = MutableLiveData<Int>()
    val activityList = MutableLiveData<List<HomeBannerEntity>>()

    /**
     * 默认对话应用，fetchDefaultAppInfo 成功前为 null
     */
    @Volatile
    var defaultAppInfo: AppInfo? = null

    /**
     * Only a body that parses to an AppInfo replaces defaultAppInfo; on failure the previous value
     * is kept.
     */
    fun fetchDefaultAppInfo() {
        get("/gpts/gptApp/getDefaultApp", null) { data ->
            JSON.parseObject(data, AppInfo::class.java)?.let { defaultAppInfo = it }
        }
    }

    /**
     * On failure the current list, or an empty one, is reposted so observers still run.
     */
    fun fetchRecentAppInfo() {
        get("/gpts/session/getRecentUsageApp", null, { recentAppList.postValue(recentAppList.value ?: emptyList()) }) { data ->
            recentAppList.postValue(JSON.parseArray(data, AppInfo::class.java) ?: emptyList())
        }
    }

    /**
     * 应用中心分类，没有选中的分类时选中第一个
     */
    fun fetchAppCenterCategory() {
        get("/gpts/category/getVisibleCategoryList", null, {
            // On failure an empty list is posted only if nothing was ever set. A list already on
            // screen is kept, and a first load still ends with a value.
            if (categoryList.value == null) categoryList.postValue(ArrayList())
        }) { data ->
            val list = ArrayList(JSON.parseArray(data, Category::class.java) ?: emptyList())
            // If the server marked no category as selected, the first one is selected. A list that
            // already has a selection is left unchanged, and an empty list stays empty.
            if (list.isNotEmpty() && list.none { it.selected }) {
                list[0].selected = true
            }
            categoryList.postValue(list)
        }
    }

    /**
     * 分类下的应用：结果放进该分类的 appList，再回调
     */
    fun fetchCategoryAppList(id: String?, callback: (ArrayList<AppInfo>) -> Unit) {
        val params = HashMap<String, String>()
        // A null id is sent as an empty categoryId.
        params["categoryId"] = id ?: ""
        // the category as listed when asked, which the caller reads back, even if a newer list came meanwhile
        val category = categoryList.value?.firstOrNull { it.id == id }
        get("/gpts/gptApp/getAppListByCategory", params, { callback(ArrayList()) }) { data ->
            val list = ArrayList(JSON.parseArray(data, AppInfo::class.java) ?: emptyList())
            // Writes into the Category object itself, so getSearchDefaultApps and later reads of
            // categoryList see these apps without a new post. If no category matched the id, only
            // the callback receives them.
            category?.let {
                it.appList = list
                it.loaded = true
            }
            // get already posts the failure callback to the main thread, so callback runs on the
            // main thread on both paths.
            CmsSdk.mainHandler.post { callback(list) }
        }
    }

    fun fetchQuestionnaireInfo() {
        get("/gpts/gptApp/getHomeQuestionnaire", null, { questionnaireList.postValue(questionnaireList.value ?: emptyList()) }) { data ->
            val resp = JSON.parseObject(data, HomeQuestionnaireResp::class.java)
            // The apps sit two levels down, at questionnaireList.gptAppList, and any missing level
            // yields an empty list.
            questionnaireList.postValue(resp?.questionnaireList?.gptAppList ?: emptyList())
        }
    }

    fun fetchPendingOverdueList() {
        get("/gpts/workReportApp/getPendingOverdueList", null, { pendingOverdueList.postValue(pendingOverdueList.value ?: emptyList()) }) { data ->
            pendingOverdueList.postValue(parsePending(data))
        }
    }

    /**
     * type：-1 全部，1 待处理，2 已汇报，3 已超期
     */
    fun fetchPendingListByType(type: Int, listener: SimpleListenerV2<List<PendingOverdue>>) {
        val params = HashMap<String, String>()
        params["type"] = type.toString()
        get("/gpts/workReportApp/getPendingListByType", params, { listener.finish(null) }) { data ->
            val list = parsePending(data)
            // The listener gets the parsed list on the main thread. On failure it gets null
            // instead, and get has already posted that call to the main thread.
            CmsSdk.mainHandler.post { listener.finish(list) }
        }
    }

    /**
     * Null entries are dropped, and a body that parses to null yields an empty list. A body that
     * cannot be parsed throws, and get sends that to the caller's failure path.
     */
    private fun parsePending(data: String): List<PendingOverdue> {
        val resp = JSON.parseObject(data, PendingOverdueResp::class.java) ?: return emptyList()
        return resp.list.filterNotNull()
    }

    fun fetchAppInfoByPlanId(planId: String, listener: SimpleListenerV2<AppInfo>) {
        val params = HashMap<String, String>()
        params["planId"] = planId
        get("/gpts/workReportApp/getAppInfoByPlanId", params, { listener.finish(null) }) { data ->
            val appInfo = JSON.parseObject(data, AppInfo::class.java)
            // appInfo is null when the body parses to null, so the listener then receives null
            // just as it does on failure.
            CmsSdk.mainHandler.post { listener.finish(appInfo) }
        }
    }

    /**
     * 首页常用应用（快捷应用）
     */
    fun fetchCommonAppList() {
        get("/gpts/workbench/getUserWorkbenchAppList", null, { fasterAppList.postValue(fasterAppList.value ?: emptyList()) }) { data ->
            fasterAppList.postValue(JSON.parseArray(data, CommonAppInfo::class.java) ?: emptyList())
        }
    }

    /**
     * The listener gets true for any success response, whatever its body, and false on error,
     * always on the main thread.
     */
    fun saveUserWorkbenchAppList(list: List<CommonAppInfo>, listener: SimpleListenerV2<Boolean>) {
        val request = GptsRequest("/gpts/workbench/saveUserWorkbenchAppList", object : SimpleListener() {
            override fun onSuccess(result: String?) {
                CmsSdk.mainHandler.post { listener.finish(true) }
            }

            override fun onError(code: Int, error: String?) {
                CmsSdk.mainHandler.post { listener.finish(false) }
            }
        })
        val json = JSONObject()
        // The whole list goes into the JSON body under appList.
        json["appList"] = list
        request.setMethod(CommonRequest.POST)
        request.setJsonObject(json).call()
    }

    /**
     * 工作台：每个分组先放一个标题项（uiType 1），再放分组内的应用（uiType 2）
     */
    fun fetchWorkbenchCategoryList() {
        get("/gpts/workbench/getWorkbenchAppList", null, { workbenchAppList.postValue(workbenchAppList.value ?: emptyList()) }) { data ->
            val resp = JSON.parseObject(data, WorkbenchResp::class.java)
            // Flattens the groups into one list. Group A with apps a1 and a2 and group B with b1
            // become [title A, a1, a2, title B, b1], which the workbench grid lays out with each
            // title on its own row.
            val list = ArrayList<CommonAppInfo>()
            resp?.groupList?.forEach { group ->
                list.add(CommonAppInfo().apply {
                    name = group.categoryName
                    // The synthetic title item carries only the group name and these flags, with
                    // no protocol fields.
                    isCategory = true
                    uiType = CommonAppInfo.TYPE_TITLE
                })
                group.appList.forEach {
                    it.uiType = CommonAppInfo.TYPE_NORMAL
                    list.add(it)
                }
            }
            // A body that parses to null leaves the list empty, so the screen shows its empty
            // state.
            workbenchAppList.postValue(list)
        }
    }

    /**
     * There is no failure handler, so on error bannerList keeps its old value and nothing is
     * posted.
     */
    fun fetchBannerList() {
        get("/gpts/banner/getBannerList", null) { data ->
            bannerList.postValue(JSON.parseArray(data, BannerInfo::class.java) ?: emptyList())
        }
    }

    fun fetchRecommendAppList() {
        get("/gpts/gptApp/getRecommendAppList", null, { recommendAppList.postValue(recommendAppList.value ?: emptyList()) }) { data ->
            recommendAppList.postValue(JSON.parseArray(data, AppInfo::class.java) ?: emptyList())
        }
    }

    fun fetchUnreadNotifyCount() {
        CommonRequest(CmsUrl.getUrl(URL_NOTIFY_UNREAD_COUNT), object : SimpleListener() {
            override fun onSuccess(result: String?) {
                // This request goes through CommonRequest and CmsUrl rather than get. The trimmed
                // body must be an integer, otherwise 0 is posted, and on error nothing is posted.
                unreadNotifyCount.postValue(result?.trim()?.toIntOrNull() ?: 0)
            }
        }).call()
    }

    fun fetchActivityList() {
        get("/gpts/banner/getActivityList", null) { data ->
            activityList.postValue(JSON.parseArray(data, HomeBannerEntity::class.java) ?: emptyList())
        }
    }

    /**
     * 业务线配置：typeId -> 页面地址，路由按 typeId 打开业务页面
     */
    fun fetchBusinessConfigList() {
        get("/gpts/business/getBusinessConfigList", null) { data ->
            val array = JSON.parseArray(data) ?: return@get
            // The map is cleared and refilled under its lock, so getBusinessUrl never reads a
            // half-filled map. A body that is not a JSON array returns earlier and keeps the old
            // entries.
            synchronized(businessConfig) {
                businessConfig.clear()
                for (i in 0 until array.size) {
                    val item = array.getJSONObject(i) ?: continue
                    // Items without a typeId are skipped. A missing url is stored as an empty
                    // string, which getBusinessUrl treats as not configured.
                    val typeId = item.getString("typeId") ?: continue
                    businessConfig[typeId] = item.getString("url") ?: ""
                }
            }
        }
    }

    /**
     * 用户所在的公司及各公司的 gpts token
     */
    fun fetctUserCompanyInfo(callback: (List<WorkInfo>) -> Unit) {
        // The callback always runs on the main thread: it receives the parsed WorkInfo list on
        // success and an empty list on error.
        CommonRequest(CmsUrl.getUrl("ai-user/workLogin"), object : SimpleListener() {
            override fun onSuccess(result: String?) {
                val list = JSON.parseArray(result, WorkInfo::class.java) ?: emptyList()
                CmsSdk.mainHandler.post { callback(list) }
            }

            override fun onError(code: Int, error: String?) {
                CmsSdk.mainHandler.post { callback(emptyList()) }
            }
        }).setJsonObject(HashMap<String, String>()).setMethod(CommonRequest.POST).call()
    }

    /**
     * 切换公司后清掉与公司相关的数据，之后的 fetch 重新加载
     */
    fun companyChanged() {
        // Uses setValue rather than postValue, so it must be called on the main thread, and
        // observers see the cleared lists at once.
        defaultAppInfo = null
        categoryList.value = ArrayList()
        recommendAppList.value = emptyList()
        recentAppList.value = emptyList()
        workbenchAppList.value = emptyList()
        clearBusinessConfigList()
    }

    fun searchApps(keyword: String, callback: (List<AppInfo>) -> Unit) {
        val params = HashMap<String, String>()
        params["keyword"] = keyword
        get("/gpts/gptApp/searchApp", params, { callback(emptyList()) }) { data ->
            val list = JSON.parseArray(data, AppInfo::class.java) ?: emptyList()
            // On failure get posts the empty-list callback to the main thread itself, so both
            // paths reach callback there.
            CmsSdk.mainHandler.post { callback(list) }
        }
    }

    /**
     * 搜索前默认显示的应用：已加载分类里的应用（去重），没有时用最近使用的应用
     */
    fun getSearchDefaultApps(): List<AppInfo>? {
        // Categories holding apps [x, y] and [y, z] give [x, y, z]. Only categories whose appList
        // has been loaded contribute anything.
        val apps = categoryList.value?.flatMap { it.appList }?.distinctBy { it.id }
        // Falls back to recentAppList, which is null until its first post.
        return if (apps.isNullOrEmpty()) recentAppList.value else apps
    }

    /**
     * GET 请求，data 非空时交给 onData（网络线程），出错时调 onFail
     */
    private fun get(
        path: String,
        params: Map<String, String>?,
        onFail: (() -> Unit)? = null,
        onData: (String) -> Unit
    ) {
        val request = GptsRequest(path, object : SimpleListener() {
            override fun onSuccess(result: String?) {
                // An empty body counts as failure here. FileCompareViewModel's get treats it as
                // "[]" instead.
                if (result.isNullOrEmpty()) {
                    onFail?.let { CmsSdk.mainHandler.post(it) }
                    return
                }
                try {
                    onData(result)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // onFail is always posted to the main thread, while onData is called directly
                    // from the listener. Callers that need the main thread therefore post their
                    // own callbacks.
                    onFail?.let { CmsSdk.mainHandler.post(it) }
                }
            }

            override fun onError(code: Int, error: String?) {
                onFail?.let { CmsSdk.mainHandler.post(it) }
            }
        })
        request.setMethod(CommonRequest.GET)
        if (params != null) {
            request.setParams(params)
        }
        request.call()
    }

    companion object {
        /**
         * One map shared by all HomeViewModel instances and the static helpers. Every read and
         * write synchronizes on the map itself.
         */
        private val businessConfig = HashMap<String, String>()

        @JvmStatic
        fun clearBusinessConfigList() {
            synchronized(businessConfig) { businessConfig.clear() }
        }

        /**
         * 按业务类型找到页面地址，地址里的 {bizId} 换成业务 id；没有配置时返回 null
         */
        @JvmStatic
        fun getBusinessUrl(typeId: String, bizId: String): String? {
            // Only the lookup holds the lock; the URL is built from the copy read out.
            val url = synchronized(businessConfig) { businessConfig[typeId] }
            if (url.isNullOrEmpty()) {
                return null
            }
            // Placeholder form: a page of "detail/{bizId}" with bizId 42 becomes "detail/42", and
            // every occurrence is replaced.
            if (url.contains("{bizId}")) {
                return url.replace("{bizId}", bizId)
            }
            // Otherwise bizId is appended as a query parameter: "page" becomes "page?bizId=42",
            // and "page?a=1" becomes "page?a=1&bizId=42".
            return url + (if (url.contains("?")) "&" else "?") + "bizId=" + bizId
        }
    }
}
