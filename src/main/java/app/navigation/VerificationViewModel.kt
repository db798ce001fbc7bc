package app.navigation

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.TrackingUtils
import app.navigation2.NavigationCommand
import app.remote.calls.UserRepository
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ScreenState
import app.upload.ToastMessage
import app.verification.VerificationRepository
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.ScreenConfig
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.remote.VerificationConfigModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.models.dataModels.screens.VerificationScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the identity verification screen: its screen data, the verification config fetched for
 * the KYC flow, and the navigation that follows a submission. Click actions are dispatched here.
 */
class VerificationViewModel : ViewModel() {

    val tag: String = VerificationViewModel::class.simpleName ?: "VerificationViewModel"

    /** Screen requests. */
    val userRepository = UserRepository()

    /** Verification config and submission requests. */
    val verificationRepository = VerificationRepository()

    val screenState = mutableStateOf<ScreenState>(LoadingState)
    val screenResponse = mutableStateOf<ScreenResponseObject?>(null)

    /** The prefetched response of the screen being navigated to. */
    val pendingScreenResponse = mutableStateOf<ScreenResponseObject?>(null)

    /** The navigation command for the screen to carry out. */
    val navigationEvent = mutableStateOf<NavigationCommand?>(null)

    val verificationScreen = mutableStateOf<VerificationScreenModel?>(null)
    var uiModels: Map<String?, UIModel?> = emptyMap()
    var currentScreenId: String = ""
    var screenConfig: ScreenConfig? = null

    /** The config for the KYC flow; isVerifying tells the screen to start it. */
    var verificationConfig: VerificationConfigModel? = null
    val isVerifying = mutableStateOf(false)

    /** The last KYC result: its status, details and transaction id. */
    var requestId: String? = null
    var requestParams: Map<String, Any?>? = null
    var sessionId: String? = null

    val buttonState = mutableStateOf(ButtonState.ENABLED)
    val buttonEnabled = mutableStateOf(true)
    val actionInProgress = mutableStateOf(false)

    val bottomSheet = mutableStateOf<BottomSheetModel?>(null)
    val isBottomSheetVisible = mutableStateOf(false)
    val auxiliaryScreen = mutableStateOf<AuxiliaryScreenModel?>(null)
    val isAuxiliaryVisible = mutableStateOf(false)

    val toastEvents = MutableLiveData<ToastMessage>()

    fun getScreenResponse(): ScreenResponseObject? = screenResponse.value

    /**
     * Taps are dropped while an earlier action is in progress; the guard clears after 500 ms.
     */
    fun handleClickAction(clickAction: Pair<ClickActionModel, Map<String, Any?>?>, context: Context) {
        if (actionInProgress.value) return
        setActionInProgress(true)
        viewModelScope.launch {
            delay(500)
            setActionInProgress(false)
        }
        val model = clickAction.first
        TrackingUtils.track(model.trackingData)
        when (ActionType.getType(model.type)) {
            ActionType.START_VERIFICATION_FLOW -> {
                setButtonState(ButtonState.LOADING)
                viewModelScope.launch { VerificationDataLauncher(this@VerificationViewModel, context).run(this) }
            }

            ActionType.NAVIGATE_TO_SCREEN -> {
                model.navigateToScreen?.let {
                    viewModelScope.launch { NavigateToScreenAction(this@VerificationViewModel, it).run() }
                }
            }

            ActionType.NAVIGATE_TO_NEXT_SCREEN -> {
                model.navigateToScreen?.let {
                    setButtonState(ButtonState.LOADING)
                    viewModelScope.launch { navigateToScreen(it, this@VerificationViewModel, false) }
                }
            }

            ActionType.REFRESH_PAGE -> {
                model.navigateToScreen?.nextScreenId?.let { currentScreenId = it }
                fetchScreen()
            }

            ActionType.OPEN_BOTTOM_SHEET -> {
                model.bottomSheet?.let {
                    bottomSheet.value = it
                    isBottomSheetVisible.value = true
                }
            }

            ActionType.OPEN_AUXILIARY_SCREEN -> {
                auxiliaryScreen.value = model.auxiliaryScreen
                isAuxiliaryVisible.value = true
            }

            else -> Unit
        }
    }

    /**
     * Stores the response and shows its verification screen; without one the screen is fetched
     * again.
     */
    fun applyScreenResponse(response: ScreenResponseObject?, context: Context) {
        screenResponse.value = response
        uiModels = response?.ui ?: emptyMap()
        response?.currentScreenId?.let { currentScreenId = it }
        val uiModel = uiModels[currentScreenId]
        screenConfig = uiModel?.screenConfig
        TrackingUtils.track(screenConfig?.trackingData)
        screenConfig?.action?.let { handleClickAction(action(it, null), context) }
        verificationScreen.value = uiModel?.verificationScreen
        if (verificationScreen.value == null) fetchScreen() else setScreenState(LoadedState)
    }

    fun fetchScreen() {
        viewModelScope.launch { ScreenLoadContinuation() }
    }

    /** A screen fetched after a submission becomes the pending response. */
    fun updateViewModelPostScreenFetch(response: ScreenResponseObject?) {
        pendingScreenResponse.value = response
    }

    /** Ends a verification attempt, so the flow can be started again. */
    fun resetState() {
        isVerifying.value = false
        setActionInProgress(false)
        setButtonState(ButtonState.ENABLED)
    }

    fun setScreenState(state: ScreenState) {
        screenState.value = state
    }

    fun setButtonState(state: ButtonState) {
        buttonState.value = state
    }

    fun setActionInProgress(inProgress: Boolean) {
        actionInProgress.value = inProgress
    }

    /** A LOADING button is left alone; otherwise the state follows buttonEnabled. */
    fun updateButtonState() {
        if (buttonState.value == ButtonState.LOADING) return
        setButtonState(if (buttonEnabled.value) ButtonState.ENABLED else ButtonState.DISABLED)
    }
}
