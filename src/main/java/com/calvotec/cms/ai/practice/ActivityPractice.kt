/*
 * Hosts the practice screen by giving the translucent base activity its layout resource.
 */
package com.calvotec.cms.ai.practice

import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.lib.R

class ActivityPractice : TranslucentActivity() {

    override fun contentViewRes(): Int {
        return R.layout.activity_practice
    }

}
