/*
 * Runs the login-way settings screen with a biometric switch, a password-status row that opens
 * ActivitySetPassword, and a safe-lock switch. onCreate reads the cached user info once from
 * CmsSdk, sets the switches from it and wires the row clicks. onResume refreshes only the
 * password-status text, so a password set in ActivitySetPassword shows as set on return.
 */
package com.calvotec.cms.ai.settings

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.Switch
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout

class ActivityLoginWaySetting : TranslucentActivity() {
    val debug = false

    override fun contentViewRes(): Int {
        return R.layout.activity_login_way_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userInfo = CmsSdk.getUserInfo()
        findViewById<TitleLayout>(R.id.title_layout).setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                finish()
            }
        })
        val switchBiometric = mHolder.getView<Switch>(R.id.switch_biometric)
        // With no user info the biometric switch stays off, and neither the biometric row nor the
        // password row gets a click listener.
        if (userInfo != null) {
            switchBiometric.isChecked = userInfo.isSecretOpen
            mHolder.setText(R.id.login_by_password_status, getString(if (userInfo.hasPassword) R.string.login_status_set else R.string.login_status_not_set))
            // The row flips the switch itself: the new value is the opposite of the current one,
            // and secretOpen and the reported value are 1 when turning off and 3 when turning on.
            mHolder.setOnClickListener(R.id.biometric_layout) { view ->
                val biometric = !switchBiometric.isChecked
                if (!biometric) {
                    switchBiometric.isChecked = false
                    userInfo.secretOpen = 1
                } else {
                    switchBiometric.isChecked = true
                    userInfo.secretOpen = 3
                }

                SettingsManager.reportOpenSecret(if (biometric) 3 else 1)
            }
            mHolder.setOnClickListener(R.id.login_by_password) { view -> ActivitySetPassword.startBySecret(this@ActivityLoginWaySetting) }
        } else {
            switchBiometric.isChecked = false
        }

        mHolder.setVisible(R.id.safe_lock_layout, true)
        val safeLockSwitch = mHolder.getView<Switch>(R.id.switch_safe_lock)
        // The switch is set before its listener is attached, so showing the initial state neither
        // saves nor reports anything.
        safeLockSwitch.isChecked = CmsSdk.isSafeLoginEnable()
        safeLockSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                CmsSdk.setSafeLoginEnable(isChecked)
                reportSafeLockStatus(isChecked)
            }
        })

        // Tapping the row flips the switch, which fires the listener above, so row taps and switch
        // taps take the same save-and-report path.
        mHolder.setOnClickListener(R.id.safe_lock_layout) { view -> safeLockSwitch.isChecked = !safeLockSwitch.isChecked }
    }

    override fun onResume() {
        super.onResume()
        // With no user info the status reads as not set.
        mHolder.setText(R.id.login_by_password_status, getString(CmsSdk.getUserInfo()?.let {
            if (it.hasPassword) R.string.login_status_set else R.string.login_status_not_set
        } ?: R.string.login_status_not_set))
    }

    private fun reportSafeLockStatus(open: Boolean) {
        // Sends open as true or false; the CmsSdk value is already saved before this call and is
        // not changed by either callback.
        val request = CommonRequest(CmsUrl.getUrl("ai-user/user/update/safeLockStatus"), object : SimpleListener() {
            override fun onSuccess(response: String?) {
                super.onSuccess(response)
            }

            override fun onError(errorCode: Int, error: String?) {
                super.onError(errorCode, error)
            }
        })
        val params = HashMap<String, String>()
        params["open"] = open.toString()

        request.setParams(params)
        request.method = "POST"

        request.call()
    }
}
