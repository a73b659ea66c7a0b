/*
 * Arranges adapter-supplied views left to right in rows, wrapping to a new row when the next view
 * plus its margins would pass the available width, and can cut the content down to a given number
 * of rows. setAdapter creates one view per adapter item through drawLayout, and that rebuild
 * repeats whenever the adapter reports a change. onMeasure and onLayout apply the same wrapping
 * rule. onLayout also records how many views each row holds in lineNumList, which specifyLines
 * reads after layout to keep only the views of the first rows and report their count to the
 * listener.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TagLimitLineLayout extends ViewGroup {
    /**
     * Holds the number of views in each row, in row order. It is rebuilt on every onLayout pass
     * and stays empty until the first layout.
     */
    private List<Integer> lineNumList = new ArrayList<>();
    private BaseAdapter mAdapter;
    private TagLimitLineLayout.TagItemClickListener mListener;
    private DataChangeObserver mObserver;

    public TagLimitLineLayout(Context context) {
        super(context);
    }

    public TagLimitLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagLimitLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<Integer> getLineNumList() {
        // Returns the live list rather than a copy, so its contents change on the next layout
        // pass.
        return this.lineNumList;
    }

    private void drawLayout() {
        // Each call discards all children and builds a fresh view for every adapter position.
        // Passing null as convertView means no old view is reused, and the position captured by
        // each click listener is that view's adapter index.
        this.removeAllViews();
        if (this.mAdapter != null && this.mAdapter.getCount() != 0) {
            for(int i = 0; i < this.mAdapter.getCount(); ++i) {
                final int position = i;
                View view = this.mAdapter.getView(position, (View)null, (ViewGroup)null);
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if(TagLimitLineLayout.this.mListener != null) {
                            TagLimitLineLayout.this.mListener.itemClick(position);
                        }

                    }
                });
                this.addView(view);
            }

        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Holds the mode of the height spec; it decides below whether the measured height wraps
        // the rows.
        int widthModel = MeasureSpec.getMode(heightMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int lineHeight = 0;
        // lineWidth starts with both horizontal paddings, so the wrap test compares against the
        // full width with padding already counted. Example: width 300, padding 10 on each side,
        // children 100 wide including margins: 20 becomes 120, then 220, and 220+100=320>300 makes
        // the third child start a second row.
        int lineWidth = paddingLeft + paddingRight;
        int initWidth = lineWidth;

        for(int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            if(child.getVisibility() != GONE) {
                int childW = 0;
                int childH = 0;
                LayoutParams childP = child.getLayoutParams();
                if(childP instanceof MarginLayoutParams) {
                    this.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, paddingTop);
                    MarginLayoutParams marginParams = (MarginLayoutParams)childP;
                    childW += marginParams.leftMargin + marginParams.rightMargin;
                    childH += marginParams.topMargin + marginParams.bottomMargin;
                } else {
                    this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }

                childW += child.getMeasuredWidth();
                childH += child.getMeasuredHeight();
                // wrap to a new line when the child no longer fits
                if(lineWidth + childW > selfWidth) {
                    lineWidth = initWidth;
                    // paddingTop is reused as the running top of the current row. Each wrap adds
                    // the height of the finished row, which is its tallest child plus that child's
                    // vertical margins.
                    paddingTop += lineHeight;
                    lineHeight = 0;
                }

                if(childH > lineHeight) {
                    lineHeight = childH;
                }

                lineWidth += childW;
            }
        }

        // an exact height spec is kept, otherwise the height wraps the lines
        if(widthModel != 1073741824) {
            // At this point the running top already includes the top padding and every finished
            // row, so only the last row's height and the bottom padding are added.
            selfHeight = paddingTop + lineHeight + paddingBottom;
        }

        // The width is always the spec size whatever the mode, so the view takes all the width it
        // is offered.
        this.setMeasuredDimension(selfWidth, selfHeight);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        // Uses the width actually assigned. When it equals the width seen in onMeasure, both
        // passes break rows at the same children.
        int selfWith = r - l;
        int initWidth = paddingLeft + paddingRight;
        // Cleared here so that lineNumList describes only the current layout pass.
        this.lineNumList.clear();
        int initLeft = paddingLeft;
        int initTop = paddingTop;
        int lineWidth = initWidth;
        int lineHeight = 0;
        int viewCountofLine = 0;

        for(int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            if(child.getVisibility() != GONE) {
                int childW = child.getMeasuredWidth();
                int childH = child.getMeasuredHeight();
                int marginW = 0;
                int marginH = 0;
                int childTop;
                int childRight;
                int childLeft;
                int childBottom;
                LayoutParams childP = child.getLayoutParams();
                if(childP instanceof MarginLayoutParams) {
                    MarginLayoutParams marginParams = (MarginLayoutParams)childP;
                    marginW = marginParams.leftMargin + marginParams.rightMargin;
                    marginH = marginParams.topMargin + marginParams.bottomMargin;
                    // Places the child at the current cursor, shifted by its left and top margins.
                    // The cursor then advances by the margins plus the width.
                    childLeft = initLeft + marginParams.leftMargin;
                    childTop = initTop + marginParams.topMargin;
                    childRight = initLeft + marginParams.leftMargin + childW;
                    childBottom = initTop + marginParams.topMargin + childH;
                } else {
                    childLeft = initLeft;
                    childTop = initTop;
                    childRight = initLeft + childW;
                    childBottom = initTop + childH;
                }

                int spaceW = marginW + childW;
                int spaceH = marginH + childH;
                // the child starts a new line; record how many views the finished line holds
                if(lineWidth + spaceW > selfWith) {
                    this.lineNumList.add(Integer.valueOf(viewCountofLine));
                    viewCountofLine = 0;
                    lineWidth = initWidth;
                    initTop += lineHeight;
                    lineHeight = 0;
                    initLeft = paddingLeft;
                    // After a wrap, the bounds computed above are stale, so they are recomputed
                    // from the reset cursor at the left padding and the new row's top.
                    if(childP instanceof MarginLayoutParams) {
                        MarginLayoutParams marginParams = (MarginLayoutParams)childP;
                        childLeft = initLeft + marginParams.leftMargin;
                        childTop = initTop + marginParams.topMargin;
                        childRight = initLeft + marginParams.leftMargin + childW;
                        childBottom = initTop + marginParams.topMargin + childH;
                    } else {
                        childLeft = initLeft;
                        childTop = initTop;
                        childRight = initLeft + childW;
                        childBottom = initTop + childH;
                    }
                }

                child.layout(childLeft, childTop, childRight, childBottom);
                // Counts only children that are not GONE, so the entries of lineNumList sum to the
                // number of visible children.
                ++viewCountofLine;
                if(spaceH > lineHeight) {
                    lineHeight = spaceH;
                }

                initLeft += spaceW;
                lineWidth += spaceW;
            }
        }

        // The last row is never closed by a wrap, so its count is added after the loop. With no
        // visible children, the list holds a single 0.
        this.lineNumList.add(Integer.valueOf(viewCountofLine));
    }

    /**
     * Children inflated from XML get MarginLayoutParams, so the margin branches in measuring and
     * layout apply to them.
     */
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(this.getContext(), attrs);
    }

    protected LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT for both dimensions.
        return new MarginLayoutParams(-2, -2);
    }

    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Keeps only the views that fit into the first {@code line_num_now} laid out lines.
     */
    public void specifyLines(final int line_num_now) {
        // Posted to the message queue so the work runs later rather than inside the caller. If
        // lineNumList is still empty when the runnable runs, viewNum is 0 and every view is
        // removed.
        this.post(new Runnable() {
            public void run() {
                int line = line_num_now;
                // Requests beyond the recorded row count are clamped. Example: with lineNumList
                // [3,2,4], specifyLines(2) gives viewNum 5, and specifyLines(5) clamps to 3 rows
                // and gives 9.
                if(line_num_now > TagLimitLineLayout.this.lineNumList.size()) {
                    line = TagLimitLineLayout.this.lineNumList.size();
                }

                int viewNum = 0;

                for(int i = 0; i < line; ++i) {
                    int viewfAline = TagLimitLineLayout.this.lineNumList.get(i).intValue();
                    viewNum += viewfAline;
                }

                // showMoreLabel receives the number of kept views, and it is called even when the
                // adapter is null or empty.
                if(TagLimitLineLayout.this.mListener != null) {
                    TagLimitLineLayout.this.mListener.showMoreLabel(viewNum);
                }

                if((TagLimitLineLayout.this.mAdapter != null && TagLimitLineLayout.this.mAdapter.getCount() != 0)) {
                    // Rebuilds adapter positions 0 to viewNum-1 as new views. This relies on
                    // layout order matching adapter order, which drawLayout gives by adding views
                    // in position order. The relayout that follows refreshes lineNumList for the
                    // trimmed set.
                    TagLimitLineLayout.this.removeAllViews();

                    for(int i = 0; i < viewNum; ++i) {
                        final int position = i;
                        View view = TagLimitLineLayout.this.mAdapter.getView(position, (View)null, (ViewGroup)null);
                        view.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                if(TagLimitLineLayout.this.mListener != null) {
                                    TagLimitLineLayout.this.mListener.itemClick(position);
                                }

                            }
                        });
                        TagLimitLineLayout.this.addView(view);
                    }
                }

            }
        });
    }

    public void setAdapter(BaseAdapter adapter) {
        // Only the first adapter is accepted. Later calls are ignored, and the observer stays
        // registered on that first adapter.
        if(this.mAdapter == null) {
            this.mAdapter = adapter;
            if(this.mObserver == null) {
                this.mObserver = new TagLimitLineLayout.DataChangeObserver();
                this.mAdapter.registerDataSetObserver(this.mObserver);
            }

            this.drawLayout();
        }
    }

    public void setItemClickListener(TagLimitLineLayout.TagItemClickListener listener) {
        this.mListener = listener;
    }

    public interface TagItemClickListener {
        void itemClick(int position);

        void showMoreLabel(int count);
    }

    class DataChangeObserver extends DataSetObserver {
        DataChangeObserver() {
        }

        public void onChanged() {
            // Any data change rebuilds all adapter views through drawLayout, which also undoes an
            // earlier specifyLines trim until specifyLines is called again.
            TagLimitLineLayout.this.drawLayout();
        }

        public void onInvalidated() {
            super.onInvalidated();
        }
    }
}
