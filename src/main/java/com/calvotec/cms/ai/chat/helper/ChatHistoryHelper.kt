/*
 * Builds and drives a slide-in chat-history drawer inside a host activity. The panel lists recent
 * chat sessions, fetched from the server and grouped under day labels, below a header with
 * shortcuts and recently used apps. Opening calls fetchHistory and then plays a combined animation
 * that shrinks and shifts the content view while the drawer slides in; hiding plays the reverse
 * from wherever the views currently are. HistoryAdapter feeds HeadHolder and ItemHolder; rename
 * and delete requests change the shared session objects or refetch the list. Clicks go to
 * itemClickListener when one is set, otherwise the helper opens screens itself.
 */
package com.calvotec.cms.ai.chat.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bellalia.common.adapter.ViewHolder
import com.bellalia.common.utils.ToastUtil
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.chat.AppCenterActvity
import com.calvotec.cms.ai.chat.GptsChatActivity
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.ChatHistorySessionInfo
import com.calvotec.cms.ai.chat.bean.ChatHistroyInfo
import com.calvotec.cms.ai.chat.viewmodel.HomeViewModel
import com.calvotec.cms.ai.http.GptsRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.utils.DevicesUtils

/**
 * contentId names the main content view that is pushed aside when the drawer opens; both listeners
 * are optional, and with itemClickListener null every click opens an activity directly.
 */
class ChatHistoryHelper @JvmOverloads constructor(val activity: FragmentActivity, val contentId:Int, val viewModel: HomeViewModel, var itemClickListener: OnMenuItemClickListener? = null, var loadingListener: OnLoadingListener? =null){
    private val handler = Handler()
    private var mHisAdapter: HistoryAdapter? = null
    /**
     * True between the start of a show animation and the start of a hide animation; onBackPressed
     * reads it to decide whether Back closes the drawer.
     */
    private var historyShowing = false
    /**
     * How many recent apps the header lists before it adds a "more" row; each tap on that row
     * raises it by 15 for the rest of this helper's life.
     */
    private var reccentListSize = 4;
    interface OnMenuItemClickListener{
        fun onNewChatClick()
        fun onAppChatClick(info: AppInfo)
        fun onSessionChatClick(info: ChatHistorySessionInfo)
    }
    interface OnLoadingListener{
        fun showLoading()
        fun hideLoading()
    }
    /**
     * The adapter is created first, so the observer can redraw the list; any change to
     * recentAppList rebinds the header, which rebuilds its recent-app row from the new value.
     */
    init {
        initHistory()
        viewModel.recentAppList.observe(activity){
            mHisAdapter?.notifyDataSetChanged()
        }
    }
    /**
     * Wires the RecyclerView and the two tap-to-close areas; it expects the activity layout to
     * contain lv_history, layout_chat_history and layout_chat_history_container.
     */
    private fun initHistory(){
        val mHisRecycler: RecyclerView = activity.findViewById(R.id.lv_history)
        mHisRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mHisAdapter = HistoryAdapter()
        mHisRecycler.adapter = mHisAdapter
        activity.findViewById<View>(R.id.layout_chat_history_container).setOnClickListener {
            executeHideHistoryAnim()
        }
        // Tapping the drawer itself hides it with the same animation as the container.
        activity.findViewById<View>(R.id.layout_chat_history).setOnClickListener { v: View ->
            executeHideHistoryAnim()
        }
    }
    /**
     * Appends every element of src to dest in order and writes lable into the first element only,
     * so just that row shows a section heading. For example, three today sessions give labels
     * [today, null-or-existing, null-or-existing]. The label is set on the session object itself,
     * and an empty src adds nothing and sets no label.
     */
    private fun historyConverSessionList(src:List<ChatHistorySessionInfo>, dest:ArrayList<ChatHistorySessionInfo>, lable:String){
        for(i in 0 until src.size){
            if(i == 0){
                val session = src[i]
                session.timeLable = lable
                dest.add(session)
            }else{
                dest.add(src[i])
            }
        }
    }
    /**
     * Requests the recent sessions and flattens the four day buckets into one list in the fixed
     * order today, yesterday, week, other, so section headings appear in that order. A missing
     * bucket is skipped. The adapter update is posted with runOnUiThread, so the list is touched
     * on the main thread whichever thread the callback uses. Errors leave the current list as it
     * is.
     */
    fun fetchHistory(){
        val request = GptsRequest("/gpts/session/getRecentUsageSession", object :SimpleListener(){
            override fun onSuccess(text: String) {
                // A null parse result skips the update entirely, so the drawer keeps showing the
                // previous sessions.
                val histroyInfo = JSON.parseObject(text, ChatHistroyInfo::class.java)
                histroyInfo?.let {
                    val sessionList = ArrayList<ChatHistorySessionInfo>()
                    it.todayItem?.let {item ->
                        val list = item.sessionList
                        historyConverSessionList(list,sessionList,activity.resources.getString(R.string.today))
                    }
                    it.yesterdayItem?.let {item ->
                        val list = item.sessionList
                        historyConverSessionList(list,sessionList,activity.resources.getString(R.string.yesterday))
                    }
                    it.weekItem?.let{item ->
                        val list = item.sessionList
                        historyConverSessionList(list,sessionList,activity.resources.getString(R.string.week_inner))
                    }
                    it.otherItem?.let {item ->
                        val list = item.sessionList
                        historyConverSessionList(list,sessionList,activity.resources.getString(R.string.other_day))
                    }
                    activity.runOnUiThread { mHisAdapter!!.update(sessionList) }
                }
            }

            override fun onError(code: Int, error: String) {

            }

        })
        request.setMethod("GET")
        request.call()
    }
    /**
     * Closes the drawer half a second after a click that launched something, so the close
     * animation plays after the new screen has started.
     */
    private fun delayHideMenu(){
        handler.postDelayed({ executeHideHistoryAnim() }, 500)
    }
    /**
     * Both views move left by the drawer's width: for a 600px drawer, the content goes from 0 to
     * -600 while shrinking to 70%, and the drawer goes from 0 to -600 while growing from 70% to
     * 100%. The drawer width is read when this runs, so the layout must already be measured. The
     * dimming container fades from 0 to 1 and is made visible once the fade ends or is cancelled.
     */
    private fun executeShowHistoryAnim(){

        var mContentLayout: View = activity.findViewById(contentId)
        var mHistoryLayout: View = activity.findViewById(R.id.layout_chat_history)
        var mHistoryContainer: View = activity.findViewById(R.id.layout_chat_history_container)

        val openAnim1 = ObjectAnimator.ofFloat(mContentLayout, "translationX", 0f, -mHistoryLayout.width.toFloat())
        val openAnim2 = ObjectAnimator.ofFloat(mContentLayout, "scaleX", 1f, 0.7f)
        val openAnim3 = ObjectAnimator.ofFloat(mContentLayout, "scaleY", 1f, 0.7f)
        val openAnim4 = ObjectAnimator.ofFloat(mHistoryLayout, "translationX", 0f, -mHistoryLayout.width.toFloat())
        val openAnim5 = ObjectAnimator.ofFloat(mHistoryLayout, "scaleX", 0.7f, 1f)
        val openAnim6 = ObjectAnimator.ofFloat(mHistoryLayout, "scaleY", 0.7f, 1f)
        val openAnim7 = ObjectAnimator.ofFloat(mHistoryContainer, "alpha", 0f, 1f)
        openAnim7.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                mHistoryContainer.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                mHistoryContainer.visibility = View.VISIBLE
            }
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mHistoryContainer.visibility = View.VISIBLE
            }
        })
        val openAnimatorSet = AnimatorSet()
        openAnimatorSet.playTogether(openAnim1, openAnim2, openAnim3, openAnim4, openAnim5, openAnim6, openAnim7)
        openAnimatorSet.duration = 350
        openAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        openAnimatorSet.start()
        historyShowing = true
    }
    /**
     * Each animation starts from the view's current translation and scale rather than fixed
     * values, so a hide that interrupts a half-finished open continues smoothly from where the
     * views are. The container is shown for the fade and set to GONE on end or cancel, so it stops
     * catching taps once closed.
     */
    private fun executeHideHistoryAnim() {
        var mContentLayout: View = activity.findViewById(contentId)
        var mHistoryLayout: View = activity.findViewById(R.id.layout_chat_history)
        var mHistoryContainer: View = activity.findViewById(R.id.layout_chat_history_container)

        val closeAnim1 = ObjectAnimator.ofFloat(mContentLayout, "translationX", mContentLayout.translationX, 0f)
        val closeAnim2 = ObjectAnimator.ofFloat(mContentLayout, "scaleX", mContentLayout.scaleX, 1f)
        val closeAnim3 = ObjectAnimator.ofFloat(mContentLayout, "scaleY", mContentLayout.scaleY, 1f)
        val closeAnim4 = ObjectAnimator.ofFloat(mHistoryLayout, "translationX", mHistoryLayout.translationX, 0f)
        val closeAnim5 = ObjectAnimator.ofFloat(mHistoryLayout, "scaleX", 1f, 0.7f)
        val closeAnim6 = ObjectAnimator.ofFloat(mHistoryLayout, "scaleY", 1f, 0.7f)
        val closeAnim7 = ObjectAnimator.ofFloat(mHistoryContainer, "alpha", 1f, 0f)
        closeAnim7.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                mHistoryContainer.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                mHistoryContainer.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mHistoryContainer.visibility = View.GONE
            }
        })
        val closeAnimatorSet = AnimatorSet()
        closeAnimatorSet.playTogether(closeAnim1, closeAnim2, closeAnim3, closeAnim4, closeAnim5, closeAnim6, closeAnim7)
        closeAnimatorSet.duration = 350
        closeAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        closeAnimatorSet.start()
        // Cleared as soon as the animation starts, not when it ends, so a second Back press during
        // the close is not consumed.
        historyShowing = false
    }
    /**
     * Sends the new name and, on success, patches the item in place, leaves edit mode and redraws
     * the list, without refetching. Loading is shown before the id check, and a session without an
     * id sends nothing.
     */
    private fun changeChatName(item: ChatHistorySessionInfo, name:String){
        loadingListener?.showLoading()
        val request = GptsRequest("/gpts/session/updateSessionName", object :SimpleListener(){
            override fun onSuccess(text: String) {
                loadingListener?.hideLoading()
                activity.runOnUiThread {
                    item.name = name
                    item.editMode = false
                    mHisAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onError(code: Int, error: String) {
                loadingListener?.hideLoading()
                ToastUtil.showToast(activity,error)
            }

        })
        val requestParams = HashMap<String, String>()
        item.id?.let {
            requestParams["id"] = item.id!!
        } ?: return
        requestParams["name"] = name
        request.setMethod("GET")
        request.setParams(requestParams).call()
    }
    /**
     * Unlike renaming, a successful delete refetches the whole history, so day labels and grouping
     * are rebuilt from the server.
     */
    private fun delChat(item: ChatHistorySessionInfo){
        loadingListener?.showLoading()
        val request = GptsRequest("/gpts/session/delete", object :SimpleListener(){
            override fun onSuccess(text: String) {
                loadingListener?.hideLoading()
                activity.runOnUiThread { fetchHistory() }
            }
            override fun onError(code: Int, error: String) {
                loadingListener?.hideLoading()
                ToastUtil.showToast(activity,error)
            }

        })
        val requestParams = HashMap<String, String>()
        item.id?.let {
            requestParams["id"] = item.id!!
        } ?: return
        request.setMethod("GET")
        request.setParams(requestParams).call()
    }
    /**
     * Returns true when the press was used to close the drawer, so the caller should skip its own
     * Back handling.
     */
    fun onBackPressed(): Boolean {
        if (historyShowing) {
            executeHideHistoryAnim()
            return true
        }
        return false
    }
    /**
     * The fetch is only started here; the drawer slides in at once, and the list fills in when the
     * response arrives.
     */
    fun openHistory() {
        fetchHistory()
        executeShowHistoryAnim()
    }
    /**
     * Shows a small dialog above the long-pressed row. It has the row's width and is placed at the
     * row's screen x, with y moved up by the status bar height and a further dp_65. Edit switches
     * the row into inline rename; delete sends the delete request. Both close the dialog.
     */
    private fun showMenu(item: ChatHistorySessionInfo, vAnchor: View){
        val dialog = Dialog(activity, R.style.DimDialog)
        dialog.setContentView(R.layout.dialog_chat_history_menu)
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
        window.setLayout(vAnchor.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        val attributes = window.attributes
        val location = IntArray(2)
        vAnchor.getLocationOnScreen(location)
        location[1] -= DevicesUtils.getStatusBarHeightLogic(activity)
        attributes.x = location[0]
        attributes.y = location[1] - activity.resources.getDimensionPixelOffset(R.dimen.dp_65)
        dialog.show()
        dialog.findViewById<View>(R.id.btn_edit).setOnClickListener {
            item.editMode = true
            mHisAdapter?.notifyDataSetChanged()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_del).setOnClickListener {
            delChat(item)
            dialog.dismiss()
        }
    }
    /**
     * Common base for both row kinds; the adapter passes null to the header and a session to
     * normal rows.
     */
    private abstract inner class BaseHodler(itemView :View): RecyclerView.ViewHolder(itemView){
        abstract fun bindView(item: ChatHistorySessionInfo?)
    }
    /**
     * Header row at position 0. Its click targets are reattached and its recent-app row rebuilt on
     * every bind, including the binds triggered by recentAppList changes.
     */
    private inner class HeadHolder(itemView:View): BaseHodler(itemView){
        private val holder = ViewHolder.get(activity, itemView)
        override fun bindView(item: ChatHistorySessionInfo?) {
            holder.setOnClickListener(R.id.history_head_app_center) {
                activity.startActivity(Intent(activity, AppCenterActvity::class.java))
                delayHideMenu()
            }
            // With a listener, nothing happens while defaultAppInfo is null, and the drawer also
            // stays open because the early return skips delayHideMenu. Without a listener, a
            // missing defaultAppInfo only starts a fetch, and the drawer still closes.
            holder.setOnClickListener(R.id.history_head_cms){
                if(itemClickListener !=null){
                    itemClickListener?.let {
                        it.onAppChatClick(viewModel.defaultAppInfo ?: return@setOnClickListener )
                    }
                }else{
                    viewModel.defaultAppInfo?.let {
                        it.supportMore = true
                        GptsChatActivity.start(activity, it)
                    } ?: viewModel.fetchDefaultAppInfo()
                }
                delayHideMenu()
            }
            // Without a listener and with no default app loaded, this only starts a fetch and
            // returns, leaving the drawer open so the user can tap again.
            holder.setOnClickListener(R.id.btn_new_chat){
               if(itemClickListener ==null){
                   viewModel.defaultAppInfo?.let {
                       it.supportMore = true
                       GptsChatActivity.startByInput(activity,it)
                   } ?: run {
                       viewModel.fetchDefaultAppInfo()
                       return@setOnClickListener
                   }
               }else{
                   itemClickListener!!.onNewChatClick()
               }
                delayHideMenu()
            }
            addReccentApps()
        }

        /**
         * Rebuilds the row from scratch so repeated binds do not stack duplicate views; a null app
         * list leaves it empty. It shows at most reccentListSize apps, then a "more" row if more
         * remain. For example, 7 apps with a limit of 4 give 4 items and "more" with listNo 3. One
         * tap raises the limit to 19, so all 7 are shown and no "more" row remains.
         */
        private fun addReccentApps(){
            var mReccentAppContainer: ViewGroup = holder.getView(R.id.history_head_reccent_app_container) as ViewGroup
            mReccentAppContainer.removeAllViews()
            val appInfos = viewModel.recentAppList.value ?: return
            val size = Math.min(reccentListSize, appInfos.size)
            val inflater = LayoutInflater.from(activity)
            val flDiv = activity.resources.getDimensionPixelSize(R.dimen.dp_5)
            val options = RequestOptions().transform(
                CenterCrop(),
                RoundedCorners(activity.resources.getDimensionPixelSize(R.dimen.dp_5))
            )
            for(i in 0 until size){
                val item = inflater.inflate(R.layout.layout_history_reccent_app_item, mReccentAppContainer, false)
                val appInfo = appInfos[i]
                val mIcon: ImageView = item.findViewById(R.id.recent_app_item_icon)
                val mName: TextView = item.findViewById(R.id.recent_app_item_name)
                mName.text = appInfo.name
                Glide.with(activity)
                    .load(appInfo.avatarUrl)
                    .apply(options)
                    .into(mIcon)
                val fllp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Every item after the first gets a dp_5 gap above it.
                if (i != 0) {
                    fllp.topMargin = flDiv
                }
                item.setOnClickListener {
                    // The default app is flagged supportMore before it is opened, the same flag
                    // the header's default-app shortcut sets.
                    if(appInfo.id == viewModel.defaultAppInfo?.id){
                        appInfo.supportMore = true
                    }
                    if(itemClickListener !=null){
                        itemClickListener?.onAppChatClick(appInfo)
                    }else{
                        AppOpenHelper.openApp(activity, appInfo)

                    }
                    delayHideMenu()
                }
                mReccentAppContainer.addView(item, fllp)
            }
            if (appInfos.size > reccentListSize) {
                val more = inflater.inflate(R.layout.layout_history_reccent_more_item, mReccentAppContainer, false)
                val mlp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                val mName: TextView = more.findViewById(R.id.tv_more_app)
                val listNo = appInfos.size - reccentListSize
                // Two or more hidden apps show a pair of icons from the first two hidden entries,
                // indices reccentListSize and reccentListSize + 1, which both exist when listNo is
                // at least 2. Exactly one hidden app shows a single icon instead.
                if(listNo>1){
                    more.findViewById<View>(R.id.fl_more_item_icon).visibility = View.VISIBLE
                    more.findViewById<View>(R.id.iv_more_item_icon).visibility = View.GONE
                    val appInfons1: AppInfo = appInfos[reccentListSize]
                    var mIcon: ImageView = more.findViewById(R.id.iv_more_item_icon_1)
                    Glide.with(activity)
                        .load(appInfons1.avatarUrl)
                        .apply(options)
                        .into(mIcon)
                    val appInfons2: AppInfo = appInfos[reccentListSize + 1]
                    mIcon = more.findViewById(R.id.iv_more_item_icon_2)
                    Glide.with(activity)
                        .load(appInfons2.avatarUrl)
                        .apply(options)
                        .into(mIcon)
                }else{
                    val appInfons: AppInfo = appInfos[reccentListSize]
                    val mIcon: ImageView = more.findViewById(R.id.iv_more_item_icon)
                    mIcon.visibility = View.VISIBLE
                    more.findViewById<View>(R.id.fl_more_item_icon).visibility = View.GONE
                    Glide.with(activity)
                        .load(appInfons.avatarUrl)
                        .apply(options)
                        .into(mIcon)
                }
                mName.text = activity.resources.getString(R.string.history_recent_more_app, listNo)
                mReccentAppContainer.addView(more, mlp)
                more.setOnClickListener {
                    reccentListSize += 15
                    addReccentApps()
                }
            }
        }
    }
    /**
     * Session row. It shows a name label with a tap to open and a long press for the menu, or,
     * when editMode is set, an inline editor with close and confirm buttons. editMode lives on the
     * session object, so it survives rebinding and view recycling.
     */
    private inner class ItemHolder(itemView:View): BaseHodler(itemView){
        override fun bindView(item: ChatHistorySessionInfo?) {
            if (item != null) {
                val holder = ViewHolder.get(activity, itemView)
                holder.setText(R.id.tv_chat_name, item.name)
                holder.setText(R.id.et_name, item.name)
                holder.setText(R.id.tv_time, item.timeLable)
                // Only the first session of each day bucket has a label (see
                // historyConverSessionList), so the heading shows once per group.
                holder.setVisible(R.id.tv_time, !TextUtils.isEmpty(item.timeLable))
                holder.getView<View>(R.id.layout_chat_name).setOnClickListener {view->
                    if(itemClickListener !=null){
                        itemClickListener?.onSessionChatClick(item)
                    }else{
                        AppOpenHelper.openAppBySession(activity, item)
                    }
                    delayHideMenu()
                }
                val mEtName: EditText = holder.getView(R.id.et_name) as EditText
                holder.setOnClickListener(R.id.btn_edit_close){
                    item.editMode = false
                    mHisAdapter?.notifyDataSetChanged()}
                // An empty edited name is ignored and the row stays in edit mode; otherwise the
                // rename request is sent, and edit mode ends only on success.
                holder.setOnClickListener(R.id.btn_edit_confirm){
                    val changeName = mEtName.text.toString()
                    if (TextUtils.isEmpty(changeName)) {
                        return@setOnClickListener
                    }
                    changeChatName(item, changeName)
                }
                // Selecting all the text lets typing replace the old name at once when the editor
                // appears.
                if (item.editMode) {
                    mEtName.selectAll()
                }
                holder.getView<View>(R.id.layout_chat_name).setOnLongClickListener { v ->
                    showMenu(item, v)
                    true
                }
                holder.setVisible(R.id.layout_edit, item.editMode)
                holder.setVisible(R.id.layout_chat_name, !item.editMode)
                if (item.editMode) {
                    holder.getView<View>(R.id.chat_history_item_content_layout).setBackgroundResource(R.drawable.shape_ai_chat_history_edit_bg)
                }else{
                    holder.getView<View>(R.id.chat_history_item_content_layout).setBackgroundDrawable(null)
                }
            }
        }
    }
    /**
     * Position 0 is always the header and positions 1..n map to mData[position - 1], so
     * getItemCount is the session count plus one. An empty list still shows the header.
     */
    private inner class HistoryAdapter : RecyclerView.Adapter<BaseHodler>() {

        private var mData: MutableList<ChatHistorySessionInfo> = ArrayList()
        private var TYPE_HEAD = 0
        private val TYPE_ITEM = 1

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not affect
         * the rows. Blank names are replaced with a fixed placeholder directly on the shared
         * session objects, so the rename editor starts from that placeholder.
         */
        fun update(data: MutableList<ChatHistorySessionInfo>) {
            mData.clear()
            mData.addAll(data)
            for (item in mData) {
                if (TextUtils.isEmpty(item.name)) {
                    item.name = "未命名"
                }
            }
           notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHodler {
            if (viewType == TYPE_HEAD) {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_history_receycle_head, parent, false)
                return HeadHolder(view)
            } else {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_chat_history, parent, false)
                return ItemHolder(view)
            }
        }

        override fun getItemCount(): Int {
           return mData.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return TYPE_HEAD
            }
            return TYPE_ITEM
        }

        /**
         * With no sessions, the only position is 0, the header, so both early branches bind it
         * with null.
         */
        override fun onBindViewHolder(holder: BaseHodler, position: Int) {
            if (mData.isEmpty()) {
                holder.bindView(null)
                return
            }
            if (position == 0) {
                holder.bindView(null)
                return
            }
            holder.bindView(mData[position - 1])
        }
    }
}
