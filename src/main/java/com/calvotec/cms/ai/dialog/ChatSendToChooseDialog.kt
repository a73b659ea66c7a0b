/*
 * Shows a bottom sheet that lists FunEntity targets by event name. Tapping one passes it to the
 * callback and closes the sheet. The dialog builds its view in init and hands the list to an
 * adapter. The adapter and view holder are inner classes, so each row can reach the outer dialog's
 * callback and dismiss. A cancel view closes the sheet without calling the callback.
 */
package com.calvotec.cms.ai.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calvotec.cms.ai.entity.FunEntity
import com.calvotec.cms.ai.lib.R

class ChatSendToChooseDialog(
    context: Context,
    val content: String,
    val list: List<FunEntity>,
    val callback: (FunEntity) -> Unit
) :
    BottomSheetDialog(context) {

    init {
        setContentView(R.layout.layout_chat_send_to)

        // A transparent window background lets the layout's own shape show through. If the window
        // is null, this styling is skipped.
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.BottomSheetDialogAnimation)
        }

        // Each view lookup uses ?.let, so a missing view ID skips that step instead of throwing.
        findViewById<TextView>(R.id.sendto_cancel)?.let {
            it.setOnClickListener {
                dismiss()
            }
        }

        ChatSendToChooseAdapter(context, list).also { adapter ->
            findViewById<RecyclerView>(R.id.lv_sendto_dgroup)?.let {
                it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                it.adapter = adapter
            }
        }
    }

    inner class ChatSendToChooseAdapter(context: Context, val list: List<FunEntity>) :
        RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The row is inflated against parent without attaching it, so its layout params come
            // from the RecyclerView, which attaches the row itself.
            return ViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_chat_send_to_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(list[position])
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(funEntity: FunEntity) {
            itemView.findViewById<TextView>(R.id.layout_send_to_item)?.let {
                it.text = funEntity.eventName
            }
            // The callback runs before dismiss, so the choice is delivered while the sheet is
            // still showing.
            itemView.setOnClickListener {
                callback(funEntity)
                dismiss()
            }
        }
    }
}
