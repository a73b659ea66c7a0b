/*
 * Serves the given fragments by index; titles must be at least as long as fragments or
 * getPageTitle throws. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches
 * RESUMED, and the off-screen pages stay STARTED.
 */
package com.calvotec.cms.ai.practice.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.calvotec.cms.ai.practice.fragment.BasePracticeFragment

/**
 * The study centre's pages (practice, exam), one fragment per tab, titled in order.
 */
class PracticeViewPagerAdapter(
    fm: FragmentManager,
    private val fragments: MutableList<BasePracticeFragment>,
    private val titles: Array<String>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
