/*
 * Screen for viewing and editing the user's hot keywords, laid out as chips in a WallView with an
 * add chip first. addKeywords rebuilds both the wall and the working copy hotwordList from
 * SettingsManager. In edit mode each chip's remove button deletes it from the wall and the list;
 * confirm sends the remaining list to SettingsManager.updateKeywords, while cancel discards the
 * edits by rebuilding from stored keywords. A HotKeywordSizeEvent refreshes the wall and shows or
 * hides the title's delete entry by keyword count.
 */
package com.calvotec.cms.ai.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.HotKeywordSizeEvent
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.settings.fragment.FragmentAddKeywordDialog
import com.calvotec.cms.ai.utils.BehaviorUtils
import com.calvotec.cms.ai.widget.TitleLayout
import com.calvotec.cms.ai.widget.WallView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityHotKeyword : TranslucentActivity() {
    lateinit var titleLayout: TitleLayout
    /**
     * When true, the add chip is left off the wall and each chip's remove icon is shown;
     * addKeywords reads it to decide whether to insert the add chip.
     */
    private var editMode = false
    private lateinit var keywordWall: WallView
    /**
     * Created lazily on first use and then reused, moved into the title each time it is shown.
     */
    private var deleteView: ImageView? = null
    private lateinit var addView: TextView
    /**
     * Working copy edited in place by the remove buttons; every addKeywords call rebuilds it from
     * SettingsManager, dropping any unconfirmed removals.
     */
    private val hotwordList = ArrayList<String>()

    override fun contentViewRes(): Int {
        return R.layout.activity_keywork
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        titleLayout = mHolder.getView(R.id.keyword_manager_title)
        titleLayout.setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                finish()
            }
        })
        // Inflated once with no parent, so the same view can be added to and removed from the wall
        // repeatedly.
        addView = LayoutInflater.from(this).inflate(R.layout.layout_keyword_add, null, false) as TextView
        keywordWall = mHolder.getView(R.id.keyword_manager_wall)
        addKeywords()
        // The delete entry appears only when stored keywords exist; later changes arrive through
        // addKeywordEvent.
        if (SettingsManager.getKeywords().isNotEmpty()) {
            addDeleteView()
        }
        addView.setOnClickListener({ view: View? ->
            FragmentAddKeywordDialog.showDialog(supportFragmentManager)
        })
        // setEditMode(false) adds the add chip, then addKeywords clears the wall and adds it
        // again, so it ends up once and the removed chips come back.
        mHolder.setOnClickListener(R.id.keyword_manager_delete_cancel, { view: View? ->
            setEditMode(false)
            addKeywords()
        })
        mHolder.setOnClickListener(R.id.keyword_manager_delete_confirm, { view: View? ->
            showLoadingDialog()
            // On success, edit mode ends but the wall is not rebuilt, because its chips already
            // match hotwordList.
            SettingsManager.updateKeywords(hotwordList, object : SimpleListener() {
                override fun onSuccess(text: String?) {
                    super.onSuccess(text)
                    // UI updates are posted through titleLayout so they run on the main thread
                    // whatever thread the listener is called on.
                    titleLayout.post(Runnable {
                        closeLoadingDialog()
                        setEditMode(false)
                    })
                }

                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    titleLayout.post(Runnable {
                        closeLoadingDialog()
                        // On error the screen stays in edit mode with the unsaved list, so confirm
                        // can be pressed again.
                        ToastUtils.showLong(error)
                    })
                }
            })
        })
        BehaviorUtils.addBehavior("热词管理", "进入页面")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addKeywordEvent(event: HotKeywordSizeEvent) {
        addKeywords()
        // event.size decides the delete entry: size 0 removes it, while size 3 adds or re-attaches
        // it.
        if (event.size > 0) {
            addDeleteView()
        } else {
            removeDeleteView()
        }
    }

    private fun addDeleteView() {
        if (deleteView == null) {
            deleteView = LayoutInflater.from(this).inflate(R.layout.layout_ai_note_keyword_delete, null, false) as ImageView
        }
        // Detaching from any current parent first lets this run repeatedly, since Android throws
        // when adding a view that already has a parent.
        if (deleteView!!.parent != null) {
            (deleteView!!.parent as ViewGroup).removeView(deleteView)
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = resources.getDimensionPixelSize(R.dimen.dp_10)
        params.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_10)
        // Placed on the title's right side with 10dp top and right margins.
        titleLayout.addRightView(deleteView!!, params)
        deleteView!!.setOnClickListener({ view: View? ->
            setEditMode(true)
        })
        BehaviorUtils.addBehavior("热词管理", "新增热词")
    }

    private fun removeDeleteView() {
        if (deleteView != null) {
            // Does nothing when the delete entry was never created.
            titleLayout.removeView(deleteView)
        }
    }

    fun setEditMode(isEdit: Boolean) {
        editMode = isEdit
        changeEditModeState()
    }

    private fun changeEditModeState() {
        // Edit mode swaps the title bar for the cancel and confirm bar.
        mHolder.setVisible(R.id.keyword_manager_delete_layout, editMode)
        mHolder.setVisible(R.id.keyword_manager_title, !editMode)
        if (editMode) {
            // Outside edit mode the add chip sits at index 0; during edit mode it is removed.
            keywordWall.removeView(addView)
        } else {
            keywordWall.addView(addView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val count = keywordWall.childCount
        for (i in 0 until count) {
            val child = keywordWall.getChildAt(i)
            // Only ViewGroup children are keyword chips; the add chip is a TextView and is
            // skipped.
            if (child is ViewGroup) {
                child.findViewById<ImageView>(R.id.keyword_item_remove).visibility = if (editMode) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Rebuilds from scratch by clearing both the list and the wall, so calling it twice gives the
     * same result.
     */
    private fun addKeywords() {
        hotwordList.clear()
        keywordWall.removeAllViews()
        if (!editMode) {
            keywordWall.addView(addView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val keywords = SettingsManager.getKeywords()
        if (!keywords.isEmpty()) {
            for (keyword in keywords) {
                hotwordList.add(keyword)
            }
        }

        for (str in hotwordList) {
            val keywordView = LayoutInflater.from(this).inflate(R.layout.layout_keyword_item, null, false)
            val textKeyword = keywordView.findViewById<TextView>(R.id.keyword_item_conent)
            textKeyword.text = str
            // Each listener captures its own chip view and string, so removal still works after
            // other chips shift position.
            keywordView.findViewById<ImageView>(R.id.keyword_item_remove).setOnClickListener {
                keywordWall.removeView(keywordView)
                // remove takes out the first equal string, so with duplicate keywords the list
                // still loses one copy per removed chip.
                hotwordList.remove(str)
            }
            keywordWall.addView(keywordView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}
