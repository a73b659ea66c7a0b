/*
 * Shows the voiceprint registration guide. It greets the user by name and offers a record button
 * that opens SoundGrooveRecordFragment only once the privacy checkbox is activated. Links in the
 * description text open in WebActivity. The "skip" argument, read in onCreate, shows a skip button
 * that opens AiNoteSplashActivity and finishes. It also hides the title's back button and is
 * passed on to the record fragment together with finishToList.
 */
package com.calvotec.cms.ai.settings.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.WebActivity
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AiNoteSplashActivity
import com.calvotec.cms.ai.widget.TitleLayout

/**
 * 录音引导页面
 */
class SoundGrooveGuideFragment : AbsSoundGrooveFragment() {

    /**
     * Set once from the arguments in onCreate. It stays false when there are no arguments or no
     * such key.
     */
    private var skip: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_sound_groove_guide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            skip = getBoolean("skip", false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mHolder.setText(R.id.registe_sound_groove_alert_msg, resources.getString(R.string.registe_sound_groove_alert_msg, CmsSdk.getUserInfo()?.name))
        val title = mHolder.getView(R.id.registe_sound_groove_title) as TitleLayout
        title.setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                finish()
            }
        })

        val recordBtn = mHolder.getView(R.id.registe_sound_groove_btn) as TextView
        recordBtn.setOnClickListener {
            // The checkbox's activated state serves as the agreement flag, and tapping the
            // checkbox toggles it.
            if (mHolder.getView<View>(R.id.iv_privacy_check).isActivated ){
                val fragment = SoundGrooveRecordFragment()
                // Without skip, the record fragment gets no arguments at all.
                if (skip){
                    val bundle = Bundle()
                    bundle.putBoolean("finishToList", true)
                    bundle.putBoolean("skip", true)
                    fragment.arguments = bundle
                }
                changeFragment(fragment)
            }else{
                ToastUtils.showShort(getString(R.string.privacy_policy_agree))
            }

        }

        mHolder.setOnClickListener(R.id.registe_sound_groove_skip) {
            startActivity(Intent(requireContext(), AiNoteSplashActivity::class.java))
            finish()
        }
        mHolder.setVisible(R.id.registe_sound_groove_skip, skip)
        title.setBackButtonVisible(!skip)




        mHolder.setOnClickListener(R.id.iv_privacy_check) {
            it.isActivated = !it.isActivated
        }
        // The description's links are rewritten after the view is created. setTextViewHTML changes
        // nothing unless the text is already Spannable.
        val mDescTextView = findViewById<TextView>(R.id.tv_desc)
        mDescTextView.movementMethod = LinkMovementMethod.getInstance()
        setTextViewHTML(mDescTextView)


    }



    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags. A tap then opens
     * the span's URL in WebActivity instead of the URLSpan's default link handling.
     */
    protected fun makeLinkClickable(strBuilder: Spannable, span: URLSpan) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(view: View) {
                WebActivity.start(mThis, span.getURL())
            }
        }
        // The positions and flags are read before the old span is removed, because they can no
        // longer be queried once it is gone.
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    /**
     * Works on the TextView's own Spannable, and text that is not Spannable returns early
     * unchanged. getSpans returns an array of every URLSpan first, so replacing spans inside the
     * loop does not disturb the iteration.
     */
    protected fun setTextViewHTML(tv: TextView) {
        val strBuilder: Spannable
        if(tv.text is Spannable){
            strBuilder = tv.text as Spannable
        }else{
            return
        }
        val urls = strBuilder.getSpans(0, strBuilder.length, URLSpan::class.java)
        for (span in urls) {
            makeLinkClickable(strBuilder, span)
        }
        // Sets the edited text back and re-applies LinkMovementMethod so the new clickable spans
        // receive taps.
        tv.text = strBuilder
        tv.movementMethod = LinkMovementMethod.getInstance()
    }

}
