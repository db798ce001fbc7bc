/*
 * Key handler that consumes Backspace on an empty field and sends focus to the previous focusable
 * element, letting every other key through.
 */
package app.textfield

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Ref

class ClearOnBackspace(private val textStateRef: Ref.ObjectRef<MutableState<TextFieldValue>>, private val focusRequester: FocusRequester?, private val focusManager: FocusManager) : Function1<KeyEvent, Boolean> {
    override operator fun invoke(it: KeyEvent): Boolean {
        // Only an empty text counts, so Backspace still deletes characters while any remain.
        return if (it.key == Key.Backspace && textStateRef.element.value.text.isEmpty()) {
            if (focusRequester != null) {
                focusManager.moveFocus(FocusDirection.Previous)
            }
            // Returning true marks the event consumed even when focusRequester is null and focus
            // stays put.
            true
        } else {
            false
        }
    }
}
