/*
 * Holds the account profile and settings. Setting hasPassword, secretOpen or company posts an
 * AccountChangedEvent on the default EventBus so subscribers can react, and secretOpen is also
 * saved to SPUtils before its event is posted.
 */
package com.calvotec.cms.ai.entity

import com.blankj.utilcode.util.SPUtils
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.chat.bean.CompanyInfo
import com.calvotec.cms.ai.entity.event.AccountChangedEvent
import org.greenrobot.eventbus.EventBus

class UserInfo(
    val id: String = "",
    var token: String = "",
    val telephone: String = "",
    val name: String = "",
    val avatar: String = "",
    val personId: String = ""
)
{

    var gptsToken: String? = null
    var hasPassword = false
         set(value)
         {
             field = value
             EventBus.getDefault().post(AccountChangedEvent())
         }

    var secretOpen = 0
        set(value)
        {
            field = value
            SPUtils.getInstance()
                .put("secretOpen", value)
            EventBus.getDefault().post(AccountChangedEvent())
            DcLog.d("UserInfo", "secretOpen:$secretOpen")
        }

    /**
     * Only values above 1 count as open, so 0 and 1 both read as closed.
     */
    val isSecretOpen: Boolean
        get() = secretOpen > 1

    var corpId: String = ""
    var biometricSignature: String = ""
    var email: String? = ""
    var safeLockOpen: Boolean = true

    var company: CompanyInfo? = null
        set(value)
        {
            field = value
            EventBus.getDefault().post(AccountChangedEvent())
        }
}
