/*
 * Shows exams in a RecyclerView, one row per ExamItem, each with a collapsible list of its exam
 * records. setItems replaces the list but keeps each item's expanded or collapsed history state by
 * id. ViewHolder.bind picks the labels, colors and action button from questionExamStatus,
 * examStatus, canNewSession and canSendMessage. It builds the history rows by hand inside the row.
 * Clicks go out through two callbacks that the host sets: one for the row's main action and one
 * for a chosen record.
 */
package com.calvotec.cms.ai.practice.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.practice.model.ExamItem
import com.calvotec.cms.ai.practice.model.ExamRecord

class ExamListAdapter(val context: Context) :
    RecyclerView.Adapter<ExamListAdapter.ViewHolder>() {

    /**
     * The adapter owns this list. It is filled only by copying in setItems, so outside code cannot
     * change what is shown without calling setItems.
     */
    private var items = mutableListOf<ExamItem>()
    /**
     * Both listeners are read when a click happens, not when a row is bound. A listener set after
     * binding still takes effect.
     */
    private var onExamActionClickListener: ((ExamItem) -> Unit)? = null
    private var onExamRecordClickListener: ((ExamItem, ExamRecord) -> Unit)? = null

    fun setItems(newItems: List<ExamItem>) {
        // Copy showHistory state from old items to new items
        val oldShowHistoryMap = items.associateBy({ it.id }, { it.showHistory })
        // Example: old item id 7 had showHistory true. A fresh item with id 7 gets true. A new id
        // is not in the map and keeps its own value. If ids repeat, associateBy keeps the last old
        // entry for that id.
        newItems.forEach { newItem ->
            oldShowHistoryMap[newItem.id]?.let { newItem.showHistory = it }
        }
        
        items.clear()
        items.addAll(newItems)
        // Every row is rebound, because no diff is computed between the old and new lists.
        notifyDataSetChanged()
    }

    fun setOnExamActionClickListener(listener: (ExamItem) -> Unit) {
        onExamActionClickListener = listener
    }

    fun setOnExamRecordClickListener(listener: (ExamItem, ExamRecord) -> Unit) {
        onExamRecordClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_exam, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvExamStatus: TextView = itemView.findViewById(R.id.tv_exam_status)
        private val tvQuestionStatus: TextView = itemView.findViewById(R.id.tv_exam_question_status)
        private val tvExamAction: TextView = itemView.findViewById(R.id.tv_exam_action)
        private val tvExamOperate: TextView = itemView.findViewById(R.id.exam_puck_up)
        private val tvExamCategory: TextView = itemView.findViewById(R.id.tv_category)
        private val llExamHistory: LinearLayout = itemView.findViewById(R.id.ll_exam_history)
        private val recordOperateLayout: FrameLayout =
            itemView.findViewById(R.id.fr_exam_record_operate_layout)
        private val llExamHistoryContianer: LinearLayout =
            itemView.findViewById(R.id.ll_exam_history_container)
        private val vCategoryDivider: View = itemView.findViewById(R.id.v_category_divider)

        /**
         * Rows are recycled, so each branch below sets every view it touches both ways. This stops
         * a previous item's visibility or text from carrying over.
         */
        fun bind(item: ExamItem) {
            tvTitle.text = item.name

            //给标签赋值
            if (item.categoryList.isEmpty()) {
                // The divider is hidden together with the category label, so no divider is left
                // without a label after it.
                vCategoryDivider.visibility = View.GONE
                tvExamCategory.visibility = View.GONE
            } else {
                vCategoryDivider.visibility = View.VISIBLE
                tvExamCategory.visibility = View.VISIBLE
                // Categories are joined with the ideographic comma. For example, ["A","B"] shows
                // as "A、B".
                tvExamCategory.text = item.categoryList.joinToString("、")
            }

            val questionStatus = item.questionExamStatus
            // A null status or 1 goes to the else branch and the normal start-exam logic. Any
            // other value shows a status label instead of the action button.
            if (questionStatus != null && questionStatus != 1) {
                tvQuestionStatus.visibility = View.VISIBLE
                tvExamAction.visibility = View.GONE
                // Only 2 uses the red ended label. Every other value, such as 0 or 3, falls into
                // the grey not-started label.
                when (questionStatus) {
                    2 -> {
                        //已结束
                        tvQuestionStatus.text = getString(R.string.end)
                        tvQuestionStatus.setTextColor(Color.parseColor("#FFF81111"))
                    }
                    else -> {
                        //未开始
                        tvQuestionStatus.text = getString(R.string.unstart)
                        tvQuestionStatus.setTextColor(context.resources.getColor(R.color.color_999999))
                    }
                }

            } else {
                //没有问卷考试状态
                if (item.canNewSession()) {
                    //考试历史里面没有考试记录，显示开始考试
                    tvExamAction.text = getString(R.string.start_exam)
                    tvExamAction.visibility = View.VISIBLE
                } else {
                    //考试历史里面有考试记录，如果有没有考试完成的显示继续考试，所有考试都完成的话不显示考试
                    if (item.examStatus != 1) {
                        //给个继续考试（继续考试就是：开始考试）
                        tvExamAction.text = getString(R.string.start_exam)
                        tvExamAction.visibility = View.VISIBLE
                    } else {
                        //什么都没有了，也不需要显示，也用不着置灰
                        tvExamAction.visibility = View.GONE
                    }
                }
                // This hides the label in case a recycled row last showed a question status.
                tvQuestionStatus.visibility = View.GONE
            }

            // This is separate from the action logic above. The completed or unfinished label is
            // shown even when a question status replaced the action button.
            if (item.examStatus != 1) {
                tvExamStatus.setTextColor(context.resources.getColor(R.color.color_f2a848))
                tvExamStatus.text = getString(R.string.exam_unfinished)
            } else {
                tvExamStatus.setTextColor(context.resources.getColor(R.color.green_3dce5f))
                tvExamStatus.text = getString(R.string.exam_completed)
            }

            tvExamAction.setOnClickListener {
                onExamActionClickListener?.invoke(item)
            }

            // The toggle's text and arrow follow showHistory, which setItems keeps across
            // refreshes.
            if (item.showHistory) {
                tvExamOperate.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.arrow_up_gray,
                    0
                )
                tvExamOperate.text = getString(R.string.pack_up)
            } else {
                tvExamOperate.text = getString(R.string.exam_history)
                tvExamOperate.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.arrow_down_gray,
                    0
                )
            }
            // The flag is stored on the item itself. Only this row is rebound, using
            // layoutPosition, which is the row's place in the current layout.
            recordOperateLayout.setOnClickListener {
                item.showHistory = !item.showHistory
                notifyItemChanged(layoutPosition)
            }

            // With no records, the whole history section, toggle included, is hidden. This is
            // whatever showHistory holds.
            if (item.examRecords.isNotEmpty()) {
                llExamHistory.visibility = View.VISIBLE
                if (item.showHistory) {
                    llExamHistoryContianer.visibility = View.VISIBLE
                    // Old record views must be removed first. The holder may be rebound or
                    // recycled, and records would otherwise pile up.
                    llExamHistoryContianer.removeAllViews()
                    item.examRecords.forEach { record ->
                        val historyView = LayoutInflater.from(context)
                            .inflate(R.layout.item_exam_history, llExamHistory, false)
                        val tvExamTime: TextView = historyView.findViewById(R.id.tv_exam_time)
                        val tvExamScore: TextView = historyView.findViewById(R.id.tv_exam_score)
                        val tvExamUnfinished: TextView =
                            historyView.findViewById(R.id.tv_exam_unfinish)
                        val tvExamContinue: TextView = historyView.findViewById(R.id.tv_exam_continue)
                        val tvExamLookHistory: TextView =
                            historyView.findViewById(R.id.tv_exam_look_history)

                        tvExamTime.text = record.createTimeStr
                        // Finished records show a clickable score. Unfinished ones show either a
                        // continue button or a look-history button.
                        if (record.finished) {
                            tvExamScore.text = context.getString(R.string.score_format, record.score)
                            tvExamScore.visibility = View.VISIBLE
                            tvExamScore.setOnClickListener {
                                onExamRecordClickListener?.invoke(item, record)
                            }

                        } else {
                            // Each history view is newly inflated, so views not set in this branch
                            // keep the layout's defaults.
                            tvExamScore.visibility = View.GONE
                            tvExamUnfinished.visibility = View.VISIBLE
                            // questionStatus comes from the enclosing item. Status 2, or
                            // canSendMessage false, makes the row offer look-history instead of
                            // continue.
                            if (questionStatus != 2 && item.canSendMessage) {
                                //如果考试结束了肯定是不允许继续考试的，不允许发送消息的也不允许继续考试
                                tvExamContinue.visibility = View.VISIBLE
                                tvExamLookHistory.visibility = View.GONE
                                // Continue, look-history and score clicks all call the same record
                                // callback. The receiver must tell them apart from the item and
                                // record state.
                                tvExamContinue.setOnClickListener {
                                    onExamRecordClickListener?.invoke(item, record)
                                }
                            } else {
                                tvExamContinue.visibility = View.GONE
                                tvExamLookHistory.visibility = View.VISIBLE
                                tvExamLookHistory.setOnClickListener {
                                    onExamRecordClickListener?.invoke(item, record)
                                }
                            }
                        }
                        // Each record fills the container's width and wraps its own height.
                        llExamHistoryContianer.addView(
                            historyView,
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        )
                    }
                } else {
                    // When collapsed, only the record list is hidden. The toggle row stays
                    // visible.
                    llExamHistoryContianer.visibility = View.GONE
                }

            } else {
                llExamHistory.visibility = View.GONE
            }

        }

        /**
         * This reads strings through the adapter's context, not through itemView.
         */
        private fun getString(resId: Int): String {
            return context.resources.getString(resId)
        }
    }
}
