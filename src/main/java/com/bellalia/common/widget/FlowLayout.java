/*
 * ViewGroup that places its children left to right and wraps to a new row when the next child
 * won't fit the width inside the padding. onMeasure sizes the group from the rows it counts,
 * optionally capped by visibleLines and switched between two height rules by flag. onLayout
 * recomputes the rows, records them in mAllViews and mLineHeight, and positions each child.
 * reversTextColor and getLineNum read those row lists, so they reflect the latest layout pass.
 * Children added through addView forward clicks and long clicks to the tag listeners set on the
 * group.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.DcLog;
import com.bellalia.dccommon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局(直接继承于ViewGroup)
 */
public class FlowLayout extends ViewGroup {

    private OnTagClickListener mOnTagClickListener;
    private OnTagLongClickListener mOnTagLongClickListener;

    /**
     * Read from resources when the view is constructed; reversTextColor applies defaultColor to
     * non-matching tabs and recetColor to the matching one.
     */
    public int defaultColor = this.getResources().getColor(R.color.tab_select_text_color);
    public int recetColor = this.getResources().getColor(R.color.black);
    boolean showDelete;

    /**
     * 0 means no row limit in either pass.
     */
    public int visibleLines;

    /**
     * 0 makes onMeasure sum each row's own height; 1 multiplies the last row's height by the row
     * count. Changing it doesn't request a new layout.
     */
    int flag;
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * 设置点击事件
     * 
     * @param mOnTagClickListener
     */
    public void setOnTagClickListener(OnTagClickListener mOnTagClickListener) {
        this.mOnTagClickListener = mOnTagClickListener;
    }

    /**
     * 设置长按
     * 
     * @param mOnTagLongClickListener
     */

    public void setOnTagLongClickListener(OnTagLongClickListener mOnTagLongClickListener) {
        this.mOnTagLongClickListener = mOnTagLongClickListener;
    }

    /**
     * 点击事件
     */
    public interface OnTagClickListener {
        void onClick(View view);
    }

    /**
     * 长按事件
     */
    public interface OnTagLongClickListener {
        boolean onLongClick(View view);
    }

    @Override
    public void addView(View child) {
        // -1 appends, and the call goes through the overridden addView(View, int), so the child
        // gets the forwarding listeners.
        addView(child, -1);
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    @Override
    public void addView(View child, int index) {
        // Only this overload and addView(View) install the listeners; children added with layout
        // params, including by XML inflation, reach the three-argument overload instead. Any click
        // listener the child already had is replaced.
        super.addView(child, index);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onClick(view);
                }
            }
        });
        child.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnTagLongClickListener != null) {
                    mOnTagLongClickListener.onLongClick(view);
                }
                // Always consumes the long press, even with no listener set, so the short click
                // doesn't also fire after it.
                return true;
            }
        });
    }

    /**
     * 记录所有的View，一行一行的
     */
    public List<List<View>> mAllViews = new ArrayList<List<View>>();
    /**
     * 记录每一行的最大高度
     */
    private List<Integer> mLineHeight = new ArrayList<Integer>();

    /**
     * Subtracted from every child's width when rows are measured and laid out; at 0 it changes
     * nothing.
     */
    int right = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DcLog.d("yehj","onMeasure");
        // 获得它的父容器为它设置的测量模式和大小
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);


        int cCount = getChildCount();

        DcLog.d("yehj", "cCount==" + cCount);


        // 记录如果是wrap_content是设置的宽和高
        int width = 0;
        int height = 0;

        // 记录每一行的宽度与高度
        int lineWidth = 0;
        int lineHeight = 0;

        // 已换行的次数
        int lineCount = 0;

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            // measureChild gives the child the group's padding but not its margins; the margins
            // are added to the child's size below instead.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin-right;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // With visibleLines set, children are counted only until lineCount reaches it, so the
            // wrap onto the limiting row still happens but later children add nothing; with 0
            // every child is counted.
            if (lineCount < visibleLines && visibleLines != 0 || visibleLines == 0) {
                // 如果需要换行
                if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                    // 对比得到最大的宽度
                    width = Math.max(width, lineWidth);

                    // 重新开启一行，开始记录
                    lineWidth = childWidth;
                    // 叠加行高
                    height += lineHeight;
                    lineHeight = childHeight;
                    // An empty line also takes this branch when a single child is wider than the
                    // row, adding a height of 0 and still counting a wrap.
                    lineCount++;
                } else
                // 否则累加值lineWidth,lineHeight取最大高度
                {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }
                // 如果是最后一个,则将当前记录的最大宽度和当前lineWidth做比较
                if (flag==0 && i == cCount - 1) {
                    // Example with 300 px inside the padding and three children 120 wide and 40
                    // tall: the third child gives 360 > 300, so width becomes 240, height 40 and
                    // lineCount 1; this step then gives width 240 and height 80.
                    width = Math.max(width, lineWidth);
                    height += lineHeight;

                }
            }

        }
        // flag 1 replaces the loop's height with the last row's height times the row count, which
        // equals the sum only when rows are equally tall; only visibleLines 0 and 2 are recomputed
        // here.
        if (flag==1 ) {
            // The lines counted in this pass (each wrap starts one more), not those of the last
            // onLayout, which are none before the first layout.
            int lineNum = lineCount + 1;
            if (visibleLines == 0) {
                width = Math.max(lineWidth, width);
                height = lineHeight * lineNum;
            }else                     if (visibleLines == 2) {
                width = Math.max(lineWidth, width);
                if (lineNum >= visibleLines) {
                    // For example, three rows of 40 with visibleLines 2 give 80, and a single row
                    // gives 40.
                    height = lineHeight * visibleLines;
                } else {
                    height = lineHeight * lineNum;
                }

            }
        }

        // For AT_MOST and UNSPECIFIED the content size plus padding is used; EXACTLY takes the
        // parent's size as given.
        if (modeWidth != MeasureSpec.EXACTLY) {
            // 宽度设置为我们需要的
            width = width + getPaddingLeft() + getPaddingRight();
        } else {
            width = sizeWidth;
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            // 高度设置为我们需要的
            height = height + getPaddingTop() + getPaddingBottom();
        } else {
            height = sizeHeight;

        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        DcLog.d("yehj","onLayout");
        // The row lists are rebuilt from scratch on every layout, so their readers see the latest
        // pass.
        mAllViews.clear();
        mLineHeight.clear();

        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();

        // lines is how many rows may be recorded at wraps: visibleLines 2 gives 1, and 0, 1 or a
        // negative value all give 0, which records every row.
        int lines = visibleLines;
        if (lines == 0) {
            lines = 0;
        } else {
            lines = lines - 1;
        }
        if (lines < 0) {
            lines = 0;

        }
        for (int i = 0; i < cCount; i++) {// 遍历所有的孩子
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 如果已经需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {

                // With a limit, a finished row is recorded only while mAllViews holds at most
                // lines entries. Past that, the finished row is dropped and its children are not
                // laid out in this pass.
                if (lines != 0 && mAllViews.size() <= lines) {
                    // 记录LineHeight
                    mLineHeight.add(lineHeight);
                    // 记录当前行的Views
                    mAllViews.add(lineViews);

                    // 重置行的宽高
                    lineWidth = 0;
                    lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                } else if (lines == 0) {
                    // 记录LineHeight
                    mLineHeight.add(lineHeight);
                    // 记录当前行的Views
                    mAllViews.add(lineViews);

                    // 重置行的宽高
                    lineWidth = 0;
                    lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                }
                // 重置View的集合
                lineViews = new ArrayList<View>();

            }



            // Adds the child with its margins, the same amount onMeasure counts per child.
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin-right;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }
        // 记录最后一行
        mLineHeight.add(lineHeight);
        // The open row is always appended, so after any layout mAllViews has at least one row,
        // even with no children.
        mAllViews.add(lineViews);

        // 设置子View的位置

        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < mAllViews.size(); i++) {// 遍历所有的行
            lineViews = mAllViews.get(i);
            lineHeight = mLineHeight.get(i);
            // set the every line's childer views

            for (int j = 0; j < lineViews.size(); j++) {// 遍历改行所有的View
                View child = lineViews.get(j);


                // GONE children still count toward the row breaks above but are skipped here
                // without advancing left, so they leave no gap.
                if (child.getVisibility() == GONE) {// 如果已经隐藏就不需要处理
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // 计算childView的left,top,right,bottom
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                // right trims each child's right edge, while left below still advances by the full
                // measured width plus margins.
                int rc = lc + child.getMeasuredWidth() - right;
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            left = getPaddingLeft();
            // Rows stack by their recorded height, which includes the children's vertical margins.
            top += lineHeight;
        }

    }

    /**
     * 与当前ViewGroup对应的LayoutParams
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives children declared in XML MarginLayoutParams, which the casts in onMeasure and
        // onLayout rely on.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for plain LayoutParams makes the group convert them through
        // generateLayoutParams(LayoutParams), keeping those casts valid.
        return p instanceof MarginLayoutParams;
    }

    /**
     * 反显tab的颜色
     *
     * @param text 被选择的tab名称
     */
    public void reversTextColor(String text) {
        // Every child in the recorded rows must be a TextView or the cast throws, and text must
        // not be null; children in rows dropped by the line limit are not recoloured.
        for (List<View> views : mAllViews) {
            for (View view : views) {
                TextView tv = (TextView) view;
                if (text.equals(tv.getText().toString())) {
                    tv.setTextColor(recetColor);
                } else {
                    tv.setTextColor(defaultColor);
                }
            }
        }
    }

    /**
     * tab字体颜色设置
     *
     * @param colorSelect 选中字体颜色
     * @param colorNormal 默认字体颜法色
     */
    public void setColor(int colorSelect, int colorNormal) {
        // Only stores the colours; they take effect on the next reversTextColor call.
        defaultColor = colorSelect;
        recetColor = colorNormal;
    }

    public int getLineNum() {
        // Counts rows from the last onLayout: 0 before the first layout, and at least 1
        // afterwards.
        if (mAllViews != null) {
            return mAllViews.size();
        }
        return 0;
    }

    public boolean getIsShowDelete() {
        return showDelete;
    }

    public void setIsShowDelete(boolean isShowDelete) {
        // Only stored for callers; nothing here reads it for measuring or layout.
        this.showDelete = isShowDelete;
    }

    public void setVisibleLines(int line) {
        // Doesn't request layout; the new limit applies from the next measure and layout pass.
        this.visibleLines = line;
    }
}
