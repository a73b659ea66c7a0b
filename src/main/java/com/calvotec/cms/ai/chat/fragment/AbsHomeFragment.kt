/*
 * Base for fragments hosted by HomeActivity. Subclasses share the activity's HomeViewModel and get
 * helpers that swap fragments in home_fragment_container with slide animations. Any exception from
 * a transaction is printed and swallowed, so a failed navigation leaves the current screen in
 * place.
 */
package com.calvotec.cms.ai.chat.fragment

import com.calvotec.cms.ai.base.BaseFragment
import com.calvotec.cms.ai.chat.HomeActivity
import com.calvotec.cms.ai.chat.viewmodel.HomeViewModel
import com.calvotec.cms.ai.lib.R

abstract class AbsHomeFragment : BaseFragment() {

    /**
     * Resolved on first access, which needs the fragment attached and its context to be a
     * HomeActivity; otherwise requireContext or the cast throws.
     */
    val viewModel: HomeViewModel by lazy {
        (requireContext() as HomeActivity).viewModel
    }

    fun replaceFragment(fragment: AbsHomeFragment, addToBackStack: Boolean = true) {
        try {
            val transaction = parentFragmentManager.beginTransaction()
            // The four animations are for enter, exit, pop-enter and pop-exit, in that order.
            transaction.setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            // Replace removes the fragments currently in the container before adding this one.
            transaction.replace(R.id.home_fragment_container, fragment)
            if (addToBackStack) {
                // The back stack entry is named by the fragment's simple class name.
                transaction.addToBackStack(fragment::class.java.simpleName)
            }
            // Allows committing after state was saved, at the cost of the change possibly being
            // lost on restore.
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addFragment(fragment: AbsHomeFragment, addToBackStack: Boolean = true) {
        try {
            val transaction = parentFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            // Unlike replace, the current fragment stays in the container beneath the new one.
            transaction.add(R.id.home_fragment_container, fragment)
            if (addToBackStack) {
                transaction.addToBackStack(fragment::class.java.simpleName)
            }
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun popFragment() {
        try {
            // Pops synchronously; the returned Boolean is ignored.
            parentFragmentManager.popBackStackImmediate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
