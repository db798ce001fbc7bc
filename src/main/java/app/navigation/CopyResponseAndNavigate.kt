package app.navigation

import androidx.lifecycle.viewModelScope
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import kotlinx.coroutines.launch

fun CopyResponseAndNavigate(
    viewModel: VideoKycViewModel,
    navigateModel: NavigateToScreenModel
) {
    // The copy changes only the current screen id. If no response is loaded, null goes to the loader.
    val responseCopy =
        viewModel.screenResponse.value
            ?.copy(
                currentScreenId = navigateModel.nextScreenId,
            )

    viewModel.viewModelScope.launch {
        FetchAndNavigateLoader(viewModel, navigateModel, responseCopy)
    }
}
