/*
 * Lists recorded sessions that have finished remotely, are combined, and still have a wav or
 * source file on disk, oldest first. It plays one session at a time through a bound
 * AudioMediaPlayService. A 300 ms handler tick redraws the playing row so its seek bar and time
 * follow playback. A choose mode adds checkboxes and deletes the checked session files after a
 * confirmation dialog. sessionList, playPosition, chooseMode and the two flags are shared between
 * the activity and its ViewHolder, and onCreate must build the list before the views read it.
 */
package com.calvotec.cms.ai.settings

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.fragment.FragmentAlertDialog
import com.calvotec.cms.ai.note.service.AudioMediaPlayService
import com.calvotec.cms.ai.utils.CommonUtil
import com.calvotec.cms.ai.utils.TimeUtil
import com.calvotec.cms.ai.widget.TitleLayout

import java.io.File

class ActivityLocalAudioFileMananger : TranslucentActivity(), View.OnClickListener {

    /**
     * Handler message codes: 1 retries the service bind and 2 drives the periodic row refresh
     * while playing. NO_POSITION (-1) means no row is selected for playback.
     */
    private val WHAT_RETRY_BIND_SERVICE = 1
    private val WHAT_PLAY_DURATION = 2
    private val NO_POSITION = -1

    private lateinit var titleLayout: TitleLayout
    private lateinit var checkAllView: CheckBox

    private lateinit var fileAdapter: FileAdapter

    private val sessionList = mutableListOf<SessionInfo>()

    private var playService: AudioMediaPlayService? = null
    /**
     * Adapter position of the row that shows player controls, or NO_POSITION. bind compares it
     * with layoutPosition, so it must be moved when rows before it are removed.
     */
    private var playPosition = NO_POSITION

    /**
     * Set just before a row click unchecks the select-all box in code, so the box's listener skips
     * clearing every session's checked flag.
     */
    private var ignoreCheckedChanged = false
    private var chooseMode = false
    /**
     * True while the user drags a seek bar, so the periodic rebinds do not move the thumb under
     * the finger.
     */
    private var seekbarTouch = false

    override fun contentViewRes() = R.layout.activity_local_audio_manager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // filterList must run first because initView reads sessionList to decide on the empty view
        // and the delete icon.
        filterList()
        initView()

        bindPlayService()
    }

    /**
     * Appends without clearing, so calling it twice would add each session twice. A session is
     * kept only if its wav file exists, or else its source file exists.
     */
    private fun filterList() {
        for (sessionInfo in AudioRecordSessionManager.allSessionList) {
            if (sessionInfo.isRemoteCompleted && sessionInfo.combineFinish()) {
                var targetFile: File? = null

                if (!sessionInfo.wavFilePath.isNullOrEmpty()) {
                    File(sessionInfo.wavFilePath).takeIf(File::exists)?.let { file ->
                        targetFile = file
                    }
                }

                if (targetFile == null) {
                    if (!sessionInfo.filePath.isNullOrEmpty()) {
                        File(sessionInfo.filePath).takeIf(File::exists)?.let { file ->
                            targetFile = file
                        }
                    }
                }

                targetFile?.takeIf(File::exists)?.also {
                    sessionList.add(sessionInfo)
                }
            }
        }

        // Sorts ascending by createTime, so the oldest recording is first.
        if (sessionList.size > 1) {
            sessionList.sortBy { it.createTime }
        }
    }

    private fun initView() {
        // Inflated with no parent so addRightView can attach it to the title bar; tapping it
        // enters choose mode.
        deleteIcon = (LayoutInflater.from(this)
            .inflate(R.layout.layout_delete_local_audio, null, false) as ImageView).also {
            it.setOnClickListener {
                setChooseMode(true)
            }
        }
        mHolder.setOnClickListener(R.id.local_audio_manager_cancel, this)
        mHolder.setOnClickListener(R.id.local_audio_manager_delete_btn, this)

        titleLayout = mHolder.getView<TitleLayout>(R.id.local_audio_manager_title).also {
            it.setBackClickListener(object : TitleLayout.OnBackClickListener {
                override fun onBackClicked() {
                    finish()
                }
            })

            // -2 is WRAP_CONTENT for both width and height.
            it.addRightView(deleteIcon, FrameLayout.LayoutParams(-2, -2).apply {
                rightMargin = it.resources.getDimensionPixelSize(R.dimen.dp_15)
            })
        }

        checkAllView = mHolder.getView(R.id.local_audio_manager_all_check)
        // Sets every session's checked flag to match the box and redraws all rows. For example,
        // with all rows checked, a row click sets ignoreCheckedChanged and unchecks the box. The
        // listener then sees false plus the flag, resets the flag and returns, so the other rows
        // stay checked.
        checkAllView.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked && ignoreCheckedChanged) {
                ignoreCheckedChanged = false
                return@setOnCheckedChangeListener
            }
            // Any other change clears the flag before it is applied to all sessions.
            ignoreCheckedChanged = false

            for (sessionInfo in sessionList) {
                sessionInfo.checked = isChecked
            }
            fileAdapter.notifyDataSetChanged()
        }

        fileAdapter = FileAdapter()
        mHolder.getView<RecyclerView>(R.id.local_audio_manager_refresh).also {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            it.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).also {
                it.setDrawable(resources.getDrawable(R.drawable.shape_list_divider))
            })
            (it.itemAnimator as? SimpleItemAnimator)?.also { it.supportsChangeAnimations = false }
            // Stable ids equal positions (see getItemId).
            fileAdapter.setHasStableIds(true)
            it.adapter = fileAdapter
        }

        // No session passed the filter, so there is nothing to delete.
        if (sessionList.isEmpty()) {
            mHolder.setVisible(R.id.local_audio_manager_empty, true)
            deleteIcon.visibility = View.GONE
        }
    }

    private lateinit var deleteIcon: ImageView
    /**
     * In choose mode the title bar is made INVISIBLE so it keeps its space, the cancel button and
     * bottom bar appear, and the delete icon is hidden. Leaving choose mode clears all checks.
     * Every row is redrawn so checkboxes and player controls swap visibility.
     */
    private fun setChooseMode(chooseMode: Boolean) {
        this.chooseMode = chooseMode
        titleLayout.visibility = if (chooseMode) View.INVISIBLE else View.VISIBLE
        mHolder.setVisible(R.id.local_audio_manager_cancel, chooseMode)
        mHolder.setVisible(R.id.local_audio_manager_layout, chooseMode)
        deleteIcon.visibility = if (chooseMode) View.GONE else View.VISIBLE

        if (!chooseMode) {
            // Unchecking a checked box fires its listener, which also clears every flag. The loop
            // below covers the case where the box was already unchecked and no listener runs.
            checkAllView.isChecked = false
        }

        if (!chooseMode) {
            for (sessionInfo in sessionList) {
                sessionInfo.checked = false
            }
        }

        fileAdapter.notifyDataSetChanged()
    }

    /**
     * The service counts as bound once onServiceConnected has stored it; onServiceDisconnected
     * clears it.
     */
    private val isBound: Boolean get() = playService != null

    /**
     * The callback returns true to mark each message handled. WHAT_PLAY_DURATION reschedules
     * itself, forming a 300 ms loop until removePlayDurationTimer or onDestroy removes it.
     */
    private val handler = Handler { message ->
        when (message.what) {
            WHAT_RETRY_BIND_SERVICE -> {
                bindPlayService()
            }
            WHAT_PLAY_DURATION -> {
                if (playPosition != NO_POSITION) {
                    fileAdapter.notifyItemChanged(playPosition)
                }
                sendPlayDurationTimer()
            }
        }
        true
    }

    private fun retryBindPlayService() {
        handler.sendEmptyMessageDelayed(WHAT_RETRY_BIND_SERVICE, 300)
    }

    private fun sendPlayDurationTimer() {
        // Removing pending ticks first keeps at most one queued, even if PLAYING is reported
        // repeatedly.
        handler.removeMessages(WHAT_PLAY_DURATION)
        handler.sendEmptyMessageDelayed(WHAT_PLAY_DURATION, 300)
    }

    private fun removePlayDurationTimer() {
        handler.removeMessages(WHAT_PLAY_DURATION)
    }

    private fun bindPlayService() {
        // Skips when a service reference exists. BIND_AUTO_CREATE starts the service if needed,
        // and setPackage limits the intent to this app.
        if (isBound) return

        bindService(Intent(this, AudioMediaPlayService::class.java).apply {
            setPackage(packageName) }, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * PLAYING sends an immediate first tick that starts the loop. Every other state stops it, so
     * rows refresh only during playback.
     */
    private val playStateListener = object : AudioMediaPlayService.OnPlayStateListener {
        override fun onPlayStateChanged(state: AudioMediaPlayService.PlayState) {
            when (state) {
                AudioMediaPlayService.PlayState.PLAYING -> {
                    handler.sendEmptyMessage(WHAT_PLAY_DURATION)
                }

                else -> {
                    removePlayDurationTimer()
                }
            }
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The listener is registered on each new connection.
            playService = (service as AudioMediaPlayService.PlayerBinder).getService().apply {
                addOnPlayStateListener(playStateListener)
            }
        }

        // After an unexpected disconnect the reference is dropped and a rebind is scheduled 300 ms
        // later.
        override fun onServiceDisconnected(name: ComponentName) {
            playService = null

            retryBindPlayService()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending retries and ticks are dropped first so no callback touches the adapter after
        // destruction. Playback stops before unbinding.
        handler.removeCallbacksAndMessages(null)
        playService?.stop()
        if (isBound) {
            unbindService(serviceConnection)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.local_audio_manager_delete_btn -> {
                // Checked sessions are collected from the manager's full session list.
                val filterList = AudioRecordSessionManager.allSessionList.filter { it.checked }
                if (filterList.isEmpty()) {
                    ToastUtils.showLong(R.string.local_audio_delete_empty)
                    return
                }

                // Captures the selected session before deletion so its new index can be found
                // afterwards.
                val currentSession = if (playPosition != NO_POSITION) {
                    if (playPosition >= 0 && playPosition < sessionList.size) {
                        sessionList[playPosition]
                    } else {
                        null
                    }
                } else {
                    null
                }

                FragmentAlertDialog.Builder(this)
                    .setMessage(R.string.local_audio_delete_confirm)
                    .setSize(280, 180)
                    .setPositiveButton(R.string.confirm) {
                        // Deletes each file and its row, then leaves choose mode.
                        for (sessionInfo in filterList) {
                            AudioRecordSessionManager.deleteSessionFile(sessionInfo)
                            sessionList.remove(sessionInfo)
                        }
                        setChooseMode(false)

                        // If the selected session was deleted, its controls are cleared and
                        // playback stops. Otherwise playPosition follows it: for example, selected
                        // at 3 with rows 0 and 1 deleted gives index 1.
                        if (currentSession != null && filterList.contains(currentSession)) {
                            playPosition = NO_POSITION
                            playService?.stop()
                        } else if (currentSession != null) {
                            playPosition = sessionList.indexOf(currentSession)
                        }
                        fileAdapter.notifyDataSetChanged()

                        mHolder.setVisible(R.id.local_audio_manager_empty, sessionList.isEmpty())
                        false
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show(supportFragmentManager)
            }

            R.id.local_audio_manager_cancel -> {
                setChooseMode(false)
            }
        }
    }

    private inner class FileAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_local_audio_file, parent, false))
        }

        override fun getItemCount(): Int {
            return sessionList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(sessionList[position])
        }

        /**
         * Ids equal positions, so a row keeps its id only while nothing before it is removed.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkBox: CheckBox = itemView.findViewById(R.id.item_local_audio_check)
        var fileName: TextView = itemView.findViewById(R.id.item_local_audio_name)
        var sizeTxt: TextView = itemView.findViewById(R.id.item_local_audio_size)
        var timeTxt: TextView = itemView.findViewById(R.id.item_local_audio_time)
        var mediaLayout: ViewGroup =
            itemView.findViewById(R.id.item_local_audio_media_layout)
        var playBtn: ImageView = itemView.findViewById(R.id.item_local_audio_play)
        var seekBar: SeekBar = itemView.findViewById(R.id.item_local_audio_seek)
        var durationTxt: TextView =
            itemView.findViewById(R.id.ai_summary_detail_media_duration)
        var progressTxt: TextView = itemView.findViewById(R.id.item_local_audio_progress)

        fun bind(session: SessionInfo) {
            fileName.text = session.title
            timeTxt.text = TimeUtil.F_DATE_TIME_2.format(session.createTime)

            var file: File? = null

            // The size comes from the wav file if it exists, else from the source file. With no
            // usable path the size is 0, and File.length of a missing file is also 0.
            if (!session.wavFilePath.isNullOrEmpty()) {
                file = File(session.wavFilePath)
            }

            // Fall back to the source file when no wav file is available
            if (file == null || !file.exists()) {
                if (!session.filePath.isNullOrEmpty()) {
                    file = File(session.filePath)
                }
            }

            checkBox.visibility = if (chooseMode) View.VISIBLE else View.GONE
            checkBox.isChecked = session.checked
            sizeTxt.text = CommonUtil.readableFileSize(file?.length() ?: 0L)

            // Controls appear only on the selected row, outside choose mode, once the service is
            // bound. Values are read from the service on each bind, so the ticks advance progress.
            if (!chooseMode && layoutPosition == playPosition) {
                playService?.run {
                    mediaLayout.visibility = View.VISIBLE
                    playBtn.setImageResource(if (isPlaying) R.mipmap.icon_pause_gray else R.mipmap.icon_play_gray)
                    seekBar.max = duration
                    durationTxt.text = "/" + TimeUtil.millisConvertTime(duration)
                    // While the user drags, the thumb stays where it is held.
                    if (!seekbarTouch) {
                        seekBar.progress = currentPosition
                    }
                    seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(
                            seekBar: SeekBar?,
                            progress: Int,
                            fromUser: Boolean
                        ) {
                            // Shows the service's current position, not the dragged progress
                            // value.
                            progressTxt.text = TimeUtil.millisConvertTime(currentPosition)
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {
                            seekbarTouch = true
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar) {
                            // The seek is applied only when the finger lifts.
                            playService?.seekTo(seekBar.progress)
                            seekbarTouch = false
                        }

                    })
                }

            } else {
                mediaLayout.visibility = View.GONE
            }

            // A playing service pauses. A paused one resumes and seeks to the bar's position.
            // Otherwise the session's wav path starts from 0. The row is then redrawn to update
            // the icon.
            playBtn.setOnClickListener {
                playService?.let {
                    if (it.isPlaying) {
                        playService?.pause()
                    } else if (it.isPaused) {
                        it.resume()
                        it.seekTo(seekBar.progress)
                    } else {
                        it.start(session.wavFilePath, 0)
                    }

                    fileAdapter.notifyItemChanged(layoutPosition)
                }
            }

            // In choose mode, a click toggles the row's check; unchecking one row also unchecks
            // select-all with the flag set, so other rows keep their checks. Outside choose mode,
            // it starts the session's wav unless that path is already playing. If the service is
            // not bound, a rebind is scheduled instead.
            itemView.setOnClickListener {
                if (chooseMode) {
                    val checked = !checkBox.isChecked
                    if (!checked) {
                        ignoreCheckedChanged = true
                        checkAllView.isChecked = false
                    }
                    checkBox.isChecked = checked
                    session.checked = checked
                } else {
                    if (isBound) {
                        playService?.takeIf { !it.isPlaying || it.playUrl != session.wavFilePath }?.let {
                            it.start(session.wavFilePath, 0)
                        }
                    } else {
                        retryBindPlayService()
                    }

                    // The clicked row becomes the selection, and all rows are redrawn so the
                    // previous row's controls hide.
                    playPosition = layoutPosition
                    fileAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
