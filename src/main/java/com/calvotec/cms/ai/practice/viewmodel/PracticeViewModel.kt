/*
 * Loads practice items, exam items, visible categories and an unfinished-exam flag from the server
 * through GptsRequest, and publishes each result through its own LiveData. The practice and exam
 * lists share one POST endpoint and differ only in the type list they send. Both filter by the
 * selected categories, so setSelectedCategoryList must be called before a load for the filter to
 * apply. Responses are parsed with fastjson and sent with postValue, so observers get them on the
 * main thread. Empty response text leaves the LiveData unchanged.
 */
package com.calvotec.cms.ai.practice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.http.GptsRequest
import com.calvotec.cms.ai.practice.model.ExamItem

class PracticeViewModel : ViewModel() {

    // For Practice list
    private val _practiceList = MutableLiveData<List<ExamItem>>()
    val practiceList: LiveData<List<ExamItem>> get() = _practiceList

    // For Exam list
    private val _examList = MutableLiveData<List<ExamItem>>()
    val examList: LiveData<List<ExamItem>> get() = _examList

    // For Categories
    private val _categroyList = MutableLiveData<List<String>?>()
    val categroyList: LiveData<List<String>?> get() = _categroyList

    // For unfinished exam status
    private val _examUnfinished = MutableLiveData<Boolean?>()
    val examUnfinished: LiveData<Boolean?> get() = _examUnfinished

    // For errors
    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> get() = _errorMessage

    /**
     * This is a plain field, not LiveData, so changing it starts no reload. It is read only when a
     * load call builds its request.
     */
    private var _selectedCategoryList: Array<String> = arrayOf<String>()

    val selectedCategoryList: Array<String>
        get() = _selectedCategoryList

    fun setSelectedCategoryList(list: Array<String>) {
        this._selectedCategoryList = list
    }

    fun loadPracticeList() {
        val listener: SimpleListener = object : SimpleListener() {
            override fun onSuccess(text: String) {
                if (text.isNotEmpty()) {
                    // Parses the body as a JSON array of ExamItem objects and posts the whole
                    // list, replacing any earlier value.
                    val list = JSONObject.parseArray(text, ExamItem::class.java)
                    _practiceList.postValue(list)
                }
            }

            override fun onError(code: Int, msg: String?) {
            }
        }
        this.executeLoad(selectedCategoryList, arrayOf("practice"), listener)
    }

    private fun executeLoad(
        categoryList: Array<String>,
        typeList: Array<String>,
        listener: SimpleListener
    ) {
        val request =
            GptsRequest("/gpts/gptApp/getVisibleAppQuestionLibraries", listener)
        // The body pairs the category filter with a one-element type list, for example
        // {"questionCategoryList": [...], "subBusinessTypeList": ["practice"]}.
        val objects = JSONObject()
        objects.put("questionCategoryList", categoryList)
        objects.put("subBusinessTypeList", typeList)
        request.method = "POST"
        request.jsonObject = (objects)
        request.call()
    }

    fun loadExamList() {
        val listener: SimpleListener = object : SimpleListener() {
            override fun onSuccess(text: String) {
                if (text.isNotEmpty()) {
                    val list = JSONObject.parseArray(text, ExamItem::class.java)
                    _examList.postValue(list)
                }
            }

            // Unlike the practice, category and unfinished-flag loads, a failure here posts an
            // empty list, so observers see the exam list cleared.
            override fun onError(code: Int, msg: String?) {
                // Handle error
                _examList.postValue(emptyList())
            }
        }
        this.executeLoad(selectedCategoryList, arrayOf("questionnaire_exam"), listener)
    }

    fun loadCategory() {
        val listener: SimpleListener = object : SimpleListener() {
            override fun onSuccess(text: String) {
                if (text.isNotEmpty()) {
                    // Parses the body as a JSON array of category name strings.
                    val list = JSONObject.parseArray(text, String::class.java)
                    _categroyList.postValue(list)
                }
            }

            override fun onError(code: Int, msg: String?) {
            }
        }
        val request: GptsRequest =
            GptsRequest("/gpts/questions/getVisibleCategories", listener)
        request.method = "GET"
        request.call()
    }

    fun fetchExamHasUnfinished() {
        // Query whether an unfinished exam exists
        val listener: SimpleListener = object : SimpleListener() {
            override fun onSuccess(text: String) {
                if (text.isNotEmpty()) {
                    // Parses the whole body as a single JSON boolean, so the text "true" posts
                    // true.
                    val unfinished = JSONObject.parseObject(text, Boolean::class.java)
                    _examUnfinished.postValue(unfinished)
                }
            }

            override fun onError(code: Int, msg: String?) {
            }
        }
        val request: GptsRequest =
            GptsRequest("/gpts/gptApp/hasUnfinished", listener)
        request.method = "GET"
        request.call()
    }

}
