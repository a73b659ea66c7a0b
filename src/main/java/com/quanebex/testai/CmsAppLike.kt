/*
 * Lifecycle subclass of DApplicationLike for the CMS module: both create hooks are empty,
 * onAppForeGround only defers to the base class, and onAppBackGroup resets the JPush badge to
 * zero.
 */
package com.quanebex.testai

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import com.bellalia.router.simpleImpl.DApplicationLike
import com.pqixing.annotation.LaunchAppLike
import com.calvotec.cms.ai.CmsSdk

/**
 * cms app生命周期控制器
 */
@LaunchAppLike
class CmsAppLike : DApplicationLike() {
    private val handle = Handler(Looper.getMainLooper())

    override fun onCreateOnThread(application: Application) {

    }

    override fun onCreateOnUI(application: Application) {


    }

    override fun onAppBackGroup(activity: Activity) {
        super.onAppBackGroup(activity)
        // The JPush call is skipped until the user has agreed to the privacy policy.
        if (CmsSdk.getPrivacyPolicyIsAgree()) {
            JPushInterface.setBadgeNumber(activity, 0)
        }
    }

    override fun onAppForeGround(activity: Activity) {
        super.onAppForeGround(activity)
    }

    override fun getModuleName(): String {
        return "CMS_APP"
    }
}
