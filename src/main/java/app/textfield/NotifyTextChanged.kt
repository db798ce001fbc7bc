/*
 * Passes the held text to the callback, skipping the call when the text is empty.
 */
package app.textfield

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class NotifyTextChanged(private val textRef: Ref.ObjectRef<String>, private val onTextChanged: Function1<String, Unit>) {
    suspend fun CoroutineScope.invoke() {
        if (textRef.element.isNotEmpty()) {
            onTextChanged(textRef.element)
        }
    }
}
