package co.belrabex.hyperkyc.ui.custom.blocks

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import co.belrabex.hyperkyc.ui.custom.IMEAwareTextInputEditText

/**
 * One single-character block of a [BlocksView].
 */
class BlockEditText : IMEAwareTextInputEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        /** "Next" on the keyboard moves to the following block; only then is the action consumed. */
        @JvmStatic
        fun handleEditorAction(block: BlockEditText, textView: TextView, actionId: Int, event: KeyEvent?): Boolean =
            actionId == EditorInfo.IME_ACTION_NEXT && block.focusSearch(View.FOCUS_FORWARD)?.requestFocus() == true

        /** A block that gains focus selects its character, so typing replaces it. */
        @JvmStatic
        fun handleFocusChange(block: BlockEditText, view: View, hasFocus: Boolean) {
            if (hasFocus) block.selectAll()
        }
    }
}
