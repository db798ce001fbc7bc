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
import app.ui.screens.ReferralShare
import app.location.AppUtils
import app.location.ContactsReader
import app.location.LastLocationFetcher
import app.location.TrackingUtils
import app.navigation2.DialogState
import app.navigation2.NavigationCommand
import app.navigation2.NavigationUtil
import app.remote.calls.UserRepository
import app.ui.screens.getDeniedPermissions
import app.ui.screens.getGrantedPermissions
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
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.Contact
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.models.dataModels.screens.InfoScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScreenViewModel() : ViewModel() {

    val tag = ScreenViewModel::class.simpleName

    val repository = UserRepository()

    val clickNavCommand = mutableStateOf<NavigationCommand?>(null)

    val navigationEvent: State<NavigationCommand?> = clickNavCommand

    var state: ScreenState by mutableStateOf<ScreenState>(LoadingState)

    var infoScreen: InfoScreenModel? by mutableStateOf(null)

    var currentScreenId: String = ""

    var buttonState by mutableStateOf(ButtonState.ENABLED)

    var buttonEnabled by mutableStateOf(true)

    val messageEvents = MutableLiveData<ToastMessage>()

    val messages: LiveData<ToastMessage> = messageEvents

    var bottomSheet: BottomSheetModel? by mutableStateOf(null)

    var auxiliaryScreen: AuxiliaryScreenModel? by mutableStateOf(null)

    val dialogState = mutableStateOf<Any?>(null)

    var bottomSheetVisible by mutableStateOf(false)
    var auxiliaryScreenVisible by mutableStateOf(false)

    var uiModels: Map<String?, UIModel?> = emptyMap()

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

    /** Set when a load asked for with a loader has finished, for the screen to reset it. */
    val loadingFlowView = mutableStateOf(false)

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
        TrackingUtils.track(actionModel.trackingData)
        when (ActionType.getType(actionModel.type)) {

            ActionType.NEXT_SCREEN -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    buttonState = ButtonState.LOADING
                    viewModelScope.launch {
                        loadScreenCoroutine3(this@ScreenViewModel, nextScreen, screenResponse)
                    }
                }
            }

            ActionType.NAVIGATE_TO_SCREEN -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    navigateToScreen(nextScreen, false)
                }
            }

            ActionType.NAVIGATE_TO_NEXT_SCREEN -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    buttonState = ButtonState.LOADING
                    viewModelScope.launch {
                        loadScreenCoroutine3(this@ScreenViewModel, nextScreen, screenResponse)
                    }
                }
            }

            ActionType.API_CALL_ON_TAP -> {
                val model = actionModel.apiCallOnTap
                viewModelScope.launch() {
                    ApiCallOnTapAction4(model, this@ScreenViewModel, context, clickAction).execute()
                }
            }

            ActionType.NAVIGATE_NEXT_IN_SAME_SCREEN -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    // The current response is copied rather than modified, so the screen that
                    // stays visible keeps its own state while the next screen reads the pending
                    // copy.
                    val captured = screenResponse
                    val overrideResponse = captured?.copy(
                        currentScreenId = nextScreen.nextScreenId
                    )
                    // If no response has been applied yet, the copy is null and the transition is
                    // still emitted with no pending response.
                    pendingScreenResponse = overrideResponse
                    NavigationUtil.navigateTo(ScreenType.getType(nextScreen.nextScreenType), overrideResponse) {
                        clickNavCommand.value = it
                    }
                }
            }

            ActionType.OPEN_MAPS -> {
                AppUtils.openMaps(context, actionModel.openMaps) { opened ->
                    if (!opened) Toast.makeText(context, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
                }
            }

            ActionType.OPEN_DEEPLINK -> {
                AppUtils.openDeeplink(context, actionModel.openDeeplink) { opened ->
                    if (!opened) Toast.makeText(context, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
                }
            }

            ActionType.REFRESH_PAGE -> {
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

            ActionType.OPEN_SYSTEM_SETTINGS -> {
                val activity = AppUtils.findActivity(context)
                activity?.let {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", it.packageName, null)
                    )
                    it.startActivity(intent)
                }
            }

            ActionType.APP_STORE_REVIEW -> {
                // A completed review runs the review's positive action, a failed one its negative
                // action.
                AppUtils.requestAppReview(
                    context,
                    actionModel.appStoreReview,
                    { actionModel.appStoreReview?.positiveAction?.let { loading = false; handleClickAction(action(it), context) } },
                    {
                        actionModel.appStoreReview?.negativeAction?.let { loading = false; handleClickAction(action(it), context) }
                    },
                )
            }

            ActionType.ACCEPT_CODE_OF_CONDUCT -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    viewModelScope.launch() {
                        AcceptCodeOfConductAction(this@ScreenViewModel, nextScreen).execute()
                    }

                }
            }

            ActionType.SHARE_PHONE_CONTACTS -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    viewModelScope.launch(Dispatchers.IO) {
                        submitContacts(context, nextScreen)
                    }

                }
            }

            ActionType.SUBMIT_APPLICATION -> {
                val nextScreen = actionModel.navigateToScreen
                if (nextScreen != null) {
                    viewModelScope.launch {
                        SubmitApplicationTask(this@ScreenViewModel, nextScreen).run()
                    }
                }
            }

            ActionType.OPEN_APP_STORE -> {
                val activity = AppUtils.findActivity(context)
                if (activity != null) {
                    AppUtils.openPlayStore(activity)
                }
            }

            ActionType.SEND_REFERRAL -> {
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

            ActionType.LOG_OUT -> {
                viewModelScope.launch(block = LoadWalkthroughScreen(this@ScreenViewModel))
            }

            ActionType.DELETE_ACCOUNT -> {
                viewModelScope.launch {
                    AccountDeleter(this@ScreenViewModel).deleteAccount()
                }
            }

            ActionType.NAVIGATE_TO_PREV_SCREEN -> {
                clickNavCommand.value = DialogState()
            }

            ActionType.ASK_PERMISSION -> {
                permissionModel = actionModel.askPermission
                permissionTypes = actionModel.askPermission?.permissionType
                    ?.takeIf { it.isNotEmpty() }?.let {
                        getDeniedPermissions(context, it)
                    }

                // A non-empty result means some permissions still have to be requested, so the UI
                // is signalled to ask; otherwise nothing is missing and the positive action runs
                // at once.
                if (permissionTypes?.isNotEmpty() == true) {
                    permissionGranted = true
                } else {
                    NavListStore.setList(getGrantedPermissions())
                    NavListStore.lastKey = Moshi.Builder().build()
                        .adapter<List<String?>?>(
                            Types.newParameterizedType(
                                MutableList::class.java,
                                String::class.java
                            )
                        ).toJson(NavListStore.getList())


                    actionModel.askPermission?.positiveAction?.let {
                        // Cleared so the chained handleClickAction gets past the re-entry guard.
                        loading = false
                        handleClickAction(action(it), context)
                    }
                }
            }

            ActionType.GET_USER_LOCATION -> {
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
                    getDeniedPermissions(context, permissionType)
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

            ActionType.OPEN_BOTTOM_SHEET -> {
                val bottomSheetModel = actionModel.bottomSheet
                if (bottomSheetModel != null) {
                    bottomSheet = bottomSheetModel
                    bottomSheetVisible = true
                }
            }

            ActionType.SHOW_SNACKBAR -> {
                val model = actionModel.snackBar
                model?.let {
                    SnackBarManager.setSnackBar(it)
                    val action = it.action
                    // The snack bar is shown before its attached action is dispatched, so a
                    // chained action can hide it again.
                    SnackBarManager.setLoading(true)
                    if (action != null) {
                        loading = false
                        handleClickAction(action(action), context)
                    }
                }
            }

            ActionType.DISMISS_SNACKBAR -> {
                SnackBarManager.setLoading(false)
            }

            ActionType.CALENDAR_EVENT -> {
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

            ActionType.SEND_EMAIL -> {
                if (actionModel.emailModel == null) {
                    // postValue is used here while the error callbacks below use setValue, which
                    // LiveData only accepts on the main thread.
                    messageEvents.postValue(
                        ToastMessage(context.getString(R.string.generic_error_message))
                    )
                } else {
                    AppUtils.findActivity(context)?.let {
                        AppUtils.sendEmail(it, actionModel.emailModel) { error ->
                            messageEvents.setValue(ToastMessage(error))
                        }
                    }
                }
            }

            ActionType.START_CALL -> {
                if (actionModel.phoneModel == null) {
                    messageEvents.postValue(
                        ToastMessage(context.getString(R.string.generic_error_message))
                    )
                } else {
                    AppUtils.findActivity(context)?.let {
                        AppUtils.dialPhone(it, actionModel.phoneModel) { error ->
                            messageEvents.setValue(ToastMessage(error))
                        }
                    }
                }
            }

            ActionType.OPEN_INSTAGRAM -> {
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

            ActionType.OPEN_AUXILIARY_SCREEN -> {
                val auxModel = actionModel.auxiliaryScreen
                auxiliaryScreen = auxModel
                auxiliaryScreenVisible = true
            }

            ActionType.START_BUMP -> {
                actionModel.postData?.let {
                    this.postData = it
                }
                postDataDialogVisible = true
            }

            ActionType.STOP_BUMP -> {
                // clickActionPending is set even when no click action is attached.
                clickActionPending = true
                actionModel.clickAction?.let {
                    loading = false
                    handleClickAction(action(it), context)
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
                        PollingJob(pollingData, this@ScreenViewModel, context).run()
                    }
                }
            }

            ActionType.STOP_POLLING -> {
                // Cancelling before clearing the reference keeps a later START_POLLING from racing
                // the old job; a null job makes this a no-op.
                pollingJob?.cancel()
                pollingJob = null
                Log.i(tag, "Polling cancelled")
                actionModel.clickAction?.let {
                    loading = false
                    handleClickAction(action(it), context)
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
            TrackingUtils.track(screenConfig?.trackingData)
        }
        viewModelScope.launch(block = FetchInfoScreen(this@ScreenViewModel, isRefresh))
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
            TrackingUtils.track(screenConfig?.trackingData)
            // An action attached to the screen config runs as soon as the screen is applied,
            // before infoScreen is set.
            screenConfig?.action?.let { clickAction ->
                handleClickAction(action(clickAction), context)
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

    fun navigateToScreen(navScreen: NavigateToScreenModel, resetIsSubmitting: Boolean) {
        buttonState = ButtonState.LOADING
        // Resetting rebuilds the nav list from every permission type and stores its JSON form as
        // lastKey, keeping the two in step.
        if (resetIsSubmitting) {
            NavListStore.setList(getGrantedPermissions())
            NavListStore.lastKey = Moshi.Builder().build()
                .adapter<List<String?>?>(
                    Types.newParameterizedType(
                        MutableList::class.java,
                        String::class.java
                    )
                ).toJson(NavListStore.getList())
        }
        viewModelScope.launch() {
            navigateToScreenCoroutine5(navScreen, this@ScreenViewModel, resetIsSubmitting)
        }
    }

    fun continueAfterPermission(context: Context) {
        // A positive action takes over the flow; only without one does the default continuation
        // run.
        if (permissionModel?.positiveAction != null) {
            // Cleared so the chained call is not dropped by the re-entry guard.
            loading = false
            permissionModel?.positiveAction?.let {
                handleClickAction(action(it), context)
            }
        } else {
            viewModelScope.launch {
                continueWithDefaultAction(context)
            }
        }
    }


    /** Clears the tap guard half a second after an action was accepted. */
    private suspend fun releaseClickLock() {
        delay(500)
        loading = false
    }

    /**
     * Sends the phone's contacts to the backend, then moves to the given screen; a failure shows
     * the error through the screen state.
     */
    private suspend fun submitContacts(context: Context, navScreen: NavigateToScreenModel) {
        val contacts = ContactsReader.readContacts(context)
        val json = Moshi.Builder().build()
            .adapter<List<Contact>>(Types.newParameterizedType(List::class.java, Contact::class.java))
            .toJson(contacts)
        when (val result = repository.submitContacts(json)) {
            is JuleoResult.Success -> navigateToScreen(navScreen, false)
            is JuleoResult.Error -> {
                NavigationUtil.handleError(result, ScreenEventHandler(this, 0), ScreenEventHandler(this, 4))
                TrackingUtils.trackError("/gw/api/submitcontacts", result)
            }
        }
    }

    /**
     * Without a positive action, a granted location permission submits the location to the
     * permission's url and then runs the permission's click action.
     */
    private suspend fun continueWithDefaultAction(context: Context) {
        val model = permissionModel ?: return
        val location = LastLocationFetcher(context).fetch()
        val result = repository.submitLocation(
            model.url ?: "/gw/api/submitlocation",
            location?.latitude ?: 0.0,
            location?.longitude ?: 0.0,
            model.postData
        )
        if (result is JuleoResult.Error) {
            TrackingUtils.trackError(model.url, result)
        }
        val responseAction = ((result as? JuleoResult.Success)?.data as? ApiResponse)?.response?.action
        (responseAction ?: model.clickAction)?.let {
            loading = false
            handleClickAction(action(it), context)
        }
    }
}
