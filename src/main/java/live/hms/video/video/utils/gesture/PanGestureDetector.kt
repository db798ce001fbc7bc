package live.hms.video.video.utils.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import live.hms.video.video.utils.matrix.MatrixManager

internal class PanGestureDetector(
        context: Context,
        private val matrixManager: MatrixManager,
) : GestureDetector.SimpleOnGestureListener() {

    private val detector = GestureDetector(context, this)

    /**
     * Returns whether the gesture detector consumed the event.
     */
    internal fun interceptTouch(event: MotionEvent): Boolean {
        return detector.onTouchEvent(event)
    }

    override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
    ): Boolean {
        // adding (-) to Y parameter of onPan since touch inputs on android start from top left and
        // end on bottom right. As opposed to bottom left being the origin on matrices.
        matrixManager.onPan(distanceX, -distanceY)
        return true
    }

}
