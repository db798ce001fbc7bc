/*
 * Holds the state of a paged walkthrough screen and carries out the actions its buttons send.
 * loadScreen takes a screen response and either publishes the walkthrough model as loaded or, when
 * there is no usable content, posts a navigation event to the splash route. handleClickAction then
 * moves the page index between 0 and pageCount - 1, leaves for the next screen from the last page,
 * starts a call through a helper, opens a profile link or reloads. Compose state backs the page,
 * direction, button, processing and UI state, while toast messages go out as LiveData.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.upload.ToastMessage
import app.navigation2.NavigationCommand
import app.navigation2.NavigationEvent
import app.navigation2.NavigationUtil
import app.remote.calls.LoginRepository
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ScreenState
import app.location.AppUtils
import app.location.TrackingUtils
import com.renvobex.juleo.R
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.AnimationDirection
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.screens.WalkthroughScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fixed number of walkthrough pages, so valid page indexes run from 0 to 5.
 */
private const val PAGE_COUNT = 6

class WalkthroughViewModel : ViewModel() {

    /**
     * Last response given to loadScreen. The last-page branch replaces it with a copy pointing at
     * the next screen id, and REFRESH_PAGE reloads from it.
     */
    var currentScreen: ScreenResponseObject? = null

    val _navigationEvent: MutableState<NavigationCommand?> = mutableStateOf(null)
    val navigationEvent: State<NavigationCommand?> = _navigationEvent
    val analytics = LoginRepository()

    // ── Screen state ──────────────────────────────────────────────────────────

    val _uiState = mutableStateOf<ScreenState>(LoadingState)
    val uiState: ScreenState get() = _uiState.value

    // ── Pager state ───────────────────────────────────────────────────────────
    val pageCount = PAGE_COUNT
    private val _pageIndex = mutableStateOf(0)
    val pageIndex: Int get() = _pageIndex.value

    private val _direction = mutableStateOf(AnimationDirection.FORWARD)
    val direction: AnimationDirection get() = _direction.value

    // ── Button state ──────────────────────────────────────────────────────────
    val _buttonState = mutableStateOf(ButtonState.ENABLED)
    val buttonState: ButtonState get() = _buttonState.value

    private val _message = MutableLiveData<ToastMessage?>()
    val message: LiveData<ToastMessage?> = _message

    // ── Processing guard ──────────────────────────────────────────────────────
    private val _isProcessing = mutableStateOf(false)
    val isProcessing: Boolean get() = _isProcessing.value

    // ── Walkthrough data ──────────────────────────────────────────────────────
    val _walkthroughScreen = mutableStateOf<WalkthroughScreenModel?>(null)
    val walkthroughScreen: WalkthroughScreenModel? get() = _walkthroughScreen.value

    // ── Derived states for composable ────────────────────────────────────────
    fun isLoading(): Boolean =
        _isProcessing.value || _buttonState.value == ButtonState.LOADING

    // ── Screen data ───────────────────────────────────────────────────────────
    fun loadScreen(screenResult: ScreenResponseObject?) {
        currentScreen = screenResult
        val uiModels  = screenResult?.ui
        val currentId = screenResult?.currentScreenId

        // A null or empty UI map sends the user to splash instead of showing an empty pager.
        if (uiModels.isNullOrEmpty()) {
            viewModelScope.launch { loadWalkthroughAction() }
            return
        }

        // If the id is null or is not a key, uiModel is null, so the splash fallback below is
        // taken.
        val uiModel         = uiModels.getOrDefault(currentId, null)
        val screenConfig    = uiModel?.screenConfig
        val walkthroughModel = uiModel?.walkthroughScreen
        TrackingUtils.track(screenConfig?.trackingData)

        if (walkthroughModel != null) {
            _walkthroughScreen.value = walkthroughModel
            _uiState.value = LoadedState
        } else {
            viewModelScope.launch { loadWalkthroughAction() }
        }
    }

    // Falls back to the splash screen when no walkthrough content is available
    private fun loadWalkthroughAction() {
        // Posted to the same state that navigateCoroutine uses, so whatever observes
        // navigationEvent handles both.
        _navigationEvent.value = NavigationEvent(ScreenType.SPLASH_SCREEN.route)
    }

    // Opens the next screen using the current screen data
    private fun navigateCoroutine(nextScreen: NavigateToScreenModel) {
        // Reads currentScreen at call time, so the next-page branch must update it before
        // launching this.
        NavigationUtil.navigateTo(
            ScreenType.getType(nextScreen.nextScreenType),
            currentScreen
        ) { _navigationEvent.value = it }
    }

    // ── Action handlers ───────────────────────────────────────────────────────

    fun handleClickAction(context: Context, clickAction: ClickActionModel) {
        // Ignore taps while a previous action is still being processed
        if (_isProcessing.value) return
        // The guard is released by the timer below, not when the action finishes. A second tap is
        // accepted 1000 ms after the first: a tap at 0 ms runs, one at 500 ms is dropped and one
        // at 1200 ms runs.
        _isProcessing.value = true
        viewModelScope.launch {
            delay(1000L)
            _isProcessing.value = false
        }

        TrackingUtils.track(clickAction.trackingData)

        when (ActionType.getType(clickAction.type)) {

            // Advance to the next page, or leave the walkthrough on the last page
            ActionType.NAVIGATE_NEXT_IN_SAME_SCREEN -> {
                val navigateToScreen = clickAction.navigateToScreen
                // Without a navigation model the tap does nothing, even on pages before the last.
                if (navigateToScreen != null) {
                    // With pageCount 6, index 4 moves to 5, and a tap on index 5 leaves the
                    // walkthrough.
                    if (pageIndex < pageCount - 1) {
                        _pageIndex.value  = pageIndex + 1
                        _direction.value = AnimationDirection.FORWARD
                    } else {
                        // If currentScreen is null, the copy is null and navigation gets no screen
                        // data.
                        val updated = currentScreen?.copy(
                            currentScreenId = navigateToScreen.nextScreenId
                        )
                        currentScreen = updated
                        viewModelScope.launch {
                            navigateCoroutine(
                                nextScreen       = navigateToScreen
                            )
                        }
                    }
                }
            }

            // Go back one page
            ActionType.NAVIGATE_BACK_IN_SAME_SCREEN -> {
                // The index stays at 0 on the first page, and direction is only set when the index
                // moves.
                if (pageIndex > 0) {
                    _pageIndex.value = pageIndex - 1
                    _direction.value    = AnimationDirection.REVERSE
                }
            }

            // Dial the configured phone number
            ActionType.START_CALL -> {
                if (clickAction.phoneModel == null) {
                    // Without a phone model, the error_try_latter string is shown as a toast.
                    _message.value = ToastMessage(context.getString(R.string.error_try_latter))
                } else {
                    // If no activity is found from the context, no call is started and no message
                    // is shown.
                    AppUtils.findActivity(context)?.let { activity ->
                        AppUtils.dialPhone(activity, clickAction.phoneModel) { message ->
                            _message.value = ToastMessage(message)
                        }
                    }
                }
            }

            // Open the Instagram profile, in the app if installed
            ActionType.OPEN_INSTAGRAM -> {
                val url = "https://instagram.com/" + (clickAction.url ?: "example.profile")
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // Pinning the package makes startActivity throw ActivityNotFoundException when
                    // that app is missing. The catch turns this into a plain view intent that is
                    // not tied to a package.
                    setPackage("com.instagram.android")
                    data = Uri.parse(url)
                }
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    )
                }
            }

            // Reload the walkthrough
            ActionType.REFRESH_PAGE -> {
                // Clearing first makes the screen drop the old model. The page index and direction
                // are kept, and loadScreen may instead post the splash event.
                _walkthroughScreen.value = null
                loadScreen(currentScreen)
            }

            else -> {
            }
        }
    }
}
