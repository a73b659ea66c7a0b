/*
 * Renders a card's markdown text with Markwon in a bottom dialog that, unlike the other dialogs
 * here, closes on back or on a tap outside. detailInfo may be set before or after the view exists:
 * before, onViewCreated renders it; after, the setter renders it at once.
 */
package com.calvotec.cms.ai.chat.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.calvotec.cms.ai.chat.bean.CardDetailInfo
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.utils.MarkWonUtils
import io.noties.markwon.Markwon

class GptsContractCardDialog : DialogFragment() {
    /**
     * detailTxt is non-null only after onViewCreated has built markwon, so checking it keeps the
     * setter away from the uninitialised lateinit; a null info or null markdownContent shows an
     * empty string.
     */
    var detailInfo: CardDetailInfo? = null
        set(value) {
            field = value
            detailTxt?.let {
                markwon.setMarkdown(it, value?.markdownContent ?: "")
            }
        }
    private var detailTxt: TextView? = null
    private lateinit var markwon: Markwon

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NormalDialog)
    }


    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        dialog?.window?.let {
            val lp = it.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            //点击灰色区域能取消dialog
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
            .inflate(R.layout.dialog_gpts_chat_card_detail, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // markwon must be built before detailTxt is assigned, since the setter treats a non-null
        // detailTxt as proof that markwon exists.
        markwon = MarkWonUtils.buildMarkWon(requireContext())
        detailTxt = view.findViewById(R.id.card_detial_txt)
        detailInfo?.let { markwon.setMarkdown(detailTxt!!, it.markdownContent ?: "") }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun showDialog(fragmentManager: FragmentManager, info: CardDetailInfo) {
            val dialog = GptsContractCardDialog()
            // Set before show(), while the view does not exist yet, so rendering happens in
            // onViewCreated.
            dialog.detailInfo = info
            dialog.show(fragmentManager, "GptsContractCardDialog")
        }
    }
}
