/*
 * Lets the user confirm their identity with an SMS code. One button asks the server to text a code
 * to the stored telephone, then starts a 60-second countdown that disables that button. Another
 * button sends the typed code to the code login endpoint. A successful login copies token and
 * saveLoginType onto CmsSdk's user info, posts a SecretFinishedEvent and finishes the host
 * activity. requestingCode blocks a second send while one is pending, and countDown holds the
 * single live timer, which is cancelled when the view is destroyed. Other buttons switch to the
 * biometric or password way through the base class or change the account.
 */
package com.calvotec.cms.ai.settings.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.entity.event.SecretFinishedEvent
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import org.greenrobot.eventbus.EventBus

class FragmentSmsCodeSecret : AbsLoginSecretFragment() {

    /**
     * Non-null only while a countdown runs. It is reset to null on finish or cancel, so a later
     * send can start a new timer.
     */
    private var countDown: CountDownTimer? = null
    /**
     * True from just before a send request is issued until its callback runs. Taps on the send
     * button are ignored while it is true.
     */
    private var requestingCode: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_sms_code_secret
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mHolder.setOnClickListener(R.id.sms_code_to_login) {
            val etCode: EditText? = mHolder.getView(R.id.sms_code_login_edit) as EditText?
            etCode?.run {
                val code = text.toString()
                if (code.isEmpty()) {
                    ToastUtils.showLong(R.string.please_input_sms_code)
                }
                else {
                    requestSmsCodeSecret(code)
                }
            }
        }
        mHolder.setOnClickListener(R.id.sms_code_biometric_login) {
            changeSecretWay(LoginSecretWay.BIOMETRIC)
        }

        mHolder.setOnClickListener(R.id.sms_code_password_login) {
            changeSecretWay(LoginSecretWay.PASSWORD)
        }

        mHolder.setOnClickListener(R.id.sms_code_change_account) {
            changeAccount()
        }

        mHolder.setOnClickListener(R.id.sms_code_send) {
            if (requestingCode) {
                return@setOnClickListener
            }
            requestSmsCode()
        }

        // Both the biometric entry and its divider follow the base class's value at view creation.
        mHolder.setVisible(R.id.sms_code_biometric_login, biometricIsEnable)
        mHolder.setVisible(R.id.line_sms_code_biometric_login, biometricIsEnable)
    }

    /**
     * Does nothing if a timer already exists. With 60050 ms and 1000 ms ticks, the first tick sees
     * about 60050 ms, and 60050 / 1000 = 60, so it shows "60s". Later ticks show 59s, 58s and so
     * on down to about 1050 ms, which shows "1s", and then onFinish runs.
     */
    private fun startCountDownTimer() {
        if (countDown == null) {
            countDown = object : CountDownTimer(60050, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val time = (millisUntilFinished / 1000).toString() + "s"
                    setSendButtonText(time)
                }

                // Restores the send label and re-enables the button. It then clears countDown so
                // the next successful send can start a fresh timer.
                override fun onFinish() {
                    val sendButton = mHolder.getView(R.id.sms_code_send) as TextView
                    sendButton.setText(R.string.send_sms_code)
                    sendButton.isEnabled = true
                    cancelCountDownTimer()
                }
            }
            countDown?.start()
        }
    }

    /**
     * Also disables the button, so the countdown label cannot be tapped.
     */
    private fun setSendButtonText(time: String) {
        val sendButton = mHolder.getView(R.id.sms_code_send) as TextView
        sendButton.text = time
        sendButton.isEnabled = false
    }

    /**
     * Does nothing to a null timer and always leaves countDown null.
     */
    private fun cancelCountDownTimer() {
        countDown?.run {
            cancel()
        }
        countDown = null
    }

    /**
     * Shows the loading dialog, then posts the stored telephone with ext "0" to the send-SMS
     * endpoint.
     */
    private fun requestSmsCode() {
        showLoadingDialog()
        val uri = CmsUrl.getUrl("ai-user/nologin/sendSMSCode")
        val request = CommonRequest(uri, object : SimpleListener() {
            override fun onSuccess(text: String) {
                runOnUiThread {
                    // The label reads 60s at once, before the timer's first tick replaces it.
                    setSendButtonText("60s")
                    startCountDownTimer()
                    hideLoadingDialog()
                }
                requestingCode = false
            }

            override fun onError(code: Int, error: String) {
                showToast(error)
                requestingCode = false
                runOnUiThread {
                    hideLoadingDialog()
                }
            }
        })

        val params = HashMap<String, Any>()
        // Without user info or a telephone, the function returns here, before requestingCode is
        // set or the request is made.
        params["phone"] = CmsSdk.getUserInfo()?.telephone ?: return
        params["ext"] = "0"
        requestingCode = true
        request.setJsonObject(params).call()
    }

    /**
     * Sends the typed code with the telephone and a fixed appCode to the code login endpoint.
     */
    private fun requestSmsCodeSecret(code: String) {
        val uri = CmsUrl.getUrl("ai-user/nologin/codeLogin")
        val request = CommonRequest(uri, object : SimpleListener() {
            override fun onSuccess(text: String) {
                val obj = JSONObject.parseObject(text)
                // A missing or empty token leaves the stored token unchanged. A missing
                // saveLoginType leaves secretOpen unchanged, and a null saveLoginType is read as
                // 0.
                if (obj.containsKey("token")) {
                    val token = obj.getString("token")
                    if (!TextUtils.isEmpty(token)) {
                        CmsSdk.getUserInfo()?.token = token
                    }
                }
                if (obj.containsKey("saveLoginType")) {
                    val saveLoginType = obj.getIntValue("saveLoginType")
                    CmsSdk.getUserInfo()?.secretOpen = saveLoginType
                }
                // Posted once the token and saveLoginType are stored, so the event's subscribers
                // see them.
                runOnUiThread {
                    showLoadingDialog()
                    val event = SecretFinishedEvent()
                    EventBus.getDefault().post(event)
                    requireActivity().finish()
                }
            }

            override fun onError(code: Int, error: String) {
                showToast(error)
                runOnUiThread {
                    hideLoadingDialog()
                }
            }
        })

        val params = HashMap<String, Any>()
        params["appCode"] = "worksay"
        // Returns without calling the endpoint when there is no user info or telephone.
        params["phone"] = CmsSdk.getUserInfo()?.telephone ?: return
        params["code"] = code
        request.setJsonObject(params).call()
    }

    /**
     * Stops any running countdown so its ticks no longer reach the views once they are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelCountDownTimer()
    }

}
