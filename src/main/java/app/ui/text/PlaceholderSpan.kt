/*
 * A replacement span that draws nothing and only reserves space. getSize marks it laid out,
 * records the paint's font metrics, sets its size and copies the metrics into the line's, raising
 * the ascent to cover the span's height. width and height throw until getSize has run.
 */
package app.ui.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

internal class PlaceholderSpan : ReplacementSpan() {
    lateinit var fontMetrics: Paint.FontMetricsInt

    var widthPx = 0

    var heightPx = 0

    var laidOut = false

    val height: Int
        get() {
            if (!laidOut) {
                throw IllegalStateException("PlaceholderSpan is not laid out yet.")
            }

            return heightPx
        }

    val width: Int
        get() {
            if (!laidOut) {
                throw IllegalStateException("PlaceholderSpan is not laid out yet.")
            }
            return widthPx
        }

    public override fun draw(canvas: Canvas, sequence: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
    }

    public override fun getSize(
        paint: Paint,
        sequence: CharSequence,
        start: Int,
        end: Int,
        fmi: Paint.FontMetricsInt?
    ): Int {
        // This is set first, so the width and height reads below do not throw.
        this.laidOut = true

        paint.textSize

        this.fontMetrics = paint.fontMetricsInt
        if (fontMetrics.descent <= fontMetrics.ascent) {
            throw IllegalArgumentException("Invalid fontMetrics: line height can not be negative.")
        }

        // Both sizes come out as zero here, so getSize returns a width of 0.
        widthPx = Math.ceil(0.0).toFloat().toInt()
        heightPx = Math.ceil(0.0).toFloat().toInt()

        if (fmi != null) {
            fmi.ascent = fontMetrics.ascent
            fmi.descent = fontMetrics.descent
            fmi.leading = fontMetrics.leading

            // With a height of 0 the test is ascent > 0: a typical ascent of -12 fails it and is
            // kept.
            if (fmi.ascent > -height) {
                fmi.ascent = -height
            }

            fmi.top = Math.min(fontMetrics.top, fmi.ascent)
            fmi.bottom = Math.max(fontMetrics.bottom, fmi.descent)
        }

        return width
    }
}
