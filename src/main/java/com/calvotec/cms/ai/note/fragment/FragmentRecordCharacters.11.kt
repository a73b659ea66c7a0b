package com.calvotec.cms.ai.note.fragment

import android.content.Context
import android.os.Build
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.calvotec.cms.ai.AudioRecordStartEvent
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.utils.TimeUtil
import org.greenrobot.eventbus.EventBus

class FragmentRecordCharacters : AbsAiNoteDetailFragment(), View.OnClickListener {
	private var recyclerView: RecyclerView? = null
	private var volumeBarDragging = false
	private var editMarkNoteId = 0L
	private val noteMarkList: MutableList<SessionInfo.MarkInfo> = ArrayList()
	private var noteMarkAdapter: NoteMarkAdapter? = null

	private inner class NoteMarkAdapter : RecyclerView.Adapter<NoteMarkViewHolder>() {
		override fun getItemCount(): Int {
			return noteMarkList.size
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteMarkViewHolder {
			return NoteMarkViewHolder(
				LayoutInflater.from(parent.context)
					.inflate(R.layout.layout_character_note_mark_item, parent, false)
			)
		}

		override fun onBindViewHolder(holder: NoteMarkViewHolder, position: Int) {
			val noteMark = noteMarkList[position]
			holder.bindView(noteMark)
		}
	}

	class SpeakerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

	private inner class NoteMarkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val speakor: TextView
		val time: TextView
		val noteMarkText: TextView
		val noteMarkTextEdit: EditText
		val noteMarkView: View
		val delete: ImageView
		val editCancel: TextView
		val editConfirm: TextView
		val editImg: ImageView
		val operateLayout: LinearLayout

		init {
			speakor = itemView.findViewById(R.id.note_mark_speakor)
			time = itemView.findViewById(R.id.note_mark_time)
			noteMarkText = itemView.findViewById(R.id.note_mark_content)
			noteMarkTextEdit = itemView.findViewById(R.id.note_mark_content_edit)
			noteMarkView = itemView.findViewById(R.id.note_mark_content_layout)
			delete = itemView.findViewById(R.id.note_mark_delete)
			editCancel = itemView.findViewById(R.id.note_mark_edit_cancel)
			editConfirm = itemView.findViewById(R.id.note_mark_edit_confirm)
			editImg = itemView.findViewById(R.id.note_mark_edit)
			operateLayout = itemView.findViewById(R.id.note_mark_edit_operate_layout)
			val paint: TextPaint = time.getPaint()
			paint.setUnderlineText(true)
			// underlineColor exists only on API 29 (Q) and later. Older devices keep the default
			// underline color.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity != null) {
				paint.underlineColor = activity!!.getResources().getColor(R.color.ff7977eb)
			}
		}

		fun bindView(noteMark: SessionInfo.MarkInfo) {
			noteMarkView.setSelected(noteMark.selected)
			noteMarkText.setText(noteMark.desc)
			noteMarkTextEdit.setText(noteMark.desc)
			// Only the mark whose ts equals editMarkNoteId is shown in edit mode. 0L means no mark
			// is being edited, so a mark with ts 0 would open in edit mode.
			if (noteMark.ts == editMarkNoteId) {
				noteMarkTextEdit.requestFocus()
				KeyboardUtils.showSoftInput(noteMarkView)
				noteMarkTextEdit.visibility = View.VISIBLE
				noteMarkTextEdit.isEnabled = true
				noteMarkText.visibility = View.GONE
			} else {
				noteMarkTextEdit.visibility = View.GONE
				noteMarkTextEdit.isEnabled = false
				noteMarkText.visibility = View.VISIBLE
			}
			operateLayout.visibility =
				if (noteMark.ts == editMarkNoteId) View.VISIBLE else View.GONE
			delete.setOnClickListener {
				FragmentAlertDialog.Builder(activity)
					.setMessage(R.string.delete_mark_note_alert_msg)
					.setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.delete) { dialog ->
						val marks = ArrayList<Long>()
						marks.add(noteMark.ts)
						// A session that has not ended also removes the mark from its file
						// segments and from the cached mark info. An ended session removes it only
						// through its _id; with no _id the dialog returns false and the list is
						// left unchanged.
						if (sessionInfo != null && !sessionInfo!!.sessionIsEnd()) {
							AudioRecordSessionManager.remoteMarkNoteByTime(
								noteMark.ts,
								sessionInfo!!.getFileSegmentList()
							)
							AudioRecordSessionManager.deleteMarkNotInfo(
								sessionInfo!!.getRecordSessionId(),
								noteMark.ts
							)
						} else {
							val sessionId = if (sessionInfo == null) null else sessionInfo!!.get_id()
							if (sessionId == null) {
								return@setPositiveButton false
							}
							// 剔除关键点
							AudioRecordSessionManager.deleteMakingTimestamp(sessionId, marks)
						}
						// The mark is looked up by indexOf rather than by adapter position,
						// because the list may have changed since this row was bound. A mark that
						// has already been removed is then skipped instead of removing a different
						// row.
						val index = noteMarkList.indexOf(noteMark)
						if (index != -1) {
							noteMarkList.removeAt(index)
							removeNoteMark(marks)
							if (noteMarkAdapter != null) {
								noteMarkAdapter!!.notifyDataSetChanged()
							}
							buildMarkNotePointList()
						}
						// Every path through this handler returns false.
						false
					}
					.show(childFragmentManager)
			}
			time.setText(TimeUtil.millisConvertTime(noteMark.ts))
			itemView.setOnClickListener {
				// Only the clicked row stays selected; all other rows are cleared. adapterPosition
				// can be -1 while a layout is pending, and then no row is selected.
				for (index in noteMarkList.indices) {
					noteMarkList[index].selected = index == adapterPosition
				}
				// ts is a Long in milliseconds and is narrowed to Int here. Values above
				// Int.MAX_VALUE, about 24.8 days, wrap around.
				setCurrentProgress(noteMark.ts.toInt())
				setSelectedItemPositionByCurrentPosition()
				if (noteMarkAdapter != null) {
					noteMarkAdapter!!.notifyDataSetChanged()
				}
			}
			editCancel.setOnClickListener {
				// Resetting editMarkNoteId before notifyDataSetChanged makes every row rebind in
				// view mode.
				editMarkNoteId = 0L
				KeyboardUtils.hideSoftInput(noteMarkView)
				if (noteMarkAdapter != null) {
					noteMarkAdapter!!.notifyDataSetChanged()
				}
				noteMarkTextEdit.clearFocus()
			}
			editConfirm.setOnClickListener {
				val markNoteText = noteMarkTextEdit.getText().toString()
				val sessionId = if (sessionInfo == null) null else sessionInfo!!.get_id()
				if (sessionId == null) return@setOnClickListener
				AudioRecordSessionManager.updateMakingTimestamp(sessionId,
					noteMark.ts,
					markNoteText,
					object : SimpleListener() {
						override fun onSuccess(event: String) {
							super.onSuccess(event)
							// The listener may be called off the main thread, so views and the
							// list are only touched inside runOnUiThread.
							runOnUiThread {
								// The local desc changes only after the update succeeds; on error
								// the row keeps its old text.
								noteMark.desc = markNoteText
								editMarkNoteId = 0L
								if (noteMarkAdapter != null) {
									noteMarkAdapter!!.notifyDataSetChanged()
								}
								hideLoadingDialog()
								EventBus.getDefault().post(AudioRecordStartEvent())
								// 缓存
								AudioRecordSessionManager.updateMarkNotInfoDesc(
									noteMark.ts,
									markNoteText
								)
							}
						}

						override fun onError(errorCode: Int, errorMessage: String?) {
							runOnUiThread {
								hideLoadingDialog()
								showToast(errorMessage)
							}
						}
					})
			}
			editImg.setOnClickListener {
				editMarkNoteId = noteMark.ts
				if (noteMarkAdapter != null) {
					noteMarkAdapter!!.notifyDataSetChanged()
				}
				requestFoucesDelay()
			}
			// The bound mark is stored as the row's tag so other code can reach it from the view.
			itemView.setTag(noteMark)
		}
	}

	inner class FlingLinearLayoutManager(
		context: Context,
		orientation: Int,
		reverseLayout: Boolean
	) : LinearLayoutManager(context, orientation, reverseLayout) {
		override fun smoothScrollToPosition(
			recyclerView: RecyclerView?,
			state: RecyclerView.State?,
			position: Int
		) {
			val scroller: LinearSmoothScroller =
				object : LinearSmoothScroller(recyclerView!!.getContext()) {}
			scroller.setTargetPosition(position)
			startSmoothScroll(scroller)
		}

		override fun scrollHorizontallyBy(
			dx: Int,
			recycler: RecyclerView.Recycler?,
			state: RecyclerView.State?
		): Int {
			val scrollRange: Int = if (!volumeBarDragging) {
				super.scrollHorizontallyBy(dx, recycler, state)
			} else {
				// While the volume bar is being dragged, each horizontal scroll step is multiplied
				// by 40, so a drag of 5 px moves the list by 200 px. The returned value is
				// whatever distance the super call actually consumed.
				super.scrollHorizontallyBy(dx * 40, recycler, state)
			}
			return scrollRange
		}
	}
}
