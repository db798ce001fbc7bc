/*
 * Keeps a zoom-and-pan transform in 0..1 coordinates and reports it through Callback after every
 * change. onZoom and onPan do nothing until setContainerSize supplies a positive size, because
 * pixel values are divided by it. Each change goes into outputMatrix, then limitToBoundary pulls
 * the offset back into range and notifies. The matrix stores the reciprocal of the zoom, so zoom 2
 * is kept as a scale entry of 0.5.
 */
package live.hms.video.video.utils.matrix

import android.graphics.Matrix
import android.graphics.PointF
import live.hms.videoview.ZoomPanManager

internal class MatrixManager(
        private val zoomPanManager: ZoomPanManager,
        private val callback: Callback
) {

    val TAG = "MatrixManager"

    interface Callback {
        fun onMatrixUpdate(matrix: Matrix)
    }

    private val scaleMatrix = Matrix()
    private val outputMatrix = Matrix()
    private val boundaryFixMatrix = Matrix()

    private val totalWidth = 1f

    private var containerWidth = 0f
    private var containerHeight = 0f

    private val value = FloatArray(9)

    private fun applyScale(
        focusPoint: PointF,
        scale: Float,
    ) {
        // Converts the pixel focus to 0..1 and flips Y so the origin is at the bottom left, e.g. y
        // 270 in a height of 1080 gives 0.75.
        val x = focusPoint.x / containerWidth
        val y = 1f - (focusPoint.y / containerHeight)
        outputMatrix.getValues(value)
        val outputScale = 1/value[Matrix.MSCALE_X]
        val newScale = 1 / applyScaleWithLimit(outputScale, scale)
        scaleMatrix.reset()
        // Translating, scaling and translating back makes the scale pivot about the focus point
        // instead of the origin.
        scaleMatrix.preTranslate(x, y)
        scaleMatrix.preScale(newScale, newScale)
        scaleMatrix.preTranslate(-x, -y)
        outputMatrix.preConcat(scaleMatrix)
        limitToBoundary()
    }

    // Clamps the scale factor so that currentScale * scale stays within [minScale, maxScale]
    private fun applyScaleWithLimit(
        currentScale: Float,
        scale: Float,
        maxScale: Float = zoomPanManager.currentZoom,
        minScale: Float = ZoomPanManager.MIN_ZOOM
    ): Float {
        var limitedScale = scale
        if (currentScale * limitedScale > maxScale) {
            limitedScale = maxScale / currentScale
        }
        // The max limit is applied first, then the min limit. For example, current 2, step 1.5 and
        // max 2.5 give 3, which is over 2.5, so the step becomes 1.25.
        return if (currentScale * limitedScale < minScale) minScale / currentScale else limitedScale
    }

    private fun limitToBoundary() {
        var hasChanged = false

        outputMatrix.getValues(value)
        val focusX = value[Matrix.MTRANS_X]
        val focusY = value[Matrix.MTRANS_Y]
        val scale = 1 / value[Matrix.MSCALE_X]

        boundaryFixMatrix.reset()
        if (focusX < 0f) {
            hasChanged = true
            boundaryFixMatrix.postTranslate(-focusX, 0f)
        }
        if (focusY < 0f) {
            hasChanged = true
            boundaryFixMatrix.postTranslate(0f, -focusY)
        }
        // This is the largest allowed offset and is used for Y as well: at zoom 2 it is 1 - 0.5 =
        // 0.5, so both offsets stay within 0..0.5.
        val protrudeX = totalWidth - (totalWidth / scale)
        if (focusX > protrudeX) {
            hasChanged = true
            boundaryFixMatrix.postTranslate(-(focusX - protrudeX), 0f)
        }
        if (focusY > protrudeX) {
            hasChanged = true
            boundaryFixMatrix.postTranslate(0f, -(focusY - protrudeX))
        }

        if (hasChanged) {
            outputMatrix.postConcat(boundaryFixMatrix)
        }

        outputMatrix.getValues(value)

        callback.onMatrixUpdate(outputMatrix)
    }

    internal fun setContainerSize(width: Float, height: Float, forceUpdate: Boolean) {
        if (width <= 0f || height <= 0f) return
        if (width == containerWidth && height == containerHeight && !forceUpdate) return
        containerWidth = width
        containerHeight = height
    }

    internal fun onZoom(currentFocusPoint: PointF, scaleFactor: Float) {
        if (containerWidth == 0f || containerHeight == 0f) return
        applyScale(currentFocusPoint, scaleFactor)
    }

    internal fun onPan(distanceX: Float, distanceY: Float) {
        if (containerWidth == 0f || containerHeight == 0f) return

        // Turns drags into fractions of the container, e.g. 540 px of 1080 gives 0.5. preTranslate
        // multiplies this by the stored scale, so at zoom 2 the offset moves 0.25.
        val nDistX = (distanceX / containerWidth).coerceIn(-1f, 1f)
        val nDistY = (distanceY / containerHeight).coerceIn(-1f, 1f)

        outputMatrix.preTranslate(nDistX, nDistY)
        limitToBoundary()
    }

    /**
     * Goes back to identity (zoom 1, no offset) and notifies without a boundary pass.
     */
    internal fun reset() {
        outputMatrix.reset()
        callback.onMatrixUpdate(outputMatrix)
    }

}
