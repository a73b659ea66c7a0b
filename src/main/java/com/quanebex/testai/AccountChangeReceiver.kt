/*
 * Logs the user out on the account-change broadcast: clears the current user in memory and in
 * storage, closes every activity except LoginActivity, then starts LoginActivity in a fresh task.
 */
package com.quanebex.testai

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bellalia.common.AppManager
import com.quanebex.testai.tool.AppData
import com.quanebex.testai.ui.LoginActivity
import com.quanebex.testai.util.UserSp

class AccountChangeReceiver:BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (null == intent)
            return
        if ("com.calvotec.cms.change.account" == intent.action){
            AppData.setCurUser(null)
            UserSp.saveUser(null)
            AppManager.getAppManager().finishAllActivityExcept(LoginActivity::class.java)
            val intent1 = Intent(context, LoginActivity::class.java)
            // NEW_TASK allows starting from a receiver context; CLEAR_TASK drops the existing
            // task.
            intent1.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent1)
        }
    }
}
