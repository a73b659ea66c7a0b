/*
 * Hosts a two-page pager of practice and exam lists that share one PracticeViewModel owned by this
 * fragment. onViewCreated builds or reuses the child pages, binds the views, subscribes to
 * LiveData and finally wires the pager. That order matters: the adapter needs the page list, and
 * the red dot needs the tab views that setViewPager creates. Each resume refreshes the categories
 * and the unfinished-exam flag. Tapping the title opens a category dialog whose confirmation
 * reloads both lists.
 */
package com.calvotec.cms.ai.practice.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.calvotec.cms.ai.base.BaseFragment
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.practice.adapter.PracticeViewPagerAdapter
import com.calvotec.cms.ai.practice.utils.getTabView
import com.calvotec.cms.ai.practice.viewmodel.PracticeViewModel

class PracticeListFragment() : BaseFragment() {

    /**
     * Created with the fragment and handed to both pages in initFragments, so the pages and the
     * category dialog all read and write the same state.
     */
    val viewModel = PracticeViewModel()

    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var titleTxt: TextView

    /**
     * Index 0 is the practice page and index 1 is the exam page; this order must match titles in
     * setupViewPager and the tab index 1 used for the red dot.
     */
    private lateinit var fragments: MutableList<BasePracticeFragment>


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragments()
        initViews(view)
        initListeners(view)
        setupViewPager()
    }

    private fun initFragments() {
        // After recreation the child manager already holds the old pages, so they are looked up by
        // exact class and reused; only missing ones are newly created, which avoids duplicate
        // pages.
        val restored = childFragmentManager.fragments
        fragments = mutableListOf(
            restored.firstOrNull { it.javaClass == PracticeFragment::class.java } as? PracticeFragment
                ?: PracticeFragment(),
            restored.firstOrNull { it.javaClass == ExamFragment::class.java } as? ExamFragment
                ?: ExamFragment()
        )
        // Runs for restored and new pages alike, so every page points at this fragment's view
        // model instance.
        fragments.forEach {
            it.viewModel = viewModel
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_practice_list
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the categories and the unfinished-exam dot
        // stay current after returning from another screen.
        viewModel.loadCategory()
        viewModel.fetchExamHasUnfinished()
    }

    private fun initViews(view: View) {

        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager)
        titleTxt = view.findViewById(R.id.tv_title)

        titleTxt.setOnClickListener {
            FragmentCategoryDialog.showDialog(
                requireContext(),
                viewModel,
                viewModel.selectedCategoryList,
                object : FragmentCategoryDialog.OnCategoryConfirmListener {
                    // The selection is stored first so both loads use it; the loading dialog shown
                    // here is closed by the practiceList observer in initListeners once that list
                    // emits.
                    override fun onCategoryChanged(selectedCategory: Array<String>) {
                        viewModel.setSelectedCategoryList(selectedCategory)
                        showLoadingDialog()
                        viewModel.loadPracticeList()
                        viewModel.loadExamList()
                        setTitleContent()
                    }

                }
            )
        }

    }

    fun setTitleContent(){
        val selectedCategoryList = viewModel.selectedCategoryList
        // An empty selection means no filter and shows the localized all string; otherwise a
        // selection of "A" and "B" shows "A,B".
        val title: String = if (selectedCategoryList.isEmpty()) {
            getString(R.string.all)
        } else {
            selectedCategoryList.joinToString(",")
        }
        titleTxt.text = title

    }

    private fun initListeners(view: View) {
        view.findViewById<View>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressed()
        }
        // Any emission of the practice list hides the loading dialog, whatever its content.
        viewModel.practiceList.observe(viewLifecycleOwner) {
            hideLoadingDialog()
        }
        viewModel.examUnfinished.observe(viewLifecycleOwner) {
            // Only an explicit true shows the dot; false or null hides it.
            if (it == true) {
                showRedDotOnExamTab()
            } else {
                hideRedDotOnExamTab()
            }
        }



    }

    private fun setupViewPager() {
        val titles = arrayOf(getString(R.string.practice), getString(R.string.exam))

        val pagerAdapter = PracticeViewPagerAdapter(childFragmentManager, fragments, titles)
        viewPager.adapter = pagerAdapter

        tabLayout.setViewPager(viewPager, titles)

        // Must run after setViewPager, which creates the tab views that getTabView(1) returns.
        addRedDotToExamTab()

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                state: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // The parameter it is the page index, but inside forEach it is shadowed by each
            // fragment. All pages are first told they are deselected and then the chosen index
            // gets true, so exactly one page ends up selected.
            override fun onPageSelected(it: Int) {
                fragments.forEach {
                    it.onTabSelected(false)
                }
                fragments[it].onTabSelected(true)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }


        })

    }

    private fun addRedDotToExamTab() {
        val tabView = tabLayout.getTabView(1)

        val logTv = findTextViewInViewGroup(tabView)

        // If the tab contains no TextView, no dot is added, and the later show and hide calls find
        // nothing and change nothing.
        logTv?.let { tv ->
            val redDotView = View(context).apply {
                id = R.id.view_red_dot  // 设置唯一 ID
                layoutParams = ViewGroup.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.red_dot_size),
                    resources.getDimensionPixelSize(R.dimen.red_dot_size)
                )
                background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_red_dot)
                visibility = View.VISIBLE
            }

            // The label is replaced by a FrameLayout at the same child index with the label's old
            // layout params, so the tab row keeps its layout while the dot can overlap the label's
            // top-end corner.
            val parent = tv.parent as? ViewGroup
            parent?.let {
                val index = it.indexOfChild(tv)
                val tvLayoutParams = tv.layoutParams
                val layout = FrameLayout(requireContext())
                it.removeView(tv)
                layout.addView(tv, RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT,-1)
                    tv.id = R.id.tab_text
                })
                // Added after the label so the FrameLayout draws it on top, pinned to the top-end
                // and pulled inward by dp_12.
                layout.addView(redDotView, FrameLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.red_dot_size),
                    resources.getDimensionPixelSize(R.dimen.red_dot_size)
                ).apply {
                    gravity = Gravity.END or Gravity.TOP
                    marginEnd = resources.getDimensionPixelSize(R.dimen.dp_12)
                })

                it.addView(layout, index, tvLayoutParams)

            }


        }
    }

    private fun hideRedDotOnExamTab() {
        val tabView = tabLayout.getTabView(1)
        // Looks up the dot by its id inside the exam tab; the ?. call skips the change when
        // addRedDotToExamTab added no dot.
        val redDot = tabView.findViewById<View>(R.id.view_red_dot)
        redDot?.visibility = View.GONE
    }


    private fun showRedDotOnExamTab() {
        val tabView = tabLayout.getTabView(1)
        val redDot = tabView.findViewById<View>(R.id.view_red_dot)
        redDot?.visibility = View.VISIBLE
    }

    /**
     * Depth-first search in child order that returns the view itself if it is a TextView, else the
     * first TextView found, or null when there is none.
     */
    private fun findTextViewInViewGroup(viewGroup: View): TextView? {
        if (viewGroup is TextView) {
            return viewGroup
        }
        if (viewGroup is ViewGroup) {
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                val textView = findTextViewInViewGroup(child)
                if (textView != null) {
                    return textView
                }
            }
        }
        return null
    }

}
