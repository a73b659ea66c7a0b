/*
 * A ReplacementSpan that paints its text range at a fixed text size and breaks lines itself. draw
 * sets the size on the Paint it is given, which stays changed after the call. It then walks the
 * characters, drawing a line at each line break or when the measured width from the line start
 * would pass the canvas width, and moves down one font-metrics line height each time. getSize sets
 * the same size and returns a figure from its own scan of the range.
 */
package com.calvotec.cms.ai.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class CustomTextSizeSpan(private val size: Float) : ReplacementSpan() {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        paint.textSize = size
        val lineHeight = paint.fontMetrics.bottom - paint.fontMetrics.top
        var currentY = y.toFloat()
        var lineStart = start
        var lineEnd = start

        while (lineEnd < end) {
            if (text[lineEnd] == '\n' || text[lineEnd] == '\r') {
                canvas.drawText(text, lineStart, lineEnd, x, currentY, paint)
                currentY += lineHeight
                lineStart = lineEnd + 1
                // A \r followed by \n counts as one break: lineEnd moves onto the \n and lineStart
                // past it, so the pair yields no empty extra line.
                if (lineStart < end && text[lineEnd] == '\r' && text[lineStart] == '\n') {
                    lineEnd = lineStart
                    lineStart++
                }
            } else {
                val lineWidth = paint.measureText(text, lineStart, lineEnd + 1)
                // The overflowing character is left off this line; lineStart stays on it, so it
                // begins the next line.
                if (x + lineWidth > canvas.width) {
                    canvas.drawText(text, lineStart, lineEnd, x, currentY, paint)
                    currentY += lineHeight
                    lineStart = lineEnd
                }
            }
            lineEnd++
        }

        // Draws whatever follows the last break or wrap.
        if (lineStart < end) {
            canvas.drawText(text, lineStart, end, x, currentY, paint)
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        paint.textSize = size
        val lineHeight = paint.fontMetrics.bottom - paint.fontMetrics.top
        var lineCount = 1
        var lineWidth = 0f
        var maxLineWidth = 0
        var index = start

        while (index < end) {
            if (text[index] == '\n' || text[index] == '\r') {
                lineCount++
                if (index + 1 < end && text[index] == '\r' && text[index + 1] == '\n') {
                    index++
                }
                lineWidth = 0f
            } else {
                val charWidth = paint.measureText(text, index, index + 1)
                if (lineWidth + charWidth > maxLineWidth) {
                    lineCount++
                    lineWidth = 0f
                }
            }

            lineWidth += paint.measureText(text, index, index + 1)
            maxLineWidth = maxOf(maxLineWidth, lineWidth.toInt())
            index++
        }

        return maxLineWidth * lineCount
    }
}
