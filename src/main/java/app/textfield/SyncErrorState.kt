/*
 * Copies the model's current error state into the shared error state holder each time the
 * coroutine runs, overwriting whatever value was there.
 */
package app.textfield

import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.components.ErrorState
import com.renvobex.juleo.models.dataModels.components.TextFieldModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class SyncErrorState(private val errorStateRef: Ref.ObjectRef<MutableState<ErrorState>>, private val model: TextFieldModel) {
    suspend fun CoroutineScope.invoke() {
        errorStateRef.element.value = model.getErrorState
    }
}
