/*
 * Shows the voiceprints stored for other people and lets the user add one. The list comes from
 * SettingsManager's cached settings. It is read again on every resume and whenever a SettingsInfo
 * event reaches the main-thread handler, so the reload after registering or clearing redraws it.
 * Adding goes through a single-user picker started for result. Each returned user opens the
 * voiceprint screen for that person, and tapping a row opens the same screen for an existing
 * entry.
 */
package com.calvotec.cms.ai.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.bridge.dingding.CmsDingdingAppActivity
import com.calvotec.cms.ai.bridge.dingding.DingdingUserInfo
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.ParticipantInfo
import com.calvotec.cms.ai.settings.bean.SettingsInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SoundGrooveListActivity : TranslucentActivity() {

	/**
	 * The adapter reads this field, so it has to be reassigned from SettingsManager before each
	 * notify, since the cached list object can be swapped.
	 */
	private var soundGrooveUserList = ArrayList<SettingsInfo.Settings>()
	private lateinit var soundAdapter: SoundGrooveAdapter

	private val REQUEST_USER_CODE = 1

	override fun contentViewRes() = R.layout.activity_sound_groove_list

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Read before the adapter is created, so the first layout pass already has the cached
		// entries.
		soundGrooveUserList = SettingsManager.getSoundGrooveList()
		mHolder.setOnClickListener(R.id.sound_groove_back, View.OnClickListener { finish() })
		mHolder.setOnClickListener(R.id.soundgroove_add, View.OnClickListener { CmsDingdingAppActivity.startChooseUserBySingle(this,REQUEST_USER_CODE) })
		soundAdapter = SoundGrooveAdapter()
		val recycle = mHolder.getView(R.id.sound_groove_recycle) as RecyclerView
		recycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
		// 分割线
		val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
		// The divider drawable replaces the platform default so rows are split by the app's own
		// list divider shape.
		divider.setDrawable(recycle.resources.getDrawable(R.drawable.shape_list_divider))
		recycle.addItemDecoration(divider)
		recycle.adapter = soundAdapter
		recycle.setHasFixedSize(true)
	}

	override fun onResume() {
		super.onResume()
		// Refreshing on resume picks up changes made in screens opened from here, even if no
		// settings event reached this one.
		updateSoundGrooveList()
	}

	private fun updateSoundGrooveList() {
		soundGrooveUserList = SettingsManager.getSoundGrooveList()
		val empty = soundGrooveUserList.isNullOrEmpty()
		mHolder.setVisible(R.id.sound_groove_numbers, !empty)
		mHolder.setVisible(R.id.sound_groove_recycle, !empty)
		mHolder.setVisible(R.id.sound_groove_empty, empty)
		// The count text is set only when entries exist; with three entries, sound_groove_number
		// is formatted with 3.
		if (!empty) mHolder.setText(R.id.sound_groove_numbers, resources.getString(R.string.sound_groove_number, soundGrooveUserList.size))
		// A full refresh is used because the whole list object may have been replaced, not just
		// single items.
		soundAdapter.notifyDataSetChanged()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// A cancelled picker result is ignored.
		if (resultCode == Activity.RESULT_OK) {
			when (requestCode) {
				REQUEST_USER_CODE -> {
					// Chosen users arrive as a parcelable list under the data extra; when the
					// extra is missing, nothing opens.
					val users = data?.getParcelableArrayListExtra<DingdingUserInfo>("data")
					users?.forEach {
						val userInfo = ParticipantInfo(it.personId.toString(), it.name, it.telephone, it.avatar)
						// Only the personId of the built ParticipantInfo is used, and each chosen
						// user opens its own voiceprint screen.
						ActivitySoundGroove.startAddToOther(this, userInfo.personId)
					}
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onSettingInfoEventChanged(event: SettingsInfo) {
		updateSoundGrooveList()
	}

	private inner class SoundGrooveAdapter : RecyclerView.Adapter<ViewHolder>() {
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
			return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_sound_groove_item, parent, false))
		}

		override fun getItemCount(): Int {
			return soundGrooveUserList.size
		}

		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			val settings = soundGrooveUserList[position]
			holder.item.text = settings.user.name
			// The click handler keeps the row's settings from bind time, so it opens that entry's
			// person even if the list changes before the row is bound again.
			holder.item.setOnClickListener { ActivitySoundGroove.startToOver(this@SoundGrooveListActivity, settings.user.info.personId) }
		}
	}

	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val item = itemView.findViewById<View>(R.id.sound_groove_item) as TextView
	}
}
