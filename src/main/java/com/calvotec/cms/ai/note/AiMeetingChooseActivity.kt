/*
 * Lets the user pick one meeting from a list fetched from the server and returns the pick to the
 * caller as an activity result. onCreate builds the views and the adapter before requesting the
 * list, because the request callback refreshes that adapter. The fetched items are kept in
 * meetingList. The adapter binds rows from it, the row click handler rewrites its selected flags,
 * and the confirm button scans those flags for the chosen meeting.
 */
package com.calvotec.cms.ai.note

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.DingMeetingInfo
import com.calvotec.cms.ai.utils.TimeUtil
import java.util.Date
import java.util.HashMap

class AiMeetingChooseActivity : TranslucentActivity() {

    private val meetingList = mutableListOf<DingMeetingInfo>()
    private lateinit var adapter: MeetingAdapter

    override fun contentViewRes() = R.layout.activity_ding_meeting_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupView()
        fetchMeetingList()
    }

    private fun setupView() {
        mHolder.setOnClickListener(R.id.meeting_choose_back) {
            finish()
        }
        // The result is RESULT_OK even when nothing is selected, and in that case the intent
        // carries no "data" extra.
        mHolder.setOnClickListener(R.id.meeting_choose_confirm_btn) {
            val intent = Intent()
            // The row click handler keeps at most one item selected, so the first selected item
            // found is the choice.
            for (i in meetingList.indices) {
                if (meetingList[i].selected) {
                    intent.putExtra("data", meetingList[i])
                    break
                }
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        adapter = MeetingAdapter()
        mHolder.getView<RecyclerView>(R.id.meeting_choose_recycle).run {
            layoutManager = LinearLayoutManager(this@AiMeetingChooseActivity, RecyclerView.VERTICAL, false)
            // Inside run, the bare name adapter refers to the RecyclerView's property, so the
            // activity's field has to be reached through the qualified this.
            adapter = this@AiMeetingChooseActivity.adapter
            this.setHasFixedSize(true)
        }
    }

    private fun fetchMeetingList() {
        // The loading dialog opened here is closed on both the success path and the error path.
        showLoadingDialog()
        val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/listDdMeeting"),
            object : SimpleListener() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    val list: MutableList<DingMeetingInfo> =
                        JSONObject.parseObject(
                            result,
                            object : TypeReference<List<DingMeetingInfo>?>() {}.type
                        )
                    // Clearing before adding replaces the list outright, so a repeated fetch would
                    // not duplicate entries.
                    meetingList.clear()
                    meetingList.addAll(list)
                    runOnUiThread {
                        this@AiMeetingChooseActivity.adapter.notifyDataSetChanged()
                        // An empty result shows the empty-state view and hides the confirm button,
                        // and a non-empty result does the reverse.
                        mHolder.setVisible(R.id.meeting_choose_empty, meetingList.isEmpty())
                        mHolder.setVisible(R.id.meeting_choose_confirm_btn, !meetingList.isEmpty())
                        closeLoadingDialog()
                    }
                }

                // On failure, the previous list and views are left unchanged; only the message is
                // shown and the dialog closed.
                override fun onError(code: Int, error: String?) {
                    runOnUiThread {
                        ToastUtils.showLong(error)
                        closeLoadingDialog()
                    }
                }

            })
        // The endpoint is called as a POST with an empty JSON object as its body.
        request.jsonObject = HashMap<String, Any>()
        request.method = "POST"
        request.call()
    }


    inner class MeetingAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_meeting_choose_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val info = meetingList[position]
            holder.titleText.text = info.title
            // startTime is treated as milliseconds since the epoch and formatted with
            // TimeUtil.F_DATE_TIME_2.
            holder.textView1.text = resources.getString(
                R.string.meeting_time_format, TimeUtil.F_DATE_TIME_2.format(
                    Date(
                        info.startTime
                    )
                )
            )
            if (info.creator != null) {
                holder.textView2.text =
                    resources.getString(R.string.meeting_creator_format, info.creator.name)
            }
            // Attendee names are joined with 、, so attendees A and B give A、B. A null or empty
            // attendee list shows the no_person string instead.
            val buffer = StringBuffer()
            if (info.attendees == null || info.attendees.isEmpty()) {
                buffer.append(resources.getString(R.string.no_person))
            } else {
                for (i in info.attendees.indices) {
                    val attendee = info.attendees[i]
                    if (attendee == null) {
                        continue
                    }
                    buffer.append(attendee.name)
                    if (i != info.attendees.size - 1) {
                        buffer.append("、")
                    }
                }
            }
            holder.textView3.text =
                resources.getString(R.string.meeting_join_number_foramt, buffer.toString())
            holder.checkbox.isChecked = info.selected
            // A click first clears every selection and then flips this row's checkbox from its
            // shown state. Afterwards either this row alone is selected or none is. For example,
            // with row 2 selected, clicking row 0 leaves only row 0 selected, while clicking row 2
            // again leaves nothing selected.
            holder.itemView.setOnClickListener {
                // Only one meeting can be selected at a time
                for (i in meetingList.indices) {
                    meetingList[i].selected = false
                }
                holder.checkbox.isChecked = !holder.checkbox.isChecked
                info.selected = holder.checkbox.isChecked
                // A full rebind is needed so the rows other than the clicked one redraw their
                // cleared checkboxes.
                this@MeetingAdapter.notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return meetingList.size
        }
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only sets their
     * contents.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
        val titleText: TextView = itemView.findViewById(R.id.meeting_name)
        val textView1: TextView = itemView.findViewById(R.id.meeting_time)
        val textView2: TextView = itemView.findViewById(R.id.meeting_creator)
        val textView3: TextView = itemView.findViewById(R.id.meeting_numbers)
    }

}
