/*
 * Routes touch events to a zoom detector and a pan detector when zoom is enabled. Both detectors
 * drive one lazily created MatrixManager. That manager reports each new matrix back through
 * onMatrixUpdate, which hands it on to the owner's ZoomPanCallBack. Reset and container size calls
 * go to the same manager.
 */
package live.hms.videoview

import android.content.Context
import android.graphics.Matrix
import android.view.MotionEvent
import live.hms.video.video.utils.gesture.PanGestureDetector
import live.hms.video.video.utils.gesture.ZoomGestureDetector
import live.hms.video.video.utils.matrix.MatrixManager

internal class ZoomPanManager(context : Context, private val zoomPanCallBack : ZoomPanCallBack) : MatrixManager.Callback {

    private  var isZoomEnabled = false

    companion object {
        val MAX_ZOOM: Float = 3.0f
        val MIN_ZOOM: Float = 1.0f
    }

    /**
     * Starts at MAX_ZOOM (3.0) and changes only through setMaxZoom.
     */
    internal var currentZoom = MAX_ZOOM

    private val matrixManager: MatrixManager by lazy {
        // Receives this for both arguments, so its matrix updates return through onMatrixUpdate
        // below.
        MatrixManager(this, this)
    }

    private val zoomGestureDetector: ZoomGestureDetector by lazy {
        ZoomGestureDetector(context, matrixManager)
    }

    private val panGestureDetector: PanGestureDetector by lazy {
        PanGestureDetector(context, matrixManager)
    }

    interface ZoomPanCallBack {
        fun onMatrixUpdate(newMatrix: Matrix)
    }

    internal fun enableZoomAndPan(enable: Boolean) {
        isZoomEnabled = enable
    }

    internal fun isZoomEnabled(): Boolean {
        return isZoomEnabled
    }

    override fun onMatrixUpdate(matrix: Matrix) {
        zoomPanCallBack.onMatrixUpdate(matrix)
    }

    internal fun resetZoomAndPan() {
        matrixManager.reset()
    }

    internal fun setContainerSize(width : Int, height: Int) {
        matrixManager.setContainerSize(width.toFloat(), height.toFloat(), true)
    }

    internal fun setMaxZoom(maxZoom: Float) {
        this.currentZoom = maxZoom
    }

    internal fun setZoomEnabled(enable: Boolean) {
        isZoomEnabled = enable
    }

    internal fun shouldInterceptGesture(event : MotionEvent) : Boolean {
        return if (isZoomEnabled) {
            // Both detectors are asked in separate statements, not with a short-circuit, so the
            // pan detector sees every event even when zoom intercepts it.
            val interceptedZoom = zoomGestureDetector.interceptTouch(event)
            val interceptedPan = panGestureDetector.interceptTouch(event)
            return interceptedZoom || interceptedPan
        } else {
            // While disabled, this path never touches the lazy detectors, so they are not created.
            false
        }
    }
}
