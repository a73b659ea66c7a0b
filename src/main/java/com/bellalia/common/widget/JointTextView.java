/*
 * Shows text cut to a line limit and ended with an ellipsis and a clickable label, or shows the
 * full text followed by a second clickable label. setCloseText and setExpandText both measure
 * candidate strings off-screen through createWorkingLayout. That method wraps at the width given
 * to initWidth, not the view's laid-out width, so initWidth must be called before either setter.
 * Each label is a SpannableString carrying a ButtonSpan that forwards taps to a listener field.
 * That field is read only at tap time, so listeners can be set before or after the text.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bellalia.dccommon.R;

public class JointTextView extends TextView {
    /**
     * Total width in pixels, padding included, that createWorkingLayout wraps at; it stays 0 until
     * initWidth is called.
     */
    private int initWidth = 0;
    @Override
    public void setMaxLines(int maxlines) {
        // The copy is kept for versions below API 16, where setCloseText cannot ask TextView for
        // the limit.
        mMaxLines = maxlines;
        super.setMaxLines(maxlines);
    }

    public void initWidth(int initWidth) {
        this.initWidth = initWidth;
    }

    private int mMaxLines = 2;
    /**
     * Built by initCloseEnd from the TEXT_EXPAND label and appended by setCloseText; tapping it
     * calls closeListener.
     */
    private SpannableString SPAN_CLOSE = null;
    private View.OnClickListener closeListener;

    /**
     * Built lazily by initExpandEnd from the TEXT_CLOSE label and appended by setExpandText;
     * tapping it calls expandListener.
     */
    private SpannableString SPAN_EXPAND = null;
    private String TEXT_EXPAND = " 全文";
    private String TEXT_CLOSE = " 收起";
    private View.OnClickListener expandListener;
    private String originText;

    private void initCloseEnd() {
        String textcontent = TEXT_EXPAND;
        SPAN_CLOSE = new SpannableString(textcontent);
        ButtonSpan customSpan = new ButtonSpan(getContext(), new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.onClick(view);
                }
            }
        }, closeTextColor);
        SPAN_CLOSE.setSpan(customSpan, 0, textcontent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initExpandEnd() {
        String textcontent = TEXT_CLOSE;
        SPAN_EXPAND = new SpannableString(textcontent);
        ButtonSpan customSpan = new ButtonSpan(getContext(), new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expandListener != null) {
                    expandListener.onClick(view);
                }
            }
        }, expandTextColor);
        SPAN_EXPAND.setSpan(customSpan, 0, textcontent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Field initializers run before any constructor body, so these defaults are set before init
     * reads attributes over them and before the one-argument constructor's initCloseEnd uses them.
     */
    private int closeTextColor = 0xFF3462FF;
    private int expandTextColor = 0xFF3462FF;


    public JointTextView(Context context) {
        super(context);
        initCloseEnd();
    }

    public JointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        initCloseEnd();
    }

    public JointTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        initCloseEnd();
    }


    private void init(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
        closeTextColor = attributes.getColor(R.styleable.ExpandTextView_closeTextColor, closeTextColor);
        expandTextColor = attributes.getColor(R.styleable.ExpandTextView_expandTextColor, expandTextColor);
        TEXT_EXPAND = attributes.getString(R.styleable.ExpandTextView_expandTextString);
        TEXT_CLOSE = attributes.getString(R.styleable.ExpandTextView_closeTextString);
        // A missing or empty string attribute falls back to the built-in label, so neither label
        // is ever empty.
        if (TextUtils.isEmpty(TEXT_EXPAND)) {
            TEXT_EXPAND = " 全文";
        }
        if (TextUtils.isEmpty(TEXT_CLOSE)) {
            TEXT_CLOSE = " 收起";
        }
        attributes.recycle();
    }


    /**
     * 关闭文本，即默认状态，显示“全文”组件
     */
    public void setCloseText(CharSequence charSequence) {
        if (SPAN_CLOSE == null) initCloseEnd();
        boolean isExpand = false;
        originText = charSequence.toString();
        // getMaxLines returns -1 when the limit is not counted in lines; in that case the text is
        // shown whole.
        int numLines = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? getMaxLines() : mMaxLines;
        String textCon = new StringBuilder(originText).toString();
        if(numLines != -1) {
            final Layout layout = createWorkingLayout(textCon);
            if (layout.getLineCount() > numLines) {
                // Keeps the text up to the end of the last allowed line; with numLines 2 that is
                // layout.getLineEnd(1).
                textCon = originText.substring(0, layout.getLineEnd(numLines - 1)).trim();
                // The span joins the string as its plain label text. Each pass drops one trailing
                // character until the text, "..." and the label fit in numLines lines, and the
                // loop stops if the text runs out.
                while (createWorkingLayout(textCon + "..." + SPAN_CLOSE).getLineCount() > numLines) {
                    int lastSpace = textCon.length()-1;
                    if (lastSpace == -1) {
                        break;
                    }
                    textCon = textCon.substring(0, lastSpace);
                }
                textCon = textCon + "...";
                isExpand = true;
            }
        }
        setText(textCon);
        // Only truncated text gets the label. LinkMovementMethod is what lets the ButtonSpan
        // receive taps.
        if (isExpand) {
            append(SPAN_CLOSE);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 展开文本，即显示“收起”组件
     */
    public void setExpandText(String text) {
        if (SPAN_EXPAND == null) initExpandEnd();
        final Layout layout = createWorkingLayout(text);
        String textAndCloseText = text + TEXT_CLOSE;
        final Layout layoutWithClose = createWorkingLayout(textAndCloseText);
        // If adding the label would wrap it onto an extra line, a newline puts the whole label on
        // its own line instead of splitting it.
        if (layoutWithClose.getLineCount() > layout.getLineCount()) {
            // Shows the text argument, the same string used for the measurement.
            setText(text + "\n");
        } else {
            setText(text);
        }
        // Unlike setCloseText, this appends the label in every case.
        append(SPAN_EXPAND);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    //对TextView设置不同状态时其内容的排版做相应处理，计算文本长度
    private Layout createWorkingLayout(String workingText) {
        // The line-spacing getters exist only from API 16, so older versions measure with default
        // spacing.
        final Layout workingLayout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                new StaticLayout(workingText, getPaint(), initWidth - getPaddingLeft() -
                        getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(),
                        getLineSpacingExtra(), false) :
                new StaticLayout(workingText, getPaint(), initWidth - getPaddingLeft() -
                        getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        return workingLayout;
    }

    public void setCloseListener(OnClickListener listener) {
        closeListener = listener;
    }

    public void setExpandListener(OnClickListener listener) {
        expandListener = listener;
    }
}
