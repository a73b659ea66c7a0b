/*
 * Opens the system share chooser with a plain-text message built from a title, a subject and the
 * text.
 */
package com.calvotec.cms.ai.utils

import android.app.Activity
import android.content.Intent
import com.calvotec.cms.ai.lib.R

class ShareUtils {

    companion object {

        @JvmStatic
        fun shareH5(activity: Activity, title: String, subject: String, content: String, imageUrl: String? = null, packageName: String? = null) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            // A non-empty packageName sends the share to that one app. A null or empty one leaves
            // the choice to the user.
            if (!packageName.isNullOrEmpty()) {
                intent.setPackage(packageName)
            }
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TITLE, title)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, content)

            // Launch failures are swallowed, so the caller gets no signal when nothing can handle
            // the share.
            try {
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)))
            } catch (ignored: Exception) {
            }
        }
    }
}
