/*
 * Biometric login screen. It builds a BiometricPromptManager for the host activity and wires
 * buttons to switch to password or SMS login, change account, or start authentication. Success
 * posts SecretFinishedEvent on EventBus and finishes the activity; repeated failures fall back to
 * password login.
 */
package com.calvotec.cms.ai.settings.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.entity.event.SecretFinishedEvent
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.settings.biometric.BiometricPromptManager
import org.greenrobot.eventbus.EventBus

class FragmentBiometricSecret : AbsLoginSecretFragment() {


    /**
     * Counts failures over this fragment's lifetime and is never reset, so from the third failure
     * on, every further failure switches to password and shows the toast.
     */
    private var biometricFairCount = 0

    /**
     * 生物识别管理器
     */
    private lateinit var biometricManager: BiometricPromptManager

    override fun getLayoutId(): Int {
        return R.layout.fragment_biometric_secret
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned only here, so biometircAuthenticate must not run before the view is created.
        biometricManager = BiometricPromptManager(requireActivity())
        mHolder.setOnClickListener(R.id.biometric_password_login) {
            changeSecretWay(LoginSecretWay.PASSWORD)
        }

        // 发送验证码登录
        mHolder.setOnClickListener(R.id.biometric_sms_code_login) {
            changeSecretWay(LoginSecretWay.SMS_CODE)
        }

        // 更换账号
        mHolder.setOnClickListener(R.id.biometric_change_account) {
            changeAccount()
        }

        // 立即登陆
        mHolder.setOnClickListener(R.id.biometric_start_login) {
            biometircAuthenticate()
        }
    }

    private fun biometircAuthenticate() {
        biometricManager.authenticate(object : BiometricPromptManager.OnBiometricIdentifyCallback {
            override fun onUsePassword() {
                // Callbacks may arrive after the fragment is detached; the activity check skips
                // the UI work then.
                if (activity != null) {
                    changeSecretWay(LoginSecretWay.PASSWORD)
                }
            }

            override fun onSucceeded() {
                if (activity != null) {
                    Toast.makeText(requireContext(), R.string.biometric_dialog_state_succeeded, Toast.LENGTH_SHORT)
                        .show()
                    EventBus.getDefault().post(SecretFinishedEvent())
                    // Success closes the whole host activity, not just this fragment.
                    requireActivity().finish()
                }

            }

            override fun onFailed() {
                if (activity != null) {
                    biometricFairCount++
                    if (biometricFairCount >= 3) {
                        changeSecretWay(LoginSecretWay.PASSWORD)
                        ToastUtils.showLong(R.string.biometirc_fail_auto_change_passowrd)
                    }
                }

            }

            // Shows the reason text as given and leaves the failure count unchanged.
            override fun onError(code: Int, reason: String) {
                ToastUtils.showLong(reason)
            }

            // Cancelling does nothing, so the user can tap the login button to try again.
            override fun onCancel() {

            }

        })
    }
}
