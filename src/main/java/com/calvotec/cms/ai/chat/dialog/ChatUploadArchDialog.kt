/*
 * Shows a full-width dialog pinned to the bottom of the screen that asks whether an attachment
 * should be uploaded. onCreate inflates the layout and passes it to onViewCreated to wire the
 * buttons, while onStart sizes and places the window. Each choice button runs one of the two
 * caller-supplied Runnables and then dismisses the dialog.
 */
package com.calvotec.cms.ai.chat.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.ModifySpeakerBean
import com.calvotec.cms.ai.settings.FragmentEditSpeakorDialog

class ChatUploadArchDialog(context: Context, val positiveCallback: Runnable, val cancelCallback: Runnable) :
    Dialog(context, R.style.NormalDialog) {
    private var mEditText: EditText? = null
    private var rememberCheckbox: CheckBox? = null
    private var recyclerView: RecyclerView? = null
    private var shortNameList: List<ModifySpeakerBean> = ArrayList()
    private var modifySpeaker: ModifySpeakerBean? = null
    private var updoCount = 0
    private var modifyAll = true
    private var onConfirmListener: FragmentEditSpeakorDialog.OnEditSpeakerListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_upload_arch_alert,
            null,
            false
        )
        setContentView(view)
        onViewCreated(view)
    }

    /**
     * The width is written into the attributes object and then assigned back to the window, so the
     * change is applied.
     */
    override fun onStart() {
        super.onStart()
        window?.let {
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            // Lets the window resize when the soft keyboard opens instead of being covered by it.
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            it.setGravity(Gravity.BOTTOM)
            it.attributes = layoutParams
        }
    }

    fun onViewCreated(view: View) {
        val btnNoAttachment = view.findViewById<Button>(R.id.no_attachment)//无需上传附件
        val btnNeedAttachment = view.findViewById<Button>(R.id.need_attachment)//需要附件 去上传

        // The callback runs before dismiss, so it executes while the dialog is still showing.
        btnNeedAttachment.setOnClickListener {
            positiveCallback.run()
            dismiss()
        }
        btnNoAttachment.setOnClickListener {
            cancelCallback.run()
            dismiss()
        }
        // Runs neither callback, so the caller gets no notice from this button.
        view.findViewById<Button>(R.id.cancel).setOnClickListener { dismiss() }
    }
}
