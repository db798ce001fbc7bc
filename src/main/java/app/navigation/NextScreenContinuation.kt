package app.navigation

import app.navigation2.NavigationUtil
import app.upload.ScreenPrefetcher
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

/**
 * Prefetches the next screen for [model], stores the result in [LoginViewModel.pendingScreenResponse]
 * and navigates to it when the next screen type is known.
 */
suspend fun nextScreen(model: NavigateToScreenModel, vm: LoginViewModel) {
    // This copy is never used; the prefetch receives the original response.
    val copiedResponse = vm.getScreenResponse()?.copy(currentScreenId = model.nextScreenId)
    val prefetchedResponse = ScreenPrefetcher.prefetchScreen(model, vm.getScreenResponse())
    // The prefetch result is stored even when the next type is unknown and no navigation follows.
    vm.pendingScreenResponse.value = prefetchedResponse
    ScreenType.getType(model.nextScreenType)?.let { screenType: ScreenType ->
        NavigationUtil.navigateTo(screenType, prefetchedResponse) { vm._dialogEvent.value = it }
    }
}
