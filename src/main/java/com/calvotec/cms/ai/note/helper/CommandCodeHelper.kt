/*
 * Reads the clipboard after a delay and looks for a share command of the form "<digits>:/<one
 * char><digits> <Base64>" whose Base64 part decodes to a share link; on a match it clears the
 * clipboard and pulls out the share id. Two POST requests then run side by side: one fills
 * shareInfo, and the other fills sessionInfo if the share was already received. A CountDownLatch
 * of two lets a background task wait up to ten seconds for both before the main thread shows a
 * confirmation dialog. Confirming opens the received session, or first copies the shared chat and
 * then opens the copy.
 */
package com.calvotec.cms.ai.note.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AiNoteDetailActivity
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.utils.ExecutorUtils
import com.calvotec.cms.ai.utils.TimeUtil

import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import unnamed.Base64Utils
import unnamed.MeetingNoteConfirmDialog

class CommandCodeHelper(val activity: FragmentActivity) {
    // 用于确保所有API请求完成后再执行逻辑
    private var countDownLatch: CountDownLatch? = null
    /**
     * Set only by fetchShareInfo's success callback; while it stays null, for example after a
     * failed or unparseable request, no dialog is shown.
     */
    private var shareInfo: ShareInfo? = null
    /**
     * Non-null means the share was already received (checkShareReceive) or has just been copied
     * (fetchCopyChat); it picks the dialog state and what the confirm button does.
     */
    var sessionInfo: SessionInfo? = null
    /**
     * Bound to the main looper, so both the delayed clipboard read and the dialog run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Entry point of the flow; delayTime defaults to 1500 ms before the clipboard is read.
     */
    fun parseClipboardContent(delayTime: Long = 1500L) {
        // 重置状态变量
        shareInfo = null
        // Both results are cleared so that values from an earlier share cannot leak into this
        // run's dialog.
        sessionInfo = null
        handler.postDelayed({
            try {
                val clipboardManager =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Android Q (API 29)及以上版本，需要先检查是否有权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // A false result covers both an empty clipboard and denied access; either way
                    // the read ends without retrying.
                    if (!clipboardManager.hasPrimaryClip()) {
                        DcLog.d("Clipboard", "No clipboard access permission or empty clipboard")
                        return@postDelayed
                    }
                    DcLog.d("Clipboard", "parseClipboardContent")
                    // 检查Activity是否已经destroyed
                    if (activity.isDestroyed || activity.isFinishing) {
                        return@postDelayed
                    }
                    // 尝试多次获取剪贴板内容
                    for (i in 0 until 3) {
                        val result = handleClipboardContent(clipboardManager)
                        if (result.isNotEmpty()) {
                            break
                        }
                        // 短暂延迟后再次尝试
                        Thread.sleep(100)
                    }
                } else {
                    // Below Android Q there is a single attempt and no check that the activity is
                    // still alive.
                    handleClipboardContent(clipboardManager)
                }
            } catch (e: Exception) {
                DcLog.e("Clipboard", "Error accessing clipboard: ${e.message}")
                e.printStackTrace()
            }
        }, delayTime)
    }

    /**
     * Returns the first item's text whenever there is any, command or not, and "" when there is no
     * clip, no item or no text; callers use the result only to decide on a retry.
     */
    private fun handleClipboardContent(clipboardManager: ClipboardManager): String {
        try {
            val clipData = clipboardManager.primaryClip ?: return ""
            if (clipData.itemCount > 0) {
                val item = clipData.getItemAt(0) ?: return ""
                val text = item.text?.toString() ?: return ""
                if (text.contains(" ")) {
                    try {
                        // Splits on single spaces; only the first two parts are used and any
                        // further parts are ignored.
                        val split = text.split(" ")
                        // 确保数组至少有两个元素
                        if (split.size >= 2) {
                            val str = split[0]
                            // 确保str符合预期格式
                            if (str.matches(Regex("\\d+:/.\\d+"))) {
                                val code = split[1]
                                val decodeBase64ToString = Base64Utils.decodeBase64ToString(code)
                                // 确保decoded字符串格式正确
                                if (decodeBase64ToString.startsWith("huiji://share?id=")) {
                                    val id = decodeBase64ToString.substringAfter("huiji://share?id=")
                                    DcLog.d(
                                        "checkShareReceive",
                                        "清除剪贴板内容: $decodeBase64ToString"
                                    )
                                    // 安全地清空剪贴板
                                    try {
                                        // Clearing means a later parseClipboardContent call will
                                        // not find and handle the same command again.
                                        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""))
                                    } catch (e: Exception) {
                                        DcLog.e("Clipboard", "Error clearing clipboard: ${e.message}")
                                    }
                                    // Runs on the main thread, inside the handler callback.
                                    fetchAllApi(id)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // 处理任何在格式化过程中可能发生的异常
                        DcLog.e("Clipboard", "Error processing clipboard content: ${e.message}")
                    }
                }
                return text
            }
        } catch (e: Exception) {
            DcLog.e("Clipboard", "Error handling clipboard: ${e.message}")
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Starts both requests, then waits off the main thread and posts the dialog back to it.
     */
    private fun fetchAllApi(shareId: String) {
        // 初始化 CountDownLatch，等待两个请求完成
        countDownLatch = CountDownLatch(2)
        // 发起两个请求，并带有回调
        fetchShareInfo(shareId)
        checkShareReceive(shareId)
        // 异步等待两个请求完成（最多10秒）后执行数据处理
        ExecutorUtils.execute {
            // The return value is ignored, so after a 10-second timeout the dialog uses whatever
            // has arrived so far.
            countDownLatch?.await(10, TimeUnit.SECONDS)
            // 在主线程中处理UI更新
            handler.post {
                // 检查Activity是否已经destroyed
                if (activity.isDestroyed) return@post
                // 处理获取到的数据
                // 检查shareInfo是否为null
                shareInfo?.let { nonNullShareInfo ->
                    MeetingNoteConfirmDialog.show(
                        activity,
                        activity.supportFragmentManager,
                        nonNullShareInfo.chatName,
                        "${
                            TimeUtil.F_DATE_TIME_2.format(Date(nonNullShareInfo.startTime))
                        } - ${TimeUtil.F_HOUR.format(Date(nonNullShareInfo.finishTime))}",
                        nonNullShareInfo.shareUserName,
                        if (sessionInfo != null) MeetingNoteConfirmDialog.DialogState.LOOK else MeetingNoteConfirmDialog.DialogState.NORMAL

                    ) {
                        // sessionInfo is read when the button is pressed, not when the dialog is
                        // built.
                        if (sessionInfo == null) {
                            fetchCopyChat(shareId)
                        } else {
                            AiNoteDetailActivity.start(
                                activity, sessionInfo!!._id
                            )
                        }
                    }

                }
            }
        }

    }

    // 获取分享的会议信息
    fun fetchShareInfo(sharedId: String) {
        val commonRequest = CommonRequest(
            CmsUrl.getUrl("ai-huiji/meetingChat/nologin/viewShareInfo"),
            object : SimpleListener() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    try {
                        // If parsing fails, shareInfo stays null and the dialog is skipped.
                        shareInfo = JSONObject.parseObject(result, ShareInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // 处理解析错误
                    }
                    // 无论成功失败，都释放一个计数
                    countDownLatch?.countDown()
                }

                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    // 失败时也释放计数
                    countDownLatch?.countDown()
                }
            }
        )

        val jsonMap = mutableMapOf<String, String>()
        jsonMap["shareId"] = sharedId
        commonRequest.jsonObject = jsonMap
        commonRequest.method = "POST"
        commonRequest.call()
    }

    // 检查是否已经领取过
    fun checkShareReceive(sharedId: String) {
        val commonRequest = CommonRequest(
            CmsUrl.getUrl("ai-huiji/meetingChat/checkShareReceived"),
            object : SimpleListener() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    try {
                        // An empty response leaves sessionInfo null, which gives the NORMAL dialog
                        // state and the copy path.
                        if (!result.isNullOrEmpty()) {
                            sessionInfo = JSONObject.parseObject(result, SessionInfo::class.java)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // 处理解析错误
                    }
                    // 无论成功失败，都释放一个计数
                    countDownLatch?.countDown()
                }

                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    // 失败时也释放计数
                    countDownLatch?.countDown()
                }
            }
        )

        val jsonMap = mutableMapOf<String, String>()
        jsonMap["shareId"] = sharedId
        commonRequest.jsonObject = jsonMap
        commonRequest.method = "POST"
        commonRequest.call()
    }

    /**
     * Receives the share id from fetchAllApi and sends it as shareId.
     */
    private fun fetchCopyChat(sessionId: String) {
        val commonRequest = CommonRequest(
            CmsUrl.getUrl("ai-huiji/meetingChat/copyChatFromShare"),
            object : SimpleListener() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    // 检查Activity是否已经destroyed
                    if (activity.isDestroyed) return
                    try {
                        val parseObject = JSONObject.parseObject(result, SessionInfo::class.java)
                        // A null parse result does nothing: no session is stored and no screen is
                        // opened.
                        if (parseObject != null) {
                            sessionInfo = parseObject
                            AiNoteDetailActivity.start(
                                activity,
                                parseObject._id
                            )
                        }
                    } catch (e: Exception) {
                        // 忽略解析异常
                    }
                }
                override fun onError(code: Int, error: String?) {
                    // Any error code shows the same expired-command toast; sessionInfo is left
                    // unchanged.
                    ToastUtils.showLong(R.string.command_code_expired)

                }
            }
        )

        val jsonMap = mutableMapOf<String, String>()
        jsonMap["shareId"] = sessionId
        commonRequest.jsonObject = jsonMap
        commonRequest.method = "POST"
        commonRequest.call()
    }
}
