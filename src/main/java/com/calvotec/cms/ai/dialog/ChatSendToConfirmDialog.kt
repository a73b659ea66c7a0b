/*
 * Shows a bottom sheet with the text about to be sent and names the target FunEntity in its title.
 * The send button dismisses the sheet and then passes the entity to the callback. The cancel
 * button only dismisses. A private helper can post the text as a JSON body to a share endpoint.
 */
package com.calvotec.cms.ai.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.entity.FunEntity
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R

class ChatSendToConfirmDialog(
    context: Context,
    val text: String,
    val funEntity: FunEntity,
    val callback: (FunEntity) -> Unit
) : BottomSheetDialog(context) {

    init {
        setContentView(R.layout.layout_chat_send_to_confirm)

        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.BottomSheetDialogAnimation)

        }

        findViewById<TextView>(R.id.send_to_confirm_title)?.let {
            // In English, the title reads "Below is the content you are sending to <eventName>;
            // please confirm".
            it.text = "以下是您要发送到${funEntity.eventName}的内容，请确认"
        }
        findViewById<TextView>(R.id.send_to_confirm_send)?.let {
            it.setOnClickListener {
                // The sheet is dismissed first, so the callback runs after the sheet starts
                // closing.
                dismiss()
                callback(funEntity)
            }
        }
        findViewById<TextView>(R.id.send_to_confirm_cancel)?.let {
            it.setOnClickListener {
                dismiss()
            }
        }
        findViewById<TextView>(R.id.send_to_confirm_txt)?.let {
            it.text = text
        }

    }


    private fun requestSendTo() {
        // The endpoint path is resolved through CmsUrl, and the body carries the text under the
        // key "text". Both listener overrides only defer to SimpleListener.
        CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/createShareV2"), object : SimpleListener() {
            override fun onError(code: Int, error: String) {
                super.onError(code, error)
            }

            override fun onSuccess(text: String) {
                super.onSuccess(text)
            }
        }).setJsonObject(hashMapOf<String, Any>().also {
            it["text"] = text
        }).call()
    }
}
