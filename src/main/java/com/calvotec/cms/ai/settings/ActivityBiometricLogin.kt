/*
 * Full-screen lock screen that asks the user to verify with biometrics, a password or an SMS code,
 * showing one verification fragment at a time in a single container. onCreate builds all three
 * fragments and the prompt manager, then chooses biometrics only when the user's secret setting is
 * on and the device supports the prompt; every other case starts on the password fragment.
 * Fragments report back through the listener interface to switch method or change account. An
 * AccountLockResetEvent delivered on the main thread finishes the screen, and the back key is
 * swallowed.
 */
package com.calvotec.cms.ai.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.entity.event.AccountLockResetEvent
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.fragment.FragmentAlertDialog
import com.calvotec.cms.ai.settings.biometric.BiometricPromptManager
import com.calvotec.cms.ai.settings.fragment.AbsLoginSecretFragment
import com.calvotec.cms.ai.settings.fragment.FragmentBiometricSecret
import com.calvotec.cms.ai.settings.fragment.FragmentPasswordSecret
import com.calvotec.cms.ai.settings.fragment.FragmentSmsCodeSecret

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityBiometricLogin : TranslucentActivity(), AbsLoginSecretFragment.OnSecretEventListener {

    companion object {
        /**
         * Boolean intent extra that startByRegiste sets to true.
         */
        const val KEY_REGISTE = "registe"

        fun startByRegiste(context: Context) {
            val intent = Intent(context, ActivityBiometricLogin::class.java)
            intent.putExtra(KEY_REGISTE, true)
            context.startActivity(intent)
        }
    }

    private lateinit var biometricManager: BiometricPromptManager
    /**
     * The three fragments are created once in onCreate and reused, so switching methods back and
     * forth re-attaches the same instances.
     */
    private lateinit var biometricSecret: FragmentBiometricSecret
    private lateinit var passwordSecret: FragmentPasswordSecret
    private lateinit var smsCodeSecret: FragmentSmsCodeSecret

    override fun contentViewRes(): Int {
        return R.layout.activity_biometric_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        biometricManager = BiometricPromptManager(this)
        biometricSecret = FragmentBiometricSecret()
        passwordSecret = FragmentPasswordSecret()
        smsCodeSecret = FragmentSmsCodeSecret()
        val userInfo = CmsSdk.getUserInfo()
        // A null user info counts as secret off, which falls through to the password fragment.
        val open = userInfo != null && userInfo.isSecretOpen
        if (open) {
            if (biometricManager.isBiometricPromptEnable()) {
                changedFragment(biometricSecret)
            } else {
                changedFragment(passwordSecret)
            }
        } else {
            changedFragment(passwordSecret)
        }
    }

    private fun changedFragment(fragment: AbsLoginSecretFragment) {
        // The listener is set before the transaction, so the fragment can report events as soon as
        // it is attached.
        fragment.secretEventListener = this
        // Biometric availability is passed again on every switch, not just at start.
        fragment.setBirometricEnable(biometricManager.isBiometricPromptEnable())
        // replace removes whichever verification fragment is already in the container, so only one
        // is shown at a time.
        supportFragmentManager.beginTransaction()
            .replace(R.id.secret_fragment_container, fragment).commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the prompt manager created in onCreate.
        biometricManager.destroy()
    }

    // 屏蔽返回键
    override fun onBackPressed() {
    }

    /**
     * Maps the method a fragment asks for to its cached fragment; any other enum value is ignored
     * by the else branch.
     */
    override fun onChangeSecretWay(way: AbsLoginSecretFragment.LoginSecretWay) {
        when (way) {
            AbsLoginSecretFragment.LoginSecretWay.BIOMETRIC -> changedFragment(biometricSecret)
            AbsLoginSecretFragment.LoginSecretWay.PASSWORD -> changedFragment(passwordSecret)
            AbsLoginSecretFragment.LoginSecretWay.SMS_CODE -> changedFragment(smsCodeSecret)
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountLockResetEvent) {
        // A lock reset ends verification by closing this screen.
        finish()
    }

    /**
     * Asks for confirmation before switching accounts; choosing no only closes the dialog.
     */
    override fun onChangeAccount() {
        FragmentAlertDialog.Builder(this)
            .setTitle(R.string.change_account)
            .setMessage(R.string.change_account_message)
            .setPositiveButtonColor(resources.getColor(R.color.gray_999999))
            .setPositiveButton(R.string.yes) { dialog ->
                val intent = Intent("com.calvotec.cms.change.account")
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // Sent through LocalBroadcastManager, so only receivers registered with this
                // process's local manager get the change-account action.
                LocalBroadcastManager.getInstance(this@ActivityBiometricLogin).sendBroadcast(intent)
                false
            }
            .setNegativeButtonColor(resources.getColor(R.color.ff7977eb))
            .setNegativeButton(R.string.no, null)
            .show(supportFragmentManager)
    }
}
