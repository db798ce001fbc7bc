package app.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.location.TrackingUtils
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ScreenState
import com.renvobex.juleo.models.dataModels.action.ActionData
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType

/**
 * State of one auxiliary screen (a screen that arrives whole inside a click action and is drawn
 * over the current one): its model, content state, footer button state and its own bottom sheet.
 */
class AuxiliaryScreenViewModel : ViewModel() {
    val auxiliaryScreen: MutableState<AuxiliaryScreenModel?> = mutableStateOf(null)
    val contentState: MutableState<ScreenState> = mutableStateOf(LoadingState)
    val auxiliaryScreenVisible = mutableStateOf(false)
    val isConfirmEnabled = mutableStateOf(true)
    // The footer's second button follows the checklist: enabled only while it is confirmed.
    val buttonState = derivedStateOf { if (isConfirmEnabled.value) ButtonState.ENABLED else ButtonState.DISABLED }
    val bottomSheet = mutableStateOf<BottomSheetModel?>(null)
    val bottomSheetVisible = mutableStateOf(false)
    val chipState = mutableStateOf(false)

    fun getAuxiliaryScreen(): AuxiliaryScreenModel? = auxiliaryScreen.value

    // The model comes complete with the action, so it is shown at once.
    fun setAuxiliaryScreenModel(model: AuxiliaryScreenModel) {
        auxiliaryScreen.value = model
        contentState.value = LoadedState
    }

    fun onRetry() {
        auxiliaryScreen.value?.let { setAuxiliaryScreenModel(it) }
    }

    /**
     * Tracks the click; a bottom sheet opens over this screen, every other action is handed to
     * clickHandler (with the action id) and then to onClick.
     */
    fun handleAction(
        clickAction: ClickActionModel?,
        data: Map<String, Any?>? = null,
        clickHandler: (AuxiliaryScreenViewModel, Pair<String, ActionData?>) -> Unit = { _, _ -> },
        onClick: (ClickActionModel) -> Unit = {},
    ) {
        if (clickAction == null) return
        TrackingUtils.track(clickAction.trackingData)
        when (ActionType.getType(clickAction.type)) {
            ActionType.OPEN_BOTTOM_SHEET -> clickAction.bottomSheet?.let {
                bottomSheet.value = it
                bottomSheetVisible.value = true
            }
            else -> {
                clickHandler(this, Pair(clickAction.id.orEmpty(), null))
                onClick(clickAction)
            }
        }
    }
}
