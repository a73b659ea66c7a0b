/*
 * Holds the contract data that the contract screens observe and fetches it with GET requests built
 * on GptsRequest. Each load method posts its result to a LiveData. On success it posts a parsed
 * list or object. On error it posts an empty list or null and shows a long toast. postValue hands
 * the value to the main thread, so the request callbacks may run on any thread.
 */
package com.calvotec.cms.ai.contract

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.contract.model.ContractItem
import com.calvotec.cms.ai.contract.model.ContractProgressDetail
import com.calvotec.cms.ai.http.GptsRequest

class ContractViewModel : ViewModel() {
    /**
     * Kept private so only this class posts lists, while screens read contracts.
     */
    private val _contracts = MutableLiveData<List<ContractItem>>()
    val contracts: LiveData<List<ContractItem>> = _contracts
    val contractDetail = MutableLiveData<ContractProgressDetail>()
    val contractAppealInfo = MutableLiveData<AppInfo>()

    fun loadContracts(pageIndex:Int) {

        val request = GptsRequest("/gpts/session/getContractSessionList", object : SimpleListener() {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                // An empty or null body returns without posting, so observers get no emission for
                // it.
                if (data.isNullOrEmpty()) return

                try {
                    val response = JSONArray.parseArray(data, ContractItem::class.java)
                    _contracts.postValue(response)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A parse failure goes through onError, so the screen receives an empty list
                    // and a toast, the same as for a failed request.
                    onError(0,e.message?:"数据解析错误")
                }
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)

                _contracts.postValue(arrayListOf())

                ToastUtils.showLong(error)
            }
        })
        val _params = HashMap<String, String>()
        // When there is no logged-in user or company, corpId is sent as an empty string.
        _params["corpId"] = CmsSdk.getUserInfo()?.company?.id?:""
        request.setMethod("GET")
        request.setParams(_params)
        request.call()
    }

    fun loadContractsDetail(id:String) {

        val request = GptsRequest("pms/historyContract/getReportInfo?projectId="+id, object : SimpleListener() {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                val response = JSONObject.parseObject(data, ContractProgressDetail::class.java)
                contractDetail.postValue(response)
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)

                // Null is posted on error so observers can tell a failure apart from a loaded
                // detail.
                contractDetail.postValue(null)

                ToastUtils.showLong(error)
            }
        })
        request.setMethod("GET")
        request.call()
    }

    fun fetchContractAppealByCropId() {
        // Unlike loadContracts, the company id is appended to the path's query string rather than
        // set with setParams.
        val request = GptsRequest("pms/historyContract/getGptsAppById?corpId="+ CmsSdk.getUserInfo()?.company?.id, object : SimpleListener() {
            override fun onSuccess(text: String?) {
                super.onSuccess(text)
                val info = JSONObject.parseObject(text, AppInfo::class.java)
                contractAppealInfo.postValue(info)
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                contractAppealInfo.postValue(null)

                ToastUtils.showLong(error)
            }
        })
        request.setMethod("GET")
        request.call()
    }
}
