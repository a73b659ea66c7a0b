/*
 * Collects feedback text in a bottom dialog and passes it, together with the dialog itself, to
 * OnSubmitListener, leaving the listener to decide when to close it. Back presses and outside taps
 * do not cancel it, and onDestroy reports the close to the listener.
 */
package com.calvotec.cms.ai.chat.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.lib.R

class GptsChatFeedbackDialog(val submitListener: OnSubmitListener) : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NormalDialog)
    }


    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false
        dialog?.window?.let {
            val lp = it.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            // Width fills the screen while height follows the layout's content.
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            it.setGravity(Gravity.BOTTOM)
            it.attributes = lp
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.dialog_gpts_chat_feedback, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val editText = view.findViewById<EditText>(R.id.feedback_edit)
        view.findViewById<View>(R.id.feedback_commit).setOnClickListener {
            // Only an empty string is rejected; text made only of spaces still goes to the
            // listener.
            if (editText.text.toString().isEmpty()) {
                ToastUtils.showLong(R.string.feedback_content_empty)
                return@setOnClickListener
            }
            // The dialog is passed so the listener can dismiss it once the feedback is handled;
            // this click does not dismiss it.
            submitListener.onSubmit(this, editText.text.toString())
            KeyboardUtils.hideSoftInput(editText)
        }
        view.findViewById<View>(R.id.feedback_cancel).setOnClickListener {
            dismiss()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Called on any teardown, whether from the cancel button, the listener or the host.
        submitListener.onDismiss()
    }


    interface OnSubmitListener {
        fun onDismiss()
        fun onSubmit(dialog: DialogFragment, text: String)
    }
}
