package app.navigation

import app.navigation2.NavigationUtil
import app.upload.ScreenPrefetcher
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType

suspend fun loadScreenCoroutine(
    viewModel: VerificationViewModel,
    navigationModel: NavigateToScreenModel,
    input: ScreenResponseObject?
) {
        // The button stays loading while the prefetch runs; the result goes into pendingScreenResponse before
        // navigation reads it.
        viewModel.setButtonState(ButtonState.LOADING)
        viewModel.pendingScreenResponse.value = ScreenPrefetcher.prefetchScreen(
            navigationModel,
            input
        )
        // The screen type is worked out from the model's nextScreenType, and pendingScreenResponse's current
        // value is passed along.
        NavigationUtil.navigateTo(
            ScreenType.getType(navigationModel.nextScreenType),
            viewModel.pendingScreenResponse.value,
        ) { viewModel.navigationEvent.value = it }

}
