/*
 * Pulls the model's text into the field state when they differ, placing the cursor at the end.
 */
package app.textfield

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.renvobex.juleo.models.dataModels.components.TextFieldModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class SyncTextState(private val model: TextFieldModel, private val textStateRef: Ref.ObjectRef<MutableState<TextFieldValue>>) {
    suspend fun CoroutineScope.invoke() {
        if (model.text != textStateRef.element.value.text) {
            // Null model text becomes empty; model "abc" over field "ab" gives "abc" with the
            // cursor at 3.
            val newVal = model.text ?: ""
            textStateRef.element.value = TextFieldValue(newVal, TextRange(newVal.length))
        }
    }
}
