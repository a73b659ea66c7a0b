/*
 * Builds a simple secondary title bar by inflating one title layout in the constructor and adding
 * it as this LinearLayout's child. Optional title text and right icon come from XML attributes.
 * The back, right and close buttons forward clicks to three nullable listener properties. Each
 * click reads the current listener, so listeners can be set or replaced at any time. The public
 * setters change the inflated views directly. setVisibility is copied onto the inflated root as
 * well.
 */
package com.calvotec.cms.ai.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calvotec.cms.ai.lib.R

/**
 * 简单的二级导航栏
 */
class TitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Holds the same inflated root as rootView, typed as FrameLayout so that addRightView can add
     * children to it.
     */
    private lateinit var titleView: FrameLayout
    private lateinit var rootView: View
    private lateinit var titleContent: TextView
    private lateinit var rightIcon: ImageView
    private lateinit var closeIcon: ImageView
    /**
     * Null means clicks on the back button are ignored; the same holds for the other two
     * listeners.
     */
    var backClickListener: OnBackClickListener? = null
    var rightClickListener: OnRightClickListener? = null
    var closeClickListener: OnCloseClickListener? = null

    // Kotlin callers also set them in the Java form; other JVM names keep the property setters.
    @JvmName("backClickListener") fun setBackClickListener(l: OnBackClickListener?) { backClickListener = l }
    @JvmName("rightClickListener") fun setRightClickListener(l: OnRightClickListener?) { rightClickListener = l }
    @JvmName("closeClickListener") fun setCloseClickListener(l: OnCloseClickListener?) { closeClickListener = l }

    /**
     * Runs once per instance; every lateinit view field is assigned here, so the setters below
     * depend on it having finished.
     */
    init {
        val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.TitleLayout, 0, defStyle)
        val titleText = typedArray.getString(R.styleable.TitleLayout_title_text)
        val rightDrawable = typedArray.getDrawable(R.styleable.TitleLayout_title_right)
        typedArray.recycle()

        // Passing this as parent with attachToRoot false lets the layout root's XML layout params
        // be applied when it is added below.
        val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_title, this, false)
        titleContent = layoutView.findViewById(R.id.title_content)
        rightIcon = layoutView.findViewById(R.id.title_right)
        closeIcon = layoutView.findViewById(R.id.title_close)
        // Without the attribute, the text defined in the layout file is kept.
        if (titleText != null) {
            titleContent.text = titleText
        }
        // The icon is made visible only when a drawable is supplied; otherwise its visibility
        // stays as the layout file sets it.
        if (rightDrawable != null) {
            rightIcon.setImageDrawable(rightDrawable)
            rightIcon.visibility = View.VISIBLE
        }
        layoutView.findViewById<ImageView>(R.id.title_back).setOnClickListener {
            backClickListener?.onBackClicked()
        }
        rightIcon.setOnClickListener {
            rightClickListener?.onRightClicked()
        }
        closeIcon.setOnClickListener {
            closeClickListener?.onCloseClicked()
        }
        // 相关初始化都在构造单进行且只进行一次
        addView(layoutView)
        // The root of layout_title must be a FrameLayout, or construction fails with a
        // ClassCastException.
        titleView = layoutView as FrameLayout
        rootView = layoutView as View

    }

    fun setTitleText(text: String) {
        titleContent.text = text
    }

    /**
     * Overwrites any gravity already in the caller's params, so added views always sit vertically
     * centred at the right edge of the bar.
     */
    fun addRightView(view: View, params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        titleView.addView(view, params)
    }

    /**
     * 设置返回按钮的显示状态
     * @param visible Boolean
     */
    fun setBackButtonVisible(visible: Boolean) {
        // The back button is looked up on each call because no field keeps it.
        titleView.findViewById<ImageView>(R.id.title_back).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置关闭按钮图标的显示
     * @param visible Boolean
     */
    fun setCloseIconVisible(visible: Boolean) {
        closeIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Applies the same value to the inflated child, so the bar and its content are shown or
        // hidden together.
        rootView.visibility = visibility
    }

    interface OnBackClickListener {
        fun onBackClicked()
    }

    interface OnRightClickListener {
        fun onRightClicked()
    }

    interface OnCloseClickListener {
        fun onCloseClicked()
    }

}
