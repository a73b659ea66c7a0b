/*
 * An ItemDecoration for linear RecyclerViews that reserves a gap after each item and paints a
 * divider in it. In vertical lists the gap is below each item and the divider spans the padded
 * width. In horizontal lists it is to the right and spans the padded height. The divider is a
 * drawable (the theme's listDivider, or a given resource), a solid-colour Paint, or both. onDraw
 * paints whichever is non-null, in that order, into the same rectangle.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read by the base constructor to load the default divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;
    private Paint mPaint;
    /**
     * Thickness in pixels, used both for the reserved offset and for drawing; it stays 2 with the
     * two-argument constructor.
     */
    private int mDividerHeight = 2;
    private int mOrientation;


    public RecycleViewDivider(Context context, int orientation) {
        // Only VERTICAL or HORIZONTAL is accepted; anything else throws before any field is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The TypedArray must be recycled after reading. The drawable can be null if the theme
        // defines none, which both draw loops check.
        a.recycle();

    }


    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // The thickness follows the drawable's intrinsic height, and in horizontal lists it is
        // used as the divider width.
        mDividerHeight = mDivider.getIntrinsicHeight();
    }


    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        // The base constructor has already loaded the theme divider, so mDivider stays set and is
        // drawn before this paint's rectangle.
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // For example, a thickness of 2 adds 2 px below (or to the right of) every item, including
        // the last one.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            //竖直方向的列表，分割线在每项下方
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            //水平方向的列表，分割线在每项右侧
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Any orientation other than VERTICAL, which the constructor limits to HORIZONTAL, draws
        // right-side dividers.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


    /**
     * 画竖直方向列表的分割线
     *
     * @param c               画布
     * @param recyclerContent RecycleView容器
     */
    private void drawVertical(Canvas c, RecyclerView recyclerContent) {
        // The span is inset by the RecyclerView's padding so dividers stay out of it.
        int left = recyclerContent.getPaddingLeft();
        int right = recyclerContent.getMeasuredWidth() - recyclerContent.getPaddingRight();
        final int childCount = recyclerContent.getChildCount();
        // Only attached children are visited, so dividers are drawn just for items currently laid
        // out.
        for (int i = 0; i < childCount; i++) {
            View child = recyclerContent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts past the child's bottom margin, inside the gap getItemOffsets
            // reserved; for example, bottom 300, margin 8 and thickness 2 give 308 to 310.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * 画水平方向列表的分割线
     *
     * @param c               画布
     * @param recyclerContent RecycleView容器
     */
    private void drawHorizontal(Canvas c, RecyclerView recyclerContent) {
        // The span is inset by top and bottom padding.
        final int top = recyclerContent.getPaddingTop();
        final int bottom = recyclerContent.getMeasuredHeight() - recyclerContent.getPaddingBottom();
        final int childCount = recyclerContent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerContent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors the vertical case using the right edge and rightMargin; for example, right
            // 120, margin 4 and thickness 2 give 124 to 126.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

}
