/*
 * Handler that ignores the pair it receives and empties the shared text field state.
 */
package app.textfield

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Ref

class ResetTextOnPair(private val textStateRef: Ref.ObjectRef<MutableState<TextFieldValue>>) : Function1<Pair<*, *>, Unit> {
    override operator fun invoke(it: Pair<*, *>) {
        // A fresh value has its cursor at 0 and no composition.
        textStateRef.element.value = TextFieldValue("")
    }
}
