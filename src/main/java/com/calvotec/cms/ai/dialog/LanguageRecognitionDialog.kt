/*
 * Shows a bottom, full-width dialog where the user picks a recognition choice (stt, 0 or 1) and a
 * rewrite choice (rewrite, 0 or 1), then sends both to one of two endpoints depending on whether
 * meetingChatId is empty. Tapping either row opens a popup built by showLanguageSelectionPopup,
 * and each option writes straight into the shared settings object and updates the matching label.
 * submitSettings reads that same object, shows the loading dialog and sends a POST through
 * CommonRequest. On success it posts a LanguageSettingsEvent (flag 1 with a meeting id, 0
 * without), shows a toast and dismisses. originalStt and originalRewrite hold the values from the
 * first opening, so an in-meeting submit with nothing changed is stopped before any request.
 */
package com.calvotec.cms.ai.dialog

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.LanguageSettingsEvent
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.LanguageSettingsInfo
import com.calvotec.cms.ai.widget.CommentLoadingDialog

import org.greenrobot.eventbus.EventBus

/**
 * 语言识别设置弹窗
 *
 * 1. 会中语言二次设置
 *    已在会中，二次设置语言，需调用重启任务
 *   接口：ai-huiji/meetingChat/restartForLang
 *
 * 2. 会前语言设置
 *    接口：filegpt/user/updateHuijiLang
 *
 * */
class LanguageRecognitionDialog(
    var settings: LanguageSettingsInfo = LanguageSettingsInfo(),
    var meetingChatId : String = ""
) : DialogFragment() {

    /**
     * These views are bound in onViewCreated, and the popup callbacks and labels depend on them
     * being set there before any click can arrive.
     */
    private lateinit var recognitionTv: TextView
    private lateinit var rewriteTv: TextView
    private lateinit var confirmBtn: Button
    private lateinit var recognitionLayout: LinearLayout
    private lateinit var rewriteLayout: LinearLayout

    /**
     * Built in onCreate and shown or closed around each request in submitSettings.
     */
    var mDialog: CommentLoadingDialog? = null

    companion object {
        /**
         * Builds the dialog, shows it under a fixed tag and returns the instance so the caller can
         * keep a reference.
         */
        fun showDialog(fragmentManager: androidx.fragment.app.FragmentManager, settings: LanguageSettingsInfo, meetingChatId : String): LanguageRecognitionDialog {
            val dialog = LanguageRecognitionDialog(settings, meetingChatId)
            dialog.show(fragmentManager, "LanguageRecognitionDialog")
            return dialog
        }
    }

    /**
     * Snapshot of the values at first opening, compared in submitSettings in meeting mode; for
     * example, open with stt 0, rewrite 1, switch stt to 1 and back to 0, and the submit only
     * shows the no-change toast.
     */
    private var originalStt = 0
    private var originalRewrite = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, which is why this happens in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.NormalDialog)
        // Re-created by the system (rotation, process restore): the choices and the note come back as they were.
        savedInstanceState?.let {
            // Reads the keys written in onSaveInstanceState; the cast works because the same
            // object was stored there with putSerializable.
            settings = it.getSerializable("settings") as LanguageSettingsInfo
            meetingChatId = it.getString("meetingChatId", "")
            originalStt = it.getInt("originalStt")
            originalRewrite = it.getInt("originalRewrite")
        }
        // requireContext is usable from onCreate onward, so the loading dialog is created here
        // rather than at construction.
        mDialog = CommentLoadingDialog(requireContext())
    }

    override fun onStart() {
        super.onStart()
        // Outside touches and the back key cannot close the dialog; it closes only through the
        // close icon, the cancel button or a successful submit.
        dialog?.setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            // Full width combined with bottom gravity places the dialog as a strip along the
            // bottom of the screen.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window.setGravity(Gravity.BOTTOM)
            window.attributes = params
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.dialog_language_recognition, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty meetingChatId means pre-meeting mode; the same test picks the title, the button
        // text and the endpoint in submitSettings.
        val tvTitle = if(meetingChatId.isEmpty()) resources.getString(R.string.language_recognition_rewrite_settings) else resources.getString(R.string.language_recognition_rewrite_title)
        view.findViewById<TextView>(R.id.tv_title).text = tvTitle
        confirmBtn= view.findViewById(R.id.confirm_button)
        confirmBtn.text = if(meetingChatId.isEmpty()) resources.getString(R.string.confirm) else resources.getString(R.string.language_recognition_rewrite_title)

        confirmBtn.setOnClickListener {
            submitSettings()
        }
        recognitionTv = view.findViewById(R.id.tv_language_recognition)
        rewriteTv = view.findViewById(R.id.tv_rewrite)

        val btClose = view.findViewById<ImageView>(R.id.img_close)
        btClose.setOnClickListener {
            dismiss()
        }
        val btCancel = view.findViewById<Button>(R.id.cancel_button)
        btCancel.setOnClickListener {
            dismiss()
        }

        recognitionLayout  =view.findViewById(R.id.recognition_layout)
        rewriteLayout  =view.findViewById(R.id.rewrite_layout)

        // 记录初始设置，用于判断提交时是否有修改
        if (savedInstanceState == null) {
            // Runs only on first creation; after re-creation the restored originals are kept, so a
            // change made before a rotation still counts as a change.
            originalStt = settings.stt
            originalRewrite = settings.rewrite
        }

        // 初始化显示当前的语言文本
        recognitionTv.text = if (settings.stt == 0) resources.getString(R.string.auto_detect_languages) else resources.getString(R.string.hongkong_language)
        rewriteTv.text = if (settings.rewrite == 0) resources.getString(R.string.chinese) else resources.getString(R.string.english)

        recognitionLayout.setOnClickListener {
            // true builds the recognition options, false builds the rewrite options.
            showLanguageSelectionPopup(recognitionLayout, true)
        }

        rewriteLayout.setOnClickListener {
            showLanguageSelectionPopup(rewriteLayout, false)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys must match those read back in onCreate.
        outState.putSerializable("settings", settings)
        outState.putString("meetingChatId", meetingChatId)
        outState.putInt("originalStt", originalStt)
        outState.putInt("originalRewrite", originalRewrite)
    }

    private fun submitSettings() {
        if (meetingChatId.isNotEmpty()) {
            // Only meeting mode checks for changes; pre-meeting mode always sends the request.
            if (originalStt == settings.stt && originalRewrite == settings.rewrite) {
                ToastUtils.showLong(resources.getString(R.string.language_recognition_no_set_tip))
                return
            }
            // 重启语音任务
            showLoadingDialog()
            // The meeting request body adds meetingChatId to the two choices.
            val url = CmsUrl.getUrl("ai-huiji/meetingChat/restartForLang")
            val request = CommonRequest(url, object : SimpleListener() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    // Runs the success work through the handler, on the looper of the thread that
                    // created this fragment.
                    runOnUiThread {
                        closeLoadingDialog()
                        EventBus.getDefault()
                            .post(LanguageSettingsEvent(settings, 1)) // 发送更新事件
                        ToastUtils.showLong(resources.getString(R.string.setting_success))
                        dismiss()
                    }
                }

                override fun onError(errorNo: Int, strMsg: String?) {
                    super.onError(errorNo, strMsg)
                    // On error the dialog stays open with the current choices, so the user can
                    // submit again or cancel.
                    closeLoadingDialog()
                    ToastUtils.showLong(strMsg)
                }
            })
            val map = mutableMapOf<String, Any>().also {
                it["stt"] = settings.stt
                it["rewrite"] = settings.rewrite
                it["meetingChatId"] = meetingChatId
            }
            request.setJsonObject(map)
            request.method = "POST"
            request.call()

        } else {
            // 会前语言设置
            showLoadingDialog()
            // The pre-meeting body carries only stt and rewrite.
            val url = CmsUrl.getUrl("filegpt/user/updateHuijiLang")
            val request = CommonRequest(url, object : SimpleListener() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    runOnUiThread {
                        closeLoadingDialog()
                        EventBus.getDefault()
                            .post(LanguageSettingsEvent(settings, 0)) // 发送更新事件
                        ToastUtils.showLong(resources.getString(R.string.setting_success))
                        dismiss()
                    }
                }

                override fun onError(errorNo: Int, strMsg: String?) {
                    super.onError(errorNo, strMsg)
                    closeLoadingDialog()
                    ToastUtils.showLong(strMsg)
                }
            })
            val map = mutableMapOf<String, Any>().also {
                it["stt"] = settings.stt
                it["rewrite"] = settings.rewrite
            }
            request.setJsonObject(map)
            request.method = "POST"
            request.call()
        }
    }

    /**
     * Handler() with no argument binds to the looper of the thread that builds this instance.
     */
    private val handler = Handler()
    private fun runOnUiThread(runnable: Runnable) {
        handler?.post(runnable)
    }

    // 显示语言选择弹窗
    private fun showLanguageSelectionPopup(anchorView: View, isRecognitionType: Boolean) {
        // Highlights the tapped row while the popup is open; the dismiss listener puts the normal
        // background back.
        anchorView.background =  resources.getDrawable(R.drawable.shape_7977_coner_radius_6)
        // 1. 加载布局
        val view = LayoutInflater.from(context).inflate(R.layout.popup_language_selection, null)

        // 2. 创建窗口
        val popupWindow = PopupWindow(
            view,
            anchorView.width,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        // 3. 设置样式
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_popup_background))
        // Together with the focusable flag passed to the constructor, a touch outside closes the
        // popup and fires the dismiss listener.
        popupWindow.isOutsideTouchable = true
        popupWindow.setOnDismissListener {
            anchorView.background= resources.getDrawable(R.drawable.bg_f7_radius_8)
        }
        // 4. 动态生成选项
        val container = view.findViewById<LinearLayout>(R.id.option_container)
        container.removeAllViews() // 清除布局文件中的静态占位（如果有的话）

        if (isRecognitionType) {

            // Each option sets the field, updates the label and closes the popup; nothing is sent
            // until the confirm button is pressed, and the check mark follows the current value.
            addLanguageOption(container, resources.getString(R.string.auto_detect_languages), 0, settings.stt == 0) {
                settings.stt = 0
                recognitionTv.text =  resources.getString(R.string.auto_detect_languages)
                popupWindow.dismiss()
            }
            // Choosing 1 here shows the second recognition label, matching the mapping used when
            // the view is first set up.
            addLanguageOption(container, resources.getString(R.string.hongkong_language), 1, settings.stt == 1) {
                settings.stt = 1
                recognitionTv.text =  resources.getString(R.string.hongkong_language)
                popupWindow.dismiss()
            }
        } else {

            // Same pattern for the rewrite choice, with 0 for Chinese and 1 for English.
            addLanguageOption(container, resources.getString(R.string.chinese), 0, settings.rewrite == 0) {
                settings.rewrite = 0
                rewriteTv.text = resources.getString(R.string.chinese)
                popupWindow.dismiss()
            }
            addLanguageOption(container, resources.getString(R.string.english), 1, settings.rewrite == 1) {
                settings.rewrite = 1
                rewriteTv.text = resources.getString(R.string.english)
                popupWindow.dismiss()
            }
        }

        // 5. 显示
        popupWindow.showAsDropDown(anchorView)
    }

    // 辅助方法：添加选项
    private fun addLanguageOption(
        container: LinearLayout,
        text: String,
        value: Int,
        isSelected: Boolean,
        onClick: () -> Unit
    ) {
        // Inflating against the container without attaching lets the item's layout params resolve
        // for a LinearLayout before addView.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_language_option, container, false)
        val textView = itemView.findViewById<TextView>(R.id.option_text)
        val checkIcon = itemView.findViewById<ImageView>(R.id.option_check)

        textView.text = text
        // INVISIBLE rather than GONE keeps the icon's space, so the rows stay aligned whether or
        // not they are checked.
        checkIcon.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE

        itemView.setOnClickListener { onClick() }

        container.addView(itemView)
    }


    fun showLoadingDialog() {
        try {
            // Any exception from show is caught and ignored, so a failure to show the loading
            // dialog does not stop the request that follows.
            mDialog!!.show()
        } catch (e: Exception) {
        }
    }

    /**
     * 关闭载入窗口
     */
    fun closeLoadingDialog() {
        try {
            // The isShowing check means calling this more than once, or with no loading dialog
            // open, does nothing.
            if (mDialog != null && mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }
}
