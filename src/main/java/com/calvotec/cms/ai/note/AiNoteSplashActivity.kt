/*
 * Note list screen. onCreate wires up the pull-to-refresh list and the three buttons, and every
 * onResume reloads the notes and checks the clipboard for a share code. fetchNotes asks for the
 * first 100 server notes and merges them with AudioRecordSessionManager's local sessions. It hands
 * the result to showNotes on the UI thread, which stores it back in the manager and updates the
 * list and the empty view. The record button reopens the running recording or starts a new one.
 */
package com.calvotec.cms.ai.note

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.helper.AiNoteListHelper
import com.calvotec.cms.ai.note.helper.CommandCodeHelper
import com.calvotec.cms.ai.note.model.fetchNoteHistory

/**
 * The meeting-notes home: the user's notes (local recordings first, then the server history),
 * each opening its recorder or detail screen, with search, a share code read from the clipboard,
 * and the button that starts a new recording.
 */
class AiNoteSplashActivity : TranslucentActivity(), View.OnClickListener {

    companion object {
        private const val EXTRA_CLEAR_TOP = "clearTop"

        /**
         * @param clearTop true when returning from a note screen: the screens above the list close
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, clearTop: Boolean = false) {
            val intent = Intent(context, AiNoteSplashActivity::class.java)
            intent.putExtra(EXTRA_CLEAR_TOP, clearTop)
            // CLEAR_TOP together with SINGLE_TOP reuses an existing list screen instead of
            // creating a second one, and closes the screens above it.
            if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Starting an activity from a context that is not an Activity requires NEW_TASK,
            // otherwise startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var refreshRecyclerView: PullToRefreshRecyclerView
    private lateinit var listHelper: AiNoteListHelper
    private lateinit var commandCodeHelper: CommandCodeHelper

    override fun contentViewRes(): Int = R.layout.activity_ai_note_splash

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshRecyclerView = mHolder.getView(R.id.note_splash_recycle)
        // Only pull-down refresh is enabled; the list always asks for the same first page.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        refreshRecyclerView.setOnRefreshListener { fetchNotes() }
        listHelper = AiNoteListHelper(this, refreshRecyclerView.refreshableView)
        commandCodeHelper = CommandCodeHelper(this)
        mHolder.setOnClickListener(R.id.note_splash_back, this)
        mHolder.setOnClickListener(R.id.note_splash_search, this)
        mHolder.setOnClickListener(R.id.note_splash_record, this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up notes that changed on the screens opened from here.
        fetchNotes()
        commandCodeHelper.parseClipboardContent()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.note_splash_back -> finish()
            R.id.note_splash_search -> startActivity(Intent(this, AiNoteSearchActivity::class.java))
            R.id.note_splash_record -> {
                // While a recording is running, its screen is reopened by session id instead of a
                // second recording being started.
                if (AudioRecordSessionManager.isRecording()) {
                    ActivityAiRecording.start(this, AudioRecordSessionManager.getCurrentSession().recordSessionId)
                } else {
                    AudioRecordSessionManager.finishSession()
                    ActivityAiRecording.start(this, null, true)
                }
            }
        }
    }

    /**
     * Local sessions the server does not list yet (still recording or uploading) come first; the
     * merged list also becomes the manager's list of all sessions, so the note screens find them.
     */
    private fun fetchNotes() {
        // Asks for page 0 with size 100, so at most 100 server notes are listed. Both callbacks
        // switch to the UI thread before touching views.
        fetchNoteHistory(0, 100, { list ->
            val remoteIds = list.mapNotNull { it._id }.toSet()
            val merged = mutableListOf<SessionInfo>()
            // Local sessions with ids null, "a" and "b", merged with remote ids "b" and "c", keep
            // null and "a" in front of the remote list. "b" therefore appears once, as the
            // server's entry.
            AudioRecordSessionManager.localSessionList.filterTo(merged) { it._id.isNullOrEmpty() || it._id !in remoteIds }
            merged.addAll(list)
            runOnUiThread { showNotes(merged) }
        }, { _, error ->
            runOnUiThread {
                ToastUtils.showLong(error)
                // On error the local sessions alone are shown, and they also become the manager's
                // all-session list.
                showNotes(AudioRecordSessionManager.localSessionList.toMutableList())
            }
        })
    }

    private fun showNotes(list: MutableList<SessionInfo>) {
        // The callback can arrive after the screen has been destroyed, and then neither the
        // manager nor the views are touched.
        if (isDestroyed) return
        AudioRecordSessionManager.setAllSessionInfos(list)
        listHelper.updateHistoryList(list)
        refreshRecyclerView.onRefreshComplete()
        // The empty view shows only when neither local nor server notes exist.
        mHolder.setVisible(R.id.note_splash_empty, list.isEmpty())
    }
}
