/*
 * Hosts a stack of file-compare fragments in one container and keeps the list of files picked for
 * comparison, capped at two. Fragments call back through the listener interface to change the
 * selection, swap screens, open the confirm dialog or step back. Each screen swap is posted to the
 * container and added to the back stack. Back presses pop that stack, and the activity finishes
 * when only one entry remains. The confirm dialog replaces the selection with whatever list it
 * returns on dismiss, then posts a refresh event.
 */
package com.calvotec.cms.ai.chat

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.RefreshCompareFileEvent
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.chat.bean.FileItem
import com.calvotec.cms.ai.chat.dialog.CompareFileDialog
import com.calvotec.cms.ai.chat.fragment.AbsFileComperaFragment
import com.calvotec.cms.ai.chat.fragment.FileCompareFragment
import com.calvotec.cms.ai.lib.R
import org.greenrobot.eventbus.EventBus

class FileCompareActivity : TranslucentActivity(), AbsFileComperaFragment.OnEventListener {

    /**
     * Empty when the launching intent has no "reportId" extra; it is handed to the first fragment.
     */
    private var reportId: String = ""
    /**
     * getSelectedFiles returns this same list object, so changes made by fragments and by the
     * activity are seen by both.
     */
    private val selectedFiles: MutableList<FileItem> = mutableListOf()


    override fun contentViewRes(): Int = R.layout.activity_file_compera

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        parserIntent()

        // Only on a fresh start; after recreation the fragment manager restores its fragments, so
        // adding another would stack a duplicate screen.
        if (savedInstanceState == null) {
            changeFragment(FileCompareFragment.newInstance(reportId))
        }
    }

    private fun parserIntent() {
        reportId = intent.getStringExtra("reportId") ?: ""
    }

    private fun changeFragment(fragment: AbsFileComperaFragment) {
        DcLog.d("FileComperaActivity", "change Fragment:${fragment.javaClass.simpleName}")
        // The transaction is posted to the container view's queue. commitAllowingStateLoss lets it
        // run even after state was saved, though it may then be lost on restore.
        findViewById<View>(R.id.container).post {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    private fun getCurrentFragment(): AbsFileComperaFragment? {
        val fragments = supportFragmentManager.fragments
        val last = fragments.last()
        if (last is AbsFileComperaFragment) {
            return last
        }
        return null
    }

    override fun onSelectedItemChanged(item: FileItem, selected: Boolean): Boolean {
        var pass = true
        if (selected) {
            // With 0 or 1 files selected, the item is added; with 2, a toast shows and false tells
            // the caller to reject the check. Adding the same item twice is not checked.
            if (selectedFiles.size < 2) {
                selectedFiles.add(item)
            } else {
                pass = false
                ToastUtils.showLong(R.string.compare_file_max_size)
            }
        } else {
            // Removes the first equal element; an item not in the list is ignored, and true is
            // still returned.
            selectedFiles.remove(item)
        }
        return pass
    }

    override fun onChangeFragment(fragment: AbsFileComperaFragment) {
        changeFragment(fragment)
    }

    override fun onShowCompareConfirmDialog() {
        CompareFileDialog(selectedFiles, object: CompareFileDialog.OnSubmitListener {
            override fun onDismiss(fileList: List<FileItem>) {
                // The dialog's list becomes the new selection. For example, dropping one of two
                // files in the dialog leaves one selected, and an empty list clears everything.
                selectedFiles.clear()
                if (fileList.isNotEmpty()) {
                    selectedFiles.addAll(fileList)
                }
                EventBus.getDefault().post(RefreshCompareFileEvent())
            }

            override fun onSubmit(fileList: List<FileItem>) {
                if (fileList.size != 2) {
                    ToastUtils.showLong(R.string.compare_file_max_size)
                    return
                }
            }
        }).show(supportFragmentManager, "CompareDialog")
    }

    override fun getSelectedFiles(): MutableList<FileItem> = selectedFiles

    override fun onPopFragment(): Boolean {
        // false lets onBackPressed fall back to the default back handling.
        if (supportFragmentManager.isStateSaved) {
            return false
        } else if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
            return true
        }
        // Returns false when nothing was popped, so onBackPressed then defers to super.
        return supportFragmentManager.popBackStackImmediate()
    }

    override fun onExecuteCompare() {
        if (selectedFiles.size != 2) {
            ToastUtils.showLong(R.string.compare_file_max_size)
            return
        }
    }

    override fun onBackPressed() {
        if (!onPopFragment()) {
            super.onBackPressed()
        }
    }
}
