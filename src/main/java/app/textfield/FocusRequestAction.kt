/*
 * Click action that drops the current focus and then asks the given requester for focus.
 */
package app.textfield

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

class FocusRequestAction (private val mode: Int, private val focusManager: FocusManager, private val focusRequester: FocusRequester) : Function0<Unit> {
    override operator fun invoke() {
        // Both branches run the same steps, so the mode value does not change the result.
        when (mode) {
            0 -> {
                focusManager.clearFocus()
                focusRequester.requestFocus()
            }
            else -> {
                focusManager.clearFocus()
                focusRequester.requestFocus()
            }
        }
    }
}
