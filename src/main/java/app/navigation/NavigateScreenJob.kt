/*
 * Points the current screen response at the model's next screen and hands it to the view model's
 * navigation in its own scope.
 */
package app.navigation

import androidx.lifecycle.viewModelScope
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import kotlinx.coroutines.launch

internal class NavigateScreenJob(
    private val viewModel: VideoCallViewModel,
    private val model: NavigateToScreenModel,
) {

    suspend operator fun invoke() {

        val modifiedScreenResponse = viewModel.screenResponse.value?.copy(
            currentScreenId = model.nextScreenId
        )

        // Launched in viewModelScope, so invoke returns without waiting for navigateNextScreen; a
        // null response is passed through as null.
        viewModel.viewModelScope.launch {
            viewModel.navigateNextScreen(model, modifiedScreenResponse)
        }
    }
}
