/*
 * Holds the state of a checkout screen that is built from server responses, and turns click
 * actions into navigation, payment, snackbar and intent handling. A response comes in through
 * applyScreenResponse. It stores the response, picks the UI model for the current screen id and
 * runs that screen's configured action. It then either marks the screen loaded or falls back to
 * loadScreenTracking to reload. Clicks go through handleClickAction, which a private in-progress
 * flag gates: the flag is set on entry, and within this class it is cleared only in the review,
 * email and call callbacks and before a snackbar's own action is run. Compose state carries
 * button, sheet and navigation state to the UI, and toast messages go out through LiveData.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.AppUtils
import app.location.TrackingUtils
import app.navigation2.DialogState
import app.navigation2.NavigationCommand
import app.navigation2.NavigationEvent
import app.remote.calls.UserRepository
import app.remote.calls.CheckoutRepository
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ScreenState
import app.upload.SnackBarManager
import app.upload.ToastMessage
import com.renvobex.juleo.R
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.PaymentModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.ScreenConfig
import com.renvobex.juleo.models.dataModels.remote.PaymentDataModel
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.CheckoutScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import kotlinx.coroutines.launch

class CheckoutViewModel : ViewModel() {

    var screenConfig: ScreenConfig? = null
    var paymentData: PaymentDataModel? = null
    val repository = UserRepository()
    val dataSource = CheckoutRepository()
    val checkoutState = mutableStateOf<ScreenState>(LoadingState)
    var paymentModel: PaymentModel? = null
    var postData: String? = null

    var payerEmail: String? = null
    var payerPhone: String? = null
    var payerName: String? = null

    // SCREEN MODELS
    val screenResponse = mutableStateOf<ScreenResponseObject?>(null)
    val nextScreenResponse = mutableStateOf<ScreenResponseObject?>(null)

    /**
     * The property getter would be named getCheckoutScreen on the JVM and clash with the explicit
     * function of that name below, so the getter is renamed.
     */
    @get:JvmName("getCheckoutScreenState")
    val checkoutScreen = mutableStateOf<CheckoutScreenModel?>(null)
    val navigationEvent = mutableStateOf<NavigationCommand?>(null)
    /**
     * Read-only view of the same state object, so observers cannot assign navigation events.
     */
    val navigationEventLive: State<NavigationCommand?> = navigationEvent
    fun getCheckoutScreen(): CheckoutScreenModel? {
        return this.checkoutScreen.value
    }

    fun getScreenResponse(): ScreenResponseObject? {
        return this.screenResponse.value
    }

    /**
     * A click is ignored while an earlier one is still marked in progress; otherwise the flag is
     * set, the action is tracked and it is dispatched on its type.
     */
    fun handleClickAction(clickAction: Pair<ClickActionModel, Any?>, context: Context) {
        if (!actionInProgress.value) {
            val action = clickAction.first

            setActionInProgress(true)
            viewModelScope.launch { HideLoadingAfterDelay(this@CheckoutViewModel).run() }


            // Track the tracking data if available
            TrackingUtils.track(action.trackingData)

            // Handle the action based on its type
            val actionType = ActionType.getType(action.type)
            when (actionType) {
                ActionType.NAVIGATE_TO_SCREEN -> {
                    // The elvis return leaves the whole handler, not just this branch, when the
                    // action carries no navigation model.
                    val navigateToScreen = action.navigateToScreen ?: return
                    navigateToScreenContinuation2(this@CheckoutViewModel, navigateToScreen)
                }

                ActionType.NAVIGATE_TO_NEXT_SCREEN -> {
                    // Handle NAVIGATE_LOADING action type
                    val navigateToScreen = action.navigateToScreen ?: return
                    // The button shows loading before the navigation coroutine starts, so it
                    // reacts at once to the tap.
                    setButtonState(ButtonState.LOADING)

                    viewModelScope.launch {
                        navigateToCheckoutScreen(navigateToScreen)
                    }
                }

                ActionType.NAVIGATE_TO_PREV_SCREEN -> {
                    navigationEvent.value = DialogState()
                }


                // currentScreenId only changes when the action names a next screen; the reload
                // then passes true, so the current screenConfig tracking data is sent again before
                // the screen load is launched.
                ActionType.REFRESH_PAGE -> {
                    val navigateToScreen = action.navigateToScreen
                    navigateToScreen?.nextScreenId?.let {
                        currentScreenId = it
                    }
                    loadScreenTracking(true)
                }


                ActionType.API_CALL_ON_TAP -> {
                    val apiCall = action.apiCallOnTap
                    viewModelScope.launch {
                        ApiCallOnTapAction(apiCall, this@CheckoutViewModel, context, clickAction).run()
                    }
                }

                // Both callbacks clear the in-progress flag, so a later click is accepted
                // whichever way the review request ends.
                ActionType.APP_STORE_REVIEW -> {
                    AppUtils.requestAppReview(
                        context,
                        action.appStoreReview,
                        { setActionInProgress(false) },
                        { setActionInProgress(false) }
                    )
                }

                ActionType.OPEN_INSTAGRAM -> {
                    val instagramUrl = "https://instagram.com/${action.url ?: "example.profile"}"
                    try {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            setPackage("com.instagram.android")
                            data = Uri.parse(instagramUrl)
                        }
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl)))
                    }
                }

                // The copy keeps the current response but points it at the target screen with
                // refreshPage set; if there is no current response, nextScreenResponse becomes
                // null.
                ActionType.NAVIGATE_TO_PREV_SCREEN_AND_REFRESH_PAGE -> {
                    val navigateToScreen = action.navigateToScreen ?: return
                    nextScreenResponse.value = getScreenResponse()?.copy(
                        currentScreenId = navigateToScreen.nextScreenId,
                        refreshPage = true
                    )
                    navigationEvent.value = DialogState()
                }

                ActionType.START_PAYMENT_FLOW -> {
                    // The order is fetched with the stored post data; the payer fields stay on the
                    // view model for the checkout that follows.
                    setButtonState(ButtonState.LOADING)
                    viewModelScope.launch {
                        FetchPaymentDataAction(this@CheckoutViewModel).run()
                    }
                }
                // The bottom sheet, post data and payment model only overwrite the stored values
                // when the action carries them. They are assigned before the launch, so they are
                // already set when FetchPaymentDataAction runs.
                ActionType.OPEN_PAYMENT_FLOW -> {
                    // Retrieve BottomSheetModel from action
                    val bottomSheet: BottomSheetModel? = action.bottomSheet
                    bottomSheet?.let { this.bottomSheet.value = it }

                    // Retrieve data from the paymentModel
                    val post = action.paymentModel?.postData
                    post?.let { postData ->
                        this.postData = postData
                    }

                    // Store the entire paymentData model
                    action.paymentModel?.let { paymentData ->
                        paymentModel = paymentData
                    }

                    viewModelScope.launch { FetchPaymentDataAction(this@CheckoutViewModel).run() }
                }

                ActionType.OPEN_SHEET -> {
                    // Only opens the sheet; its content is whatever bottomSheet last held.
                    paymentSheetOpen.value = true
                }

                ActionType.SHOW_SNACKBAR -> {
                    // Handle SNACK_BAR action type
                    action.snackBar?.let {
                        // The snackbar is shown and marked loading, and only DISMISS_SNACKBAR sets
                        // loading back to false.
                        SnackBarManager.setSnackBar(it)
                        val snackBarAction = it.action
                        // If the snackbar has an action with a click action model, handle it
                        SnackBarManager.setLoading(true)
                        snackBarAction?.let {
                            // The flag is cleared first because the nested handleClickAction would
                            // otherwise be rejected by the in-progress guard.
                            setActionInProgress(false)
                            // Same builder as the imported action function, written out in full
                            // because the lambda parameter shadows nothing here but the local
                            // named action does.
                            val newClickAction = com.renvobex.juleo.models.dataModels.action.action(it, null)
                            handleClickAction(newClickAction, context)
                        }
                    }
                }

                ActionType.SEND_EMAIL -> {
                    // Without an email model a toast is posted and the handler returns; if no
                    // activity can be found from the context, nothing is sent.
                    if (action.emailModel == null) {
                        val msg = context.getString(R.string.toast_cannot_handle_this_action)
                        mutableEvents.setValue(ToastMessage(msg))

                        return
                    }

                    val activity = AppUtils.findActivity(context)
                    if (activity != null) {
                        AppUtils.sendEmail(activity, action.emailModel, { setActionInProgress(false) })
                    }
                }

                ActionType.START_CALL -> {
                    // Same handling as email: a missing phone model posts a toast, and a missing
                    // activity skips the dial.
                    if (action.phoneModel == null) {
                        val msg = context.getString(R.string.toast_cannot_handle_this_action)
                        mutableEvents.setValue(ToastMessage(msg))
                        return
                    }

                    val activity = AppUtils.findActivity(context)
                    if (activity != null) {
                        AppUtils.dialPhone(activity, action.phoneModel, { setActionInProgress(false) })
                    }
                }

                ActionType.DISMISS_SNACKBAR -> {
                    SnackBarManager.setLoading(false)
                }


                else -> {}
            }
        }
    }

    /**
     * UI models keyed by screen id, replaced as a whole by each applied response.
     */
    var uiModels = emptyMap<String?, UIModel?>()

    /**
     * Passing true also tracks the current screen's tracking data before the load coroutine
     * starts.
     */
    fun loadScreenTracking(isNavigatingToNextScreen: Boolean) {
        if (isNavigatingToNextScreen) {
            TrackingUtils.track(screenConfig?.trackingData)
        }

        viewModelScope.launch { checkoutScreenLoadAction(this@CheckoutViewModel) }
    }

    /**
     * The screen id is only replaced when the response carries one. With models present, the model
     * for that id supplies the screen config, whose action goes through the same gated click
     * handler. A missing checkout screen or an empty model map triggers a reload instead of
     * LoadedState.
     */
    fun applyScreenResponse(
        newScreenResponse: ScreenResponseObject?,
        context: Context
    ) {
        screenResponse.value = newScreenResponse
        uiModels = newScreenResponse?.ui ?: emptyMap()
        val newScreenId = newScreenResponse?.currentScreenId
        newScreenId?.let {
            currentScreenId = it
        }


        if (uiModels.isNotEmpty()) {
            // The lookup uses the response's screen id, which may be null since the map keys are
            // nullable.
            val uiModel = uiModels[newScreenId]
            screenConfig = uiModel?.screenConfig

            TrackingUtils.track(screenConfig?.trackingData)
            screenConfig?.action?.let {
                val clickAction = action(it, null)
                handleClickAction(clickAction, context)
            }


            checkoutScreen.value = uiModel?.checkoutScreen
            if (getCheckoutScreen() == null) {
                loadScreenTracking(false)
            } else {
                setCheckoutState(LoadedState)
            }
        } else {
            loadScreenTracking(false)
        }
    }


    /**
     * Empty until a response or a refresh action supplies a screen id.
     */
    var currentScreenId: String = ""

    // Button states
    val buttonState = mutableStateOf(ButtonState.ENABLED)
    val isLoading = mutableStateOf(false)
    /**
     * Only read by refreshButtonState to choose between enabled and disabled.
     */
    val buttonEnabled = mutableStateOf(true)

    // One-time events such as toast messages
    val mutableEvents = MutableLiveData<ToastMessage?>()
    /**
     * Same object as mutableEvents, not a read-only copy, so callers can also post to it.
     */
    val events = mutableEvents



    val bottomSheet = mutableStateOf<BottomSheetModel?>(null)
    val paymentSheetOpen = mutableStateOf(false)



    // Helper functions for updating state
    fun setButtonState(state: ButtonState) {
        buttonState.value = state
    }

    /**
     * In-progress guard for handleClickAction, kept private and changed only through
     * setActionInProgress.
     */
    private val actionInProgress = mutableStateOf(false)

    fun setActionInProgress(inProgress: Boolean) {
        actionInProgress.value = inProgress
    }
    fun setCheckoutState(state: ScreenState) {
        checkoutState.value = state
    }

    /**
     * A loading button is left alone. Otherwise, for example, buttonEnabled false turns ENABLED
     * into DISABLED, and true turns DISABLED into ENABLED.
     */
    fun refreshButtonState() {
        if (buttonState.value == ButtonState.LOADING) return
        setButtonState(if (buttonEnabled.value) ButtonState.ENABLED else ButtonState.DISABLED)
    }
    val tag = CheckoutViewModel::class.simpleName
}
