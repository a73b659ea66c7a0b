/*
 * Shows a translucent summary screen, opened by start with a session id stored in the intent
 * extras under the key "sessionId". The only interaction set up here is the back control, which
 * finishes the activity.
 */
package com.calvotec.cms.ai.note

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.model.AiAudioRecordModel

class ActivitySimpleSummary : TranslucentActivity(), IAiNoteView {

    private lateinit var viewModel: AiAudioRecordModel

    override fun contentViewRes(): Int = R.layout.activity_simple_summary

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHolder.setOnClickListener(R.id.simple_summary_back) {
            finish()
        }
    }

    companion object {
        /**
         * Exposed as a static method so Java callers can use it without going through Companion.
         */
        @JvmStatic
        fun start(context: Context, sessionId: String) {
            val intent = Intent(context, ActivitySimpleSummary::class.java)
            intent.putExtra("sessionId", sessionId)
            context.startActivity(intent)
        }
    }


    override fun createSessionSuccess() {

    }


}
