/*
 * Holds the Compose and LiveData state of a rapid fire flow and turns server-supplied click
 * actions into changes of that state. handleClickAction resolves the action type and either flips
 * overlay flags that the UI observes (bottom sheet, camera, auxiliary screen, video player, audio
 * recorder, dialog) or launches coroutine helpers that receive this view model: screen loaders,
 * uploads and API calls. loadScreen stores a response, finds its current screen's UI model and
 * starts the audio or video loader, or falls back to RapidFireScreenLoader. isActionInProgress
 * blocks click re-entry, and isSubmitting with canSubmit sets the button state.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.AppUtils
import app.location.TrackingUtils
import app.navigation2.DialogState
import app.navigation2.NavigationCommand
import app.remote.calls.UserRepository
import app.remote.calls.ActionRepository
import app.textfield.LoadingState
import app.textfield.ScreenState
import app.ui.screens.getDeniedPermissions
import app.upload.RapidFireUtils
import app.upload.SnackBarManager
import app.upload.ToastMessage
import com.renvobex.juleo.R
import com.renvobex.juleo.models.dataModels.action.ApiCallOnTapModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.PermissionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.components.VideoPlayerScreenModel
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireAudioScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireCameraScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import kotlinx.coroutines.launch

class RapidFireViewModel : ViewModel() {

    val actionRepository = ActionRepository()
    val userRepository = UserRepository()
    val dialogState = mutableStateOf<NavigationCommand?>(null)
    /**
     * The same state object as dialogState, so a write through either name is seen through both.
     */
    val dialogFlow = dialogState
    val frontCameraReady = mutableStateOf(false)
    val cameraScreenOpen = mutableStateOf(false)
    val rapidFireModel = mutableStateOf<RapidFireScreenModel?>(null)
    /**
     * Nothing in this class assigns it; getRapidFireScreen exposes it.
     */
    val rapidFireScreen = mutableStateOf<RapidFireScreenModel.Screen?>(null)

    val screenState = mutableStateOf<ScreenState>(LoadingState)
    val buttonState = mutableStateOf(ButtonState.ENABLED)

    val canSubmit = mutableStateOf(true)

    /**
     * A plain field, not Compose state, so the UI sees a change only once updateButtonState copies
     * it into buttonState.
     */
    var isSubmitting = false
    val messageEvents = MutableLiveData<ToastMessage>()
    // Internal loading state
    val screenLoading = mutableStateOf(false)
    val pageIndex = mutableIntStateOf(0)
    /**
     * The same LiveData instance as messageEvents.
     */
    val messages = messageEvents
    val cameraScreen = mutableStateOf<RapidFireCameraScreenModel?>(null)

    val videoPlayerModel = mutableStateOf<VideoPlayerScreenModel?>(null)
    val screenResponse = mutableStateOf<ScreenResponseObject?>(null)
    val pendingScreenResponse = mutableStateOf<ScreenResponseObject?>(null)
    /**
     * Starts empty; NAVIGATE_TO_SCREEN and loadScreen overwrite it only with a non-null id, so
     * otherwise the previous id is kept.
     */
    var currentScreenId: String = ""
    /**
     * Replaced on every loadScreen; it becomes an empty map when the response or its ui map is
     * null.
     */
    var screenUiModels: Map<String?, UIModel?> = mapOf()

    val bottomSheet = mutableStateOf<BottomSheetModel?>(null)
    val isBottomSheetVisible = mutableStateOf(false)
    val videoPlayerVisible = mutableStateOf(false)
    /**
     * Decides in OPEN_CAMERA whether the front camera is checked first or the camera screen opens
     * at once.
     */
    val rapidFireCameraAvailable = mutableStateOf(false)


    val auxiliaryScreenVisible = mutableStateOf(false)
    val auxiliaryScreen = mutableStateOf<AuxiliaryScreenModel?>(null)

    val isActionInProgress = mutableStateOf(false)

    // The audio rapid fire route (AudioRapidFireScreen) shares this view model: its recorder
    // screen and overlay flag, the audio permission flag, and the permission request its launcher
    // makes for missingPermissions while permissionRequestNeeded is set.
    val rapidFireAudioScreen = mutableStateOf<RapidFireAudioScreenModel?>(null)
    val rapidFireActive = mutableStateOf(false)
    val audioPermissionGranted = mutableStateOf(false)
    val permissionRequestNeeded = mutableStateOf(false)
    /**
     * Stays null when the action has no askPermission or its permission list is null or empty.
     */
    var missingPermissions: Array<String>? = null
    var pendingPermission: PermissionModel? = null
    // Set when the loaded screen is the audio rapid fire, so startRapidFire runs the audio loader.
    var isAudioRapidFire = false

    /**
     * For example, canSubmit true and not submitting gives ENABLED, submitting gives LOADING
     * whatever canSubmit is, and canSubmit false while idle gives DISABLED.
     */
    fun updateButtonState() {
        setButtonState(
            if (canSubmit.value && !isSubmitting) ButtonState.ENABLED
            else if (isSubmitting) ButtonState.LOADING
            else ButtonState.DISABLED
        )
    }

    /**
     * Within this method the in-progress flag is cleared only by the email, call and review
     * callbacks and just before the nested calls for a snackbar action or a permission's positive
     * action; the other branches leave it set here.
     */
    fun handleClickAction(context: Context, clickAction: ClickActionModel) {

        // Prevent re-entry
        if (isActionInProgress.value) return
        isActionInProgress.value = true

        // Launched before the dispatch, so it runs for every accepted action, including those that
        // return early below.
        viewModelScope.launch {
            DelayedLoadingReset(this@RapidFireViewModel)
        }

        // Tracking
        TrackingUtils.track(clickAction.trackingData)
        // Resolve action type
        val actionType = ActionType.getType(clickAction.type)

        // Action handling
        when (actionType) {

            ActionType.OPEN_BOTTOM_SHEET -> {
                // A null sheet leaves the current sheet and its visibility untouched.
                clickAction.bottomSheet?.let {
                    bottomSheet.value = it
                    isBottomSheetVisible.value = true
                }
            }

            ActionType.OPEN_CAMERA -> {
                // Unlike OPEN_BOTTOM_SHEET, both values are overwritten even when the action
                // carries null.
                bottomSheet.value  = clickAction.bottomSheet
                cameraScreen.value = clickAction.rapidFireCameraScreen

                // checkFrontCamera either marks the front camera ready or posts a toast.
                if (rapidFireCameraAvailable.value) {
                    checkFrontCamera(context)
                } else {
                    cameraScreenOpen.value = true
                }
            }

            ActionType.OPEN_AUXILIARY_SCREEN -> {
                auxiliaryScreen.value = clickAction.auxiliaryScreen
                auxiliaryScreenVisible.value = true
            }

            ActionType.NAVIGATE_TO_SCREEN -> {
                clickAction.navigateToScreen?.nextScreenId?.let {
                    currentScreenId = it
                }
                // With no next id, loading continues from the previous currentScreenId.
                navigateToNextScreen(context)
            }

            ActionType.SHOW_SNACKBAR -> {
                clickAction.snackBar?.let { snackBar ->
                    SnackBarManager.setSnackBar(snackBar)
                    val actionBtn = snackBar.action
                    SnackBarManager.setLoading(true)

                    // The snackbar's own action runs at once as a nested click, so the flag is
                    // cleared first or the re-entry guard would drop it.
                    if (actionBtn != null) {
                        isActionInProgress.value = false
                        handleClickAction(context, actionBtn)
                    }
                }
            }

            ActionType.DISMISS_SNACKBAR -> {
                SnackBarManager.setLoading(false)
            }

            ActionType.SEND_EMAIL -> {
                if (clickAction.emailModel == null) {
                    // setValue delivers synchronously and, as LiveData requires, must run on the
                    // main thread.
                    messageEvents.setValue(
                        ToastMessage(context.getString(R.string.email_not_linked))
                    )
                    // Returns from the whole method, leaving the in-progress flag set.
                    return
                }

                // Without an activity nothing is sent and the flag stays set; the callback clears
                // it through viewModelScope, which runs on the main dispatcher.
                AppUtils.findActivity(context)?.let {
                    AppUtils.sendEmail(
                        it,
                        clickAction.emailModel
                    ) {
                        viewModelScope.launch {
                            isActionInProgress.value = false
                        }
                    }
                }
            }

            ActionType.START_CALL -> {
                if (clickAction.phoneModel == null) {
                    messageEvents.setValue(
                        ToastMessage(context.getString(R.string.email_not_linked))
                    )
                    return
                }

                AppUtils.findActivity(context)?.let {
                    AppUtils.dialPhone(
                        it,
                        clickAction.phoneModel
                    ) {
                        viewModelScope.launch {
                            isActionInProgress.value = false
                        }
                    }
                }
            }

            ActionType.APP_STORE_REVIEW -> {
                // Both callbacks clear the flag, so whichever outcome the review request reports
                // unblocks clicks.
                AppUtils.requestAppReview(
                    context,
                    clickAction.appStoreReview,
                    {
                        viewModelScope.launch {
                            isActionInProgress.value = false
                        }
                    }
                ) {
                    viewModelScope.launch {
                        isActionInProgress.value = false
                    }
                }
            }

            ActionType.EXPAND_THUMBNAIL_AND_OPEN_VIDEO_PREVIEW -> {
                videoPlayerModel.value = clickAction.videoPlayer
                videoPlayerVisible.value = true
            }

            ActionType.CLOSE_VIDEO_PLAYER -> {
                videoPlayerModel.value?.let {
                    // Only a player with an id is hidden; with no model or a null id it stays
                    // visible.
                    if (it.id != null) {
                        videoPlayerVisible.value = false
                    }
                }
            }

            // These types change no state, so the in-progress flag stays as set above.
            ActionType.OPTIONAL_SKIP_UPLOAD -> {}

            ActionType.BACK ->{}

            ActionType.API_CALL_ON_TAP-> {
                // Only the first element's apiCallOnTap is pulled out; the whole pair is still
                // passed to the coroutine.
                val nsAction = action(clickAction, null)
                val apiCallOnTap: ApiCallOnTapModel? = nsAction.first.apiCallOnTap

                viewModelScope.launch {
                    apiCallOnTapCoroutine(
                        apiCallOnTap,
                        this@RapidFireViewModel,
                        context,
                        nsAction
                    )
                }
            }
            ActionType.OPEN_SYSTEM_SETTINGS ->{
                // Opens this app's details page in system settings, built from the activity's
                // package name.
                AppUtils.findActivity(context)?.let {
                    it.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", it.packageName, null)
                        )
                    )
                }

            }

            ActionType.OPEN_INSTAGRAM -> {
                val username = clickAction.url ?: "sample.profile"
                val url = "https://instagram.com/$username"

                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                        `package` = "com.instagram.android"
                        data = url.toUri()
                    })
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                }

            }

            ActionType.PERMISSIONS ->{

            }
            ActionType.DIALOG -> {
                // A new DialogState instance is assigned on every tap.
                dialogState.value = DialogState()
            }

            ActionType.NAVIGATE_TO_NEXT_SCREEN->{
                clickAction.navigateToScreen?.let { nav ->

                    setButtonState(ButtonState.LOADING)

                    viewModelScope.launch {
                        loadScreenSuspend(nav, this@RapidFireViewModel, false)
                    }
                }
            }

            ActionType.NAVIGATE_PAGER ->{

            }
            ActionType.UPLOAD_VIDEO_TO_S3_AND_SUBMIT_RESPONSE ->{

                // Prevent multiple submissions
                if (isSubmitting) return

                // Set button state to loading

                setButtonState(ButtonState.LOADING)

                isSubmitting = true

                rapidFireVideoUploadAction(context, clickAction, this@RapidFireViewModel)

            }

            ActionType.ASK_PERMISSION -> {
                // As on the other screens: the denied permissions are asked by the screen's launcher
                // while permissionRequestNeeded is set; with none to ask, the positive action runs.
                pendingPermission = clickAction.askPermission
                // For example, a null or empty permission list leaves missingPermissions null, so
                // the positive action runs straight away.
                missingPermissions = clickAction.askPermission?.permissionType?.takeIf { it.isNotEmpty() }?.let { getDeniedPermissions(context, it) }
                if (!missingPermissions.isNullOrEmpty()) {
                    permissionRequestNeeded.value = true
                } else {
                    // The flag is cleared so the nested call passes the re-entry guard.
                    clickAction.askPermission?.positiveAction?.let { isActionInProgress.value = false; handleClickAction(context, it) }
                }
            }

            ActionType.OPEN_MICROPHONE -> {
                // The audio recorder opens over the audio rapid fire screen.
                rapidFireAudioScreen.value = clickAction.rapidFireAudioScreen
                rapidFireActive.value = true
            }

            ActionType.UPLOAD_AUDIO_TO_S3_AND_SUBMIT_RESPONSE -> {
                // As the video upload: one submission at a time; the upload callbacks clear the flag.
                if (isSubmitting) return
                setButtonState(ButtonState.LOADING)
                isSubmitting = true
                // Unlike the video upload, which is a plain call, this upload runs in a coroutine.
                viewModelScope.launch { AudioUploader(context, clickAction, this@RapidFireViewModel).upload() }
            }

            ActionType.RAPID_FIRE_CONTINUE ->{

                    clickAction.navigateToScreen?.let { nav ->

                        setButtonState(ButtonState.LOADING)
                        // NavigateToRapidFire is passed as the coroutine's block, bound to this
                        // view model and the navigation model.
                        viewModelScope.launch(block = NavigateToRapidFire(this@RapidFireViewModel, nav))
                    }


            }

            else -> {}
        }
    }


    fun loadScreen(responseObject: ScreenResponseObject?, context: Context) {
        screenResponse.value = responseObject

        // The UI map is stored on the ScreenResponseObject.
        screenUiModels = responseObject?.ui ?: mapOf()
        val responseScreenId = responseObject?.currentScreenId
        // A response without a screen id keeps the previous id for later navigation.
        currentScreenId = responseScreenId ?: currentScreenId

        // If current page has RapidFire, start it directly. Otherwise navigate.
        if (screenUiModels.isNotEmpty()) {
            // The lookup uses only the response's own id, so a null id gives no UI model, a null
            // rapidFireModel, and the navigateToNextScreen path.
            val currentUi = responseScreenId?.let { screenUiModels.getOrDefault(it, null) }
            TrackingUtils.track(currentUi?.screenConfig?.trackingData)

            // rapidFireModel takes the video rapid fire model, else the audio one, and this flag
            // tells startRapidFire which loader to launch.
            isAudioRapidFire = currentUi?.audioRapidFireScreen != null
            rapidFireModel.value = currentUi?.rapidFireScreen ?: currentUi?.audioRapidFireScreen
            if (rapidFireModel.value != null) {
                startRapidFire(context)
            } else {
                navigateToNextScreen(context)
            }
        } else {
            navigateToNextScreen(context)
        }
    }

    fun navigateToNextScreen(context: Context) {
        viewModelScope.launch {
            // Each call launches a new loader; calls are not deduplicated.
            RapidFireScreenLoader(this@RapidFireViewModel, context).run()
        }
    }

    fun checkFrontCamera(context: Context) {

        if (RapidFireUtils.isFrontCameraAvailable(context)) {
            // Only ever set to true here; an unavailable camera posts a fixed toast instead.
            frontCameraReady.value = true
        } else {
            messageEvents.value = ToastMessage("Front camera unavailable. Please restart device and try again.")
        }
    }


    fun startRapidFire(context: Context) {

        // Calls made while a screen is loading are dropped.
        if (screenLoading.value) return
        if (isAudioRapidFire) viewModelScope.launch { RapidFireScreenLoader2(context, this@RapidFireViewModel).invoke() }
        else viewModelScope.launch(block = RapidFireScreenLoad(context, this@RapidFireViewModel))
    }
    fun setButtonState(state: ButtonState) {
       buttonState.value = state
    }

    fun setActionInProgress(value: Boolean) {
        isActionInProgress.value = value
    }

    fun setScreenState(value: ScreenState) {
        screenState.value = value
    }

    val isActionBlocked: Boolean
        get() = isActionInProgress.value ||         buttonState.value == ButtonState.LOADING



    /**
     * These getters read the current state values; when read during composition, the reads
     * subscribe the UI to later changes.
     */
    fun getScreenState(): ScreenState {
        return screenState.value
    }
    fun getRapidFireScreen(): RapidFireScreenModel.Screen? {
        return rapidFireScreen.value
    }
    fun getIsBottomSheetVisible(): Boolean {
        return isBottomSheetVisible.value
    }

    fun getBottomSheet(): BottomSheetModel? {
        return bottomSheet.value
    }
}
