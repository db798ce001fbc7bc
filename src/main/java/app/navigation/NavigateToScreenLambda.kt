/*
 * Retargets a copy of the current screen response to the model's next screen id and runs
 * NavigateAndShowScreen with it in a new view model coroutine.
 */
package app.navigation

import androidx.lifecycle.viewModelScope
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigateToScreenLambda(
    private val viewModel: RapidFireViewModel,
    private val model: NavigateToScreenModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        val response = viewModel.screenResponse.value?.copy(currentScreenId = model.nextScreenId)
        // The launched job is not joined, so invoke returns before navigation finishes.
        viewModel.viewModelScope.launch(block = NavigateAndShowScreen(viewModel, model, response))
    }
}
