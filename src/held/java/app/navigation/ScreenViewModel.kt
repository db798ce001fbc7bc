package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.screens.PermissionHelper
import app.ui.screens.ReferralShare
import app.location.AppUtils
import app.location.track
import app.navigation2.ScreenTransition
import app.remote.calls.ScreenRepository
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ScreenState
import app.upload.NavListStore
import app.upload.SnackBarManager
import app.upload.ToastMessage
import com.renvobex.juleo.R
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.action.PermissionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.ScreenConfig
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.models.dataModels.screens.InfoScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScreenViewModel() : ViewModel() {

    private val tag = ScreenViewModel::class.simpleName

    val repository = ScreenRepository()

    private val _navigationEvent = mutableStateOf<ScreenTransition?>(null)

    val navigationEvent: State<ScreenTransition?> = _navigationEvent

    var state: ScreenState by mutableStateOf<ScreenState>(LoadingState)

    var infoScreen: InfoScreenModel? by mutableStateOf(null)
        private set

    var currentScreenId: String = ""

    var buttonState by mutableStateOf(ButtonState.ENABLED)
        private set

    var buttonEnabled by mutableStateOf(true)

    private val _messages = MutableLiveData<ToastMessage>()

    val messages: LiveData<ToastMessage> = _messages

    var bottomSheet: BottomSheetModel? by mutableStateOf(null)

    var auxiliaryScreen: AuxiliaryScreenModel? by mutableStateOf(null)

    val dialogState = mutableStateOf<Any?>(null)

    var bottomSheetVisible by mutableStateOf(false)
    var auxiliaryScreenVisible by mutableStateOf(false)

    var uiModels: Map<String, UIModel> = emptyMap()

    var screenResponse: ScreenResponseObject? by mutableStateOf(null)

    var pendingScreenResponse: ScreenResponseObject? by mutableStateOf(null)

    var permissionGranted by mutableStateOf(false)

    var locationPermissionPending by mutableStateOf(false)

    var postDataDialogVisible by mutableStateOf(false)

    var clickActionPending by mutableStateOf(false)
    var loading by mutableStateOf(false)
    var errorVisible by mutableStateOf(false)
    var errorMessage = ""

    var isRefreshing by mutableStateOf(false)

    var permissionModel: PermissionModel? = null
    var permissionTypes: Array<String>? = null
    var permissionsReady = false

    var postData: String? = null

    var pollingJob: Job? = null

    var screenConfig: ScreenConfig? = null

    fun handleClickAction(clickAction: Pair<ClickActionModel, *>, context: Context) {
        val actionModel = clickAction.first
        Log.d(tag, actionModel.type.toString())
        // Ignore taps while a previous action is still being handled
        if (loading) return
        // The flag is set before any branch runs, so branches that chain into another action must
        // clear it first or the nested call returns at the guard above.
        loading = true
        viewModelScope.launch {
            // The lock release is launched on viewModelScope, so it runs after this synchronous
            // dispatch returns; branches that re-enter within the same call still see loading as
            // true.
            releaseClickLock()
        }
        actionModel.trackingData.track()
        when (ActionType.getType(actionModel.type)) {

            ActionType.UPLOAD_INFO_SCREEN -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    buttonState = ButtonState.LOADING
                    viewModelScope.launch {
                        navigateToNextScreen(nextScreen)
                    }
                }
            }

            ActionType.NAVIGATE_TO_SCREEN -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    navigateToScreen(nextScreen, false)
                }
            }

            ActionType.DEFAULT -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    buttonState = ButtonState.LOADING
                    viewModelScope.launch {
                        navigateToNextScreen(nextScreen)
                    }
                }
            }

            ActionType.API_CALL -> {
                val model = actionModel.apiCallOnTap
                viewModelScope.launch() {
                    callApiOnTap(model, context, clickAction)
                }
            }

            ActionType.IMAGE_GRID -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    // The current response is copied rather than modified, so the screen that
                    // stays visible keeps its own state while the next screen reads the pending
                    // copy with isSubmitting set.
                    val captured = screenResponse
                    val overrideResponse = captured?.copy(
                        currentScreenId = nextScreen.nextScreenId,
                        isSubmitting = true
                    )
                    // If no response has been applied yet, the copy is null and the transition is
                    // still emitted with no pending response.
                    pendingScreenResponse = overrideResponse
                    _navigationEvent.value = ScreenTransition()
                }
            }

            ActionType.OPEN_MAPS -> {
                AppUtils.openMaps(context, actionModel.openMaps) {
                    Toast.makeText(context, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
                }
            }

            ActionType.DEEPLINK -> {
                AppUtils.openDeeplink(context, actionModel.openDeeplink) {
                    Toast.makeText(context, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
                }
            }

            ActionType.DYNAMIC_DATA -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    (nextScreen.nextScreenId)?.let {
                        currentScreenId = it
                    }
                }
                // reloadScreen runs even when navigateToScreen is null, so this action then
                // refreshes the current screen rather than switching.
                reloadScreen(true)
            }

            ActionType.OPEN_SETTINGS -> {
                val activity = AppUtils.findActivity(context)
                activity?.let {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", it.packageName, null)
                    )
                    it.startActivity(intent)
                }
            }

            ActionType.REVIEW -> {
                // Both the success and failure callbacks re-dispatch the same action; whether that
                // repeats depends on what requestAppReview does with them.
                AppUtils.requestAppReview(
                    context,
                    actionModel.appStoreReview,
                    { handleClickAction(clickAction, context) },
                    {
                        handleClickAction(clickAction, context)
                    },
                )
            }

            ActionType.ONBOARDING_CODE_SUBMISSION -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    viewModelScope.launch() {
                        submitOnboardingCode(nextScreen)
                    }

                }
            }

            ActionType.SUBMIT_FULL_NAME -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    viewModelScope.launch(Dispatchers.IO) {
                        submitFullName(context, nextScreen)
                    }

                }
            }

            ActionType.CONTACT_SUBMISSION -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    viewModelScope.launch {
                        submitContacts(nextScreen)
                    }
                }
            }

            ActionType.REDIRECT_TO_APP_STORE -> {
                val activity = AppUtils.findActivity(context)
                if (activity != null) {
                    AppUtils.openPlayStore(activity)
                }
            }

            ActionType.SHARE_REFERRAL -> {
                val referralModel = actionModel.referral
                referralModel?.message?.let { message ->
                    if (message.startsWith("https", ignoreCase = true)) {
                        ReferralShare.share(context, referralModel)
                    } else {
                        errorVisible = true
                        errorMessage =
                            context.getString(R.string.generic_error_message)
                    }
                }
            }

            ActionType.FILE_UPLOAD -> {
                viewModelScope.launch {
                    uploadFiles()
                }
            }

            ActionType.DELETE_ACCOUNT -> {
                viewModelScope.launch {
                    deleteAccount()
                }
            }

            ActionType.BACK_NAVIGATION -> {
                _navigationEvent.value = ScreenTransition()
            }

            ActionType.REQUEST_NOTIFICATION -> {
                permissionModel = actionModel.askPermission
                permissionTypes = actionModel.askPermission?.permissionType
                    ?.takeIf { it.isNotEmpty() }?.let {
                        PermissionHelper.requiredPermissions(context, it)
                    }

                // A non-empty result means some permissions still have to be requested, so the UI
                // is signalled to ask; otherwise nothing is missing and the positive action runs
                // at once.
                if (permissionTypes?.isNotEmpty() == true) {
                    permissionGranted = true
                } else {
                    NavListStore.listState = PermissionHelper.allTypes()
                    NavListStore.lastKey = Moshi.Builder().build()
                        .adapter<List<String?>?>(
                            Types.newParameterizedType(
                                MutableList::class.java,
                                String::class.java
                            )
                        ).toJson(NavListStore.listState)


                    actionModel.askPermission?.positiveAction?.let {
                        // Cleared so the chained handleClickAction gets past the re-entry guard.
                        loading = false
                        handleClickAction(it.action(null), context)
                    }
                }
            }

            ActionType.REQUEST_LOCATION -> {
                // The server's permission model is reused when present, but its type, click
                // action, url and post data are always overwritten with the location values from
                // this action.
                val locationPermission = actionModel.askPermission?.copy(
                    permissionType = "location",
                    clickAction = actionModel.clickAction,
                    url = actionModel.url,
                    postData = actionModel.postData
                ) ?: PermissionModel(
                    permissionType = "location",
                    clickAction = actionModel.clickAction,
                    url = actionModel.url,
                    postData = actionModel.postData
                )
                permissionModel = locationPermission
                val permissionType = locationPermission.permissionType
                // A null or empty type gives no required list, so the flow falls through to
                // locationPermissionPending.
                val required = if (permissionType != null && permissionType != "") {
                    PermissionHelper.requiredPermissions(context, permissionType)
                } else {
                    null
                }
                permissionTypes = required
                // permissionsReady means there are permissions to request;
                // locationPermissionPending covers the case where none are missing.
                if (required != null && required.isNotEmpty()) {
                    permissionsReady = true
                } else {
                    locationPermissionPending = true
                }
            }

            ActionType.SHOW_BOTTOM_SHEET -> {
                val bottomSheetModel = actionModel.bottomSheet
                if (bottomSheetModel != null) {
                    bottomSheet = bottomSheetModel
                    bottomSheetVisible = true
                }
            }

            ActionType.SNACK_BAR -> {
                val model = actionModel.snackBar
                model?.let {
                    SnackBarManager.show(it)
                    val action = it.action
                    // The snack bar is shown before its attached action is dispatched, so a
                    // chained action can hide it again.
                    SnackBarManager.setVisible(true)
                    if (action != null) {
                        loading = false
                        handleClickAction(action.action(null), context)
                    }
                }
            }

            ActionType.HIDE_SNACK_BAR -> {
                SnackBarManager.setVisible(false)
            }

            ActionType.ADD_TO_CALENDAR -> {
                if (actionModel.calendarModel == null) {
                    errorVisible = true
                    errorMessage =
                        context.getString(R.string.generic_error_message)
                } else {
                    val activity = AppUtils.findActivity(context)
                    // errorVisible takes the value returned by addCalendarEvent, so the error
                    // callback inside it can be overridden by that return value; no activity
                    // always counts as an error.
                    errorVisible = if (activity != null) {
                        AppUtils.addCalendarEvent(
                            activity,
                            actionModel.calendarModel
                        ) { error ->
                            errorMessage = error
                            errorVisible = true
                        }
                    } else {
                        true
                    }
                }
            }

            ActionType.COMPOSE_EMAIL -> {
                if (actionModel.emailModel == null) {
                    // postValue is used here while the error callbacks below use setValue, which
                    // LiveData only accepts on the main thread.
                    _messages.postValue(
                        ToastMessage(context.getString(R.string.generic_error_message))
                    )
                } else {
                    AppUtils.findActivity(context)?.let {
                        AppUtils.sendEmail(it, actionModel.emailModel) { error ->
                            _messages.setValue(ToastMessage(error))
                        }
                    }
                }
            }

            ActionType.DIAL_PHONE -> {
                if (actionModel.phoneModel == null) {
                    _messages.postValue(
                        ToastMessage(context.getString(R.string.generic_error_message))
                    )
                } else {
                    AppUtils.findActivity(context)?.let {
                        AppUtils.dialPhone(it, actionModel.phoneModel) { error ->
                            _messages.setValue(ToastMessage(error))
                        }
                    }
                }
            }

            ActionType.SHARE_INSTAGRAM -> {
                fun openInstagram() {
                    // Falls back to a fixed account name when the action carries no url.
                    val username = actionModel.url ?: "example.account"
                    val uri = "https://instagram.com/$username".toUri()
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        `package` = "com.instagram.android"
                        data = uri
                    }
                    // The Instagram app is tried first; when it is not installed the same profile
                    // url opens in any handler for ACTION_VIEW.
                    try {
                        context.startActivity(intent)
                    } catch (_: ActivityNotFoundException) {
                        // This fallback is not caught, so a device with no handler for the url
                        // throws from here.
                        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                }
                openInstagram()
            }

            ActionType.SEND_TEXT -> {
                val sendText = actionModel.sendText
                if (sendText == null || AppUtils.findActivity(context) == null) {
                    errorVisible = true
                    errorMessage =
                        context.getString(R.string.generic_error_message)
                } else {
                    actionModel.sendText?.let {
                        AppUtils.findActivity(context)?.let { activity ->
                            AppUtils.sendTextMessage(activity, it)
                        }
                    }
                }
            }

            ActionType.SHOW_AUXILIARY_SCREEN -> {
                val auxModel = actionModel.auxiliaryScreen
                auxiliaryScreen = auxModel
                auxiliaryScreenVisible = true
            }

            ActionType.ASK_YES_NO -> {
                actionModel.postData?.let {
                    this.postData = it
                }
                postDataDialogVisible = true
            }

            ActionType.PRIMARY_ACTION -> {
                // clickActionPending is set even when no click action is attached.
                clickActionPending = true
                actionModel.clickAction?.let {
                    loading = false
                    handleClickAction(it.action(), context)
                }
            }

            ActionType.START_POLLING -> {
                actionModel.pollingData?.let { pollingData ->
                    if (pollingData.url == null) {
                        Log.e(tag, "polling url null")
                        return@let
                    }
                    // A second START_POLLING replaces the stored job without cancelling the first,
                    // so both keep running.
                    pollingJob = viewModelScope.launch() {
                        pollForAction(pollingData, context)
                    }
                }
            }

            ActionType.CANCEL_POLLING -> {
                // Cancelling before clearing the reference keeps a later START_POLLING from racing
                // the old job; a null job makes this a no-op.
                pollingJob?.cancel()
                pollingJob = null
                Log.i(tag, "Polling cancelled")
                actionModel.clickAction?.let {
                    loading = false
                    handleClickAction(it.action(), context)
                }
            }

            else -> Unit
        }
    }

    /**
     * A refresh also re-sends the current screen's tracking data before loading.
     */
    fun reloadScreen(isRefresh: Boolean) {
        if (isRefresh) {
            screenConfig?.trackingData.track()
        }
        viewModelScope.launch() {
            loadScreen(isRefresh)
        }
    }

    /**
     * Caches the response, then renders the current screen or falls back to reloading when it has
     * no UI or no info screen.
     */
    fun applyScreenResponse(data: ScreenResponseObject?, isRefresh: Boolean, context: Context) {
        screenResponse = data
        uiModels = data?.ui ?: emptyMap()
        (data?.currentScreenId)?.let { currentScreenId = it }
        if (uiModels.isNotEmpty()) {
            val fetchedUI = uiModels[data?.currentScreenId]
            screenConfig = fetchedUI?.screenConfig
            screenConfig?.trackingData.track()
            // An action attached to the screen config runs as soon as the screen is applied,
            // before infoScreen is set.
            screenConfig?.action?.let { clickAction ->
                handleClickAction(clickAction.action(null), context)
            }
            fetchedUI?.infoScreen.let {
                infoScreen = it
                if (infoScreen == null) {
                    // An info screen that is missing for the current id triggers another load, so
                    // a response that never contains it loads again each time it is applied.
                    reloadScreen(isRefresh)
                } else {
                    state = LoadedState
                }
            }
        } else {
            reloadScreen(isRefresh)
        }
    }

    /**
     * LOADING is only cleared by assigning buttonState directly; until then changes to
     * buttonEnabled are not reflected.
     */
    fun updateButtonState() {
        // Maintain loading state override
        if (buttonState == ButtonState.LOADING) return
        buttonState =
            if (buttonEnabled) ButtonState.ENABLED else ButtonState.DISABLED
    }

    private fun navigateToScreen(navScreen: NavigateToScreenModel, resetIsSubmitting: Boolean) {
        buttonState = ButtonState.LOADING
        // Resetting rebuilds the nav list from every permission type and stores its JSON form as
        // lastKey, keeping the two in step.
        if (resetIsSubmitting) {
            NavListStore.listState = PermissionHelper.allTypes()
            NavListStore.lastKey = Moshi.Builder().build()
                .adapter<List<String?>?>(
                    Types.newParameterizedType(
                        MutableList::class.java,
                        String::class.java
                    )
                ).toJson(NavListStore.listState)
        }
        viewModelScope.launch() {
            openNextScreen(navScreen, resetIsSubmitting)
        }
    }

    fun continueAfterPermission(context: Context) {
        // A positive action takes over the flow; only without one does the default continuation
        // run.
        if (permissionModel?.positiveAction != null) {
            // Cleared so the chained call is not dropped by the re-entry guard.
            loading = false
            permissionModel?.positiveAction?.let {
                handleClickAction(it.action(), context)
            }
        } else {
            viewModelScope.launch {
                continueWithDefaultAction(context)
            }
        }
    }

}
