/*
 * Shows one of two fragments inside a translucent activity, either the guide or the record screen.
 * The companion launchers set boolean extras and a "persionId" extra. onCreate reads these extras
 * and picks a fragment, checking them in a fixed order. changeFragment puts that fragment into
 * sound_fragment_container. The skip flag, stored for the life of the activity, also turns off the
 * system back press.
 */
package com.calvotec.cms.ai.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.calvotec.cms.ai.base.BaseFragment
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.settings.fragment.SoundGrooveGuideFragment
import com.calvotec.cms.ai.settings.fragment.SoundGrooveRecordFragment

class ActivitySoundGroove : TranslucentActivity(){

    /**
     * 第一次引导
     */
    private var skip = false

    override fun contentViewRes(): Int {
        return R.layout.activity_sound_groove
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The when checks the flags in order: over, then skip, then add_other. For example, an
        // intent with over=true and skip=true opens the record fragment in over mode, but skip
        // stays true, so Back is still ignored.
        val over = intent.getBooleanExtra("over", false)
        skip = intent.getBooleanExtra("skip", false)
        val addOther = intent.getBooleanExtra("add_other", false)
        when {
            over -> {
                val bundle = Bundle()
                bundle.putBoolean("over", true)
                val fragment = SoundGrooveRecordFragment()
                // This key keeps the "persionId" spelling that startToOver and startAddToOther
                // write. If the extra is missing, the argument is stored as null.
                bundle.putString("persionId", intent.getStringExtra("persionId"))
                fragment.arguments = bundle
                changeFragment(fragment)
            }
            skip -> {
                //第一次声音指引
                val fragment = SoundGrooveGuideFragment()
                val bundle = Bundle()
                // Only this branch passes skip=true to the guide fragment. The else branch gives
                // the guide fragment no arguments at all.
                bundle.putBoolean("skip", true)
                fragment.arguments = bundle
                changeFragment(fragment)
            }
            addOther -> {
                val fragment = SoundGrooveRecordFragment()
                val bundle = Bundle()
                bundle.putString("persionId", intent.getStringExtra("persionId"))
                fragment.arguments = bundle
                changeFragment(fragment)
            }
            else -> {
                // This branch runs when none of the three flags is set, for example for a plain
                // Intent without extras.
                val fragment = SoundGrooveGuideFragment()
                changeFragment(fragment)
            }
        }
    }


    /**
     * replace removes whatever fragment the container holds. The transaction is not added to the
     * back stack, so these swaps never raise backStackEntryCount.
     */
    fun changeFragment(fragment: BaseFragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.sound_fragment_container, fragment)
            .setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out
            ).commit()
    }

    fun fragmentBack() {
        // It pops only when at least two entries exist. With zero or one entry the activity
        // finishes.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        // While skip is true, the system back press is swallowed. fragmentBack can still finish
        // the activity.
        if (skip) {
            return
        }
        super.onBackPressed()
    }

    companion object {
        /**
         * Opens the record fragment in over mode for the given person id.
         */
        fun startToOver(context: Context, persionId: String) {
            val intent = Intent(context, ActivitySoundGroove::class.java)
            intent.putExtra("over", true)
            intent.putExtra("persionId", persionId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startToGuide(context: Context) {
            // Sets skip, which selects the first-time guide and blocks Back.
            val intent = Intent(context, ActivitySoundGroove::class.java)
            intent.putExtra("skip", true)
            context.startActivity(intent)
        }

        /**
         * 补录记忆信息
         */
        @JvmStatic
        fun startAddToOther(context: Context, personId: String) {
            val intent = Intent(context, ActivitySoundGroove::class.java)
            // Opens the record fragment without the over argument, for the given person id.
            intent.putExtra("persionId", personId)
            intent.putExtra("add_other", true)
            context.startActivity(intent)
        }
    }
}
