/*
 * Loads the target screen in viewModelScope and returns before loading finishes. The current
 * response is copied with currentScreenId set to the target, or null is passed when there is none.
 */
package app.navigation

import androidx.lifecycle.viewModelScope
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import kotlinx.coroutines.launch

fun navigateToScreenContinuation2(
    screenViewModel: CheckoutViewModel,
    model: NavigateToScreenModel
) {
    val screenResponse = screenViewModel.getScreenResponse()
    val updatedScreenResponse = screenResponse?.copy(
        currentScreenId = model.nextScreenId
    )
    screenViewModel.viewModelScope.launch {
        screenViewModel.loadScreenResponse(model, updatedScreenResponse)
    }
}
