/*
 * No-argument handler for LoungeViewModel. Id 0 launches a lounge screen reload in viewModelScope
 * and clears the overlay without joining that coroutine; other ids clear the dialog state.
 */
package app.screens

import androidx.lifecycle.viewModelScope
import app.navigation.LoungeViewModel
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class ScreenResetLambda(val model: LoungeViewModel, val id: Int) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (id) {
            0 -> {
                model.viewModelScope.launch { model.getLoungeScreen() }
                model.overlay.value = null
            }
            else -> {
                model.dialogState.value = null
            }
        }
    }
}
