/*
 * A bottom-anchored dialog that collects a recording title and a participant list when an audio
 * recording ends, or only the participant list in import mode. One of two showDialog factories
 * supplies the session id, an optional starting list and the mode, which onCreate reads.
 * onViewCreated then either seeds the list with the current SDK user or restores a draft that
 * AudioRecordSessionManager saved for that session. Participants added from the user picker or
 * from a chosen meeting's attendees go into the shared userList, skipping entries it already
 * contains, and addKeywords draws them as removable chips. Confirm passes the title and list to
 * OnEndListener, and any other dismissal saves them back as a draft.
 */
package com.calvotec.cms.ai.note.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bellalia.common.adapter.ViewHolder
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.bridge.dingding.CmsDingdingAppActivity
import com.calvotec.cms.ai.bridge.dingding.DingdingUserInfo
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AiMeetingChooseActivity
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.bean.DingMeetingInfo
import com.calvotec.cms.ai.note.bean.ParticipantInfo
import com.calvotec.cms.ai.note.bean.RecordAudioEndInfo
import com.calvotec.cms.ai.widget.WallView

/**
 * 录音结束时输入录音标题
 */
class FragmentAudioRecordEndDialog : DialogFragment() {
    /**
     * Request codes that onActivityResult uses to tell picker results from meeting results.
     */
    private val REQUEST_USER_CODE = 1
    private val REQUEST_MEETING_CODE = 2
    private lateinit var mHolder: ViewHolder
    /**
     * The single list behind the chips, the count label and both the confirm callback and the
     * saved draft.
     */
    private val userList = arrayListOf<ParticipantInfo>()//添加的用户
    private var sessionId = ""//本次录制的id
    private var choosedMeetingInfo: DingMeetingInfo? = null
    var dismissListener: OnDialogDismissListener? = null
    var endListener: OnEndListener? = null
    /**
     * Set only by the confirm button; onDismiss reads it to decide whether to store a draft.
     */
    private var hasEnd = false
    /**
     * Stays END_MEETING unless the arguments carry the IMPORT_USERS ordinal.
     */
    private var chooseMode: Mode = Mode.END_MEETING

    enum class Mode {
        END_MEETING, IMPORT_USERS
    }

    interface OnEndListener {
        /**
         *
         * @param name 录音名称
         * @param userList 选择的用户列表
         */
        fun onEnd(name: String, userList: List<ParticipantInfo>)
    }

    interface OnDialogDismissListener {
        fun onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.NormalDialog)
        //handle bundle
        val arguments = arguments
        if (arguments != null) {
            // The session id is the key for both reading and writing the draft.
            sessionId = arguments.getString("sessionId", "")
            val userList = arguments.getSerializable("userList")
            if (userList != null && userList is ArrayList<*>) {
                (userList as ArrayList<ParticipantInfo?>).forEach {
                    it?.apply {
                        if (!this@FragmentAudioRecordEndDialog.userList.contains(it)) {
                            this@FragmentAudioRecordEndDialog.userList.add(it)
                        }
                    }
                }
            }
            // The mode travels as an ordinal. A missing key reads as 0, so the first factory,
            // which puts no mode, gets END_MEETING; any value other than the IMPORT_USERS ordinal
            // also falls back to END_MEETING.
            val modeInt = arguments.getInt("mode", 0)
            val mode =
                if (modeInt == Mode.IMPORT_USERS.ordinal) Mode.IMPORT_USERS else Mode.END_MEETING
            chooseMode = mode
        }
    }

    override fun onStart() {
        super.onStart()
        // Full width, pinned to the bottom, with ADJUST_RESIZE so the soft keyboard shrinks the
        // dialog rather than covering the name field.
        val window = dialog?.window
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes = layoutParams
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mHolder must exist before onViewCreated, since every later view lookup goes through it.
        mHolder = ViewHolder(
            requireContext(),
            LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_audio_record_end_name_dialog, container, false)
        )
        return mHolder.convertView

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no draft, end mode puts the current user first; with a draft, the user is not added
        // again and the draft supplies the state instead.
        var endInfo = AudioRecordSessionManager.getRecordEndInfo(sessionId)
        if (endInfo == null) {
            if (chooseMode == Mode.END_MEETING) {
                addSelfToUserList()
            }
        }
        // setupViews has to run before the draft is applied: it creates addView and keywordWall,
        // which addKeywords needs, and writes the session title that a non-empty draft title then
        // replaces.
        setupViews()
        endInfo?.apply {
            this@FragmentAudioRecordEndDialog.choosedMeetingInfo = dingMeetingInfo
            // In import mode the draft's users are ignored, so the list comes only from the
            // arguments.
            this.userList?.apply {
                if (isNotEmpty() && chooseMode == Mode.END_MEETING) {
                    this@FragmentAudioRecordEndDialog.userList.addAll(this)
                }
            }
            if (!this.title.isNullOrEmpty()) {
                mHolder.setText(R.id.et_name, this.title)
            }
            if (dingMeetingInfo != null) {
                setImportMeetingInfo()
            }
            if (this@FragmentAudioRecordEndDialog.userList.isNotEmpty()) {
                addKeywords()
            }
            setChooseUserCount()
        }
    }

    private lateinit var addView: TextView
    private lateinit var keywordWall: WallView
    /**
     * Builds the add chip and wires every button; it also draws the chips once, before any draft
     * or meeting users are merged.
     */
    private fun setupViews() {
        addView =
            LayoutInflater.from(context).inflate(R.layout.layout_users_add, null, false) as TextView
        keywordWall = mHolder.getView(R.id.user_wall) as WallView
        addKeywords()
        setChooseUserCount()
        addView.setOnClickListener {
            //添加参与人
            startChooseUser()
        }
        val session = AudioRecordSessionManager.getCurrentSession()
        mHolder.setText(R.id.et_name, session.title)
        mHolder.setOnClickListener(R.id.cancel_end) {
            dismiss()
        }
        mHolder.setOnClickListener(R.id.confirm_end) {
            val editText = mHolder.getView<EditText>(R.id.et_name)
            // hasEnd is set before the callback, and the dialog does not dismiss itself here, so
            // whatever dismissal follows skips saving a draft.
            hasEnd = true
            endListener?.onEnd(editText.text.toString(), this.userList)
        }
        mHolder.setOnClickListener(R.id.clean_users) {
            // Clearing removes every entry, the current user included, and redraws only the add
            // chip.
            this.userList.clear()
            addKeywords()
            setChooseUserCount()
        }
        mHolder.setOnClickListener(R.id.import_join_meeting_users) {
            startActivityForResult(
                Intent(requireContext(), AiMeetingChooseActivity::class.java),
                REQUEST_MEETING_CODE
            )
        }
        // Import mode hides the name and meeting controls and fixes the scroll area at 200dp. For
        // example, at density 2 that becomes 400 pixels.
        if (chooseMode == Mode.IMPORT_USERS) {
            mHolder.setText(R.id.tv_title, resources.getString(R.string.join_users))
            mHolder.setVisibility(R.id.tv_title_name, View.GONE)
            mHolder.setVisibility(R.id.et_name, View.GONE)
            mHolder.setVisibility(R.id.ll_meeting_import, View.GONE)
            val scrollView = mHolder.getView<ScrollView>(R.id.user_wall_scroll)
            val lp = (scrollView.layoutParams)
            lp.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                200f, resources.displayMetrics
            ).toInt()
            scrollView.layoutParams = lp
        }
        setChooseUserCount()
    }

    private fun addSelfToUserList() {
        val userInfo = CmsSdk.getUserInfo()
        if (userInfo != null) {
            val participantInfo = ParticipantInfo(
                userInfo.personId,
                userInfo.name, userInfo.telephone, userInfo.avatar
            )
            userList.add(0, participantInfo)
        }
    }

    /**
     * Rebuilds all chips from scratch: the add chip always sits at index 0, followed by one chip
     * per user in list order.
     */
    private fun addKeywords() {
        keywordWall.removeAllViews()
        keywordWall.addView(addView, 0, ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        userList.forEach { cmsParticipantInfo ->
            if (cmsParticipantInfo == null) {
                return@forEach
            }
            val textView = LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_users_item, null, false)
            (textView.findViewById<TextView>(R.id.users_item_conent)).text =
                cmsParticipantInfo.name
            val removeView = textView.findViewById<ImageView>(R.id.users_item_remove)
            removeView.visibility = View.VISIBLE
            // Removing a chip drops just that view and that user without a full rebuild, and then
            // updates the count.
            removeView.setOnClickListener {
                keywordWall.removeView(textView)
                userList.remove(cmsParticipantInfo)
                setChooseUserCount()
            }
            keywordWall.addView(textView, ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        }
        setUserScrollViewHeight()
    }

    /**
     * Only end mode resizes. The work is posted so the WallView has laid out its rows first. Zero
     * or one row wraps its content; otherwise the height is four times the first child, which is
     * the add chip, so a 40px chip gives 160px.
     */
    private fun setUserScrollViewHeight() {
        if (chooseMode == Mode.END_MEETING) {
            keywordWall.post {
                val rows = keywordWall.rows
                val scrollView = mHolder.getView<ScrollView>(R.id.user_wall_scroll)
                if (rows in 0..1) {
                    val layoutParams = scrollView.layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    scrollView.layoutParams = layoutParams
                } else {
                    val layoutParams = scrollView.layoutParams
                    layoutParams.height = keywordWall.getChildAt(0).height * 4
                    scrollView.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Opens the user-picker page inside CmsDingdingAppActivity in choose mode; the picked users
     * come back under REQUEST_USER_CODE.
     */
    private fun startChooseUser() {
        val url = CmsUrl.buildH5BaseUrl("/user-picker/web/dist/#/user-picker")
        val intent = Intent(context, CmsDingdingAppActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("chooseMode", true)
        startActivityForResult(intent, REQUEST_USER_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_USER_CODE) {
                // If the "data" list is missing, nothing changes and the chips are not redrawn.
                val userList = data?.getParcelableArrayListExtra<DingdingUserInfo>("data")
                userList?.apply {
                    forEach {
                        val participantInfo = ParticipantInfo(
                            it.personId,
                            it.name, it.telephone, it.avatar
                        )
                        if (!this@FragmentAudioRecordEndDialog.userList.contains(participantInfo)) {
                            this@FragmentAudioRecordEndDialog.userList.add(participantInfo)
                        }
                    }
                    addKeywords()
                    setChooseUserCount()
                }
            } else if (requestCode == REQUEST_MEETING_CODE && data != null) {
                var meetingInfo: DingMeetingInfo? = null
                // An extra that is not a DingMeetingInfo counts as null. A change to null clears
                // the selection and hides the meeting row, but attendees already merged from the
                // earlier meeting stay in the list.
                val serializableExtra = data.getSerializableExtra("data")
                if (serializableExtra is DingMeetingInfo) {
                    meetingInfo = serializableExtra
                }
                if (meetingInfo != choosedMeetingInfo) {
                    choosedMeetingInfo = meetingInfo
                    setImportMeetingInfo()
                }

            }

        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Unless confirm was pressed, the current meeting, list and typed name are saved so
        // reopening the dialog for the same session restores them.
        if (!hasEnd) {
            val editText = mHolder.getView<EditText>(R.id.et_name)
            val name = editText.text.toString()
            AudioRecordSessionManager.putRecordEndInfo(
                sessionId,
                RecordAudioEndInfo(choosedMeetingInfo, userList, name)
            )
        }
        // The dismiss listener fires whether or not a draft was saved.
        dismissListener?.onDismiss()
    }

    companion object {
        /**
         * 录制结束后页面
         */
        @JvmStatic
        fun showDialog(
            fragmentManager: FragmentManager,
            sessionId: String,
            endListener: OnEndListener? = null
        ): FragmentAudioRecordEndDialog {
            // This end-of-recording variant passes no user list or mode, so the dialog starts in
            // END_MEETING.
            val audioRecordEndDialog = FragmentAudioRecordEndDialog()
            val bundle = Bundle().apply {
                putString("sessionId", sessionId)
            }
            audioRecordEndDialog.arguments = bundle
            audioRecordEndDialog.endListener = endListener
            audioRecordEndDialog.show(fragmentManager, "FragmentAudioRecordEndDialog")
            return audioRecordEndDialog
        }

        /**
         * 导入参与人页面
         */
        fun showDialog(
            fragmentManager: FragmentManager,
            sessionId: String, userList: ArrayList<ParticipantInfo>,
            endListener: OnEndListener? = null
        ): FragmentAudioRecordEndDialog {
            // This variant preloads the given participants and forces IMPORT_USERS mode.
            val audioRecordEndDialog = FragmentAudioRecordEndDialog()
            val bundle = Bundle().apply {
                putString("sessionId", sessionId)
                putSerializable("userList", userList)
                putInt("mode", Mode.IMPORT_USERS.ordinal)
            }
            audioRecordEndDialog.arguments = bundle
            audioRecordEndDialog.endListener = endListener
            audioRecordEndDialog.show(fragmentManager, "FragmentAudioRecordEndDialog")
            return audioRecordEndDialog
        }
    }

    /**
     * Merges the meeting's attendees into the list, skipping entries already contained, then
     * redraws the chips and shows the meeting title. The import_users button copies that title
     * into the name field. The meeting row is shown only while a meeting is selected.
     */
    private fun setImportMeetingInfo() {
        choosedMeetingInfo?.apply {
            attendees.forEach {
                val participantInfo = ParticipantInfo(
                    it.personId,
                    it.name, it.telephone, it.avatar
                )
                if (!userList.contains(participantInfo)) {
                    userList.add(participantInfo)
                }
            }
            addKeywords()
            setChooseUserCount()
            mHolder.setText(R.id.meeting_name, title)
            mHolder.setOnClickListener(R.id.import_users) {
                mHolder.setText(R.id.et_name, title)
            }
        }
        mHolder.setVisible(R.id.ll_meeting_import, choosedMeetingInfo != null)
    }

    /**
     * When the list is non-empty, the label uses the count format and the clear button is shown;
     * when it is empty, the plain label is used and the clear button is hidden.
     */
    private fun setChooseUserCount() {
        if (userList.isNotEmpty()) {
            mHolder.setText(
                R.id.choose_user_count,
                requireContext().resources.getString(R.string.join_users_format, userList.size)
            )
            mHolder.setVisible(R.id.clean_users, true)
        } else {
            mHolder.setText(
                R.id.choose_user_count,
                requireContext().resources.getString(R.string.join_users)
            )
            mHolder.setVisible(R.id.clean_users, false)
        }
    }

}
