/*
 * Feeds touch events to the platform ScaleGestureDetector and, on each pinch step, passes the
 * focus point in view pixels and the step's scale factor to MatrixManager.onZoom. The same PointF
 * is reused for every step rather than allocated per event.
 */
package live.hms.video.video.utils.gesture

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import live.hms.video.video.utils.matrix.MatrixManager

internal class ZoomGestureDetector(
        context: Context,
        private val matrixManager: MatrixManager
) : ScaleGestureDetector.OnScaleGestureListener {

    private val detector = ScaleGestureDetector(context, this)

    private val currentFocusPoint = PointF(0f, 0f)

    internal fun interceptTouch(event: MotionEvent): Boolean {
        return detector.onTouchEvent(event)
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        currentFocusPoint.set(detector.focusX, detector.focusY)
        val scale = detector.scaleFactor
        matrixManager.onZoom(currentFocusPoint, scale)
        return true
    }

    /**
     * Returning true lets the detector keep delivering onScale calls for this pinch; returning
     * false would drop the gesture.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
    }

}
