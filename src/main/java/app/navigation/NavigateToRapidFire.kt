/*
 * Retargets a copy of the view model's current screen response to the model's next screen id, then
 * launches a coroutine in the view model's scope that builds a FetchAndNavigateScreen from it.
 */
package app.navigation

import androidx.lifecycle.viewModelScope
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigateToRapidFire(

    private val viewModel: RapidFireViewModel,

    private val model: NavigateToScreenModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope : CoroutineScope) {
        // With no screen response held yet, the copy is null and is passed on as null.
        val response = viewModel.screenResponse.value?.copy(currentScreenId = model.nextScreenId)
        viewModel.viewModelScope.launch { FetchAndNavigateScreen(viewModel, model, response) }
    }
}
