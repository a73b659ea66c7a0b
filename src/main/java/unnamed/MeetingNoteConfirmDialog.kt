/*
 * Builds and shows a confirm dialog for a shared meeting note, using a custom layout inside a
 * FragmentAlertDialog. show fills the title, time and sharer texts, then sets button visibility
 * and the accept label from DialogState. It then shows the dialog and wires the ignore, accept and
 * close views to dismiss it, with accept running onConfirm first.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.fragment.FragmentAlertDialog

/**
 * 会议纪要共享确认弹框工具类
 */
class MeetingNoteConfirmDialog {

    companion object {

        /**
         * 显示共享确认弹框
         * @param context Context
         * @param fragmentManager FragmentManager
         * @param meetingTitle 会议标题
         * @param meetingTime 会议时间
         * @param sharedBy 共享人名字
         * @param state 弹框状态：NORMAL(忽略+接收) 或 LOOK(查看)
         * @param onConfirm 确认回调
         */
        fun show(
            context: Context,
            fragmentManager: FragmentManager,
            meetingTitle: String,
            meetingTime: String,
            sharedBy: String,
            state: DialogState = DialogState.NORMAL,
            onConfirm: () -> Unit
        ) {
            // 加载自定义布局
            val dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_meeting_note_confirm,
                null
            )

            // 找到视图
            val tvMeetingTitle = dialogView.findViewById<TextView>(R.id.tv_meeting_title)
            val tvMeetingTime = dialogView.findViewById<TextView>(R.id.tv_meeting_time)
            val tvSharedBy = dialogView.findViewById<TextView>(R.id.tv_shared_by)
            val btnIgnore = dialogView.findViewById<View>(R.id.btn_ignore)
            val btnAccept = dialogView.findViewById<View>(R.id.btn_accept)

            // 设置数据
            tvMeetingTitle.text = meetingTitle
            tvMeetingTime.text = meetingTime

            tvSharedBy.text = sharedBy
            // An empty sharedBy hides the row. Each call inflates a fresh view, so the row never
            // needs to be reset to VISIBLE.
            if(sharedBy.isEmpty()) {
                tvSharedBy.visibility = View.GONE
            }
            // 根据状态设置按钮和文本
            when (state) {
                DialogState.NORMAL -> {
                    btnIgnore.visibility = View.VISIBLE
                    btnAccept.visibility = View.VISIBLE
                    // View.findViewById returns the view itself when its id matches, so this
                    // relabels btnAccept, which must be a TextView.
                    btnAccept.findViewById<TextView>(R.id.btn_accept).text = context.getString(R.string.accept)
                }
                // LOOK hides the ignore button, shows the look_desc text, and turns accept into a
                // look button that still calls onConfirm.
                DialogState.LOOK -> {
                    btnIgnore.visibility = View.GONE
                    btnAccept.visibility = View.VISIBLE
                    dialogView.findViewById<TextView>(R.id.look_desc).visibility = View.VISIBLE
                    btnAccept.findViewById<TextView>(R.id.btn_accept).text = context.getString(R.string.look)
                }
            }

            // 创建弹框
            val dialog = FragmentAlertDialog.Builder(context)
                .setCustomeView(dialogView, false)
                .setSize(300, WindowManager.LayoutParams.WRAP_CONTENT)
                .show(fragmentManager)

            // 忽略按钮点击
            btnIgnore.setOnClickListener {
                // The listeners are set after show() because they need the returned dialog in
                // order to dismiss it.
                dialog.dismiss()
            }

            // 接收按钮点击
            btnAccept.setOnClickListener {
                // onConfirm runs before dismiss, while the dialog is still showing.
                onConfirm()
                dialog.dismiss()
            }

            // 关闭按钮点击
            dialogView.findViewById<View>(R.id.iv_close).setOnClickListener {
                // The close icon dismisses the dialog in both states without calling onConfirm.
                dialog.dismiss()
            }
        }
    }

    /**
     * 弹框状态
     */
    enum class DialogState {
        /**
         * Shows both the ignore and accept buttons.
         */
        NORMAL,    // 正常状态：忽略 + 接收
        /**
         * Shows only the accept button, relabeled as look.
         */
        LOOK       // 查看状态：查看
    }
}
