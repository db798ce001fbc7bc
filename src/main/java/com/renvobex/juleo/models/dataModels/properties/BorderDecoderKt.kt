/*
 * Turns a BorderDecoder into Compose modifiers and shapes. applyBorder chooses between two paths.
 * One is the built-in border, drawn with a RoundedCornerShape from getShapeFromBorderDecoder. The
 * other is applyCustomBorder, which paints each side and corner separately when a per-corner shape
 * is present. Radii and widths are read as dp and converted to pixels inside the draw scope, so
 * they follow the current density.
 */
package com.renvobex.juleo.models.dataModels.properties

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * When a shape is present, border.width and cornerRadius are not used; the per-side widths come
 * from the shape instead.
 */
fun Modifier.applyBorder(border: BorderDecoder): Modifier {
    return if (border.shape != null) {
        applyCustomBorder(border)
    } else {
        getShapeFromBorderDecoder(border).let { shape ->
            this.border(border.width.toFloat().dp, SolidColor(border.color.color), shape)
        }
    }
}

/**
 * The drawing block runs on every draw pass and reuses one Path, resetting it after each segment
 * so segments are never drawn twice. Sides with zero width are skipped, and a corner arc is drawn
 * only when its radius is positive.
 */
fun Modifier.applyCustomBorder(border: BorderDecoder): Modifier {
    return drawBehind(
        onDraw = {
            val path = Path()
            val borderColor = border.color.color
            val shape = border.shape
            var topLeftRadius = (shape?.let { getCornerRadiusInDp(it.topLeftRadius).dp } ?: 0.dp).toPx()
            var topRightRadius = (shape?.let { getCornerRadiusInDp(it.topRightRadius).dp } ?: 0.dp).toPx()
            var bottomRightRadius = (shape?.let { getCornerRadiusInDp(it.bottomRightRadius).dp } ?: 0.dp).toPx()
            var bottomLeftRadius = (shape?.let { getCornerRadiusInDp(it.bottomLeftRadius).dp } ?: 0.dp).toPx()
            val width = size.width
            val height = size.height
            val maxSideRadius = size.minDimension
            // Shrink the radii of two corners on the same side so that together they fit
            if (topLeftRadius + bottomLeftRadius > maxSideRadius) {
                // Example: minDimension is 100 px and the top-left and bottom-left radii are 80
                // and 40, which sum to 120. The scale 100/120 gives about 66.7 and 33.3, which
                // together fill the side exactly. Only the left and right pairs are checked.
                val totalRadius = topLeftRadius + bottomLeftRadius
                val scale = maxSideRadius / totalRadius
                topLeftRadius *= scale
                bottomLeftRadius *= scale
            }
            if (topRightRadius + bottomRightRadius > maxSideRadius) {
                val totalRadius = topRightRadius + bottomRightRadius
                val scale = maxSideRadius / totalRadius
                topRightRadius *= scale
                bottomRightRadius *= scale
            }
            val topStrokeWidth = (shape?.topBorderWidth?.toFloat() ?: 0f).dp.toPx()
            val rightStrokeWidth = (shape?.rightBorderWidth?.toFloat() ?: 0f).dp.toPx()
            val bottomStrokeWidth = (shape?.bottomBorderWidth?.toFloat() ?: 0f).dp.toPx()
            val leftStrokeWidth = (shape?.leftBorderWidth?.toFloat() ?: 0f).dp.toPx()
            val dashPathEffect = (shape?.dashWidth?.toFloat() ?: 0f).dp.toPx()
            val dashGapPathEffect = (shape?.gapWidth?.toFloat() ?: 0f).dp.toPx()
            val intervals = floatArrayOf(dashPathEffect, dashGapPathEffect)
            val pathEffect = PathEffect.dashPathEffect(intervals, 0f)
            if (topStrokeWidth > 0) {
                // Each straight segment stops where the neighboring corner radii begin, so it
                // meets the arcs drawn below; the stroke is centered on the edge, so half its
                // width falls outside the bounds.
                path.moveTo(topLeftRadius, 0f)
                path.lineTo(width - topRightRadius, 0f)
                drawPath(path, borderColor, style = Stroke(width = topStrokeWidth, pathEffect = pathEffect))
                path.reset()
            }
            if (rightStrokeWidth > 0) {
                path.moveTo(width, topRightRadius)
                path.lineTo(width, height - bottomRightRadius)
                drawPath(path, borderColor, style = Stroke(width = rightStrokeWidth, pathEffect = pathEffect))
                path.reset()
            }
            if (bottomStrokeWidth > 0) {
                path.moveTo(width - bottomRightRadius, height)
                path.lineTo(bottomLeftRadius, height)
                drawPath(path, borderColor, style = Stroke(width = bottomStrokeWidth, pathEffect = pathEffect))
                path.reset()
            }
            if (leftStrokeWidth > 0) {
                path.moveTo(0f, height - bottomLeftRadius)
                path.lineTo(0f, topLeftRadius)
                drawPath(path, borderColor, style = Stroke(width = leftStrokeWidth, pathEffect = pathEffect))
                path.reset()
            }
            if (topLeftRadius > 0) {
                // Angles are in degrees, measured clockwise from the positive x axis: 180 to 270
                // traces the top-left quarter from the left edge up to the top edge.
                path.addArc(Rect(center = Offset(0 + topLeftRadius, 0 + topLeftRadius), radius = topLeftRadius), 180f, 90f)
                // A corner takes the wider of its two neighboring sides, so it is still drawn when
                // only one of those sides is visible.
                val strokeWidth = max(topStrokeWidth, leftStrokeWidth)
                if (strokeWidth > 0){
                    drawPath(path, borderColor, style = Stroke(width = strokeWidth, pathEffect = pathEffect))
                }
                path.reset()
            }
            if (topRightRadius > 0) {
                // Starting at 0 and sweeping -90 runs counterclockwise from the right edge up to
                // the top edge.
                path.addArc(Rect(center = Offset(width - topRightRadius, 0 + topRightRadius), radius = topRightRadius), 0f, -90f)
                val strokeWidth = max(topStrokeWidth, rightStrokeWidth)
                if (strokeWidth > 0){
                    drawPath(path, borderColor, style = Stroke(width = strokeWidth, pathEffect = pathEffect))
                }
                path.reset()
            }
            if (bottomRightRadius > 0) {
                path.addArc(Rect(center = Offset(width - bottomRightRadius, height - bottomRightRadius), radius = bottomRightRadius), 0f, 90f)
                val strokeWidth = max(bottomStrokeWidth, rightStrokeWidth)
                if (strokeWidth > 0){
                    drawPath(path, borderColor, style = Stroke(width = strokeWidth, pathEffect = pathEffect))
                }
                path.reset()
            }
            if (bottomLeftRadius > 0) {
                // Starting at 90, the bottom, and sweeping 90 ends at 180, the left edge.
                path.addArc(Rect(center = Offset(0 + bottomLeftRadius, height - bottomLeftRadius), radius = bottomLeftRadius), 90f, 90f)
                val strokeWidth = max(bottomStrokeWidth, leftStrokeWidth)
                if (strokeWidth > 0){
                    drawPath(path, borderColor, style = Stroke(width = strokeWidth, pathEffect = pathEffect))
                }
                path.reset()
            }
        }
    )
}

/**
 * Clips the content to the same rounded shape the plain border uses, appended after this modifier
 * chain.
 */
fun Modifier.applyShape(border: BorderDecoder): Modifier {
    return then(Modifier.clip(getShapeFromBorderDecoder(border)))
}

/**
 * Returns width in dp units as a Float, with no pixel conversion here.
 */
val BorderDecoder.dpLineWidth: Float get() = this.width.toFloat()

/**
 * A per-corner shape takes priority over cornerRadius; without one, all four corners use
 * cornerRadius.
 */
fun getShapeFromBorderDecoder(border: BorderDecoder): RoundedCornerShape = border.shape?.run {
    RoundedCornerShape(
        CornerSize(getCornerRadiusInDp(topLeftRadius).dp),
        CornerSize(getCornerRadiusInDp(topRightRadius).dp),
        CornerSize(getCornerRadiusInDp(bottomRightRadius).dp),
        CornerSize(getCornerRadiusInDp(bottomLeftRadius).dp)
    )
} ?: RoundedCornerShape(getCornerRadiusInDp(border.cornerRadius).dp)

/**
 * Multiplies the dp value by the density factor; for example, 4.dp at density 2.5 gives 10 px.
 */
fun Dp.toPx(density: Density): Float {
    return density.density * this.value
}
