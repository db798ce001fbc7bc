package app.navigation

import app.upload.NavListStore
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

/**
 * Fetches the screen that follows the model's current screen (the verification screen
 * when the type is missing or unknown). With [triggerApiCalls] set, the stored list is
 * sent along and the submit runs silently.
 */
suspend fun navigateToScreen(model: NavigateToScreenModel, vm: VerificationViewModel, triggerApiCalls: Boolean) {
    val currentScreenType = model.currentScreenType
    // A null or unrecognised current type falls back to the verification screen.
    val nextScreenType = currentScreenType?.let { ScreenType.getType(it) } ?: ScreenType.VERIFICATION_SCREEN
    // The stored list is sent, and the submit made silent, only when triggerApiCalls is set;
    // otherwise no action requests go out.
    NavigationUtil.fetchNextScreen(
        nextScreenType,
        vm.screenResponse.value,
        if (triggerApiCalls) NavListStore.getList() else null,
        updateScreenState = vm::setScreenState,
        callback = { command, response -> ScreenResultHandler(vm, 0)(command, response) }
    )
}
