package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.AppUtils
import app.location.TrackingUtils
import app.navigation2.DialogState
import app.navigation2.NavigationCommand
import app.ui.screens.getDeniedPermissions
import app.ui.screens.getGrantedPermissions
import app.remote.calls.UserRepository
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ScreenState
import app.ui.screens.ReferralShare
import app.upload.NavListStore
import app.upload.SnackBarManager
import app.upload.ToastMessage
import com.renvobex.juleo.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.PermissionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.ScreenConfig
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.models.dataModels.screens.LoungeScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType

class LoungeViewModel : ViewModel() {

    val tag = LoungeViewModel::class.simpleName

    // action queue
    val actionQueue = UserRepository()

    // Dialog state
    val overlay: MutableState<NavigationCommand?> = mutableStateOf(null)
    /**
     * Both names refer to the same state object, so writing either one shows the same dialog.
     */
    val dialogState: MutableState<NavigationCommand?> = overlay

    // Screen loading state
    val screenState: MutableState<ScreenState> = mutableStateOf(LoadingState)

    // Toast messages channel
    val errorEvents = MutableLiveData<ToastMessage?>()
    val errors: MutableLiveData<ToastMessage?> get() = errorEvents

    // Data holders
    @get:JvmName("getLoungeScreenState")
    val loungeScreen: MutableState<LoungeScreenModel?> = mutableStateOf(null)
    fun getLoungeScreen(): LoungeScreenModel? = loungeScreen.value
    var screenConfig: ScreenConfig? = null
    var currentScreenId: String = ""


    // Auxiliary screen
    val auxiliaryScreenVisible = mutableStateOf(false)
    val auxiliaryScreen = mutableStateOf<AuxiliaryScreenModel?>(null)

    // Button / interaction state
    val buttonState = mutableStateOf<ButtonState>(ButtonState.ENABLED)
    /**
     * LOADING is sticky here: only setButtonState can leave it, so a screen mid-request keeps its
     * spinner even if buttonEnabled changes.
     */
    fun updateButtonState() {
        // If currently loading, don't change the state
        if (buttonState.value == ButtonState.LOADING) return
        buttonState.value = if (buttonEnabled.value) ButtonState.ENABLED else ButtonState.DISABLED
    }
    val buttonEnabled: MutableState<Boolean> = mutableStateOf(true)

    // Bottom sheet & UI models
    val bottomSheet: MutableState<BottomSheetModel?> = mutableStateOf(null)
    val bottomSheetVisible: MutableState<Boolean> = mutableStateOf(false)
    var uiModels: Map<String?, UIModel?> = emptyMap()

    // Latest screen response
    val screenResponse = mutableStateOf<ScreenResponseObject?>(null)

    // Pending state for response handling
    val pendingResponse = mutableStateOf<ScreenResponseObject?>(null)

    // General loading/progress flag
    val inProgress = mutableStateOf(false)

    // Calendar event result
    val calendarFailed = mutableStateOf(false)
    var errorMessage: String = ""

    // Polling job
    private var pollingJob: Job? = null

    // post data for api call
    var postData: String? = null
    val postDataVisible = mutableStateOf(false)

    val bumpStopped = mutableStateOf(false)

    /**
     * Runs one server-defined click action. Several branches chain into a follow-up action by
     * calling this method again, and each clears inProgress first, because otherwise the
     * double-tap guard below would drop the follow-up.
     */
    fun performClickAction(
        clickAction: Pair<ClickActionModel, *>,
        context: Context
    ) {
        val action = clickAction.first
        Log.d(tag, action.type.toString())

        // ---- prevent double-taps ----
        if (inProgress.value) return
        setInProgress(true)
        viewModelScope.launch {
            kotlinx.coroutines.delay(500)
            setInProgress(false)
        }

        // ---- analytics ----
        TrackingUtils.track(action.trackingData)


        when (ActionType.getType(action.type)) {

            ActionType.NAVIGATE_TO_SCREEN -> {
                action.navigateToScreen?.let {
                    setButtonState(ButtonState.LOADING)
                    viewModelScope.launch {
                        LoadScreenJob(this@LoungeViewModel, it, screenResponse.value?.copy(currentScreenId = it.nextScreenId)).run()
                    }
                }
            }

            ActionType.NAVIGATE_TO_NEXT_SCREEN -> {
                action.navigateToScreen?.let {
                    setButtonState(ButtonState.LOADING)
                    viewModelScope.launch {
                        NavigateToScreenJob(it, this@LoungeViewModel).run()
                    }
                }
            }

            ActionType.API_CALL_ON_TAP -> {
                val model = action.apiCallOnTap
                viewModelScope.launch {
                    apiCallOnTapContinuation(model, this@LoungeViewModel, context, clickAction)
                }
            }

            // nextScreenId is applied only when present; a missing id reloads the current screen
            // id through openScreen.
            ActionType.REFRESH_PAGE -> {
                action.navigateToScreen?.let {
                    it.nextScreenId?.let {
                        currentScreenId = it
                    }
                }
                openScreen(context)
            }

            // The follow-up clickAction runs after both callbacks, so the flow continues whether
            // or not the review prompt succeeds.
            ActionType.APP_STORE_REVIEW -> {
                AppUtils.requestAppReview(
                    context,
                    action.appStoreReview,
                    {
                        clickAction.first.clickAction?.let {
                            setInProgress(false)
                            performClickAction(action(it), context)
                        }
                    },
                    {
                        clickAction.first.clickAction?.let {
                            setInProgress(false)
                            performClickAction(action(it), context)
                        }
                    }
                )
            }

            ActionType.OPEN_INSTAGRAM -> {
                // A missing url falls back to a fixed handle, so this branch always opens some
                // profile.
                val handle = action.url ?: "example.profile"
                val instagramUrl = "https://instagram.com/$handle"

                // The first intent is pinned to the Instagram package; without the app installed
                // startActivity throws ActivityNotFoundException and the plain browser intent is
                // used.
                try {
                    // Try to open in Instagram app
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        `package` = "com.instagram.android"
                        data = Uri.parse(instagramUrl)
                    }
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // If Instagram app not installed -> fallback to browser
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl))
                    )
                }
            }

            // The response is not applied immediately; a copy pointing at the next screen with
            // loadScreen set is parked in pendingResponse, and showing the dialog lets the UI
            // apply it later. If screenResponse is null, pendingResponse becomes null.
            ActionType.NAVIGATE_TO_PREV_SCREEN_AND_REFRESH_PAGE -> {
                action.navigateToScreen?.let {
                    val resp = screenResponse.value
                    val newResp = resp?.copy(
                        currentScreenId = it.nextScreenId,
                        refreshPage = true
                    )
                    pendingResponse.value = newResp
                    overlay.value = DialogState()
                }
            }


            ActionType.OPEN_MAPS -> {
                AppUtils.openMaps(
                    context,
                    action.openMaps,
                    { opened -> if (!opened) Toast.makeText(context, R.string.common_error, Toast.LENGTH_SHORT).show() }
                )
            }

            ActionType.OPEN_DEEPLINK -> {
                AppUtils.openDeeplink(
                    context,
                    action.openDeeplink,
                    { opened -> if (!opened) Toast.makeText(context, R.string.common_error, Toast.LENGTH_SHORT).show() }
                )
            }



            ActionType.OPEN_SYSTEM_SETTINGS -> {
                val act = AppUtils.findActivity(context)
                act?.let {
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.fromParts("package", it.packageName, null)
                        }
                    it.startActivity(intent)
                }
            }

            ActionType.SHARE_PHONE_CONTACTS -> {
                action.navigateToScreen?.let { navScreen ->
                    viewModelScope.launch(Dispatchers.IO) {
                        submitContactsTask(context, this@LoungeViewModel, navScreen)
                    }
                }
            }

            ActionType.OPEN_APP_STORE -> {
                AppUtils.findActivity(context)?.let { AppUtils.openPlayStore(it) }
            }


            ActionType.SEND_REFERRAL -> {
                action.referral?.let { ReferralShare.share(context, it) }
            }

            ActionType.DELETE_ACCOUNT -> {
                viewModelScope.launch {
                    deleteAccount()
                }
            }

            ActionType.LOG_OUT -> {
                viewModelScope.launch {
                    WalkthroughLoader2(this@LoungeViewModel)()
                }
            }

            ActionType.NAVIGATE_TO_PREV_SCREEN -> overlay.value = DialogState()

            ActionType.ASK_PERMISSION -> {

                // The model is stored before the permission check so runPermissionAction can later
                // read its positiveAction.
                permissionModel = action.askPermission

                val permType = action.askPermission?.permissionType
                permissions =
                    if (permType.isNullOrEmpty()) null else
                        getDeniedPermissions(context, permType)

                // When no runtime permissions are needed, the default permission list is stored
                // and also serialised to JSON in NavListStore, then the positive action runs
                // straight away; otherwise the UI is signalled through hasPermissions.
                if (permissions.isNullOrEmpty()) {
                    NavListStore.setList(getGrantedPermissions())
                    NavListStore.lastKey = Moshi.Builder().build()
                        .adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))
                        .toJson(NavListStore.getList())
                    action.askPermission?.positiveAction?.let {
                        setInProgress(false)
                        performClickAction(action(it), context)
                    }
                } else {
                    hasPermissions.value = true
                }
            }


            // Always produces a location PermissionModel: an existing askPermission is copied with
            // its type forced to location, else a new one is built from the action's own fields.
            ActionType.GET_USER_LOCATION -> {

                permissionModel = action.askPermission?.let {
                    it.copy(
                        permissionType = "location",
                        clickAction = action.clickAction,
                        url = action.url,
                        postData = action.postData
                    )
                } ?: PermissionModel(
                    permissionType = "location",
                    clickAction = action.clickAction,
                    url = action.url,
                    postData = action.postData
                )

                val perm = permissionModel?.permissionType
                permissions =
                    if (perm.isNullOrEmpty()) null else
                        getDeniedPermissions(context, perm)

                // No denied permission marks them granted; a denied one only sets
                // permissionRequested for the UI to act on.
                if (permissions.isNullOrEmpty()) permissionGranted.value = true
                else permissionRequested = true
            }


            ActionType.OPEN_BOTTOM_SHEET -> {
                action.bottomSheet?.let {
                    bottomSheet.value = it
                    bottomSheetVisible.value = true
                }
            }

            ActionType.SHOW_SNACKBAR -> {
                action.snackBar?.let { snack ->
                    SnackBarManager.setSnackBar(snack)
                    // The snackbar is shown first and its attached action, if any, is executed
                    // immediately rather than on tap.
                    val nextAction = snack.action
                    SnackBarManager.setLoading(true)
                    nextAction?.let {
                        setInProgress(false)
                        performClickAction(action(it), context)
                    }
                }
            }

            ActionType.DISMISS_SNACKBAR -> {
                SnackBarManager.setLoading(false)
            }

            // calendarFailed ends true when the model or activity is missing; otherwise it takes
            // the return of addCalendarEvent, and the callback may overwrite it later.
            ActionType.CALENDAR_EVENT -> {
                val calModel = action.calendarModel
                if (calModel == null) {
                    calendarFailed.value = true
                    errorMessage = context.getString(R.string.common_error)
                } else {
                    val act = AppUtils.findActivity(context)
                    calendarFailed.value =
                        if (act != null)
                            AppUtils.addCalendarEvent(
                                act,
                                calModel,
                                { message -> errorMessage = message; calendarFailed.value = true }
                            )
                        else true
                }
            }

            ActionType.SEND_EMAIL -> {
                if (action.emailModel == null) {
                    errorEvents.value = ToastMessage(context.getString(R.string.common_error))
                } else {
                    val act = AppUtils.findActivity(context)
                    act?.let {
                        AppUtils.sendEmail(
                            it,
                            action.emailModel
                        ) { msg ->
                            errorEvents.value = ToastMessage(msg)
                        }
                    }
                }
            }

            ActionType.START_CALL -> {
                if (action.phoneModel == null) {
                    errorEvents.value = ToastMessage(context.getString(R.string.common_error))
                } else {
                    val act = AppUtils.findActivity(context)
                    act?.let {
                        AppUtils.dialPhone(
                            it,
                            action.phoneModel
                        ) { msg ->
                            errorEvents.value = ToastMessage(msg)
                        }
                    }
                }
            }

            ActionType.OPEN_AUXILIARY_SCREEN -> {
                auxiliaryScreen.value = action.auxiliaryScreen
                auxiliaryScreenVisible.value = true
            }

            ActionType.START_BUMP -> {
                action.postData?.let {
                    postData = it
                }
                postDataVisible.value = true
            }

            ActionType.STOP_BUMP -> {
                Log.d(tag,"action stop bump")
                bumpStopped.value = true

                action.clickAction?.let {
                    setInProgress(false)
                    performClickAction(action(it), context)
                }
            }

            ActionType.START_POLLING -> {
                Log.d(tag,"action start polling")
                val pollingData = action.pollingData
                if (pollingData != null) {
                    if (pollingData.url == null) {
                        Log.e(tag,"polling url null")
                        // Returns from performClickAction entirely; no polling job is started when
                        // the url is missing.
                        return
                    }
                    // The job reference is kept so STOP_POLL_ENDPOINT can cancel it. Starting a
                    // second poll replaces the reference without cancelling the first.
                    pollingJob = viewModelScope.launch { pollingTask(pollingData, this@LoungeViewModel, context) }
                }
            }

            ActionType.STOP_POLLING -> {
                Log.d(tag,"action stop polling")
                pollingJob?.cancel()
                pollingJob = null
                Log.i(tag,"Polling cancelled")

                action.clickAction?.let {
                    setInProgress(false)
                    performClickAction(action(it), context)
                }
            }


            else -> {}
        }
    }

    /**
     * track is false when called from applyScreenResponse, which already tracked the screen, so
     * the event is not sent twice.
     */
    fun openScreen(context: Context, track : Boolean = true) {

        if (track) TrackingUtils.track(screenConfig?.trackingData)

        viewModelScope.launch {
            LoungeScreenLoader(this@LoungeViewModel, context)()
        }
    }

    /**
     * uiModels is keyed by screen id; the entry for currentScreenId supplies config and the lounge
     * model. An empty map or a missing lounge model triggers a fresh load instead of marking the
     * screen loaded.
     */
    fun applyScreenResponse(response: ScreenResponseObject?, context: Context) {
        screenResponse.value = response
        uiModels = (response?.ui).orEmpty()
        val nextId = response?.currentScreenId
        // A null id keeps the previous currentScreenId, but the lookup below still uses the null
        // id.
        if (nextId != null) currentScreenId = nextId
        if (uiModels.isNotEmpty()) {
            val current = uiModels.getOrDefault(nextId, null)
            screenConfig = current?.screenConfig
            TrackingUtils.track(screenConfig?.trackingData)
            // The screen's own entry action runs before the lounge model is published.
            screenConfig?.action?.let {
                performClickAction(action(it), context)
            }
            loungeScreen.value = current?.loungeScreen
            if (getLoungeScreen() == null) openScreen(context, track = false)
            else setScreenState(LoadedState)
        } else openScreen(context, track = false)
    }

    fun setInProgress(value: Boolean) {
        inProgress.value = value
    }

    fun setButtonState(state: ButtonState) {
        buttonState.value = state
    }

    fun setScreenState(value : ScreenState) {
        screenState.value = value
    }

    // Permission request state
    var permissions: Array<String>? = null
    var permissionModel: PermissionModel? = null
    val hasPermissions = mutableStateOf(false)
    val permissionGranted = mutableStateOf(false)
    var permissionRequested = false

    /**
     * Without a positiveAction the location submission runs; otherwise inProgress is cleared so
     * the chained action is not swallowed by the double-tap guard.
     */
    fun runPermissionAction(context: Context) {

        if (permissionModel?.positiveAction == null) {
            viewModelScope.launch {
                submitLocationAction(context = context, viewModel = this@LoungeViewModel)
            }
        }
        else {
            setInProgress(false)
            permissionModel?.positiveAction?.let { performClickAction(action(it), context) }
        }
    }

    override fun onCleared() {
        super.onCleared()
        Log.d(tag, "onCleared")
    }

}
