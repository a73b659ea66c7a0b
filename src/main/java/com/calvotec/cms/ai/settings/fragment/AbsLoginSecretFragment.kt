/*
 * Base for login-verification screens. When the view is created, it fills the avatar text and the
 * user-name views from the SDK's current user. Requests to switch the verification way or the
 * account go to the listener.
 */
package com.calvotec.cms.ai.settings.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.base.BaseFragment
import com.calvotec.cms.ai.lib.R

abstract class AbsLoginSecretFragment : BaseFragment() {

    /**
     * Defaults to true until setBirometricEnable changes it; subclasses read it to decide whether
     * biometric login is offered.
     */
    protected var biometricIsEnable = true

    /**
     * When null, changeSecretWay and changeAccount do nothing.
     */
    var secretEventListener: OnSecretEventListener? = null

    open fun setBirometricEnable(enable: Boolean) {
        biometricIsEnable = enable
    }

    enum class LoginSecretWay {
        /**
         * 密码登录
         */
        PASSWORD,

        /**
         * 生物识别登陆
         */
        BIOMETRIC,

        /**
         * 短信验证码登录
         */
        SMS_CODE,
    }

    interface OnSecretEventListener {

        fun onChangeSecretWay(way: LoginSecretWay)

        fun onChangeAccount()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no current user, the avatar and name views keep their layout text.
        val user = CmsSdk.getUserInfo() ?: return
        val name = user.name
        val biometricAvatar = mHolder.getView<TextView>(R.id.biometric_avatar)
        // Avatar text keeps the part from the first space on, space included, so "Ann Lee" gives "
        // Lee"; otherwise it drops the first character, so "Wang" gives "ang"; a one-character
        // name is kept whole.
        if (name.contains(" ")) {
            val topName = user.name.substring(user.name.indexOf(" "))
            biometricAvatar.text = topName
        } else if (name.length > 1) {
            val secondName = user.name.substring(1)
            biometricAvatar.text = secondName
        } else {
            biometricAvatar.text = user.name
        }
        mHolder.setText(R.id.biometric_user_name, name)
    }

    fun changeSecretWay(way: LoginSecretWay) {
        secretEventListener?.onChangeSecretWay(way)
    }

    fun changeAccount() {
        secretEventListener?.onChangeAccount()
    }
}
