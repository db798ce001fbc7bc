/*
 * A MotionLayout whose children still get clicks, because touch events are intercepted only during
 * moves.
 */
package co.belrabex.hyperkyc.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.motion.widget.MotionLayout

class ClickableMotionLayout : MotionLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Down and up events return false so taps reach children; moves are taken only when
        // MotionLayout's own check also intercepts.
        return event?.action == MotionEvent.ACTION_MOVE && super.onInterceptTouchEvent(event)
    }

}
