/*
 * Creates a bottom list dialog, gives it its data and listener, and adds it to the activity under
 * a tag taken from its class name. Any fragment already under that tag is removed first, so an
 * earlier dialog shown this way is replaced.
 */
package com.bellalia.common.widget.dialogfragment

import androidx.fragment.app.FragmentActivity

object DialogUtil {

    @JvmStatic
    fun showBottomListDialog(activity: FragmentActivity, data: List<ListItem>?, listener: BottomListDialogFragment.OnListItemClickListener?) {
        val fragment = BottomListDialogFragment()
        fragment.setListData(data)
        fragment.setOnListItemListener(listener)
        val transaction = activity.supportFragmentManager.beginTransaction()
        // The removal transaction is committed inside removeFragmentIfExist, before this add is
        // committed.
        transaction.add(fragment, removeFragmentIfExist(activity, BottomListDialogFragment::class.java)).commitAllowingStateLoss()
    }

    /**
     * Removes any fragment tagged with the class's simple name and returns that tag.
     */
    @JvmStatic
    fun <T> removeFragmentIfExist(activity: FragmentActivity, clz: Class<T>): String {
        val tag = clz.simpleName
        val fragment = activity.supportFragmentManager.findFragmentByTag(tag)
        fragment?.apply {
            activity.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
        return tag
    }
}
