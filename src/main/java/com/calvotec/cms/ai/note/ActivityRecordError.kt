/*
 * Shows a translucent error screen whose only action is the title bar's back button, which closes
 * it. startFromService is the entry point for callers that are not activities.
 */
package com.calvotec.cms.ai.note

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout

class ActivityRecordError : TranslucentActivity() {


    override fun contentViewRes() = R.layout.activity_record_error

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHolder.getView<TitleLayout>(R.id.record_error_title_layout).backClickListener = object : TitleLayout.OnBackClickListener{
            override fun onBackClicked() {
                finish()
            }
        }
    }

    companion object {
        const val TAG = "ActivityRecordError"

        fun startFromService(context: Context) {
            val intent = Intent(context, ActivityRecordError::class.java)
            // A context such as a service has no task to join, so the new activity has to start in
            // a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

}
