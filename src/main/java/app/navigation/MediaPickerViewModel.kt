/*
 * Holds the state of a server-driven media picker screen and carries out the click actions that
 * screen sends. A tap enters handleClickAction, which drops it while actionInProgress is set,
 * tracks it, and then branches on the action type. The branches navigate, call an API, open other
 * apps, ask for permissions, edit the picked media list or start an upload, and several of them
 * clear the guard and call handleClickAction again with a follow-up action. Screen data comes in
 * through applyScreenResponse, which stores the response, picks the UI model for the current
 * screen id, and calls fetchScreen when no media picker model is found. The UI reads the Compose
 * state, LiveData and StateFlow fields these methods write, and helpers that take this view model
 * as an argument write them too.
 */
package app.navigation

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.AppUtils
import app.location.TrackingUtils
import app.location.AnalyticsTracker
import app.navigation2.DialogState
import app.navigation2.NavigationCommand
import app.navigation2.NavigationUtil
import app.ui.screens.getDeniedPermissions
import app.ui.screens.getGrantedPermissions
import android.widget.Toast
import com.renvobex.juleo.models.dataModels.types.ScreenType
import app.remote.calls.UserRepository
import app.remote.calls.ActionRepository
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ScreenState
import app.ui.screens.ReferralShare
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
import com.renvobex.juleo.models.dataModels.screens.MediaPickerScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.Pair

/**
 * Most fields are public and mutable, and they are passed to helper coroutines and loaders as this
 * view model, so their values can change outside the methods below.
 */
class MediaPickerViewModel : ViewModel() {
    /**
     * Uses the runtime class's simple name, so a subclass reports its own name, and an anonymous
     * subclass gives null.
     */
    val screenTag: String? = this::class.simpleName
    val userRepository = UserRepository()
    val navigationHolder = UserRepository()
    val repository = ActionRepository()
    val dialogState = mutableStateOf<NavigationCommand?>(null)
    val dialogStateView: MutableState<NavigationCommand?> = dialogState
    val screenState = mutableStateOf<ScreenState>(LoadingState)
    val mediaPickerScreen = mutableStateOf<MediaPickerScreenModel?>(null)
    /**
     * Starts empty. It is replaced by a response's currentScreenId or by a REFRESH_PAGE action's
     * nextScreenId, and a null in either place leaves the old id in place.
     */
    var currentScreenId: String = ""
    val buttonState = mutableStateOf(ButtonState.ENABLED)
    /**
     * Keeps the wanted enabled flag apart from buttonState, so leaving LOADING does not lose
     * whether the button should then be enabled or disabled.
     */
    val buttonEnabled = mutableStateOf(true)
    val toasts = MutableLiveData<ToastMessage>()
    val toastsView: LiveData<ToastMessage> = toasts
    val bottomSheetModel: MutableState<BottomSheetModel?> = mutableStateOf<BottomSheetModel?>(null)
    val auxiliaryScreen = mutableStateOf<AuxiliaryScreenModel?>(null)
    val bottomSheetVisible = mutableStateOf(false)
    val auxiliaryVisible = mutableStateOf(false)
    /**
     * Maps screen ids to UI models for the last applied response, and applyScreenResponse looks up
     * the shown screen here by id.
     */
    var uiModels: Map<String?, UIModel?> = emptyMap()
    val screenResponse = mutableStateOf<ScreenResponseObject?>(null)
    val pendingResponse = mutableStateOf<ScreenResponseObject?>(null)
    val permissionGranted = mutableStateOf(false)
    /**
     * The tap guard that handleClickAction checks first. While it is true, every tap is dropped.
     */
    val actionInProgress = mutableStateOf(false)
    val dialogDismissed = mutableStateOf(false)
    val mediaSelectionEnabled = mutableStateOf(false)
    val mediaCount = mutableIntStateOf(0)

    val storagePermissionGranted = mutableStateOf(false)

    val mediaPickerOpened = mutableStateOf(false)
    val loadingFlow = MutableStateFlow(false)
    val loadingFlowView = loadingFlow
    val busyFlow = MutableStateFlow(false)
    val busyFlowView = busyFlow
    val pickedUriFlow = MutableStateFlow<Uri?>(null)
    val pickedUriFlowView = pickedUriFlow
    /**
     * Picked media in order. REMOVE_MEDIA deletes by position in this list.
     */
    val mediaUrisFlow = MutableStateFlow<List<Uri>>(emptyList())
    val mediaUrisFlowView = mediaUrisFlow
    /**
     * Holds only the permissions that were still denied when the last permission action ran, or
     * null when that action gave no permission type.
     */
    var permissionsToRequest: Array<String>? = null
    var pendingPermission: PermissionModel? = null
    /**
     * Once true, later upload actions return at once. The code here sets it only to true.
     */
    var isSubmitting = false
    var screenConfig: ScreenConfig? = null

    /**
     * Compression runs on the Default dispatcher, away from the main thread. When the compressor
     * returns null, the caller gets back the original bitmap unchanged.
     */
    suspend fun processBitmap(bitmap: Bitmap): Bitmap =
        withContext(
            Dispatchers.Default
        ) { return@withContext BitmapCompressor(bitmap).compress() ?: bitmap }

    fun rotateBitmap(
        bitmap: Bitmap,
        degrees: Float
    ): Bitmap {
        // The rotation is about the origin, but createBitmap moves the transformed bounds to the
        // new bitmap's origin. A 100x50 bitmap rotated 90 degrees therefore comes back as 50x100,
        // and the true flag filters pixels during the transform.
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
    }

    /**
     * Reads the Compose state directly. applyScreenResponse calls this right after writing the
     * value, so it sees the new model.
     */
    fun getMediaPickerScreen(): MediaPickerScreenModel? {
        return mediaPickerScreen.value
    }

    fun getScreenResponse(): ScreenResponseObject? = screenResponse.value

    fun handleClickAction(
        clickAction: Pair<ClickActionModel, Any?>,
        context: Context
    ) {
        // A dropped tap gives no feedback. Branches that chain to a follow-up action clear the
        // guard first, because otherwise this check would reject their own nested call.
        if (actionInProgress.value) return
        setActionInProgress(true)
        viewModelScope.launch {
            // The tap guard is released half a second later, for every action type, alongside
            // whatever the branch below starts.
            DelayedHideAction(this@MediaPickerViewModel).execute()
        }
        // Tracking runs for every tap that passes the guard, even for action types that do nothing
        // below.
        TrackingUtils.track(clickAction.first.trackingData)
        // Action types with no branch fall through to else. For them only the guard and tracking
        // take effect.
        when (ActionType.getType(clickAction.first.type)) {
            // This branch and NEUTRAL_ACTION run the same coroutine. A null navigateToScreen makes
            // either one a no-op.
            ActionType.NAVIGATE_TO_NEXT_SCREEN -> {
                clickAction.first.navigateToScreen?.let { navigationModel ->
                    viewModelScope.launch {
                        copyScreenWithNextIdCoroutine(this@MediaPickerViewModel, navigationModel)
                    }
                }
            }

            ActionType.NAVIGATE_TO_SCREEN -> {
                // Passing false skips storing the granted-permission list in navigateToScreen.
                clickAction.first.navigateToScreen?.let { navigationModel ->
                    navigateToScreen(navigationModel, false)
                }
            }

            ActionType.NEUTRAL_ACTION -> {
                clickAction.first.navigateToScreen?.let { navigationModel ->
                    viewModelScope.launch {
                        copyScreenWithNextIdCoroutine(this@MediaPickerViewModel, navigationModel)
                    }
                }
            }
            ActionType.API_CALL_ON_TAP -> {
                // The API call model is passed on even when it is null, and the whole click pair
                // is passed with it.
                val apiCall = clickAction.first.apiCallOnTap
                viewModelScope.launch {
                    apiCallOnTap(apiCall, this@MediaPickerViewModel, context, clickAction)
                }
            }

            ActionType.NAVIGATE_TO_PREV_SCREEN_AND_REFRESH_PAGE -> {
                clickAction.first.navigateToScreen?.let { navigationModel ->
                    val orig = getScreenResponse()
                    // The current response is kept marked for refresh, with its current id set to
                    // the next screen id, in pendingResponse rather than screenResponse, so the
                    // visible screen stays the same while the dialog state is reset.
                    pendingResponse.value = orig?.copy(refreshPage = true, currentScreenId = navigationModel.nextScreenId)
                    // Resetting the dialog state to a fresh DialogState happens only when a
                    // navigation model is present.
                    dialogState.value = DialogState()
                }
            }

            ActionType.OPEN_MAPS -> {
                // A toast is shown only when the helper reports that nothing opened.
                AppUtils.openMaps(
                    context,
                    clickAction.first.openMaps,
                    { opened -> if (!opened) Toast.makeText(context, R.string.err_please_try_again, Toast.LENGTH_SHORT).show() }
                )
            }
            ActionType.OPEN_DEEPLINK -> {
                AppUtils.openDeeplink(
                    context,
                    clickAction.first.openDeeplink,
                    { opened -> if (!opened) Toast.makeText(context, R.string.err_please_try_again, Toast.LENGTH_SHORT).show() }
                )
            }
            ActionType.REFRESH_PAGE -> {
                // The stored id changes only when a next id is given. Either way, the screen
                // reloads with tracking, because fetchScreen(true) tracks.
                clickAction.first.navigateToScreen?.let { navigationModel ->
                    navigationModel.nextScreenId?.let { currentScreenId = it }
                }
                fetchScreen(true)
            }
            ActionType.OPEN_SYSTEM_SETTINGS -> {
                // When the context does not lead to an activity, nothing opens and no message is
                // shown.
                val activity = AppUtils.findActivity(context)
                activity?.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.packageName, null)
                    )
                )
            }
            ActionType.APP_STORE_REVIEW -> {
                // Each review callback clears the guard before it runs the positive or negative
                // follow-up. A missing follow-up ends the flow silently.
                AppUtils.requestAppReview(
                    context,
                    clickAction.first.appStoreReview,
                    { clickAction.first.appStoreReview?.positiveAction?.let { setActionInProgress(false); handleClickAction(action(it, null), context) } },
                    { clickAction.first.appStoreReview?.negativeAction?.let { setActionInProgress(false); handleClickAction(action(it, null), context) } }
                )
            }

            ActionType.NEXT_SCREEN -> {
                // Unlike navigateToScreen, this calls the loader directly in the launched scope,
                // so the button is not set to LOADING and no permission list is stored.
                clickAction.first.navigateToScreen?.let { navigationModel ->
                    viewModelScope.launch {
                        LoadScreenByType(navigationModel, this@MediaPickerViewModel, true)(this)
                    }
                }
            }
            ActionType.OPEN_APP_STORE -> {
                AppUtils.findActivity(context)?.let { activity ->
                    AppUtils.openPlayStore(activity)
                }
            }
            ActionType.OPEN_INSTAGRAM -> {
                // A null url falls back to a fixed profile name.
                val url = "https://instagram.com/${clickAction.first.url ?: "example_profile"}"
                try {
                    // The Instagram app is tried first by package name. If that app is not
                    // installed, the same address opens in any viewer instead.
                    val instagramIntent = Intent(Intent.ACTION_VIEW).apply {
                        setPackage("com.instagram.android")
                        data = url.toUri()
                    }
                    context.startActivity(instagramIntent)
                } catch (_: ActivityNotFoundException) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, url.toUri())
                    context.startActivity(browserIntent)
                }
            }

            ActionType.DELETE_ACCOUNT -> {
                viewModelScope.launch { deleteAccountCoroutine(this@MediaPickerViewModel) }
            }

            ActionType.LOG_OUT -> {
                viewModelScope.launch {
                    // The session is cleared and the walkthrough opens whatever the logout call
                    // returns.
                    userRepository.logOut()
                    AnalyticsTracker.clearSession()
                    NavigationUtil.navigateTo(ScreenType.WALKTHROUGH_SCREEN, null) { dialogState.value = it }
                }
            }

            ActionType.SEND_REFERRAL -> {
                // Only a message that starts with https, in any letter case, is shared. Any other
                // message shows a retry toast, and a null referral or message does nothing.
                clickAction.first.referral?.let { referral ->
                    referral.message?.let { text ->
                        if (text.startsWith("https", true)) {
                            ReferralShare.share(context, referral)
                        } else {
                            toasts.value = ToastMessage(context.getString(R.string.err_please_try_again))
                        }
                    }
                }
            }

            ActionType.NAVIGATE_TO_PREV_SCREEN -> {
                // Only the dialog state is reset here. Screen data is not touched.
                dialogState.value = DialogState()
            }

            ActionType.ASK_PERMISSION -> {
                pendingPermission = clickAction.first.askPermission
                // An empty permission type is treated like a missing one and gives null.
                val perms: Array<String>? = clickAction.first.askPermission?.permissionType?.let { type ->
                    if (type.isNotEmpty()) {
                        getDeniedPermissions(context, type)
                    } else {
                        null
                    }
                }
                permissionsToRequest = perms
                // If any permission is still denied, the list is kept and permissionGranted is set
                // to true. If no type was given, the type was empty, or every permission is
                // already granted, the positive action runs at once.
                if (perms != null && perms.isNotEmpty()) {
                    permissionGranted.value = true
                } else {
                    clickAction.first.askPermission?.positiveAction?.let { positive ->
                        setActionInProgress(false)
                        handleClickAction(action(positive, null), context)
                    }
                }
            }

            ActionType.OPEN_BOTTOM_SHEET -> {
                clickAction.first.bottomSheet?.let { model ->
                    bottomSheetModel.value = model
                    setBottomSheetVisible(true)
                }
            }

            ActionType.SHOW_SNACKBAR -> {
                clickAction.first.snackBar?.let { snackModel ->
                    SnackBarManager.setSnackBar(snackModel)
                    val snackAction = snackModel.action
                    // Snackbar loading is set to true before any chained action runs. Only
                    // DISMISS_SNACKBAR below sets it back to false.
                    SnackBarManager.setLoading(true)
                    snackAction?.let { nextAction ->
                        setActionInProgress(false)
                        handleClickAction(action(nextAction, null), context)
                    }
                }
            }

            ActionType.DISMISS_SNACKBAR -> {
                SnackBarManager.setLoading(false)
            }

            ActionType.CALENDAR_EVENT -> {
                // A missing model shows a retry toast, but a missing activity ends silently. The
                // email and call branches follow the same rule.
                if (clickAction.first.calendarModel != null) {
                    AppUtils.findActivity(context)?.let { activity ->
                        AppUtils.addCalendarEvent(
                            activity,
                            clickAction.first.calendarModel,
                            { message -> toasts.value = ToastMessage(message) }
                        )
                    }
                } else {
                    toasts.value = ToastMessage(context.getString(R.string.err_please_try_again))
                }
            }

            ActionType.SEND_EMAIL -> {
                if (clickAction.first.emailModel != null) {
                    AppUtils.findActivity(context)?.let { activity ->
                        AppUtils.sendEmail(
                            activity,
                            clickAction.first.emailModel,
                            { message -> toasts.value = ToastMessage(message) }
                        )
                    }
                } else {
                    toasts.value = ToastMessage(context.getString(R.string.err_please_try_again))
                }
            }

            ActionType.START_CALL -> {
                if (clickAction.first.phoneModel != null) {
                    AppUtils.findActivity(context)?.let { activity ->
                        AppUtils.dialPhone(
                            activity,
                            clickAction.first.phoneModel,
                            { message -> toasts.value = ToastMessage(message) }
                        )
                    }
                } else {
                    toasts.value = ToastMessage(context.getString(R.string.err_please_try_again))
                }
            }

            ActionType.SEND_TEXT -> {
                // Unlike the calendar, email and call branches, a missing activity here also shows
                // the retry toast.
                if (clickAction.first.sendText != null &&
                    AppUtils.findActivity(context) != null
                ) {
                    clickAction.first.sendText?.let { textModel ->
                        AppUtils.findActivity(context)?.let { activity ->
                            AppUtils.sendTextMessage(activity, textModel)
                        }
                    }
                } else {
                    toasts.value = ToastMessage(context.getString(R.string.err_please_try_again))
                }
            }

            ActionType.OPEN_AUXILIARY_SCREEN -> {
                // The model is replaced even when the action carries none, and the visible flag is
                // raised in both cases.
                auxiliaryScreen.value = clickAction.first.auxiliaryScreen
                auxiliaryVisible.value = true
            }

            ActionType.IMAGE_FROM_GALLERY -> {
                // Only raises the flag. No picker intent is started here.
                mediaPickerOpened.value = true
            }

            ActionType.REQUEST_STORAGE_PERMISSIONS -> {
                // Below Android 11 (API 30), read access is checked at runtime. From Android 11
                // on, the flag is set without any check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    val granted = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                    if (granted) {
                        storagePermissionGranted.value = true
                    } else {
                        val askPermission = clickAction.first.askPermission
                        pendingPermission = askPermission
                        if (askPermission != null) {
                            // This repeats the ASK_PERMISSION logic: denied permissions are kept
                            // and flagged, or else the positive action runs.
                            val perms: Array<String>? = askPermission.permissionType?.let { type ->
                                if (type.isNotEmpty()) {
                                    getDeniedPermissions(context, type)
                                } else {
                                    null
                                }
                            }
                            permissionsToRequest = perms
                            if (perms != null && perms.isNotEmpty()) {
                                permissionGranted.value = true
                            } else {
                                clickAction.first.askPermission?.positiveAction?.let { positive ->
                                    setActionInProgress(false)
                                    handleClickAction(action(positive, null), context)
                                }
                            }
                        } else {
                            // This literal message is used only when no permission model was sent.
                            toasts.value = ToastMessage("Storage permission required")
                        }
                    }
                } else {
                    storagePermissionGranted.value = true
                }
            }

            ActionType.REMOVE_MEDIA -> {
                // For example, with picked media [a, b, c], an id of "1" leaves [a, c]. An id of
                // "5" matches no position and leaves the list unchanged, while "-1" or "x" is
                // rejected before the list is touched.
                clickAction.first.removeMedia
                    ?.id
                    ?.toIntOrNull()
                    ?.takeIf { it >= 0 }
                    ?.let { index ->
                        mediaUrisFlow.update { current ->
                            current.filterIndexed { i, _ -> i != index }
                        }
                    }
            }

            ActionType.UPLOAD_IMAGES_TO_S3_AND_SUBMIT_RESPONSE -> {
                // A repeated upload tap returns here after the guard and tracking have already
                // run, so only the launched delayed release clears the guard.
                if (isSubmitting) return
                setButtonState(ButtonState.LOADING)
                isSubmitting = true
                viewModelScope.launch { handleVideoUpload(context, this@MediaPickerViewModel, clickAction.first) }
            }

            else -> Unit
        }
    }

    /**
     * The flag decides whether the screen config is tracked again, and it is passed on to the
     * loader. Tracking uses the config as it was before the load.
     */
    fun fetchScreen(isMediaPickerOpened: Boolean) {
        if (isMediaPickerOpened)
            TrackingUtils.track(screenConfig?.trackingData)
        viewModelScope.launch {
            MediaPickerLoader(this@MediaPickerViewModel, isMediaPickerOpened).load()
        }
    }

    /**
     * The response is stored first, and a null response gives an empty model map. That empty map
     * then leads to fetchScreen.
     */
    fun applyScreenResponse(
        response: ScreenResponseObject?,
        isFromDialog: Boolean,
        context: Context
    ) {
        screenResponse.value = response
        uiModels = response?.ui ?: emptyMap()
        val responseScreenId = response?.currentScreenId
        // A response without a screen id keeps the previous id. The lookup below still uses the
        // response's own id, which is null in that case, so no screen is found.
        responseScreenId?.let { currentScreenId = it }
        if (uiModels.isNotEmpty()) {
            val screen = responseScreenId?.let { uiModels[it] }
            screenConfig = screen?.screenConfig
            TrackingUtils.track(screenConfig?.trackingData)
            // The screen's own action is sent through handleClickAction before the media picker
            // model is set. If a tap guard is active at that moment, the action is dropped.
            screenConfig?.action?.let { screenAction ->
                handleClickAction(action(screenAction, null), context)
            }
            mediaPickerScreen.value = screen?.mediaPickerScreen
            // When the current screen has no media picker model, the screen is fetched again
            // rather than marked as loaded.
            if (getMediaPickerScreen() == null) {
                fetchScreen(isFromDialog)
            } else setScreenState(LoadedState)
        } else {
            fetchScreen(isFromDialog)
        }
    }

    /**
     * The button goes to LOADING before anything else and stays there until other code sets it.
     */
    fun navigateToScreen(
        nextScreen: NavigateToScreenModel,
        isPositiveAction: Boolean
    ) {
        setButtonState(ButtonState.LOADING)
        // Store the default permission list together with its JSON form.
        if (isPositiveAction) {
            // Runs only for positive actions. The list is saved first, then read back from the
            // store and turned into JSON.
            NavListStore.setList(getGrantedPermissions())
            // The Moshi instance and its adapter are built anew on every call. A list ["a", "b"]
            // becomes the JSON text ["a","b"].
            val rawListJson = Moshi.Builder().build()
                .adapter<List<String>>(
                    Types.newParameterizedType(
                        List::class.java,
                        String::class.java
                    )
                )
                .toJson(NavListStore.getList())
            NavListStore.lastKey = rawListJson
        }
        viewModelScope.launch {
            // The loader is called with the launched coroutine's scope and the positive flag.
            LoadScreenByType(nextScreen, this@MediaPickerViewModel, isPositiveAction)(this)
        }
    }

    fun setButtonState(state: ButtonState) {
        buttonState.value = state
    }

    fun setActionInProgress(inProgress: Boolean) {
        actionInProgress.value = inProgress
    }

    fun setScreenState(state: ScreenState) {
        screenState.value = state
    }

    /**
     * LOADING is sticky here. For example, setButtonEnabled(false) during LOADING only records the
     * flag, and the button becomes DISABLED on the first call after something else has moved it
     * out of LOADING.
     */
    fun updateButtonState() {
        if (buttonState.value == ButtonState.LOADING) return
        setButtonState(
            if (buttonEnabled.value) ButtonState.ENABLED else ButtonState.DISABLED
        )
    }

    fun setButtonEnabled(enabled: Boolean) {
        // The wanted flag is stored first so that updateButtonState reads the new value.
        buttonEnabled.value = enabled
        updateButtonState()
    }

    fun setBottomSheetVisible(visible: Boolean) {
        // When asked to show a sheet that is already visible, it is first hidden in a coroutine,
        // so the visibility flips to false and then back to true to show the sheet again.
        if (visible && bottomSheetVisible.value) {
            viewModelScope.launch {
                toggleFlagAfterDelay(this@MediaPickerViewModel)
            }
        } else {
            // Hiding, and showing a sheet that is not yet visible, set the flag directly with no
            // delay.
            bottomSheetVisible.value = visible
        }
    }

}
