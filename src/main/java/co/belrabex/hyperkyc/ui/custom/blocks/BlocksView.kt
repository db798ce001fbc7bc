package co.belrabex.hyperkyc.ui.custom.blocks

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of single-character input blocks (as for an OTP); the blocks are its children.
 */
class BlocksView : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = HORIZONTAL
    }
}
