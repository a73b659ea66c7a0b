/*
 * Shows the per-segment summaries of the current audio recording as a pull-to-refresh list and
 * keeps it up to date by polling. Fetches start from view creation, pull-to-refresh,
 * segment-change events from EventBus and the delayed WHAT_FETCH_SUMMARY message, and all of them
 * go through fetchSummaryInfo. Each successful response is parsed from JSON, items with blank
 * summaries are dropped, and summaryList is replaced; view changes are then posted to the handler.
 * The fragment-level fields summaryList, autoSmooth and the pending handler message are shared
 * across these paths. EventBus registration in onViewCreated is paired with unregistering and
 * clearing the handler in onDestroyView.
 */
package com.calvotec.cms.ai.note.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONArray
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.adapter.CommonRecyclerAdapter
import com.bellalia.common.media.utils.NetUtil
import com.bellalia.common.utils.DcLog
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.bean.SegmentInfo
import com.calvotec.cms.ai.note.bean.SegmentSummary
import com.calvotec.cms.ai.utils.BehaviorUtils
import com.calvotec.cms.ai.utils.MarkWonUtils
import com.calvotec.cms.ai.utils.TimeUtil

import io.noties.markwon.Markwon

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentRecordSummary : AbsAudioRecordFragment() {

    /**
     * Code of the delayed polling message; sendFetchSummaryMesage removes any earlier copy before
     * queuing, so at most one is pending at a time.
     */
    private val WHAT_FETCH_SUMMARY = 1
    private val TAG = "FragmentRecordSummary"
    /**
     * True while the user is at the bottom of the list; after a refresh it decides whether the
     * list scrolls to the newest summary.
     */
    private var autoSmooth = true

    private lateinit var pullToRefreshRecyclerView: PullToRefreshRecyclerView

    private lateinit var adapter: SegmentSummaryAdapter
    /**
     * When true, each successful fetch schedules the next one, so the list keeps polling every 10
     * seconds.
     */
    var autoRefreshSummary: Boolean = false
    private lateinit var markdwon: Markwon
    private lateinit var recyclerView: RecyclerView
    /**
     * Set from the "only_summary" argument; it hides the duration label and the finished marker
     * and adds a bottom margin to the list.
     */
    private var onlySummaryInfo = false

    /**
     * Any WHAT_FETCH_SUMMARY message triggers a fetch without the loading dialog. The request
     * callbacks post their view updates here.
     */
    private val handler: Handler = Handler {
        when (it.what) {
            WHAT_FETCH_SUMMARY -> {
                fetchSummaryInfo(false)
            }
        }
        true
    }

    /**
     * Kept as a fragment field, so it outlives a recreated view; onViewCreated shows these cached
     * items before any new result arrives.
     */
    private val summaryList = ArrayList<SegmentSummary>()

    override fun getLayoutId(): Int = R.layout.fragment_record_audio_summary

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            onlySummaryInfo = it.getBoolean("only_summary")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        markdwon = MarkWonUtils.buildMarkWon(requireContext())
        adapter = SegmentSummaryAdapter(requireContext())
        pullToRefreshRecyclerView =
            view.findViewById(R.id.segment_summary_recycle) as PullToRefreshRecyclerView
        // Only pulling down from the top of the list starts a refresh.
        pullToRefreshRecyclerView.mode = PullToRefreshBase.Mode.PULL_FROM_START
        if (onlySummaryInfo) {
            val layoutParams =
                pullToRefreshRecyclerView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin =
                requireContext().resources.getDimensionPixelSize(R.dimen.dp_20)
        }
        recyclerView = pullToRefreshRecyclerView.refreshableView as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Fixed gap below every item, including the last one.
                outRect.bottom = requireContext().resources.getDimensionPixelSize(R.dimen.dp_25)
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // When scrolling stops, autoSmooth is true only if the last item is
                        // visible. With 5 items and last visible position 4 it is true; after
                        // scrolling up to item 2 it is false, so new data will not pull the list
                        // down.
                        autoSmooth = false
                        val manager = recyclerView.layoutManager as LinearLayoutManager
                        if (manager.findLastVisibleItemPosition() == summaryList.size - 1) {
                            autoSmooth = true
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        reportBehavior("滑动查看摘要")
                    }
                }
            }
        })
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        // With cached items the loading view is hidden at once, and the fetch below then runs
        // without the loading dialog.
        if (summaryList.isNotEmpty()) {
            adapter.update(summaryList)
            mHolder.setVisible(R.id.segment_summary_loading, false)
        }
        fetchSummaryInfo(summaryList.isEmpty())
        mHolder.setVisible(R.id.segment_summary_duration, !onlySummaryInfo)
        mHolder.setText(R.id.segment_summary_duration, TimeUtil.millisConvertTime(getRecordDuration()))
        // Must be matched by the unregister in onDestroyView, or a second registration of the same
        // instance would follow on view recreation.
        EventBus.getDefault().register(this)
        reportBehavior("进入页面")
        pullToRefreshRecyclerView.setOnRefreshListener {
            fetchSummaryInfo(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioFileSegmentChanged(info: SegmentInfo) {
        // Only segments with status 4 trigger a fetch, delayed by the debounce in
        // sendFetchSummaryMesage; all other statuses are ignored.
        if (info.status == 4) {
            sendFetchSummaryMesage()
        }
    }

    private fun reportBehavior(event_type: String) {
        BehaviorUtils.addBehavior("录制中-摘要", event_type)
    }

    override fun onResume() {
        super.onResume()
        // Offline with nothing cached shows the empty view; in every case the loading view is
        // hidden.
        if (summaryList.isEmpty() && !NetUtil.checkNetworkEnable(requireContext())) {
            mHolder.setVisible(R.id.segment_summary_empty, true)
            mHolder.setVisible(R.id.segment_summary_loading, false)
        } else {
            mHolder.setVisible(R.id.segment_summary_loading, false)
        }
    }

    /**
     * showLoading is true only for the first fetch of a view with an empty list; it also decides
     * whether a successful load is reported as a behavior event.
     */
    private fun fetchSummaryInfo(showLoading: Boolean) {
        if (showLoading) {
            showLoadingDialog()
        }
        nodeViewModel.requestSessionSegmentText(object : SimpleListener() {

            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                // A detached fragment ignores the result.
                if (activity == null) return
                if (showLoading) {
                    reportBehavior("录制中查看摘要")
                }

                handler.post {
                    pullToRefreshRecyclerView.onRefreshComplete()
                }

                // The next poll is queued before parsing, so polling continues even if the data
                // cannot be parsed.
                if (autoRefreshSummary) sendFetchSummaryMesage()

                try {
                    var summaries =
                        JSONArray.parseArray(data, SegmentSummary::class.java)
                    // An empty or null response keeps the current list; the loading view stays
                    // visible only if nothing was loaded before.
                    if (summaries.isNullOrEmpty()) {
                        handler.post {
                            hideLoadingDialog()
                            mHolder.setVisible(
                                R.id.segment_summary_loading,
                                summaryList.isEmpty()
                            )
                        }
                        return
                    }

                    // Items with a null or empty summary are removed, so bind never receives a
                    // summary string that is null.
                    val iterator = summaries.iterator()
                    while (iterator.hasNext()) {
                        val first = iterator.next()
                        if (first.summary == null || first.summary.isEmpty()) {
                            iterator.remove()
                        }
                    }


                    // The list is replaced, not merged; if every item was removed, it becomes
                    // empty.
                    summaryList.clear()
                    if (summaries.isNotEmpty()) {
                        summaryList.addAll(summaries)
                    }

                    handler.post {
                        // While recording, the finished marker stays hidden; otherwise it depends
                        // on the state of the last summary.
                        if (recordService?.isRecording == true) {
                            mHolder.setVisible(R.id.segment_summary_over, false)
                        } else {
                            if (summaryList.isNotEmpty()) {
                                val summary = summaryList[summaryList.lastIndex]
                                // Only a last summary in state 2 shows the finished marker, and
                                // only when onlySummaryInfo is false; any other state hides it.
                                if (summary.summaryState == 2) {
                                    mHolder.setVisible(
                                        R.id.segment_summary_over,
                                        !onlySummaryInfo)
                                } else {
                                    // The last segment is still being summarized, poll again
                                    mHolder.setVisible(R.id.segment_summary_over, false)
                                    sendFetchSummaryMesage()
                                }

                                // Auto-scroll happens only if the user was at the bottom when
                                // scrolling last stopped.
                                if (autoSmooth)
                                    recyclerView.smoothScrollToPosition(summaryList.size - 1)
                            } else {
                                mHolder.setVisible(
                                    R.id.segment_summary_over,
                                    !onlySummaryInfo
                                )
                            }
                        }

                        adapter.update(summaryList)
                        mHolder.setVisible(
                            R.id.segment_summary_loading,
                            summaryList.isEmpty()
                        )
                    }
                } catch (e: Exception) {
                }

                // Reached after a successful parse and after a parse failure, so the dialog is
                // hidden in both cases.
                handler.post {
                    hideLoadingDialog()
                }

                DcLog.d(TAG, "requestSessionSegmentText, text: $data")
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (activity == null) return
                // A failed request schedules another attempt in 10 seconds, in addition to the
                // toast.
                sendFetchSummaryMesage()

                handler.post {
                    hideLoadingDialog()
                    pullToRefreshRecyclerView.onRefreshComplete()
                    mHolder.setVisible(R.id.segment_summary_loading, summaryList.isEmpty())
                    ToastUtils.showLong(error)
                }
            }
        })
    }

    private fun sendFetchSummaryMesage() {
        // Removing the pending message first makes repeated calls collapse: calls 3 and 7 seconds
        // apart yield one fetch, 10 seconds (1000 * 5 * 2 ms) after the last call.
        handler.removeMessages(WHAT_FETCH_SUMMARY)
        handler.sendEmptyMessageDelayed(WHAT_FETCH_SUMMARY, 1000 * 5 * 2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending polls and posted blocks so none of them touch the destroyed view.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        reportBehavior("退出页面")
    }

    /**
     * Uses the live recording service when one is bound; otherwise it reads the duration of the
     * current session.
     */
    fun getRecordDuration(): Long {
        return recordService?.recordDuration ?: AudioRecordSessionManager.getCurrentSession()
            .duration
    }

    override fun setRecordDuration(duration: Long) {
        super.setRecordDuration(duration)
        // Keeps the duration label in step with each duration update.
        mHolder.setText(R.id.segment_summary_duration, TimeUtil.millisConvertTime(duration))
    }

    private inner class SegmentSummaryAdapter constructor(val context: Context) :
        CommonRecyclerAdapter<SegmentSummary>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.layout_segment_summary_item, parent, false)
            return SummaryHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is SummaryHolder) {
                val item = getItem(position)
                // Tells the holder whether this is the last item, because only the last item can
                // show the progress view.
                holder.bind(item, position == data.size - 1)
            }
        }
    }

    private inner class SummaryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val durationTxt: TextView = itemView.findViewById(R.id.summary_duration)
        private val titleTxt: TextView = itemView.findViewById(R.id.summary_title)
        private val contentTxt: TextView = itemView.findViewById(R.id.summary_content)

        /**
         * The text before the first newline becomes the title and the rest becomes markdown
         * content. For "**Intro**\nbody", index is 9, the title is "Intro" and the content is
         * "body"; without a newline, both title and content get the whole string.
         */
        fun bind(summary: SegmentSummary, lastItem: Boolean) {
            durationTxt.text = TimeUtil.millisConvertTime(summary.startTime)
            val summaryStr = summary.summary
            // The first line is the title, the rest is rendered as markdown
            var index = summaryStr.indexOf("\n")
            var contentStr = if (index == -1) summaryStr else summaryStr.substring(index + 1)
            titleTxt.text = if (index == -1) summaryStr else summaryStr.substring(0, index)
                .replace("**", "")

            // Whether the content view is shown depends on the item's text field, not on the split
            // summary string.
            if (summary.text.isNullOrEmpty()) {
                contentTxt.visibility = View.GONE
            } else {
                contentTxt.visibility = View.VISIBLE
                markdwon.setMarkdown(contentTxt, contentStr)
            }
            val createProgress = itemView.findViewById<View>(R.id.summary_create)
            // The progress view appears only on the last item and only while the service is
            // recording.
            if (lastItem) {
                createProgress.visibility =
                    if (recordService?.isRecording == true) View.VISIBLE else View.GONE
            } else {
                createProgress.visibility = View.GONE
            }
        }
    }
}
