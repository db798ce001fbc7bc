/*
 * Asks NavigationUtil for the screen after the model's current screen type, using the info screen
 * when that type is null. It passes the view model's current response and a ViewModelCallback of
 * kind 4. The final callback stores the returned response and dialog command on the view model.
 */
package app.navigation

import app.navigation2.NavigationUtil
import app.upload.NavListStore
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope

class ScreenTypeNavigate(
    private val model: NavigateToScreenModel,
    private val viewModel: RapidFireViewModel,
    private val clearBackStack: Boolean,

    ) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        val screenType = model.currentScreenType?.let { ScreenType.getType(it) } ?: ScreenType.INFO_SCREEN
        val responseObj = viewModel.screenResponse.value

        NavigationUtil.fetchNextScreen(
            screenType,
            responseObj,
            if(clearBackStack) NavListStore.getList() else null,
            null,
            clearBackStack,
            ViewModelCallback(viewModel, 4),
            { command, response -> viewModel.screenResponse.value = response; viewModel.dialogState.value = command }
        )
    }
}
