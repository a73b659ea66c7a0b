/*
 * Lets HeadingSpan apply the theme's heading style, then overrides only the text size.
 */
package com.calvotec.cms.ai.utils;

import android.text.TextPaint;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.HeadingSpan;

/**
 * A markdown heading (bold face and break line from the theme) drawn at a fixed text size in px,
 * as CustomTextSizeSpan does for plain text.
 */
public class CustomHeadingSpan extends HeadingSpan {
    private final float size;

    public CustomHeadingSpan(float size, MarkwonTheme theme, int level) {
        super(theme, level);
        this.size = size;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        // Measure and draw both set size after super; setting it in only one of them would lay out
        // and draw the heading at different sizes.
        super.updateMeasureState(p);
        p.setTextSize(size);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        tp.setTextSize(size);
    }
}
