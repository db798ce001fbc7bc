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
import app.common.ContextLambda
import app.dispatch.ClickActionCallback
import app.location.AppUtils
import app.location.TrackingUtils
import app.messages.ToastHelper
import app.navigation2.DialogState
import app.remote.calls.ActionQueue
import app.remote.calls.NavigationQueue
import app.screens.MultiActionLambda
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

class AccountViewModel2 : ViewModel() {
    private val screenTag: String? = this::class.simpleName
    private val stateHolder = ActionQueue()
    private val navigationHolder = NavigationQueue(0)
    private val dialogState = mutableStateOf<DialogState?>(null)
    val dialogStateView: MutableState<DialogState?> = dialogState
    private val screenState = mutableStateOf<ScreenState>(LoadingState)
    private val mediaPickerScreen = mutableStateOf<MediaPickerScreenModel?>(null)
    private var currentScreenId: String? = ""
    private val buttonState = mutableStateOf(ButtonState.ENABLED)
    private val buttonEnabled = mutableStateOf(true)
    private val toasts = MutableLiveData<ToastMessage>()
    val toastsView: LiveData<ToastMessage> = toasts
    val bottomSheetModel: MutableState<BottomSheetModel?> = mutableStateOf<BottomSheetModel?>(null)
    private val auxiliaryScreen = mutableStateOf<AuxiliaryScreenModel?>(null)
    private val bottomSheetVisible = mutableStateOf(false)
    private val auxiliaryVisible = mutableStateOf(false)
    var uiModels: Map<String, UIModel> = emptyMap()
    val screenResponse = mutableStateOf<ScreenResponseObject?>(null)
    private val pendingResponse = mutableStateOf<ScreenResponseObject?>(null)
    private val permissionGranted = mutableStateOf(false)
    private val actionInProgress = mutableStateOf(false)
    val dialogDismissed = mutableStateOf(false)
    val mediaSelectionEnabled = mutableStateOf(false)
    val mediaCount = mutableIntStateOf(0)

    private val storagePermissionGranted = mutableStateOf(false)

    private val mediaPickerOpened = mutableStateOf(false)
    private val loadingFlow = MutableStateFlow(false)
    val loadingFlowView = loadingFlow
    private val busyFlow = MutableStateFlow(false)
    val busyFlowView = busyFlow
    private val pickedUriFlow = MutableStateFlow<Uri?>(null)
    val pickedUriFlowView = pickedUriFlow
    private val mediaUrisFlow = MutableStateFlow<List<Uri>>(emptyList())
    val mediaUrisFlowView = mediaUrisFlow
    var permissionsToRequest: Array<String>? = null
    var pendingPermission: PermissionModel? = null
    var isSubmitting = false
    private var screenConfig: ScreenConfig? = null

    private suspend fun processBitmap(bitmap: Bitmap): Bitmap =
        withContext(
            Dispatchers.Default
        ) { return@withContext BitmapCompressor.compress(bitmap) }

    private fun rotateBitmap(
        bitmap: Bitmap,
        degrees: Float
    ): Bitmap {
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

    fun getMediaPickerScreen(): MediaPickerScreenModel? {
        return mediaPickerScreen.value
    }

    fun getScreenResponse(): ScreenResponseObject? = screenResponse.value

    fun handleClickAction(
        clickAction: Pair<ClickActionModel, Any?>,
        context: Context
    ) {
        // Taps are dropped while an earlier action is still in flight; branches that chain into
        // another action clear this flag first, or the nested call would return here at once.
        if (actionInProgress.value) return
        setActionInProgress(true)
        viewModelScope.launch {
            // This save is launched for every action type, before the type is even read, so it
            // runs alongside whatever the branch below starts.
            saveFile()
        }
        TrackingUtils.track(clickAction.first.trackingData)
        when (ActionType.getType(clickAction.first.type)) {
            ActionType.DISMISS_CLICK -> {
                clickAction.first.navigateToScreen?.let { navigationModel ->
                    viewModelScope.launch {
                        saveFile(navigationModel)
                    }
                }
            }

            ActionType.POSITIVE_ACTION -> {
                clickAction.first.navigateToScreen?.let { navigationModel ->
                    navigateToScreen(navigationModel, false)
                }
            }

            ActionType.NEUTRAL_ACTION -> {
                clickAction.first.navigateToScreen?.let { navigationModel ->
                    viewModelScope.launch {
                        saveFile(navigationModel)
                    }
                }
            }
            ActionType.API_ONLY_ACTION -> {
                val apiCall = clickAction.first.apiCallOnTap
                viewModelScope.launch {
                    updateFile(apiCall, clickAction, context)
                }
            }

            ActionType.CLOSE_DIALOG -> {
                clickAction.first.navigateToScreen?.let { navigationModel ->
                    val orig = getScreenResponse()
                    // The current response is kept as refreshed, with its popup id set to the next
                    // screen id, in pendingResponse rather than screenResponse, so the visible
                    // screen stays the same while the dialog state is reset.
                    pendingResponse.value = orig?.copy(isRefreshed = true, popupId = navigationModel.nextScreenId)
                    dialogState.value = DialogState()
                }
            }

            ActionType.OPEN_MAPS -> {
                AppUtils.openMaps(
                    context,
                    clickAction.first.openMaps,
                    ContextLambda(context, 5)
                )
            }
            ActionType.OPEN_DEEPLINK -> {
                AppUtils.openDeeplink(
                    context,
                    clickAction.first.openDeeplink,
                    ContextLambda(context, 6)
                )
            }
            ActionType.CHANGE_SCREEN -> {
                clickAction.first.navigateToScreen?.let { navigationModel ->
                    navigationModel.nextScreenId?.let { currentScreenId = it }
                }
                // Runs even when no navigation model came with the action; the screen id then
                // stays as it was and the same screen is fetched again.
                fetchScreen(true)
            }
            ActionType.OPEN_APP_SETTINGS -> {
                val activity = AppUtils.findActivity(context)
                activity?.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.packageName, null)
                    )
                )
            }
            ActionType.APP_STORE_REVIEW -> {
                AppUtils.requestAppReview(
                    context,
                    clickAction.first.appStoreReview,
                    ClickActionCallback(clickAction, this, context, 11),
                    MultiActionLambda(clickAction, this, context, 29)
                )
            }

            ActionType.POSITIVE_MULTI_ACTION -> {
                clickAction.first.navigateToScreen?.let { navigationModel ->
                    viewModelScope.launch {
                        updateFile(navigationModel)
                    }
                }
            }
            ActionType.OPEN_PLAY_STORE -> {
                AppUtils.findActivity(context)?.let { activity ->
                    AppUtils.openPlayStore(activity)
                }
            }
            ActionType.OPEN_INSTAGRAM_ACTION -> {
                // A null url falls back to a fixed profile name. The Instagram app is tried first,
                // and if no activity can take the intent the same url opens in a browser.
                val url = "https://instagram.com/${clickAction.first.url ?: "example_profile"}"
                try {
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

            ActionType.DELETE_ACCOUNT_CALL -> {
                viewModelScope.launch { deleteAccount() }
            }

            ActionType.WALKTHROUGH_LOAD_ACTION -> {
                viewModelScope.launch { loadWalkthrough() }
            }

            ActionType.COPY_TEXT -> {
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

            ActionType.OPEN_DIALOG -> {
                dialogState.value = DialogState()
            }

            ActionType.ALERT_PERMISSION_BOTTOM -> {
                pendingPermission = clickAction.first.askPermission
                val perms: Array<String>? = clickAction.first.askPermission?.permissionType?.let { type ->
                    if (type.isNotEmpty()) {
                        PermissionHelper.permissionsFor(context, type)
                    } else {
                        null
                    }
                }
                permissionsToRequest = perms
                if (perms != null && perms.isNotEmpty()) {
                    // A non-empty list only raises the flag; the request itself is made by whoever
                    // watches permissionGranted and reads permissionsToRequest.
                    permissionGranted.value = true
                } else {
                    // With nothing to request, the positive action runs at once, as if the
                    // permission had already been granted.
                    clickAction.first.askPermission?.positiveAction?.let { positive ->
                        setActionInProgress(false)
                        handleClickAction(action(positive, null), context)
                    }
                }
            }

            ActionType.SHOW_BOTTOM_SHEET -> {
                clickAction.first.bottomSheet?.let { model ->
                    bottomSheetModel.value = model
                    setBottomSheetVisible(true)
                }
            }

            ActionType.SHOW_SNACK -> {
                clickAction.first.snackBar?.let { snackModel ->
                    SnackBarManager.setSnackBar(snackModel)
                    val snackAction = snackModel.action
                    SnackBarManager.setLoading(true)
                    snackAction?.let { nextAction ->
                        setActionInProgress(false)
                        handleClickAction(action(nextAction, null), context)
                    }
                }
            }

            ActionType.HIDE_SNACK -> {
                SnackBarManager.setLoading(false)
            }

            ActionType.APP_ADD_CALENDAR_EVENT -> {
                if (clickAction.first.calendarModel != null) {
                    AppUtils.findActivity(context)?.let { activity ->
                        AppUtils.addCalendarEvent(
                            activity,
                            clickAction.first.calendarModel,
                            NavigationCallback(this, 5)
                        )
                    }
                } else {
                    toasts.value = ToastMessage(context.getString(R.string.err_please_try_again))
                }
            }

            ActionType.APP_SEND_EMAIL -> {
                if (clickAction.first.emailModel != null) {
                    AppUtils.findActivity(context)?.let { activity ->
                        AppUtils.sendEmail(
                            activity,
                            clickAction.first.emailModel,
                            NavigationCallback(this, 6)
                        )
                    }
                } else {
                    toasts.value = ToastMessage(context.getString(R.string.err_please_try_again))
                }
            }

            ActionType.APP_DIAL_PHONE -> {
                if (clickAction.first.phoneModel != null) {
                    AppUtils.findActivity(context)?.let { activity ->
                        AppUtils.dialPhone(
                            activity,
                            clickAction.first.phoneModel,
                            NavigationCallback(this, 7)
                        )
                    }
                } else {
                    toasts.value = ToastMessage(context.getString(R.string.err_please_try_again))
                }
            }

            ActionType.APP_SEND_TEXT_MESSAGE -> {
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

            ActionType.SHOW_AUXILIARY_SCREEN -> {
                auxiliaryScreen.value = clickAction.first.auxiliaryScreen
                auxiliaryVisible.value = true
            }

            ActionType.MEDIA_PICKER_ACTION -> {
                mediaPickerOpened.value = true
            }

            ActionType.REQUEST_STORAGE_PERMISSIONS -> {
                // Only below Android 11 is READ_EXTERNAL_STORAGE checked; from Android 11 on,
                // storage counts as granted without any check.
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
                            val perms: Array<String>? = askPermission.permissionType?.let { type ->
                                if (type.isNotEmpty()) {
                                    PermissionHelper.permissionsFor(context, type)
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
                            // With no permission model to fall back on, the user only gets a toast
                            // and no request is made.
                            ToastHelper.post("Storage permission required", toasts)
                        }
                    }
                } else {
                    storagePermissionGranted.value = true
                }
            }

            ActionType.MEDIA_SELECTION_ACTION -> {
                // The media id is read as a list index; ids that are not numbers or are negative
                // are ignored, and an index past the end removes nothing.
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

            ActionType.CONFIRM_API_CALL_GET -> {
                // isSubmitting is a second guard beside actionInProgress, so a confirm tap cannot
                // start a second upload while one is running.
                if (isSubmitting) return
                setButtonState(ButtonState.LOADING)
                isSubmitting = true
                viewModelScope.launch { uploadMedia(context, clickAction.first) }
            }

            else -> Unit
        }
    }

    /**
     * The flag is tracked only when true, and the track uses screenConfig from the last applied
     * response.
     */
    fun fetchScreen(isMediaPickerOpened: Boolean) {
        if (isMediaPickerOpened)
            TrackingUtils.track(screenConfig?.trackingData)
        viewModelScope.launch {
            loadMediaPicker(isMediaPickerOpened)
        }
    }

    fun applyScreenResponse(
        response: ScreenResponseObject?,
        isFromDialog: Boolean,
        context: Context
    ) {
        screenResponse.value = response
        // A null response or one without ui clears uiModels, which sends the flow to fetchScreen
        // below.
        uiModels = response?.ui ?: emptyMap()
        val responseScreenId = response?.currentScreenId
        responseScreenId?.let { currentScreenId = it }
        if (uiModels.isNotEmpty()) {
            // Config and media picker are looked up under the screen id the response reports; when
            // it is missing, both become null.
            val screen = responseScreenId?.let { uiModels[it] }
            screenConfig = screen?.screenConfig
            TrackingUtils.track(screenConfig?.trackingData)
            // A screen-level action runs as soon as the response is applied, through the same path
            // as a tap, so a running action blocks it.
            screenConfig?.action?.let { screenAction ->
                handleClickAction(action(screenAction, null), context)
            }
            mediaPickerScreen.value = screen?.mediaPickerScreen
            // Without a media picker model the screen is fetched again rather than shown as
            // loaded.
            if (getMediaPickerScreen() == null) {
                fetchScreen(isFromDialog)
            } else setScreenState(LoadedState)
        } else {
            fetchScreen(isFromDialog)
        }
    }

    fun navigateToScreen(
        nextScreen: NavigateToScreenModel,
        isPositiveAction: Boolean
    ) {
        setButtonState(ButtonState.LOADING)
        // Store the default permission list together with its JSON form.
        if (isPositiveAction) {
            NavListStore.setList(PermissionHelper.defaultPermissions())
            // The list is serialized with a List<String> adapter, e.g. ["a","b"] becomes the
            // string "[\"a\",\"b\"]".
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
            loadScreen(nextScreen, isPositiveAction)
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

    fun updateButtonState() {
        // While loading, enabled changes are only recorded; the next call after loading ends
        // applies them.
        if (buttonState.value == ButtonState.LOADING) return
        setButtonState(
            if (buttonEnabled.value) ButtonState.ENABLED else ButtonState.DISABLED
        )
    }

    fun setButtonEnabled(enabled: Boolean) {
        buttonEnabled.value = enabled
        updateButtonState()
    }

    fun setBottomSheetVisible(visible: Boolean) {
        // When asked to show a sheet that is already visible, it is first hidden in a coroutine,
        // so the visibility flips to false and the sheet can be shown again; true is not set here.
        if (visible && bottomSheetVisible.value) {
            viewModelScope.launch {
                bottomSheetVisible.value = false
            }
        } else {
            bottomSheetVisible.value = visible
        }
    }

}
