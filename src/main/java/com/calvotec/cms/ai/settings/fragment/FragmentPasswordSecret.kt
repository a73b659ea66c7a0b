/*
 * Lets the user confirm their identity with a password in the login-secret flow. The confirm
 * button reads the password field. When the field is not empty, it sends the password with the
 * stored user's telephone and personId to the password login endpoint. On success, the response's
 * token and saveLoginType are copied onto CmsSdk's user info, a SecretFinishedEvent is posted and
 * the host activity is finished. On error, the message is shown and the loading dialog hidden. The
 * other buttons switch to the biometric or SMS-code way through the base class or change the
 * account, and the biometric row follows biometricIsEnable.
 */
package com.calvotec.cms.ai.settings.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.entity.event.SecretFinishedEvent
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import org.greenrobot.eventbus.EventBus

class FragmentPasswordSecret : AbsLoginSecretFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_password_secret
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty field only shows a hint toast and sends nothing. If the edit view is not found,
        // the click does nothing.
        mHolder.setOnClickListener(R.id.password_to_login) {
            val etPassword: EditText? = mHolder.getView(R.id.password_login_edit) as EditText?
            etPassword?.run {
                val code = text.toString()
                if (code.isEmpty()) {
                    ToastUtils.showLong(R.string.set_password_hint)
                }
                else {
                    requestPasswordSecret(code)
                }
            }
        }
        mHolder.setOnClickListener(R.id.password_biometric_login) {
            changeSecretWay(LoginSecretWay.BIOMETRIC)
        }
        mHolder.setOnClickListener(R.id.password_sms_code_login) {
            changeSecretWay(LoginSecretWay.SMS_CODE)
        }
        mHolder.setOnClickListener(R.id.password_change_account) {
            changeAccount()
        }

        // The divider and the biometric entry take the base class's value when the view is
        // created. Later changes arrive through setBirometricEnable.
        mHolder.setVisible(R.id.password_biometric_line, biometricIsEnable)
        mHolder.setVisible(R.id.password_biometric_login, biometricIsEnable)
    }

    /**
     * The super call always runs, but the views are touched only while the fragment is attached to
     * an activity.
     */
    override fun setBirometricEnable(enable: Boolean) {
        super.setBirometricEnable(enable)
        if (activity != null) {
            mHolder.setVisible(R.id.password_biometric_line, enable)
            mHolder.setVisible(R.id.password_biometric_login, enable)
        }
    }

    /**
     * Shows the loading dialog before building the request, and the callbacks hide it. Dialog and
     * activity work inside the callbacks is wrapped in runOnUiThread.
     */
    private fun requestPasswordSecret(password: String) {
        showLoadingDialog()
        val uri = CmsUrl.getUrl("ai-user/nologin/passwordLogin")
        val request = CommonRequest(uri, object : SimpleListener() {
            override fun onSuccess(text: String) {
                val obj = JSONObject.parseObject(text)
                // A missing or empty token leaves the stored token as it was. A missing
                // saveLoginType likewise leaves secretOpen unchanged.
                if (obj.containsKey("token")) {
                    val token = obj.getString("token")
                    if (!TextUtils.isEmpty(token)) {
                        CmsSdk.getUserInfo()?.token = token
                    }
                }
                if (obj.containsKey("saveLoginType")) {
                    // getIntValue gives 0 when the key is present but its value is null.
                    val saveLoginType = obj.getIntValue("saveLoginType")
                    CmsSdk.getUserInfo()?.secretOpen = saveLoginType
                }
                // The token and saveLoginType are stored before the finish event is posted and the
                // activity closed on the UI thread, so the event's subscribers see them.
                runOnUiThread {
                    hideLoadingDialog()
                    val event = SecretFinishedEvent()
                    EventBus.getDefault().post(event)
                    requireActivity().finish()
                }
            }

            override fun onError(code: Int, error: String) {
                showToast(error)
                runOnUiThread {
                    ToastUtils.showLong(error)
                    hideLoadingDialog()
                }
            }
        })

        val params = HashMap<String, Any>()
        // If there is no user info, or it has no telephone or personId, the function returns here
        // without making the call.
        params["telephone"] = CmsSdk.getUserInfo()?.telephone ?: return
        params["personId"] = CmsSdk.getUserInfo()?.personId ?: return
        params["password"] = password
        params["code"] = 0
        request.setJsonObject(params).call()
    }

}
