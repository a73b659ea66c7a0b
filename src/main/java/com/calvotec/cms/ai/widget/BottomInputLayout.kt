/*
 * Builds a chat screen's bottom input bar as a LinearLayout. It holds a text field that can switch
 * to a hold-to-talk button, a send button that doubles as a stop button while an answer runs,
 * toggles for deep thinking and web access, and a four-column grid panel of attachment choices.
 * User actions go out through OnBottomInputEventListener, and the host pushes state back in
 * through setters such as setAnswerStart, setAnswerEnd, setEditable and setUiStyle. The selected
 * flag of sendView marks an answer in progress, and the text watcher, send handlers and answer
 * methods all check it before swapping the send and input-way buttons. Flag setters call
 * refreshWithUI so the toggle row follows withNet, deepThink and the support flags.
 */
package com.calvotec.cms.ai.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.utils.Logger
import com.calvotec.cms.ai.chat.bean.BottomMoreConfig
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.utils.AppUtil
import com.calvotec.cms.ai.utils.AudioUtils

class BottomInputLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?=null, defStyleAttr:Int=0):LinearLayout(context, attributeSet, defStyleAttr) {
    val TAG = "BottomInputLayout"
    private val inputView: EditText
    private val inputHint: TextView
    private val moreView: ImageView
    private val moreRecyclerView: RecyclerView
    private val moreAdapter: MoreAdapter
    private val inputWayView: ImageView
    private val sendView: ImageView
    private val recordLayout: View
    private val pressSpeak: TextView
    private val inputLayout: LinearLayout
    /**
     * Backing list for MoreAdapter, which reads it directly, so every rebuild through initMoreItem
     * must be followed by notifyDataSetChanged for the grid to show the change.
     */
    private val moreList: MutableList<TypeItem> = mutableListOf<TypeItem>()
    private val btnWithNet: LinearLayout
    private val deepThinkLayout: LinearLayout
    private val moreView2: ImageView
    private val deepThingIcon: ImageView
    private val deepThingText: TextView
    private val networkIcon: ImageView
    private val networkText: TextView
    /**
     * Last measured gap between the screen bottom and the visible window frame, kept so the global
     * layout listener acts only when that gap changes.
     */
    private var keyboardHeight = 0
    private var screenHeight = 0
    /**
     * Reused on every layout pass to receive the visible display frame, which avoids allocating a
     * Rect each time.
     */
    private val keyboardRect = Rect()
    /**
     * When true, initMoreItem ignores moreItemConfig and offers only the question item.
     */
    private var supportFileCompare = false

    var bottomInputEventListener: OnBottomInputEventListener? = null
    /**
     * Read by initMoreItem and MoreViewHolder to choose light or dark icons and title colours;
     * changed only through setUiStyle.
     */
    private var uiStyle = UI_STYLE_NORMAL

    /**
     * When false, refreshWithUI hides the deep think toggle and shows the fixed
     * deep_think_dont_change label instead, and clicks on the toggle are ignored.
     */
    var  deepThinkCanChange = true
        set(value) {
            field = value
            refreshWithUI()
        }

    /**
     * Master switch for both more buttons; when false, setMoreItemVisiable hides them whatever the
     * network and deep think flags say.
     */
    private var moreItemEnable = true

    /**
     * Hiding the network button here is followed by refreshWithUI, which also decides whether the
     * toggle row and the second more button are shown.
     */
    var  supportNetwork = true
        set(value) {
            field = value
            btnWithNet.visibility = if (value) View.VISIBLE else View.GONE
            refreshWithUI()
        }

    private val moreOnclick = OnClickListener {
        bottomInputEventListener?.onMoreItemClick(it.tag as Type)
    }


    /**
     * initMoreItem runs before inflation because it only fills moreList from flags and resources
     * and touches no view; the adapter created below then reads the filled list.
     */
    init {
        initMoreItem()
        inflate(context, R.layout.layout_bottom_input, this)
        inputView = findViewById(R.id.bottom_input_edit)
        moreView = findViewById(R.id.bottom_input_add)
        btnWithNet = findViewById(R.id.btn_with_net)
        sendView = findViewById(R.id.bottom_input_send)
        inputWayView = findViewById(R.id.bottom_input_way)
        pressSpeak = findViewById(R.id.bottom_input_press_speak)
        inputLayout = findViewById(R.id.bottom_input_edit_layout)
        moreRecyclerView = findViewById(R.id.bottom_input_recycler)
        deepThinkLayout = findViewById(R.id.btn_with_deep_think)
        moreView2 = findViewById(R.id.bottom_input_add_2)
        deepThingIcon = findViewById(R.id.deep_think_icon)
        deepThingText = findViewById(R.id.deep_think_text)
        networkIcon = findViewById(R.id.network_icon)
        networkText = findViewById(R.id.network_text)

        recordLayout = findViewById(R.id.bottom_record_audio_layout)
        moreAdapter = MoreAdapter()
        moreRecyclerView.layoutManager = GridLayoutManager(context, 4)
        moreRecyclerView.adapter = moreAdapter

        inputWayView.setOnClickListener {
            changeInputWay()
        }
        // Every editor action is consumed by returning true, but only IME_ACTION_SEND sends, and
        // only when no answer is running.
        inputView.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Ignored while an answer is in progress
                if (!sendView.isSelected) {
                    bottomInputEventListener?.onSendMessage(inputView.text.toString())
                    inputView.setText("")
                }
            }
            true
        }

        // The setter of deepThink updates the selected state and the toggle row, so this handler
        // only flips the flag and shows a confirming toast.
        deepThinkLayout.setOnClickListener {
            if (!deepThinkCanChange){
                return@setOnClickListener
            }
            deepThink =!deepThink
            it.isSelected = deepThink
            if (deepThink) {
                AppUtil.darkToast(context.getString(R.string.deep_think_open_alert_msg), false)
            } else {
                AppUtil.darkToast(context.getString(R.string.deep_think_close_alert_msg), false)
            }
        }

        // A long press starts recording: it stops any running answer, resets the send button to
        // the input-way button, notifies the listener and covers the input row with the record
        // layout. If the microphone is already in use it only shows a failure toast.
        pressSpeak.setOnLongClickListener {
            if (AudioUtils.isMicrophoneInUse(context)){
                ToastUtils.showShort(R.string.record_audio_fail)
                return@setOnLongClickListener true
            }
            bottomInputEventListener?.onStopAnswer()
            sendView.isSelected = false
            inputWayView.visibility = View.VISIBLE
            sendView.visibility = View.GONE
            bottomInputEventListener?.onPressSpeak()
            setRecordLayoutVisiable(true)
            true
        }
        // A short tap does not record; it only tells the user to long-press.
        pressSpeak.setOnClickListener {
            ToastUtils.showLong(R.string.please_long_press_speak)
        }
        // Not selected means idle, so the text is sent and cleared. Selected means an answer is
        // running, so the tap stops it, and the input-way button comes back only if the field is
        // empty, since otherwise the user still has text ready to send.
        sendView.setOnClickListener {
            if (!sendView.isSelected) {
                bottomInputEventListener?.onSendMessage(inputView.text.toString())
                inputView.setText("")
            } else {
                // Selected state means an answer is running: stop it
                bottomInputEventListener?.onStopAnswer()
                sendView.isSelected = false
                if (inputView.text.isEmpty()) {
                    inputWayView.visibility = View.VISIBLE
                    sendView.visibility = View.GONE
                }
            }
        }
        moreView.setOnClickListener {
            handleMoreClick()
        }
        moreView2.setOnClickListener {
            handleMoreClick()
        }
        // The disconnect toast is skipped when network is unsupported, so turning withNet off from
        // a hidden button stays silent.
        btnWithNet.setOnClickListener {
            withNet = !withNet
            if (withNet) {
                AppUtil.darkToast(context.getString(R.string.internet_connected), false)
            } else {
                if (supportNetwork) {
                    AppUtil.darkToast(context.getString(R.string.internet_disconnected), false)
                }
            }
        }
        refreshWithUI()

        // The hint TextView stands in for the edit field while input is disabled, and tapping it
        // reports Type.TEXT to the listener.
        inputHint = findViewById<TextView>(R.id.bottom_input_hint)
        inputHint.setOnClickListener {
            bottomInputEventListener?.onMoreItemClick(Type.TEXT)
        }
        inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Swaps between the input-way button and the send button by whether the field has
            // text, but leaves the stop button in place while sendView is selected, because the
            // answer state must win over the text state.
            override fun afterTextChanged(s: Editable?) {
                if (sendView.isSelected) {
                    // Keep the stop button while an answer is in progress
                    return
                }
                if (inputView.text.isEmpty()) {
                    inputWayView.visibility = View.VISIBLE
                    sendView.visibility = View.GONE
                } else {
                    inputWayView.visibility = View.GONE
                    sendView.visibility = View.VISIBLE
                }
            }

        })


    }

    /**
     * Deep thinking is switched off on detach, so a reattached bar starts with it off.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        deepThink = false
    }

    /**
     * The keyboard is hidden before the listener may take over, so it closes even when the
     * listener intercepts. If the listener returns true the panel is left alone; otherwise its
     * visibility is toggled.
     */
    private fun handleMoreClick(){
        hideKeyboard()
        if (bottomInputEventListener?.interceptMoreButtonClick() == true) {
            return
        }
        moreRecyclerView.visibility =
            if (moreRecyclerView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    var withNet = false
        set(value) {
            field = value
            refreshWithUI()
        }

    var  deepThink = false
        set(value) {
            field = value
            deepThinkLayout.isSelected = value
            refreshWithUI()
        }
    var  supportDeepThink = false
        set(value) {
            field = value
            deepThinkLayout.visibility = if (value) View.VISIBLE else View.GONE
            refreshWithUI()
        }

    /**
     * Setting a config rebuilds the panel items and refreshes the grid; null brings back the
     * default file, picture and camera set unless file compare is on.
     */
    var moreItemConfig:BottomMoreConfig? = null
        set(value) {
            field = value
            initMoreItem()
            moreAdapter.notifyDataSetChanged()
        }

    fun hideMorePanel(){
        moreRecyclerView.visibility = View.GONE
    }

    /**
     * Pushes withNet and deepThink into the toggles' selected states and the network label, then
     * sets which more button and toggle row are shown. The deep think visibility is decided last
     * here, so it overrides what the supportDeepThink setter just set whenever deepThinkCanChange
     * is false.
     */
    fun refreshWithUI(){
        btnWithNet.isSelected = withNet
        deepThinkLayout.isSelected = deepThink
        networkText.text = if (withNet) context.getString(R.string.chat_connect_network) else context.getString(R.string.chat_disconnect_network)
        setMoreItemVisiable()
        updateDeeoThingLayout()

        if (deepThinkCanChange) {
            deepThinkLayout.visibility = if (supportDeepThink) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.deep_think_dont_change).visibility = View.GONE
        } else {
            deepThinkLayout.visibility = View.GONE
            findViewById<TextView>(R.id.deep_think_dont_change).visibility = View.VISIBLE
        }
    }


    /**
     * Rebuilds moreList from scratch. File compare wins over everything and yields a single
     * question item. Otherwise a config adds file, picture and take-photo items in that fixed
     * order as their flags allow; for example fileEnable false with the other two true gives
     * picture then take-photo. No config gives all three.
     */
    private fun initMoreItem(){
        moreList.clear()
        if (supportFileCompare) {
            val resId = if (uiStyle == UI_STYLE_DARK) R.mipmap.icon_question_ai else R.mipmap.icon_question_ai
            moreList.add(TypeItem(Type.QUESTION_AI, resId, resources.getString(R.string.question_ai)))
        } else {
            if (moreItemConfig != null) {
                if (moreItemConfig!!.fileEnable) {
                    moreList.add(
                        TypeItem(
                            Type.FILE,
                            if (uiStyle == UI_STYLE_DARK) R.mipmap.icon_choose_file_white else R.mipmap.icon_choose_file,
                            resources.getString(R.string.file)
                        )
                    )
                }

                if (moreItemConfig!!.pictureEnable) {
                    moreList.add(
                        TypeItem(
                            Type.PICTURE,
                            if (uiStyle == UI_STYLE_DARK) R.mipmap.icon_choose_picture_white else R.mipmap.icon_choose_picture,
                            resources.getString(R.string.picture)
                        )
                    )
                }
                if (moreItemConfig!!.takePhotoEnable) {
                    moreList.add(
                        TypeItem(
                            Type.TAKE_PICTURE,
                            if (uiStyle == UI_STYLE_DARK) R.mipmap.icon_take_picture_dark else R.mipmap.icon_take_picture,
                            resources.getString(R.string.take_picture)
                        )
                    )
                }
            } else {
                // No config: offer file, picture and camera
                moreList.add(
                    TypeItem(
                        Type.FILE,
                        if (uiStyle == UI_STYLE_DARK) R.mipmap.icon_choose_file_white else R.mipmap.icon_choose_file,
                        resources.getString(R.string.file)
                    )
                )

                moreList.add(
                    TypeItem(
                        Type.PICTURE,
                        if (uiStyle == UI_STYLE_DARK) R.mipmap.icon_choose_picture_white else R.mipmap.icon_choose_picture,
                        resources.getString(R.string.picture)
                    )
                )

                moreList.add(
                    TypeItem(
                        Type.TAKE_PICTURE,
                        if (uiStyle == UI_STYLE_DARK) R.mipmap.icon_take_picture_dark else R.mipmap.icon_take_picture,
                        resources.getString(R.string.take_picture)
                    )
                )
            }
        }
    }

    /**
     * Rebuilds the panel items for the new mode and refreshes the grid in one step.
     */
    fun setSupportFileCompare(supportFileCompare: Boolean) {
        this.supportFileCompare = supportFileCompare
        initMoreItem()
        moreAdapter.notifyDataSetChanged()
    }

    /**
     * While sending, the outer input layout is disabled and a progress overlay is shown starting
     * at 0. The empty click listener makes the overlay consume taps so they do not reach the views
     * beneath it.
     */
    fun setSendingMessage(isSending: Boolean) {
        findViewById<View>(R.id.bottom_input_outer_layout).isEnabled = !isSending
        findViewById<View>(R.id.bottom_input_sending_message).apply {
            setOnClickListener {  }
            if (isSending) {
                visibility = View.VISIBLE
                updateSendingProgress(0)
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Formats the overlay text through the sending_progress string with the given value; callers
     * are expected to call setSendingMessage(true) first so the overlay is visible.
     */
    fun updateSendingProgress(progress: Int) {
        findViewById<TextView>(R.id.bottom_input_sending_message).apply {
            text = resources.getString(R.string.sending_progress, progress)
        }
    }

    /**
     * Switches to hold-to-talk: both the edit field and its hint are hidden, and the keyboard and
     * more panel are closed.
     */
    fun setInputWayWithVoice() {
        inputWayView.isSelected = true
        pressSpeak.visibility = VISIBLE
        inputView.visibility = View.GONE
        inputHint.visibility = View.GONE
        hideKeyboard()
        closeMorePanel()
    }

    /**
     * In text mode an enabled field is shown and focused, and the keyboard opens only if the more
     * panel is not showing, because this check runs before closeMorePanel. A disabled field shows
     * the hint TextView instead.
     */
    fun setInputWayWithText() {
        inputWayView.isSelected = false
        pressSpeak.visibility = View.GONE
        if (inputView.isEnabled) {
            if (moreRecyclerView.visibility != View.VISIBLE)
                KeyboardUtils.showSoftInput(inputView)
            inputView.visibility = VISIBLE
            inputHint.visibility = View.GONE
            inputView.requestFocus()
        } else {
            inputView.visibility = View.GONE
            inputHint.visibility = View.VISIBLE
        }
        closeMorePanel()
    }

    fun setSendButtonIcon(resId: Int) {
        sendView.setImageResource(resId)
    }

    fun setPressspeakTextColor(color: Int) {
        pressSpeak.setTextColor(color)
    }

    /**
     * Has no body, so calling it changes nothing.
     */
    fun setBackgroundToOuterInput() {
    }

    /**
     * Forces the send button to show even when the field is empty, unlike the text watcher, which
     * would show the input-way button for empty text.
     */
    fun changeToSendStatus(){
        setInputWayWithText()
        inputWayView.visibility = View.GONE
        sendView.visibility = View.VISIBLE
    }

    fun inputViewReqeustFocus(){
        if (inputView.isEnabled){
            inputView.requestFocus()
            KeyboardUtils.showSoftInput(inputView)
        }
    }

    /**
     * Enabled and visible go together: a disabled field is replaced on screen by the tappable
     * hint, which reports Type.TEXT when tapped.
     */
    fun setEditable (editable: Boolean){
        inputView.isEnabled = editable
        if (inputView.isEnabled) {
            inputView.visibility = VISIBLE
            inputHint.visibility = View.GONE
        } else {
            inputView.visibility = View.GONE
            inputHint.visibility = View.VISIBLE
        }
    }

    /**
     * Only records the flag and refreshes the two more buttons; the panel itself is not closed
     * here.
     */
    fun supportMoreItem(supported: Boolean){
        moreItemEnable = supported
        setMoreItemVisiable()
    }

    fun hideKeyboard(){
        KeyboardUtils.hideSoftInput(inputView)
    }

    fun setInputHint(hint: String){
        inputHint.hint = hint
    }

    fun setInputHint(@StringRes hintRes: Int){
        inputHint.hint = resources.getString(hintRes)
    }

    /**
     * The field is focused right away, but keyboard tracking starts after a 680 ms delay. This
     * method is only called when the view is inflated from XML, so a bar built in code never
     * tracks the keyboard.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        inputView.requestFocus()

        inputView.postDelayed(Runnable {
            calculateKeyboardHeight()
        }, 680)
    }

    /**
     * The context must be an Activity or the cast throws. Each global layout pass compares the
     * screen height with the bottom of the visible frame. With a screen 2000 px tall and a visible
     * bottom at 1200, the gap is 800, which is above 15 % (300 px), so the keyboard is taken as
     * shown and the more panel closes. A gap of 0 does not close it.
     */
    private fun calculateKeyboardHeight() {
        val activity = context as Activity
        val rootView: View = activity.window.decorView
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getWindowVisibleDisplayFrame(keyboardRect)
            } else {
                rootView.getWindowVisibleDisplayFrame(keyboardRect)
            }

            screenHeight = resources.displayMetrics.heightPixels
            val heightDiff = screenHeight - keyboardRect.bottom
            Logger.d(TAG, "heightDiff:$heightDiff")
            if (heightDiff != keyboardHeight) {
                keyboardHeight = heightDiff
                if (heightDiff > screenHeight * 0.15) {
                    // Keyboard shown: hide the more panel
                    closeMorePanel()
                }
            }
        }
    }

    fun closeMorePanel(){
        moreRecyclerView.setVisibility(View.GONE)
    }

    /**
     * Opening the panel also drops focus and hides the keyboard, so the keyboard and the grid do
     * not show at once.
     */
    fun openMorePanel() {
        moreRecyclerView.visibility = View.VISIBLE
        inputView.clearFocus()
        hideKeyboard()
    }

    fun morePanelIsVisiable() = moreRecyclerView.visibility == View.VISIBLE

    /**
     * Skipped in layout preview. When the bar becomes visible with the panel open, focus moves to
     * the outer layout so the edit field does not bring the keyboard back over the panel. Any
     * other visibility hides the keyboard.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (isInEditMode){
            return
        }
        if (visibility == View.VISIBLE){
            // Keep the keyboard hidden while the more panel is open
            if (morePanelIsVisiable()) {
                hideKeyboard()
                findViewById<View>(R.id.bottom_input_outer_layout).requestFocus()
            }
        } else {
            hideKeyboard()
        }
    }

    fun clearInputText() {
        inputView.setText("")
    }

    /**
     * Each flag goes through its setter, so the toggles, the network button and the more buttons
     * are refreshed as part of the reset.
     */
    fun resetState(){
        clearInputText()
        deepThink = false
        withNet = false
        supportDeepThink = false
        supportNetwork = false
    }

    /**
     *
     * @param uiStyle UI_STYLE_NORMAL or UI_STYLE_DARK
     */
    fun setUiStyle(uiStyle: Int) {
        // Any value other than UI_STYLE_DARK is treated as the normal style here.
        this.uiStyle = uiStyle
        if (uiStyle == UI_STYLE_DARK){
            setUiStyleDark()
        } else {
            setUiStyleNormal()
        }
    }

    /**
     * The input background and its 52dp height are replaced only when inputLayout already has a
     * background, so a layout without one keeps none. The record layout's params are cast to
     * FrameLayout.LayoutParams, which requires its parent to be a FrameLayout.
     */
    private fun setUiStyleNormal() {
        initMoreItem()
        inputWayView.setImageResource(R.drawable.selector_bottom_input_way)
        sendView.setImageResource(R.mipmap.icon_chat_send_enable)
        moreView.setImageResource(R.mipmap.icon_bottom_more)
        pressSpeak.setTextColor(resources.getColor(R.color.black))
        inputView.setTextColor(resources.getColor(R.color.black_333333))
        if (inputLayout.background!=null){
            inputLayout.setBackgroundResource(R.drawable.icon_botton_input_bg)
            inputLayout.layoutParams.height = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                52f, resources.displayMetrics)).toInt()
        }
        val layoutParam = recordLayout.layoutParams as FrameLayout.LayoutParams
        layoutParam.bottomMargin = (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f, resources.displayMetrics)).toInt()
        recordLayout.layoutParams = layoutParam
    }



    /**
     * Dark counterpart of setUiStyleNormal: white icons and text, a 50dp input height when a
     * background exists, and no bottom margin under the record layout. The send icon is not
     * changed here.
     */
    private fun setUiStyleDark() {
        initMoreItem()
        inputWayView.setImageResource(R.drawable.selector_bottom_input_way_white)
        moreView.setImageResource(R.mipmap.icon_bottom_more_white)
        pressSpeak.setTextColor(resources.getColor(R.color.white))
        inputView.setTextColor(resources.getColor(R.color.white))
        inputView.setHintTextColor(resources.getColor(R.color.white))
        if (inputLayout.background!=null){
            inputLayout.setBackgroundResource(R.drawable.shape_bottom_input_dark)
            inputLayout.layoutParams.height = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50f, resources.displayMetrics)).toInt()
        }

        val layoutParam = recordLayout.layoutParams as FrameLayout.LayoutParams
        layoutParam.bottomMargin = 0
        recordLayout.layoutParams = layoutParam
    }

    /**
     * The input-way button's selected flag holds the mode: selected means voice and unselected
     * means text. It is flipped first, then the matching setter applies the mode.
     */
    private fun changeInputWay() {
        inputWayView.isSelected = !inputWayView.isSelected
        if (inputWayView.isSelected) {
            setInputWayWithVoice()
        } else {
            setInputWayWithText()
        }
    }

    /**
     * Selecting sendView is what the send handlers, editor action and text watcher read as an
     * answer in progress. The button is shown even if the field is empty, so the user can stop the
     * answer.
     */
    fun setAnswerStart() {
        // Send button turns into a stop button while answering
        sendView.isSelected = true
        if (sendView.getVisibility() != View.VISIBLE) {
            inputWayView.visibility = View.GONE
            sendView.visibility = View.VISIBLE
        }
    }

    /**
     * After clearing the stop state, the buttons are first reset to the input-way button and then
     * chosen by the field: empty shows input-way and any text shows send.
     */
    fun setAnswerEnd() {
        sendView.isSelected = false
        sendView.visibility = View.GONE
        inputWayView.visibility = View.VISIBLE
        if (inputView.text.isEmpty()) {
            inputWayView.visibility = View.VISIBLE
            sendView.visibility = View.GONE
        } else {
            inputWayView.visibility = View.GONE
            sendView.visibility = View.VISIBLE
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the input row's space while the record layout covers it, so
     * the bar does not change height during recording.
     */
    fun setRecordLayoutVisiable(show: Boolean) {
        val inputOuter = findViewById<View>(R.id.bottom_input_outer_layout)
        if (show) {
            recordLayout.visibility = View.VISIBLE
            inputOuter.visibility = View.INVISIBLE
        } else {
            recordLayout.visibility = View.GONE
            inputOuter.visibility = View.VISIBLE
        }
    }

    /**
     * Chooses at most one of the two more buttons. Disabled hides both. With network or deep think
     * support the second button is used, since the toggle row is shown too. For example
     * supportNetwork true and supportDeepThink false shows moreView2 and hides moreView.
     */
    private fun setMoreItemVisiable(){
        if (!moreItemEnable){
            moreView.visibility = GONE
            moreView2.visibility = GONE
        } else {
            if (supportNetwork || supportDeepThink) {
                moreView2.visibility = VISIBLE
                moreView.visibility = GONE
            } else {
                moreView.visibility = VISIBLE
                moreView2.visibility = GONE
            }
        }
    }

    /**
     * The toggle frame shows whenever network or deep think is supported, matching the rule
     * setMoreItemVisiable uses to pick the second more button.
     */
    private fun updateDeeoThingLayout(){
        val visiable = supportNetwork || supportDeepThink
        val layout =  findViewById<LinearLayout>(R.id.deep_think_frame)
        if (visiable){
            layout.visibility = View.VISIBLE
        } else {
            layout.visibility = View.GONE
        }
        setMoreItemVisiable()
    }

    /**
     * Callbacks from the bar to its host; every call site uses a safe call, so the bar works with
     * no listener set.
     */
    interface OnBottomInputEventListener{
        // Return true to handle the more button click yourself
        fun interceptMoreButtonClick(): Boolean

        /**
         * Called with the tapped panel item's type, or with TEXT when the hint is tapped while
         * input is disabled.
         */
        fun onMoreItemClick(type: Type)

        /**
         * Receives the raw field text, which may be empty; the field is cleared right after the
         * call.
         */
        fun onSendMessage(text: String)

        /**
         * Called when the stop button is tapped during an answer and also before a long-press
         * recording starts.
         */
        fun onStopAnswer()

        /**
         * Called after the microphone check passes and before the record layout is shown.
         */
        fun onPressSpeak()
    }

    private inner class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView
        val titleView: TextView

        init {
            iconView = itemView.findViewById(R.id.more_icon)
            titleView = itemView.findViewById(R.id.more_text)
        }

        /**
         * The click listener is set again on each bind, so a recycled holder always reports the
         * item it now shows. The title colour is grey for the normal style and lighter for any
         * other style.
         */
        fun bindItem(item: TypeItem) {
            iconView.setImageResource(item.icon)
            titleView.text = item.text
            if (uiStyle == UI_STYLE_NORMAL) {
                titleView.setTextColor(Color.parseColor("#666666"))
            } else {
                titleView.setTextColor(Color.parseColor("#B1B1B1"))
            }
            itemView.setOnClickListener {
                bottomInputEventListener?.onMoreItemClick(item.type)
                KeyboardUtils.hideSoftInput(inputView)
            }
        }
    }

    /**
     * Reads moreList directly with no copy, so item count and contents follow the latest
     * initMoreItem rebuild once notified.
     */
    private inner class MoreAdapter : RecyclerView.Adapter<MoreViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreViewHolder {
            return MoreViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_bottom_input_more, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return moreList.size
        }

        override fun onBindViewHolder(holder: MoreViewHolder, position: Int) {
            holder.bindItem(moreList[position])
        }
    }


    /**
     * icon is a drawable resource id passed to setImageResource; text is the already resolved
     * title.
     */
    private class TypeItem(val type: Type, val icon: Int, val text: String)

    /**
     * The panel and the hint produce only TEXT, PICTURE, FILE, QUESTION_AI and TAKE_PICTURE; the
     * other values are never emitted by them.
     */
    enum class Type {
        TEXT, PICTURE, FILE, FILE_COMPARE, QUESTION_AI, TAKE_PICTURE, CAMERA, LOCATION, CONTACT, SHARE,COPY,COPY_L
    }

    /**
     * JvmStatic exposes these as static getters for Java callers; they are the values setUiStyle
     * accepts.
     */
    companion object {
        @JvmStatic
        val UI_STYLE_NORMAL = 0
        @JvmStatic
        val UI_STYLE_DARK = 1
    }
}
