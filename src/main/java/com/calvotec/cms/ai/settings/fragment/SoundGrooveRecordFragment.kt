/*
 * Records a voice sample to a file, plays it back, submits it to register a voiceprint for
 * persionId, and can request deletion of that voiceprint. onCreate reads the arguments, and
 * onViewCreated then makes a fresh file path and an AudioRecordHandler bound to it. Clicks on the
 * record view act on the handler's status, and updateRecordView switches the layout to match and
 * starts or stops a one-second duration tick on mHandler. Playback streams the file into an
 * AudioTrack on an ExecutorUtils thread, sharing audioTrack and stopPlay with the UI thread.
 * Request callbacks update views through mHandler.post.
 */
package com.calvotec.cms.ai.settings.fragment

import android.content.Intent
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.utils.RequesPermission
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AiNoteSplashActivity
import com.calvotec.cms.ai.note.fragment.FragmentAlertDialog
import com.calvotec.cms.ai.settings.SettingsManager
import com.calvotec.cms.ai.utils.AudioRecordHandler
import com.calvotec.cms.ai.utils.ExecutorUtils
import com.calvotec.cms.ai.widget.TitleLayout

import java.io.File
import java.io.FileInputStream
import java.util.UUID

class SoundGrooveRecordFragment : AbsSoundGrooveFragment(), View.OnClickListener {

    private lateinit var recordHandler: AudioRecordHandler
    /**
     * Non-null only while a playback is set up or running; startPlayRecord returns early while it
     * is set, so two players never run at once.
     */
    private var audioTrack: AudioTrack? = null
    /**
     * Assigned in onViewCreated and replaced with a new path on each re-record, always paired with
     * a new recordHandler.
     */
    private lateinit var recordFilePath: String
    /**
     * When true, the back button is hidden and the finish button opens AiNoteSplashActivity before
     * closing the activity.
     */
    private var skip: Boolean = false
    private var persionId: String? = null

    private val WHAT_DURATION = 1
    /**
     * Set false when playback starts and true by stopPlayRecord; the worker thread's read loop
     * checks it to end playback early.
     */
    private var stopPlay = true
    private val mHandler = Handler { msg ->
        when (msg.what) {
            WHAT_DURATION -> {
                // Integer division drops the milliseconds, so a recordDuration of 12345 shows as
                // 12 seconds and "12''".
                val duration = recordHandler.recordDuration / 1000
                val durationMsg = resources.getString(R.string.recording_duration_format, duration)
                mHolder.setText(R.id.registe_sound_groove_duration, durationMsg)
                mHolder.setText(R.id.registe_sound_groove_millims, "$duration''")
                // Re-arms itself one second later, so the tick repeats until updateRecordView or
                // onDestroyView removes WHAT_DURATION.
                startDurationTime()
            }
        }
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, skip stays false and persionId stays null.
        val arguments = this.arguments
        if (arguments != null) {
            skip = arguments.getBoolean("skip", false)
            persionId = arguments.getString("persionId")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sound_groove_record
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The path and handler are built here, before any click listener can reach recordHandler.
        recordFilePath = makeRecordFilePaht()
        recordHandler = AudioRecordHandler(requireContext(), recordFilePath)

        val titleLayout = mHolder.getView<TitleLayout>(R.id.registe_sound_groove_title_layout)
        titleLayout.setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                finish()
            }
        })
        titleLayout.setBackButtonVisible(!skip)
        mHolder.setOnClickListener(R.id.registe_sound_groove_record_view, this)
        mHolder.setOnClickListener(R.id.registe_sound_groove_rerecording, this)
        mHolder.setOnClickListener(R.id.registe_sound_groove_commit, this)
        mHolder.setOnClickListener(R.id.registe_sound_groove_know, this)
        mHolder.setOnClickListener(R.id.registe_sound_groove_again, this)
        mHolder.setOnClickListener(R.id.registe_sound_groove_millims, this)
        mHolder.setOnClickListener(R.id.btn_clear_sound_groove, this)


        // An "over" argument opens the screen straight on the completed layout instead of the
        // recording layout.
        if (arguments?.getBoolean("over") == true) {
            soundGrooveOver()
        }
    }

    private fun makeRecordFilePaht(): String {
        val baseDir = requireContext().getExternalFilesDir("sound")
        // mkdir is skipped when getExternalFilesDir returns null.
        if (baseDir != null && !baseDir.exists()) baseDir.mkdir()
        // A random UUID name gives every recording, re-records included, its own file.
        val fileName = UUID.randomUUID().toString()
        return File(baseDir, fileName).absolutePath
    }

    private fun startRecord() {
        RequesPermission.requseteVrifyAudio(requireContext()) { isSuccess, sucessCode, errMsg ->
            if (isSuccess) {
                // Recording starts only when the permission check reports success; otherwise the
                // handler's status is left as it was.
                recordHandler.startRecord(false)
            }
        }
    }

    override fun onClick(v: View?) {
        when {
            v == null -> {
            }
            v.id == R.id.registe_sound_groove_record_view//开始\结束 录音
            -> {
                // A click toggles by status: START stops and IDEL starts, while STOP changes
                // nothing here, since playback and commit take over in that state.
                if (recordHandler.recordStatus == AudioRecordHandler.Status.START) {
                    recordHandler.stopRecord()
                } else if (recordHandler.recordStatus == AudioRecordHandler.Status.IDEL) {
                    startRecord()
                }
                updateRecordView()
            }
            v.id == R.id.registe_sound_groove_rerecording//重新录音
                    || v.id == R.id.registe_sound_groove_again -> {
                // Playback is stopped before the old file is deleted, so the worker thread no
                // longer reads it; a new path and handler are then made for the next take.
                stopPlayRecord()
                File(recordFilePath).delete()
                recordFilePath = makeRecordFilePaht()
                recordHandler = AudioRecordHandler(requireContext(), recordFilePath)
                startRecord()
                soundGrooveStart()
                updateRecordView()
            }
            v.id == R.id.registe_sound_groove_commit -> {//生成声纹
                commitSoundGrooveXunfeiId()
            }
            v.id == R.id.registe_sound_groove_know -> {//完成
                if (skip) {
                    requireActivity().startActivity(Intent(requireContext(), AiNoteSplashActivity::class.java))
                }
                requireActivity().finish()
            }
            v.id == R.id.registe_sound_groove_millims -> {
                // Playback is allowed only after recording has stopped; the selected state marks
                // the view as playing and is cleared when playback ends.
                if (recordHandler.recordStatus == AudioRecordHandler.Status.STOP) {
                    v.isSelected = true
                    startPlayRecord()
                }

            }
            v.id == R.id.btn_clear_sound_groove -> {//删除声纹
                // Returns without a dialog when the fragment is not attached to an activity.
                val activity = this.activity ?: return
                FragmentAlertDialog.Builder(activity)
                    .setMessage(R.string.sound_groove_clear_confirm)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButtonColor(resources.getColor(R.color.text_red))
                    .setPositiveButton(R.string.delete) {
                        reqClearSoundGroove()
                        true
                    }
                    .show(activity.supportFragmentManager)
            }
        }
    }

    private fun startPlayRecord() {
        if (audioTrack != null) return
        ExecutorUtils.execute {
            val recordFile = File(recordFilePath)
            // The track is sized and configured with the same sample rate and encoding the handler
            // records with, so the raw file bytes are played back in their recorded format.
            val bufferSizeInBytes = AudioRecord.getMinBufferSize(
                AudioRecordHandler.sampleRateInHz,
                AudioRecordHandler.channelConfig,
                AudioRecordHandler.audioFormat
            )
            // Cleared before the loop so that an earlier stop does not end this playback at once.
            stopPlay = false
            audioTrack = AudioTrack(
                AudioManager.STREAM_MUSIC,
                AudioRecordHandler.sampleRateInHz,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioRecordHandler.audioFormat,
                bufferSizeInBytes,
                AudioTrack.MODE_STREAM
            )
            val track = audioTrack

            if (track == null || !recordFile.exists()) return@execute

            val buffer = ByteArray(bufferSizeInBytes)
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(recordFile)
                track.play()
                // The loop ends at end of file or once another thread sets stopPlay, as re-record
                // and onDestroyView do.
                while (fis.read(buffer) != -1 && !stopPlay) {
                    track.write(buffer, 0, buffer.size)
                }
            } catch (e: Exception) {
            } finally {
                try {
                    fis?.close()
                } catch (e1: Exception) {}
                // Once the try block has started, the track is stopped and released and the
                // selected state is reset, even if reading fails; the view change is posted to the
                // main thread.
                stopPlayRecord()
                mHandler.post {
                    mHolder.getView<View>(R.id.registe_sound_groove_millims).isSelected = false
                }
            }
        }
    }

    private fun stopPlayRecord() {
        // The flag is set before the track is stopped, so the read loop exits on its next check;
        // calling this again with no track only sets the flag.
        stopPlay = true
        audioTrack?.let {
            it.stop()
            it.release()
        }
        audioTrack = null
    }

    private fun updateRecordView() {
        val view = mHolder.getView<FrameLayout>(R.id.registe_sound_groove_record_view)
        val iconName = mHolder.getView<ImageView>(R.id.registe_sound_groove_record_icon)
        // Maps the handler's three states to the layout: recording shows the stop button,
        // animation and ticking duration; stopped shows the commit layout; idle shows the start
        // button.
        when (recordHandler.recordStatus) {
            AudioRecordHandler.Status.START -> {//开始录音
                view.setBackgroundResource(R.drawable.selector_sound_groove_stop_record)
                iconName.setImageResource(R.mipmap.icon_stop_record_voice_white)
                mHolder.setVisible(R.id.registe_sound_groove_record_animation, true)
                mHolder.setVisible(R.id.registe_sound_groove_commit_layout, false)
                mHolder.setVisible(R.id.registe_sound_groove_record_layout, true)
                mHolder.setText(R.id.registe_sound_groove_start_record, requireContext().getString(R.string.sound_groove_stop_record))
                // The first tick runs at once; after that it repeats every second through
                // startDurationTime.
                mHandler.sendEmptyMessage(WHAT_DURATION)
            }
            AudioRecordHandler.Status.STOP -> {//停止
                mHolder.setVisible(R.id.registe_sound_groove_record_animation, false)
                mHolder.setVisible(R.id.registe_sound_groove_record_layout, false)
                mHolder.setVisible(R.id.registe_sound_groove_commit_layout, true)
                mHandler.removeMessages(WHAT_DURATION)
            }
            else -> {//空闲
                view.setBackgroundResource(R.drawable.selector_sound_groove_start_record)
                iconName.setImageResource(R.mipmap.icon_start_record_voice_white)
                mHolder.setVisible(R.id.registe_sound_groove_record_animation, false)
                mHolder.setVisible(R.id.registe_sound_groove_commit_layout, false)
                mHolder.setVisible(R.id.registe_sound_groove_record_layout, true)
                mHandler.removeMessages(WHAT_DURATION)
            }
        }
    }

    private fun startDurationTime() {
        mHandler.sendEmptyMessageDelayed(WHAT_DURATION, 1000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Recording is stopped and the handler released, and pending ticks and posts are dropped
        // so nothing updates views after they are gone; then playback is stopped.
        recordHandler.stopRecord()
        recordHandler.release()
        mHandler.removeCallbacksAndMessages(null)
        stopPlayRecord()
    }

    /**
     * 生成声纹
     */
    private fun commitSoundGrooveXunfeiId() {
        // The loading dialog stays until either callback hides it.
        showLoadingDialog()
        SettingsManager.requestRegisteSoundGroove(
            requireContext(),
            recordFilePath,
            persionId,
            object : SimpleListener() {
                override fun onSuccess(text: String?) {
                    mHandler.post {
                        hideLoadingDialog()
                        // Once registration succeeds, the completed layout is shown, the local
                        // file is deleted and the record-again button is made invisible.
                        soundGrooveOver()
                        File(recordFilePath).delete()
                        mHolder.setVisibleOrInv(R.id.registe_sound_groove_again, false)
                    }
                }

                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    // The fixed not-exist message is shown only when an error text is present.
                    if (error != null) ToastUtils.showLong(R.string.registe_sound_groove_file_not_exist)
                    mHandler.post {
                        hideLoadingDialog()
                    }
                }
            })
    }

    /**
     * 请求删除声纹
     */
    private fun reqClearSoundGroove() {
        showLoadingDialog()
        SettingsManager.requestClearSound(
            requireContext(),
            persionId,
            object : SimpleListener() {
                override fun onSuccess(text: String?) {
                    mHandler.post {
                        hideLoadingDialog()
                        ToastUtils.showLong(getString(R.string.sound_groove_deleted))
                        // After a successful deletion the screen is closed.
                        finish()
                    }
                }

                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    if (error != null) ToastUtils.showLong(error)
                    mHandler.post {
                        hideLoadingDialog()
                    }
                }
            }
        )
    }

    /**
     * 完成注册
     */
    private fun soundGrooveOver() {
        // Hides every recording and commit view and shows only the completed layout;
        // soundGrooveStart below does the reverse.
        mHolder.setVisible(R.id.registe_sound_groove_record_animation, false)//录音动画隐藏
        mHolder.setVisible(R.id.registe_sound_groove_commit_layout, false)
        mHolder.setVisible(R.id.registe_sound_groove_record_layout, false)
        mHolder.setVisible(R.id.registe_sound_groove_speed_msg, false)
        mHolder.setVisible(R.id.registe_sound_groove_chunxiao, false)
        mHolder.setVisible(R.id.registe_sound_groove_over_layout, true)
    }

    /**
     * 开始录入声纹
     */
    private fun soundGrooveStart() {
        mHolder.setVisible(R.id.registe_sound_groove_record_animation, true)
        mHolder.setVisible(R.id.registe_sound_groove_commit_layout, false)
        mHolder.setVisible(R.id.registe_sound_groove_record_layout, true)
        mHolder.setVisible(R.id.registe_sound_groove_speed_msg, true)
        mHolder.setVisible(R.id.registe_sound_groove_chunxiao, true)
        mHolder.setVisible(R.id.registe_sound_groove_over_layout, false)
    }
}
