/*
 * Runs the password screen in a Status mode taken from the launch intent and then re-decided from
 * the cached user: first-time setup that cannot be left, a change that needs a verification code,
 * or a plain set. onClick validates the two password fields, plus the code in CHANGE_PASSWORD
 * mode, and requestSetPassword posts them. requestingCode and the single countDown timer keep code
 * requests from overlapping and lock the send button for sixty seconds after a code is sent. On
 * success gotoHome posts SecretFinishedEvent, marks the cached user as having a password and, only
 * in SET_PASSWORD mode, restarts the task at the home action.
 */
package com.calvotec.cms.ai.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.entity.event.AccountLockResetEvent
import com.calvotec.cms.ai.entity.event.SecretFinishedEvent
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivitySetPassword : TranslucentActivity(), View.OnClickListener {

    /**
     * Each value's ordinal is what the start helpers put in the type extra; NORMAL is ordinal 0,
     * which is also the fallback when the extra is missing.
     */
    enum class Status {
        NORMAL,
        SET_PASSWORD,
        CHANGE_PASSWORD,
        SECRET
    }

    /**
     * Decides whether back navigation is allowed and whether a code is required.
     */
    private var status = Status.NORMAL
    /**
     * True from when a code request is sent until its listener answers; onClick ignores send taps
     * meanwhile.
     */
    private var requestingCode = false

    companion object {

        @JvmStatic
        fun startBySetPassword(context: Context) {
            val intent = Intent(context, ActivitySetPassword::class.java)
            intent.putExtra("type", Status.SET_PASSWORD.ordinal)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startChangePassword(context: Context) {
            val intent = Intent(context, ActivitySetPassword::class.java)
            intent.putExtra("type", Status.CHANGE_PASSWORD.ordinal)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startBySecret(context: Context) {
            val intent = Intent(context, ActivitySetPassword::class.java)
            intent.putExtra("type", Status.SECRET.ordinal)
            context.startActivity(intent)
        }
    }

    override fun contentViewRes(): Int {
        return R.layout.activity_set_login_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        parseIntent()

        findViewById<TitleLayout>(R.id.title_layout).apply {
            setBackClickListener(object : TitleLayout.OnBackClickListener {
                override fun onBackClicked() {
                    // In SET_PASSWORD mode the title back button does nothing, matching
                    // onBackPressed.
                    if (status != Status.SET_PASSWORD) {
                        finish()
                    }
                }
            })
        }

        // Every mode but SET_PASSWORD is re-decided here. A user who already has a password gets
        // CHANGE_PASSWORD and the code row; any other user gets NORMAL and no code row, so SECRET
        // never stays as the mode. With no cached user the parsed mode is kept.
        if (status != Status.SET_PASSWORD) {
            val tvMsg = mHolder.getView<TextView>(R.id.tv_msg)
            CmsSdk.getUserInfo()?.apply {
                if (hasPassword) {
                    findViewById<TitleLayout>(R.id.title_layout).setTitleText(resources.getString(R.string.change_password_title))
                    status = Status.CHANGE_PASSWORD
                    // Without a telephone the code goes to the email address, which is shown in
                    // full.
                    if (telephone.isNullOrEmpty()) {
                        tvMsg.text = resources.getString(R.string
                                .send_message_to_phone, email)
                    } else {
                        tvMsg.visibility = View.VISIBLE
                        // 隐藏手机号中间四位
                        val phoneNumberStr = if (telephone.isNullOrEmpty()) telephone else {
                            val start = telephone.substring(0, 3)
                            val end = telephone.substring(7)
                            "$start****$end"
                        }
                        tvMsg.text = resources.getString(R.string
                                .send_message_to_phone, phoneNumberStr)
                    }
                    mHolder.setVisible(R.id.ll_sms_code, true)
                } else {
                    findViewById<TitleLayout>(R.id.title_layout).setTitleText(resources.getString(R.string.set_password_title))
                    status = Status.NORMAL
                    tvMsg.visibility = View.GONE
                    mHolder.setVisible(R.id.ll_sms_code, false)
                }
            }
        }

        mHolder.setOnClickListener(R.id.btn_confirm, this)
        mHolder.setOnClickListener(R.id.get_sms_code, this)
    }

    private fun parseIntent() {
        val i = intent
        // An unknown or absent value falls through to NORMAL.
        val typeOrd = i.getIntExtra("type", 0)
        if (typeOrd == Status.SET_PASSWORD.ordinal) {
            status = Status.SET_PASSWORD
        } else if (typeOrd == Status.CHANGE_PASSWORD.ordinal) {
            status = Status.CHANGE_PASSWORD
        } else if (typeOrd == Status.SECRET.ordinal) {
            status = Status.SECRET
        } else {
            status = Status.NORMAL
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.btn_confirm) {
            KeyboardUtils.hideSoftInput(this)
            val pwd = mHolder.getView<EditText>(R.id.et_password).text.toString()
            // Checks stop at the first failure, each with its own toast: empty password, too
            // short, empty confirmation, mismatch, then a missing code in CHANGE_PASSWORD mode.
            if (pwd.isEmpty()) {
                ToastUtils.showLong(R.string.input_password_empty)
                return
            }

            // 密码长度至少为6位
            if (pwd.length < 6) {
                ToastUtils.showLong(R.string.password_length_error)
                return
            }

            val confirmPwd = mHolder.getView<EditText>(R.id.et_password_confirm).text.toString()
            if (confirmPwd.isEmpty()) {
                ToastUtils.showLong(R.string.input_password_confirm_empty)
                return
            }

            if (mHolder.getView<EditText>(R.id.et_password).text.toString() != mHolder.getView<EditText>(R.id.et_password_confirm).text.toString()) {
                ToastUtils.showLong(R.string.password_not_same)
                return
            }

            // Stays null in every other mode, so requestSetPassword sends no code field.
            var code: String? = null
            if (status == Status.CHANGE_PASSWORD) {
                val smsCodeEdit = mHolder.getView<EditText>(R.id.sms_code_edit).text.toString()
                if (smsCodeEdit.isEmpty()) {
                    ToastUtils.showLong(R.string.please_input_sms_code)
                    return
                }
                code = mHolder.getView<EditText>(R.id.sms_code_edit).text.toString()
            }

            requestSetPassword(mHolder.getView<EditText>(R.id.et_password).text.toString(), code)
        } else if (id == R.id.get_sms_code) {
            if (requestingCode) {
                return
            }

            // Send taps do nothing outside CHANGE_PASSWORD mode; email is used when the cached
            // user has no telephone, sms otherwise.
            if (status == Status.CHANGE_PASSWORD) {
                if (CmsSdk.getUserInfo()?.telephone.isNullOrEmpty()) {
                    requestEmailCode()
                } else {
                    requestSmsCode()
                }
            }
        }
    }

    /**
     * Calls the same sendSMSCode endpoint as requestSmsCode but puts the email address in the
     * phone field; on success the button shows 60s and the countdown starts on the UI thread.
     */
    private fun requestEmailCode() {
        showLoadingDialog()
        val listener = object : SimpleListener() {
            override fun onSuccess(response: String) {
                runOnUiThread {
                    setSendButtonText("60s")
                    startCountDownTimer()
                    closeLoadingDialog()
                }
                requestingCode = false
            }

            override fun onError(errorCode: Int, error: String) {
                showToast(error)
                requestingCode = false
                runOnUiThread { closeLoadingDialog() }
            }
        }

        val request = CommonRequest(CmsUrl.getUrl("ai-user/nologin/sendSMSCode"), listener)
        val params = HashMap<String, String>()
        // A missing user or email returns here, before requestingCode is set and before any call.
        params["phone"] = CmsSdk.getUserInfo()?.email ?: return
        params["ext"] = "0"
        requestingCode = true
        request.setJsonObject(params).call()
    }

    private fun startCountDownTimer() {
        if (countDown == null) {
            // 60050 ms with 1000 ms ticks: the first tick comes at about 60050 ms left, so integer
            // division shows 60s, then 59s and so on down. Without the extra 50 ms the first
            // reading would be 59. The null check means a running countdown is never restarted.
            countDown = object : CountDownTimer(60050, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val time = (millisUntilFinished / 1000).toString()
                    setSendButtonText("${time}s")
                }

                // Re-enables the send button and clears countDown so the next successful request
                // can start a fresh timer.
                override fun onFinish() {
                    val textView = mHolder.getView<TextView>(R.id.get_sms_code)
                    textView.setText(R.string.send_sms_code)
                    textView.isEnabled = true
                    cancelCountDownTimer()
                }
            }

            countDown?.start()
        }
    }

    private fun cancelCountDownTimer() {
        countDown?.cancel()
        countDown = null
    }

    private fun setSendButtonText(text: String) {
        val textView = mHolder.getView<TextView>(R.id.get_sms_code)
        textView.text = text
        // Setting any text here also disables the button, so it stays unclickable until onFinish.
        textView.isEnabled = false
    }

    private var countDown: CountDownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its ticks no longer touch the views of a destroyed activity.
        cancelCountDownTimer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountLockResetEvent) {
        finish()
    }

    private fun requestSmsCode() {
        showLoadingDialog()
        val listener = object : SimpleListener() {
            override fun onSuccess(response: String) {
                runOnUiThread {
                    setSendButtonText("60s")
                    startCountDownTimer()
                    closeLoadingDialog()
                }
                requestingCode = false
            }

            override fun onError(errorCode: Int, error: String) {
                showToast(error)
                requestingCode = false
                runOnUiThread { closeLoadingDialog() }
            }
        }

        val request = CommonRequest(CmsUrl.getUrl("ai-user/nologin/sendSMSCode"), listener)
        val params = HashMap<String, String>()
        // The telephone is sent unmasked; a missing user or telephone returns before
        // requestingCode is set.
        params["phone"] = CmsSdk.getUserInfo()?.telephone ?: return
        params["ext"] = "0"
        requestingCode = true
        request.setJsonObject(params).call()
    }

    private fun requestSetPassword(password: String, code: String?) {
        showLoadingDialog()

        val listener = object : SimpleListener() {
            override fun onSuccess(response: String?) {
                super.onSuccess(response)
                // Callbacks can arrive after the screen is gone, so both handlers stop when the
                // activity is destroyed.
                if (isDestroyed) {
                    return
                }
                runOnUiThread {
                    closeLoadingDialog()
                    gotoHome()
                }
            }

            override fun onError(errorCode: Int, error: String?) {
                super.onError(errorCode, error)
                if (isDestroyed) {
                    return
                }
                runOnUiThread {
                    closeLoadingDialog()
                    // In SET_PASSWORD mode with no code, error 200000 is handled like success: the
                    // screen goes home and a passworded_ flag keyed by personId is stored in
                    // SPUtils. Every other error shows its message.
                    if (errorCode == 200000 && status == Status.SET_PASSWORD) {
                        if (code == null || code.isEmpty()) {
                            gotoHome()
                            CmsSdk.getUserInfo()?.apply {
                                SPUtils.getInstance().put("passworded_$personId", true)
                            }
                            return@runOnUiThread
                        }
                    }

                    ToastUtils.showLong(error)
                }
            }
        }

        val request = CommonRequest(CmsUrl.getUrl("ai-user/user/update/password"), listener)
        val params = HashMap<String, String>()
        params["password"] = password
        // An empty code is left out, the same as a null one.
        if (code != null && !code.isEmpty()) {
            params["code"] = code
        }

        request.setJsonObject(params)
        request.method = "POST"
        request.call()
    }

    private fun gotoHome() {
        EventBus.getDefault().post(SecretFinishedEvent())
        // Only first-time setup launches the home action and clears the task. If nothing in this
        // package resolves that action, no activity starts, but the screen still finishes.
        if (status == Status.SET_PASSWORD) {
            val mainIntent = Intent("com.calvotec.cms.home.action")
            mainIntent.addCategory(Intent.CATEGORY_DEFAULT)
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            mainIntent.setPackage(packageName)
            if (mainIntent.resolveActivity(packageManager) != null) {
                startActivity(mainIntent)
            }
        }

        // Updates the cached user so ActivityLoginWaySetting.onResume shows the password as set.
        CmsSdk.getUserInfo()?.hasPassword = true
        finish()
    }

    override fun onBackPressed() {
        // First-time setup ignores the system back press; the screen closes only through gotoHome
        // or the lock-reset event.
        if (status == Status.SET_PASSWORD) {
            return
        }
        super.onBackPressed()
    }
}
