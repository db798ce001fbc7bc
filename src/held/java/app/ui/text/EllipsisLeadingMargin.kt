/*
 * Shifts the drawing of an ellipsized last line sideways by its ellipsis padding, while reporting
 * no leading margin.
 */
package app.ui.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import textlayout.EllipsisPadding

internal class EllipsisLeadingMargin : LeadingMarginSpan {
    public override fun drawLeadingMargin(
        canvas: Canvas?, paint: Paint?, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence?, start: Int, end: Int, isFirstLine: Boolean, layout: Layout?
    ) {
        if (layout == null || paint == null) {
            return
        }

        // Only the last line, when ellipsized, is shifted by its ellipsis padding.
        val line = layout.getLineForOffset(start)
        if (line == layout.lineCount - 1 && layout.getEllipsisCount(line) > 0) {
            // Left and right padding are summed into one horizontal shift; a zero sum leaves the
            // canvas untouched.
            val ellipsisWidth = EllipsisPadding.leftPadding(layout, line, paint) + EllipsisPadding.rightPadding(layout, line, paint)
            if (ellipsisWidth != 0f) {
                canvas!!.translate(ellipsisWidth, 0f)
            }
        }
    }

    public override fun getLeadingMargin(first: Boolean): Int {
        // No margin, so the span never changes the width available to the line's text.
        return 0
    }
}
