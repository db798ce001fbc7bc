package co.belrabex.hvnfcsdk.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The spinning wheel an NFC step shows while it runs.
 */
class ProgressWheel : ProgressBar {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        isIndeterminate = true
    }
}
