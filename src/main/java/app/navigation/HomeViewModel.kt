/*
 * Keeps the Compose-observable state of a server-driven screen and turns its click actions into
 * tracking, screen fetches, navigation signals and external intents. applyScreenResponse stores a
 * response, picks the UI model for its currentScreenId, tracks it, runs any automatic action, then
 * either publishes the home screen model or calls fetchScreen. handleClickAction shares
 * homeScreenId and screenResponseState with that path: NAVIGATE_TO_SCREEN moves homeScreenId
 * before fetching, and NAVIGATE_ROOT republishes an edited copy of the stored response.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.AppUtils
import app.location.TrackingUtils
import app.navigation2.DialogState
import app.navigation2.NavigationCommand
import app.remote.calls.UserRepository
import app.textfield.LoadedState
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.ScreenConfig
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.HomeScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the state for one screen and dispatches click actions for it. Screen data arrives through
 * applyScreenResponse, and further screens are requested through userRepository.
 */
class HomeViewModel(
) : ViewModel() {

    private val tag = HomeViewModel::class.simpleName
    /**
     * Starts as LoadedState and is set back to it whenever a response carries a home screen model.
     */
    val uiState = mutableStateOf<Any?>(LoadedState)
    /**
     * Maps screen id to UI model for the latest response; it is replaced on every
     * applyScreenResponse and is empty when the response or its ui is null.
     */
    var screenUiMap: Map<String?, UIModel?> = emptyMap()
    var screenConfig: ScreenConfig? = null
    val homeScreenModel: MutableState<HomeScreenModel?> = mutableStateOf(null)
     /**
      * Click gate: true for about 200 ms after an accepted click, during which further clicks,
      * including automatic ones, are ignored.
      */
     var navigating = false
    val navigationEvent: MutableState<NavigationCommand?> = mutableStateOf(null)
    val screenResponse: MutableState<ScreenResponseObject?> = mutableStateOf(null)
    val isLoading = mutableStateOf(false)
    val userRepository = UserRepository()
    var screenResponseState: ScreenResponseObject? = null
    var homeScreenId: String = ""
    val isPolling = mutableStateOf(false)
    // Set once the home screen has handed its first screen to the shared view model.
    val isBusy = mutableStateOf(false)

    fun handleClickAction(context: Context, action: ClickActionModel) {
        // Example: with taps at 0 ms and 150 ms, the second returns here because the 200 ms reset
        // below has not yet run.
        if (navigating) return
        navigating = true

        viewModelScope.launch {
            delay(200)
            navigating = false
        }

        // Tracking runs before the type dispatch, so every accepted click is tracked even when its
        // type has no handling here.
        TrackingUtils.track(action.trackingData)

        when (ActionType.getType(action.type)) {

            ActionType.OPEN_BOTTOM_SHEET -> {
                action.bottomSheet
            }

            ActionType.NAVIGATE_TO_SCREEN -> {
                // NAVIGATE INTERNALLY -> FETCH NEW SCREEN
                val navSheet = action.navigateToScreen

                // A missing nextScreenId leaves homeScreenId unchanged; fetchScreen is still
                // called.
                navSheet?.nextScreenId?.let { nextScreen ->
                    homeScreenId = nextScreen
                }

                // call backend to get the next screen
                fetchScreen(true)
            }

            ActionType.NAVIGATE_AND_POLL -> {
                action.navigateToScreen

            }

            ActionType.NAVIGATE_ROOT -> {
                // navigate to another screen -> external navigation

                val navSheet = action.navigateToScreen
                if (navSheet != null) {
                    // If no response has been stored yet, the copy is null and null is published.
                    val updatedResponse = screenResponseState?.copy(
                        currentScreenId = navSheet.nextScreenId,
                        refreshPage = true
                    )

                    screenResponse.value = updatedResponse

                    // Set after screenResponse, so observers of this event see the updated
                    // response.
                    navigationEvent.value = DialogState()
                }
            }

            ActionType.LOAD_SCREEN -> action.navigateToScreen

            ActionType.LOCATION -> {}

            ActionType.APP_STORE_REVIEW -> {
                // Each callback clears navigating before re-entering handleClickAction, since the
                // 200 ms gate could otherwise drop the positive or negative follow-up action.
                AppUtils.requestAppReview(
                    context,
                    action.appStoreReview,
                    { action.appStoreReview?.positiveAction?.let { navigating = false; handleClickAction(context, it) } },
                    { action.appStoreReview?.negativeAction?.let { navigating = false; handleClickAction(context, it) } }
                )
            }

            ActionType.DEEP_LINK -> {
            }
            ActionType.APP_SETTINGS -> {
            }

            ActionType.APP_UPDATE -> {
            }

            ActionType.OPEN_BROWSER -> {
            }

            ActionType.CLOSE_APP -> {
            }
            ActionType.BACK_STACK -> {

            }
            ActionType.BACK_FORWARD -> {

            }
            ActionType.RESET_STACK -> {
            }
            ActionType.SHARE -> {
            }

            ActionType.REMOTE -> {
            }

            ActionType.OPEN_INSTAGRAM -> {
                // handle external intents
                val handle = action.url ?: "brand.example"
                val url = "https://instagram.com/$handle"

                try {
                    // Targets the Instagram app first; if no activity handles that, the catch
                    // retries without a package so any handler of the URL can open it.
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setPackage("com.instagram.android")
                        data = url.toUri()
                    }
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                }
            }

            else -> {}
        }
    }
    fun fetchScreen(shouldUpgradeStack: Boolean) {
        viewModelScope.launch {
            // A stack upgrade also raises the loading flag once the screen has loaded.
            loadScreen(this@HomeViewModel, shouldUpgradeStack)
        }
    }
    /**
     * Example: a ui of {"a": model with homeScreen} and a currentScreenId of "a" set homeScreenId
     * to "a" and publish the home model; if "a" is absent or has no homeScreen,
     * fetchScreen(shouldUpgrade) runs instead.
     */
    fun applyScreenResponse(res: ScreenResponseObject?, shouldUpgrade: Boolean,context: Context) {

        screenResponseState = res
        // A null response clears the map, which leads to the fetch in the final else branch.
        screenUiMap = res?.ui ?: mapOf()

        res?.currentScreenId?.let { screenId ->
            homeScreenId = screenId
        }

        if (screenUiMap.isNotEmpty()) {

            val uiModel = screenUiMap.getOrDefault(res?.currentScreenId, null)

            screenConfig = uiModel?.screenConfig

            TrackingUtils.track(screenConfig?.trackingData)

            // auto-click if auto clickAction exists
            screenConfig?.action?.let { action ->
                handleClickAction(context, action)
            }

            // This check runs after the automatic action, which passes through the same click gate
            // and is skipped if a click was accepted within the last 200 ms.
            if (uiModel?.homeScreen != null) {
                homeScreenModel.value = uiModel.homeScreen
                uiState.value = LoadedState

            } else {
                fetchScreen(shouldUpgrade)
            }

        } else {
            fetchScreen(shouldUpgrade)
        }
    }
}
