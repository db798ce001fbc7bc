/*
 * Change handler that filters edits by an optional regex, caps their length, reports the text, and
 * advances focus once the limit is reached. Accepted edits are stored in the shared text state
 * before the callback runs, so the callback usually sees the capped text; rejected edits only set
 * the error state and leave the stored text unchanged.
 */
package app.textfield

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.renvobex.juleo.models.dataModels.components.ErrorState
import com.renvobex.juleo.models.dataModels.components.TextFieldModel
import kotlin.jvm.internal.Ref

class ValidatedTextChange(
    private val model: TextFieldModel,
    private val textStateRef: Ref.ObjectRef<MutableState<TextFieldValue>>,
    private val onValueChange: Function1<String, Unit>,
    private val focusRequester: FocusRequester?,
    private val errorState: MutableState<ErrorState>,
    private val focusManager: FocusManager,
) : Function1<androidx.compose.ui.text.input.TextFieldValue, Unit> {
    override fun invoke(newValue: androidx.compose.ui.text.input.TextFieldValue) {
        val newText = newValue.text
        // Whole-string match; a null or empty pattern, or empty text, always passes.
        val isValid = model.validationRegex?.let { regex ->
            if (regex.isEmpty() || newText.isEmpty()) true
            else newText.matches(Regex(regex))
        } ?: true

        if (isValid) {
            val limit = model.maxCharacterLimit ?: Int.MAX_VALUE
            if (newValue.text.length <= limit) {
                textStateRef.element.value = newValue
            } else {
                // With limit 5, "abcdefg" keeps "cdefg" when takeLast is set, else "abcde", with
                // the cursor at the end.
                val adjusted = if (model.takeLast) newText.takeLast(limit) else newText.take(limit)
                textStateRef.element.value = TextFieldValue(adjusted, TextRange(adjusted.length), newValue.composition)
            }

            // With no paste limit, -1 never matches a length.
            val isMaxLengthReached = newText.length == (model.maxPasteLimit ?: -1)

            if (isMaxLengthReached) {
                // Here the uncut text is reported, not the stored one.
                onValueChange.invoke(newText)
            } else {
                onValueChange.invoke(textStateRef.element.value.text)
                // Uses the uncut length, so with no character limit this never fires.
                if (newText.length >= limit) {
                    focusRequester?.let { focusManager.moveFocus(FocusDirection.Next)
                    }
                }
            }
        } else {
            errorState.value = ErrorState.INVALID
        }
    }
}
