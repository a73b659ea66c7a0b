/*
 * Base for screens hosted by ActivitySoundGroove. Both finish and changeFragment forward to that
 * activity, and they do nothing when the fragment is detached or hosted by another activity.
 */
package com.calvotec.cms.ai.settings.fragment

import com.calvotec.cms.ai.base.BaseFragment
import com.calvotec.cms.ai.settings.ActivitySoundGroove

abstract class AbsSoundGrooveFragment : BaseFragment() {

    fun finish() {
        val activity = activity as? ActivitySoundGroove
        activity?.fragmentBack()
    }

    /**
     * 跳转其他的Fragment
     */
    fun changeFragment(fragment: AbsSoundGrooveFragment) {
        val activity = activity as? ActivitySoundGroove
        activity?.changeFragment(fragment)
    }
}
