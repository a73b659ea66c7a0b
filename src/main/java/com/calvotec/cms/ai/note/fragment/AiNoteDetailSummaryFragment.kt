/*
 * Shows a session's summary as a pull-to-refresh list: an optional header row with title, time,
 * source user and keyword chips, then one row per summary segment. Rows come either from the
 * session's tidyText, wrapped as a single segment, or from a POST request that returns a segment
 * list. updateSessionInfo, pull-to-refresh and onViewCreated choose between the two sources
 * through showNewSummary and remoteSummaryFinish. A shared set of selected keywords drives
 * highlighting in every content row, and a copy mode gathers tapped segments, joins them and puts
 * them on the clipboard. A bottom media bar follows playService through a seek bar.
 */
package com.calvotec.cms.ai.note.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONArray
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.adapter.ViewHolder
import com.bellalia.common.utils.SoftKeyBoardListener
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.bean.SegmentSummary
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.utils.BehaviorUtils
import com.calvotec.cms.ai.utils.MarkWonUtils
import com.calvotec.cms.ai.utils.TimeUtil
import com.calvotec.cms.ai.widget.WallView

import io.noties.markwon.Markwon

import java.util.Date

/**
 * Also serves as the click listener for the media bar, go-to-top and copy bar buttons registered
 * in onViewCreated; onClick routes them by view id.
 */
class AiNoteDetailSummaryFragment : AbsAiNoteDetailFragment(),View.OnClickListener {

    /**
     * Takes effect only once the fragment is attached to an activity. The setter checks the stored
     * value, so setting false rebuilds the tidyText segment before the refresh, while true only
     * rebinds rows so HeaderHolder shows the recreate notice.
     */
    var  recreateSummary = false
        set(value) {
            field = value
            if (activity!=null){
                if (!recreateSummary){
                    buildNewSummaryInfo()
                }
                adapter.notifyDataSetChanged()
            }
        }
    private val WHAT_RECREATE_SUMMARY = 2
    /**
     * Message code that makes the handler ask the host for a fresh session; buildNewSummaryInfo
     * queues it at most once at a time.
     */
    private val WHAT_REFRESH_CHAT = 3
    private val TIME_INTERVAL = 300L

    /**
     * Told after each fetch whether the summary list ended up empty; it gets true when the server
     * returns no segments at all.
     */
    var summaryDetailListener : OnSummaryDetailListener?=null
    /**
     * Backs the adapter: content row i shows summaryList[i], or summaryList[i-1] when a keyword
     * header takes row 0.
     */
    private val summaryList = mutableListOf<SegmentSummary>()
    /**
     * Keywords toggled in the header. HeaderHolder reads this set for chip selection and
     * ContentHolder reads it for highlighting, both by exact string match.
     */
    private val selectedKeywords = mutableSetOf<String>()
    /**
     * Built with a callback and no explicit looper, so it runs on the looper of the thread that
     * constructs the fragment. Fetch results are posted through it, and returning true marks every
     * message as handled.
     */
    private val handler = Handler{
        when(it.what){
            WHAT_RECREATE_SUMMARY->{
            }
            WHAT_REFRESH_CHAT->{
                onEventListener?.onRequestSession()
            }
        }
        true
    }
    /**
     * True while the user drags the seek bar, so setPlayingPostion leaves the thumb alone
     * mid-drag.
     */
    private var seekbarTouch = false
    private lateinit var refreshRecyclerView : PullToRefreshRecyclerView
    private lateinit var recyclerView : RecyclerView
    private lateinit var adapter : SummaryAdapter
    private lateinit var mHolder : ViewHolder
    private lateinit var markdwon : Markwon

    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_detail_summary
    }
    /**
     * The adapter is created before the initial render below, because buildNewSummaryInfo and the
     * fetch callbacks both call adapter.notifyDataSetChanged.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        markdwon = MarkWonUtils.buildMarkWon(requireContext())
        mHolder = ViewHolder(requireContext(),view)
        refreshRecyclerView = view.findViewById(R.id.ai_summary_detail_recycle)
        refreshRecyclerView.mode = PullToRefreshBase.Mode.PULL_FROM_START
        recyclerView = refreshRecyclerView.refreshableView
        recyclerView.layoutManager = CustomeLinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        recyclerView.addItemDecoration(object: RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every row, the last included, gets the same fixed bottom gap.
                outRect.bottom = requireContext().resources.getDimensionPixelSize(R.dimen.dp_20)
            }
        })
        // Pull-to-refresh fetches segments again directly only when the remote summary is finished
        // and the session is not in tidyText mode. Otherwise it asks the host for a new session,
        // and updateSessionInfo ends the spinner when that session arrives.
        refreshRecyclerView.setOnRefreshListener {
            val sessionInfo = this.sessionInfo
            if (sessionInfo!=null){
                if (!sessionInfo.showNewSummary() && sessionInfo.remoteSummaryFinish()){
                    //拉取详情
                    fetchSummaryDetail(false);
                    return@setOnRefreshListener
                }
            }
            onEventListener?.onRequestSession()
        }

        mHolder.getView<SeekBar>(R.id.ai_summary_detail_media_seek)
            .setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(bar: SeekBar) {
                    seekbarTouch = true
                }

                // Seeks only when the finger lifts, using the final progress. That value is in the
                // same units as getDuration and getCurrentPosition, because setPlayingPostion sets
                // the bar's max from the duration.
                override fun onStopTrackingTouch(bar: SeekBar) {
                    playService?.seekTo(bar.progress)
                    seekbarTouch = false
                }
            })

        adapter = SummaryAdapter()
        recyclerView.adapter = adapter

        // First render uses the session already held: tidyText mode builds locally, and a finished
        // remote summary is fetched without the dialog. The host is then asked for a fresh session
        // in every case, and once more after one second.
        val sessionInfo = this.sessionInfo
        if (sessionInfo!=null && sessionInfo.remoteSummaryFinish()){
            if (sessionInfo.showNewSummary()){
                buildNewSummaryInfo()
            }else{
                //拉取详情
                fetchSummaryDetail(false)
            }
        }
        onEventListener?.onRequestSession()


        mHolder.setOnClickListener(R.id.ai_summary_detail_media_play,this)
        mHolder.setOnClickListener(R.id.ai_summary_detail_media_close,this)
        mHolder.setOnClickListener(R.id.ai_summary_detail_goto_top,this)

        mHolder.setOnClickListener(R.id.ai_summary_detail_cancel_copy,this)
        mHolder.setOnClickListener(R.id.ai_summary_detail_confirm_copy,this)
        mHolder.setOnClickListener(R.id.ai_summary_detail_copy_view,this)

        // The media bar starts visible only when playback is not idle.
        playService?.let {
            if (!it.isIdel()){
                mHolder.setVisible(R.id.ai_summary_detail_media_layout,true)
            }
        }

        //根据滚动位置展示回到顶部按钮
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE->{
                        //停止滚动,判断是否出现
                        val manager = recyclerView.layoutManager as LinearLayoutManager
                        // Once scrolling stops, go-to-top is shown whenever the first visible row
                        // is not row 0.
                        setGotoIconVisiable(manager.findFirstVisibleItemPosition()!=0);
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING->{
                        //手指拖动
                        reportBehavior("滑动查看摘要内容")
                    }
                    RecyclerView.SCROLL_STATE_SETTLING->{
                        //手指松开,滚动惯性
                    }
                }
            }
        })
        reportBehavior("查看摘要")
        handler.postDelayed({
            onEventListener?.onRequestSession()
        },1000L)
    }

    /**
     * Shows or hides the go-to-top button. When shown, its bottom margin is dp_106 while the media
     * bar is visible, so it sits above the bar, and dp_20 otherwise. Hiding leaves the margin as
     * it was.
     */
    private fun setGotoIconVisiable( visiable : Boolean){
        val iconView = mHolder.getView<View>(R.id.ai_summary_detail_goto_top)
        mHolder.setVisible(R.id.ai_summary_detail_goto_top,visiable)
        if (visiable){
            if(mHolder.getView<View>(R.id.ai_summary_detail_media_layout).visibility==View.VISIBLE){
                //更新位置
                val layoutParam = iconView.layoutParams as ConstraintLayout.LayoutParams
                layoutParam.bottomMargin = requireContext().resources.getDimensionPixelSize(R.dimen.dp_106)
                iconView.layoutParams = layoutParam
            }else{
                val layoutParam = iconView.layoutParams as ConstraintLayout.LayoutParams
                layoutParam.bottomMargin = requireContext().resources.getDimensionPixelSize(R.dimen.dp_20)
                iconView.layoutParams = layoutParam
            }
        }
    }

    /**
     * In tidyText mode, replaces the list with one segment holding the whole tidyText. It stops
     * when text exists and either the remote summary is finished or keywords are present.
     * Otherwise it queues one session refresh after 10 s, guarded by hasMessages so repeated calls
     * don't stack, and shows loading when there is no text yet. Example: text present, not
     * finished, no keywords gives a one-row list plus one queued refresh.
     */
    private fun buildNewSummaryInfo(){
        if (activity==null){return}
        val sessionInfo = this.sessionInfo
        if (sessionInfo!=null && sessionInfo.showNewSummary()){
            val tidyText = sessionInfo.tidyText?:""
            if (tidyText.isNotEmpty()){
                summaryList.clear()
                val segmentSummary = SegmentSummary()
                segmentSummary.summary = tidyText
                summaryList.add(segmentSummary)
                adapter.notifyDataSetChanged()
            }
            if (!sessionInfo.tidyText.isNullOrEmpty()){
                if (sessionInfo.remoteSummaryFinish()){
                    return
                }
                if (!sessionInfo.keywordList.isNullOrEmpty()){
                    return
                }
            }
            if (!handler.hasMessages(WHAT_REFRESH_CHAT)){
                handler.sendEmptyMessageDelayed(WHAT_REFRESH_CHAT,10000L)
            }
            if (sessionInfo.tidyText.isNullOrEmpty()){
                showLoadingDialog()
            }
        }
    }

    /**
     * Runs for each new session. While attached, it re-renders or fetches with the dialog, then
     * always ends the pull-refresh spinner. In tidyText mode, once text exists the loading dialog
     * is hidden, which closes the dialog buildNewSummaryInfo opened while the text was empty.
     */
    override fun updateSessionInfo(info: SessionInfo?) {
        super.updateSessionInfo(info)
        if (activity!=null){
            if (info!=null && info.remoteSummaryFinish()){
                if (info.showNewSummary()){
                    buildNewSummaryInfo()
                }else{
                    //拉取详情
                    fetchSummaryDetail(true)
                }
            }
            refreshRecyclerView.onRefreshComplete()
        }
        info?.let {
            if (it.showNewSummary()){
                if (!it.tidyText.isNullOrEmpty()){
                    hideLoadingDialog()
                }
            }
        }
    }

    /**
     * Sends the request only when the session has an _id, which goes in the POST body as
     * meetingChatId.
     */
    private fun fetchSummaryDetail(showLoding : Boolean = true){
        if (showLoding){
            showLoadingDialog()
        }
        sessionInfo?._id?.let {
            val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/splitRecordList"),object: SimpleListener(){
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    if (activity==null){return}
                    try {
                        // The response body is parsed as a JSON array of SegmentSummary.
                        val summaryArr = JSONArray.parseArray(data, SegmentSummary::class.java)
                        // For a null or empty array, the loading placeholder view is shown and the
                        // listener gets true, while the current summaryList stays unchanged.
                        if(summaryArr.isNullOrEmpty()){
                            //未拉取到摘要信息，提示稍后重试
                            handler.post {
                                mHolder.setVisible(R.id.ai_summary_detail_loading,true)
                                refreshRecyclerView.onRefreshComplete()
                                summaryDetailListener?.onSummaryDetail(true)
                            }
                            recyclerView.post { hideLoadingDialog() }
                            return
                        }
                        //过滤
                        val filterIterator = summaryArr.iterator();
                        while (filterIterator.hasNext()){
                            if (filterIterator.next().summary.isNullOrEmpty()){
                                filterIterator.remove()
                            }
                        }
                        //请求数据成功
                        handler.post {
                            summaryList.clear()
                            if (!summaryArr.isNullOrEmpty()){
                                summaryList.addAll(summaryArr)
                            }
                            adapter.notifyDataSetChanged()
                            refreshRecyclerView.onRefreshComplete()
                            summaryDetailListener?.onSummaryDetail(summaryList.isEmpty())
                            mHolder.setVisible(R.id.ai_summary_detail_loading,summaryList.isEmpty())
                        }
                    }catch (e:Exception){}

                    // Also reached when parsing throws, because the catch above takes every
                    // Exception, so the dialog closes either way.
                    recyclerView.post { hideLoadingDialog() }
                }

                // Errors only close the dialog and the refresh spinner. The list keeps its current
                // rows.
                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    if (activity==null){return}
                    recyclerView.post {
                        hideLoadingDialog()
                        refreshRecyclerView.onRefreshComplete()
                    }
                }
            })
            request.setJsonObject(mutableMapOf("meetingChatId" to it))
            request.setMethod("POST")
            request.call()
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the queued session refresh and the one-second delayed request, so neither reaches
        // the host after the view is gone.
        handler.removeCallbacksAndMessages(null)
        reportBehavior("退出页面")
    }
    /**
     * Copies the player's position and duration into the labels and the seek bar. max is set
     * before progress so the new position is not clamped to an older max.
     */
    private fun setPlayingPostion() {
        playService?.let {
            val duration = it.getDuration()
            val postion = it.getCurrentPosition()
            val seekBar = mHolder.getView<SeekBar>(R.id.ai_summary_detail_media_seek)
            mHolder.setText(R.id.item_local_audio_progress,TimeUtil.millisConvertTime(postion))
            mHolder.setText(R.id.ai_summary_detail_media_duration," / " + TimeUtil.millisConvertTime(duration))
            seekBar.max = duration
            if(!seekbarTouch){
                seekBar.progress = postion
            }
        }
    }


    /**
     * Logs an event under this page's label with the session id, which may be null.
     */
    fun reportBehavior(eventType : String){
        val sessionInfo = this.sessionInfo
        BehaviorUtils.addBehavior("摘要页面",eventType,sessionInfo?._id)
    }
    /**
     * A header row exists only when the session has a non-empty keywordList. Example: 3 segments
     * with keywords gives 4 rows, where row 0 is the header and row 3 shows summaryList[2].
     * Without keywords it gives 3 rows.
     */
    private inner class SummaryAdapter : RecyclerView.Adapter<Holder>(){

        private val TYPE_HEAD = 0
        private val TYPE_CONTENT = 1
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return if (viewType==TYPE_HEAD){
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_ai_note_detail_summary_head,parent,false)
                HeaderHolder(view)
            }else{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_ai_note_detail_summary_content,parent,false)
                ContentHolder(view)
            }
        }

        override fun getItemCount(): Int {
            // No rows while summaryList is empty, even with keywords, so the header never appears
            // alone.
            if (summaryList.isEmpty()){return 0}
            val keywordList = sessionInfo?.keywordList
            return if (keywordList.isNullOrEmpty()){
                summaryList.size
            }else{
                summaryList.size+1
            }
        }

        override fun getItemViewType(position: Int): Int {
            val keywordList = sessionInfo?.keywordList
            return if (position==0){
                return if (keywordList.isNullOrEmpty())TYPE_CONTENT else TYPE_HEAD
            }else TYPE_CONTENT
        }

        /**
         * Uses the same keywordList test as getItemViewType to pick the cast and the index offset.
         * The header gets null because it reads everything from sessionInfo.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val keywordList = sessionInfo?.keywordList
            if (keywordList.isNullOrEmpty()){
                (holder as ContentHolder).bind(summaryList[position])
            }else {
                if (position==0){
                    (holder as HeaderHolder).bind(null)
                }else{
                    (holder as ContentHolder).bind(summaryList[position-1])
                }
            }

        }
    }
    /**
     * Common base so the adapter binds both row kinds through one method.
     */
    private abstract class Holder(itemView : View) : RecyclerView.ViewHolder(itemView){
        abstract fun bind(segmentSummary: SegmentSummary?)
    }
    private inner class HeaderHolder(itemView : View) : Holder(itemView){
        val fromOther = itemView.findViewById<TextView>(R.id.summary_head_from_other)
        val timeTxt = itemView.findViewById<TextView>(R.id.summary_head_time)
        val titleTxt = itemView.findViewById<EditText>(R.id.summary_head_title)
        val keyworkLabel = itemView.findViewById<View>(R.id.summary_head_keyword_label)
        val keywordWallLayout = itemView.findViewById<WallView>(R.id.summary_head_keyword_wall)
        val recreateAlertView = itemView.findViewById<TextView>(R.id.ai_detail_recreate_summary)
        /**
         * Rebuilt in full on every bind from the current sessionInfo; the item argument is not
         * read.
         */
        override fun bind(item: SegmentSummary?) {
            //新摘要中
            recreateAlertView.visibility = if(recreateSummary) View.VISIBLE else View.GONE
            sessionInfo?.let {
                titleTxt.setText(it.title)
                timeTxt.setText(TimeUtil.F_DATE_TIME_2.format(Date(it.createTime)))
                val srcUser = it.srcUser;
                if (srcUser!=null){
                    fromOther.visibility = View.VISIBLE
                    fromOther.text = resources.getString(R.string.ai_note_from_other, srcUser.name)
                }else{
                    fromOther.visibility = View.GONE
                }
                // Chips are cleared and rebuilt each bind. Blank keywords are skipped, and each
                // chip's selected state is restored from selectedKeywords.
                it.keywordList?.let {
                    if (it.isNullOrEmpty()){
                        keywordWallLayout.visibility = View.GONE
                    }else{
                        keywordWallLayout.visibility = View.VISIBLE
                        keywordWallLayout.removeAllViews()
                        for(keywordInfo in it){
                            if (keywordInfo.keyword.isNullOrEmpty()){
                                continue
                            }
                            val inflate = LayoutInflater.from(requireContext()).inflate(
                                R.layout.layout_ai_note_keyword_item,
                                keywordWallLayout,
                                false
                            )
                            val textView = inflate as TextView
                            inflate.setText(keywordInfo.keyword)
                            val lp = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            textView.setSelected(selectedKeywords.contains(keywordInfo.keyword))
                            keywordWallLayout.addView(textView,lp)
                            // A tap toggles the keyword, re-syncs every chip by comparing its text
                            // with the set, then rebinds all rows so content rows pick up the new
                            // highlights.
                            textView.setOnClickListener {
                                if(selectedKeywords.contains(keywordInfo.keyword)){
                                    selectedKeywords.remove(keywordInfo.keyword)
                                }else{
                                    selectedKeywords.add(keywordInfo.keyword)
                                }
                                val childCount = keywordWallLayout.childCount
                                for(i in 0 until childCount){
                                    val ctextView = keywordWallLayout.getChildAt(i);
                                    if (ctextView is TextView){
                                        ctextView.setSelected(selectedKeywords.contains(ctextView.text.toString()))
                                    }
                                }
                                adapter.notifyDataSetChanged()
                                reportBehavior("点击关键词")
                            }

                        }
                    }
                }
                // The label and wall show only if at least one chip was added, so a list of only
                // blank keywords hides both.
                if(keywordWallLayout.childCount>0){
                    keyworkLabel.visibility = View.VISIBLE
                    keywordWallLayout.visibility = View.VISIBLE
                }else{
                    keyworkLabel.visibility = View.GONE
                    keywordWallLayout.visibility = View.GONE
                }
            }
            // Registered again on every bind. When the keyboard hides, the edited title is saved
            // as the session name. An empty title shows a toast and keeps focus without saving.
            SoftKeyBoardListener.setListener(requireActivity(),object: SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
                override fun keyBoardShow(height: Int) {
                }

                override fun keyBoardHide(height: Int) {
                    //键盘收回后，重命名
                    val text = titleTxt.text.toString()
                    if (text.isEmpty()){
                        ToastUtils.showLong(R.string.name_is_not_empty)
                        return
                    }
                    titleTxt.clearFocus()
                    AudioRecordSessionManager.setSessionInfoName(sessionInfo!!,titleTxt.text.toString())
                    reportBehavior("更改会议名称")
                }
            })

        }

    }
    /**
     * Puts a background span over each non-overlapping occurrence of keyword, resuming the search
     * just past the previous match. Example: "abab" with "ab" gives spans [0,2) and [2,4). The
     * contains check returns the plain text when there is no match.
     */
    private fun makeHighlight(text: String, keyword: String): CharSequence {
        if (!text.contains(keyword)) { // 如果原句比较长，没有这些内容就不用循环了
            return text
        }
        val spannableString = SpannableString(text)
        var from = 0
        while (from < text.length) {
            val start = text.indexOf(keyword, from)
            if (start < 0) {
                break
            }
            val end = start + keyword.length
            val colorSpan =
                BackgroundColorSpan(requireContext().resources.getColor(R.color.purple_C2C0FF))
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            from = start + keyword.length
        }
        return spannableString
    }

    /**
     * Segments picked in copy mode, in tap order, which is the order they are copied in. contains
     * and remove compare using SegmentSummary equality.
     */
    private val copyedItems : MutableList<SegmentSummary> by lazy {
        mutableListOf()
    }


    /**
     * Binds one summary segment: optional start time, a title line, a markdown body and a copy
     * checkbox.
     */
    private inner class ContentHolder(itemView : View) : Holder(itemView){
        val playStateImg = itemView.findViewById<ImageView>(R.id.summary_content_play)
        val titleTxt = itemView.findViewById<TextView>(R.id.summary_content_title)
        val contentTxt = itemView.findViewById<TextView>(R.id.summary_content_text)
        val durationTxt = itemView.findViewById<TextView>(R.id.summary_content_duration)
        val checkbox = itemView.findViewById<CheckBox>(R.id.summary_content_copy_check)
        override fun bind(segmentSummary: SegmentSummary?) {
            segmentSummary?.let {
                // A positive startTime is always shown. At zero it is shown (as converted zero)
                // only when the session is not in tidyText mode, and hidden otherwise.
                if (it.startTime>0){
                    durationTxt.text = TimeUtil.millisConvertTime(it.startTime)
                    durationTxt.visibility = View.VISIBLE
                }else{
                    if (sessionInfo != null && !sessionInfo!!.showNewSummary()){
                        durationTxt.text = TimeUtil.millisConvertTime(it.startTime)
                        durationTxt.visibility = View.VISIBLE
                    }else{
                        durationTxt.visibility = View.GONE
                    }
                }
                // The text before the first newline becomes the title, with "**" removed, held in
                // summary. The rest becomes the markdown body, held in titleValue. Example:
                // "**Intro**\nPoints" gives title "Intro" and body "Points". Without a newline the
                // whole text is both title and body.
                var summary = it.summary
                val tindex = summary.indexOf("\n")
                var titleValue = if (tindex == -1) summary else summary.substring(tindex+1)
                if (tindex != -1){
                    val titleTemp = summary.substring(0, tindex)
                    summary = titleTemp.replace("**","")
                }
                // Title matches get background spans, and in the body each selected keyword is
                // wrapped in backticks so markdown renders it as inline code. Example: keyword
                // "AI" turns the body "use AI" into "use `AI`".
                if (selectedKeywords.isNotEmpty()){
                    var containsKeyword = false
                    val spanned = SpannableString(summary)
                    for (keyword in selectedKeywords){
                        if(summary.contains(keyword)){
                            var from = 0;
                            while (from < summary.length) {
                                val start = summary.indexOf(keyword, from)
                                if (start < 0) {
                                    break
                                }
                                val end = start + keyword.length
                                val colorSpan =
                                    BackgroundColorSpan(requireContext().resources.getColor(R.color.purple_C2C0FF))
                                spanned.setSpan(
                                    colorSpan,
                                    start,
                                    end,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                from = start + keyword.length
                                containsKeyword = true
                            }
                        }
                    }
                    // The spanned title is used only when at least one keyword matched.
                    titleTxt.text = if (containsKeyword) spanned else summary
                    for (keyword in selectedKeywords){
                        titleValue = titleValue.replace(keyword,"`${keyword}`")
                    }
                }else{
                    titleTxt.text = summary
                }

                contentTxt.visibility = View.VISIBLE
                markdwon.toMarkdown( titleValue)
                markdwon.setMarkdown(contentTxt, titleValue)
            }


            // The checkbox shows only in copy mode, and it is checked when the segment is already
            // in copyedItems.
            checkbox.visibility = if(copyMode) View.VISIBLE else View.GONE
            checkbox.isChecked = copyedItems.contains(segmentSummary)

            // A long press on the body or the row enters copy mode. A tap toggles this segment and
            // carries the bind-time layoutPosition, so only that row is rebound.
            contentTxt.setOnLongClickListener(OnCopyLongClickListener())
            contentTxt.setOnClickListener(OnCopyClickListener(segmentSummary!!,layoutPosition))
            itemView.setOnLongClickListener(OnCopyLongClickListener())
            itemView.setOnClickListener(OnCopyClickListener(segmentSummary!!,layoutPosition))

        }

    }

    /**
     * While true, rows show checkboxes, taps toggle selection and the copy bar is visible.
     */
    private var copyMode = false
    private inner class OnCopyLongClickListener : View.OnLongClickListener{
        override fun onLongClick(v: View?): Boolean {
            setCopyMode(true)
            adapter.notifyDataSetChanged()
            //复制模式
            return true
        }

    }

    /**
     * Taps do nothing outside copy mode. Inside it they add the item to copyedItems or remove it.
     */
    private inner class OnCopyClickListener(val item : SegmentSummary,val position: Int) : View.OnClickListener{
        override fun onClick(v: View?) {
            if (copyMode){
                if(copyedItems.contains(item)){
                    copyedItems.remove(item)
                }else{
                    copyedItems.add(item)
                }
                adapter.notifyItemChanged(position)
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ai_summary_detail_media_play->{
                playService?.let {
                    if (it.isPlaying()){
                        it.pause()
                    }else{
                        it.resume()
                    }
                }
            }
            R.id.ai_summary_detail_media_close->{
                mHolder.setVisible(R.id.ai_summary_detail_media_layout,false)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Go-to-top reappears when the last visible row is not row 0. Because the media
                // bar is already hidden, setGotoIconVisiable places it at the dp_20 margin.
                if (layoutManager.findLastVisibleItemPosition()!=0){
                    setGotoIconVisiable(true);
                }
            }
            R.id.ai_summary_detail_goto_top->{
                mHolder.setVisible(R.id.ai_summary_detail_goto_top,false)
                recyclerView.smoothScrollToPosition(0)
            }
            // Copy mode ends first, then the selection is copied. copySummaryToClipboard shows a
            // toast and keeps nothing when the selection is empty.
            R.id.ai_summary_detail_confirm_copy->{
                setCopyMode(false)
                copySummaryToClipboard()
            }
            R.id.ai_summary_detail_cancel_copy->{
                // With a selection, leaving asks for confirmation, and "yes" clears the selection
                // and leaves. Without one it leaves at once.
                if (copyedItems.isNotEmpty()){
                    FragmentAlertDialog.Builder(requireContext())
                        .setMessage(R.string.cancel_copy_alert_msg)
                        .setSize(320,180)
                        .setPositiveButton(R.string.yes) { _ ->
                            copyedItems.clear()
                            setCopyMode(false)
                            false
                        }
                        .setNegativeButton(R.string.no,null)
                        .show(childFragmentManager)
                }else{
                    setCopyMode(false)
                }
            }
        }
    }

    /**
     * Joins each selected segment's full summary, title line and markdown included, each followed
     * by a newline, in selection order. Example: "A" then "B" gives "A\nB\n". The selection is
     * cleared after copying.
     */
    private fun copySummaryToClipboard(){
        if (copyedItems.isEmpty()){
            ToastUtils.showLong(R.string.copy_empty_alert_msg)
            return
        }
        val stringBuffer = StringBuffer()
        val speakerLabel = resources.getString(R.string.speaker_label)
        for (i in copyedItems){
            stringBuffer.append(i.summary)
            stringBuffer.append("\n")
        }
        ClipboardUtils.copyText(stringBuffer.toString())
        ToastUtils.showLong(R.string.copy_success)
        copyedItems.clear()
    }
    /**
     * Shows or hides the copy bar. Entering copy mode shows the media layout, and leaving hides it
     * only when playback is idle, so an active player stays visible. All rows are rebound to
     * toggle their checkboxes.
     */
    private fun setCopyMode(mode : Boolean){
        copyMode = mode
        mHolder.setVisible(R.id.ai_summary_detail_copy_view,mode)
        if (!mode){
            playService?.let {
                if (it.isIdel()){
                    //没播放，隐藏
                    mHolder.setVisible(R.id.ai_summary_detail_media_layout,false)
                }
            }
        }else{
            mHolder.setVisible(R.id.ai_summary_detail_media_layout,true)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Catches any exception from a layout pass, so that pass is skipped instead of reaching the
     * caller.
     */
    private class CustomeLinearLayoutManager : LinearLayoutManager{
        constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
            context,
            orientation,
            reverseLayout
        )

        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                super.onLayoutChildren(recycler, state)
            }catch (e:Exception){

            }
        }
    }
    /**
     * Called after each summary fetch with whether the summary list ended up empty.
     */
    interface OnSummaryDetailListener{
        fun onSummaryDetail(empty : Boolean)
    }

}
