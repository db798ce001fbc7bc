/*
 * Holds the Compose state for the video KYC flow and routes each tapped action to its handler.
 * handleClickAction ignores taps while the loading flag is set, tracks the action, then branches
 * on its type. Some branches only change state that the UI reads; others launch coroutines in
 * viewModelScope or hand this view model to helper classes that update its fields. loadScreen
 * stores a server response and its UI model map, then either starts video KYC or falls back to
 * fetchScreen. requestInFlight and buttonEnabled together decide the button state in
 * updateButtonState.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.location.AppUtils
import app.navigation2.DialogState
import app.navigation2.NavigationCommand
import app.remote.calls.UserRepository
import app.remote.calls.ActionRepository
import app.textfield.LoadingState
import app.textfield.ScreenState
import app.upload.RapidFireUtils
import app.upload.SnackBarManager
import app.upload.ToastMessage
import app.location.TrackingUtils
import com.renvobex.juleo.R
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.components.VideoPlayerScreenModel
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireCameraScreenModel
import com.renvobex.juleo.models.dataModels.screens.VideoKycScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class VideoKycViewModel : ViewModel()
{
    val actionRepository = ActionRepository()
    val userRepository = UserRepository()

    val dialogState = mutableStateOf<NavigationCommand?>( null )

    /**
     * This is the same state object as dialogState, not a copy, so a write through either one is
     * seen by both.
     */
    val dialogFlow = dialogState

    val frontCameraReady = mutableStateOf( false )
    val rapidFireStarted = mutableStateOf( false )

    val videoKycModel = mutableStateOf<VideoKycScreenModel?>( null )

    val videoKycScreenState = mutableStateOf<VideoKycScreenModel.Screen?>(null)

    @JvmField
    val screenState = mutableStateOf<ScreenState>( LoadingState )
    val buttonState = mutableStateOf<ButtonState>( ButtonState.ENABLED )
    val buttonEnabled = mutableStateOf( true )
    val messageSource = MutableLiveData<ToastMessage>()

    val videoKycLoading = mutableStateOf( false )

    val screenIndex = mutableIntStateOf( 0 )
    /**
     * While this is true, a second video upload is blocked; updateButtonState also reads it to
     * show loading.
     */
    var requestInFlight = false

//live data
    val messages: MutableLiveData<ToastMessage> = messageSource

    val rapidFireCamera = mutableStateOf<RapidFireCameraScreenModel?>( null )

    val videoPlayer = mutableStateOf<VideoPlayerScreenModel?>( null )

    val screenResponse = mutableStateOf<ScreenResponseObject?>( null )

    val pendingScreenResponse = mutableStateOf< ScreenResponseObject?>( null )

    /**
     * This is the screen id used for later fetches. It is set by navigation actions and by loaded
     * responses, and keeps its old value when a response carries no id.
     */
    var currentScreenId = ""

    /**
     * These are the server UI models keyed by screen id; each loadScreen replaces the map rather
     * than merging into it.
     */
    var uiModels = mapOf<String?, UIModel?>()

    @JvmField
    val bottomSheet = mutableStateOf<BottomSheetModel?>( null )
    val bottomSheetVisible = mutableStateOf( false )

    val videoPlayerVisible = mutableStateOf(false)

    val rapidFireAvailable = mutableStateOf(false)

    val auxiliaryVisible = mutableStateOf( false )

    val auxiliaryScreen = mutableStateOf<AuxiliaryScreenModel?>( null )

    val loading = mutableStateOf( false )

    fun getBottomSheet(): BottomSheetModel? = bottomSheet.value

    fun getVideoKycScreen(): VideoKycScreenModel.Screen?{
        return videoKycScreenState.value
    }

    fun getScreenState(): ScreenState{
        return screenState.value
    }



    fun isBottomSheetVisible() = bottomSheetVisible.value


    fun handleClickAction( context: Context, clickAction: ClickActionModel )
    {
        // This guard lets only one action through at a time. Nested actions (app review answers
        // and snackbar actions) call setLoading(false) first so that their recursive call is not
        // dropped here.
        if ( loading.value )
        {
            return
        }
        setLoading( true )

        // The HideLoadingAfterDelayButton coroutine is launched alongside the action; the action
        // below does not wait for it.
        viewModelScope.launch()
        {
            HideLoadingAfterDelayButton( this@VideoKycViewModel )
        }

        TrackingUtils.track( clickAction.trackingData )
        // The type is resolved from the action's type string. Types not listed below fall to the
        // empty else branch and only get tracked.
        val actionType = ActionType.getType( clickAction.type )

        when ( actionType )
        {
            ActionType.SEND_EMAIL ->
            {
                // A missing email model shows a generic retry toast. postValue allows this to be
                // called from any thread.
                if ( clickAction.emailModel == null )
                {
                    val strMessage = context.getString( R.string.something_wrong_try_again )
                    messageSource.postValue( ToastMessage( strMessage ) )
                } else
                {
                    // If no activity can be found from the context, nothing happens and no message
                    // is shown.
                    val activity = AppUtils.findActivity( context )
                    activity?.let {
                        AppUtils.sendEmail( activity, clickAction.emailModel, SubViewModelCallbacks( this, 2 ) )
                    }
                }

            }
            ActionType.START_CALL ->
            {
                if ( clickAction.phoneModel == null )
                {
                    val strMessage = context.getString( R.string.something_wrong_try_again )
                    messageSource.postValue( ToastMessage( strMessage ) )
                } else
                {
                    val activity = AppUtils.findActivity( context )
                    activity?.let {
                        AppUtils.dialPhone( activity, clickAction.phoneModel, SubViewModelCallbacks( this, 3 ) )
                    }
                }
            }

            ActionType.NAVIGATE_TO_SCREEN -> {
                // The id changes only when the action supplies one; otherwise fetchScreen runs
                // with currentScreenId unchanged.
                clickAction.navigateToScreen?.let { screen ->
                    screen.nextScreenId?.let {
                        currentScreenId = it
                    }
                }
                fetchScreen( context )
            }

            ActionType.API_CALL_ON_TAP ->{
                // The first part of the pair carries apiCallOnTap, and the whole pair is also
                // passed to the handler.
                val pair = action( clickAction, null )
                val apiCallOnTap = pair.first.apiCallOnTap
                viewModelScope.launch {
                    ApiCallOnTapAction3( apiCallOnTap, this@VideoKycViewModel, context, pair )
                }
            }
            ActionType.APP_STORE_REVIEW -> {
                // Each review callback clears loading before running its follow-up action; without
                // that, the guard at the top would drop the follow-up.
                AppUtils.requestAppReview( context,
                    clickAction.appStoreReview,
                    { clickAction.appStoreReview?.positiveAction?.let { setLoading( false ); handleClickAction( context, it ) } },
                    { clickAction.appStoreReview?.negativeAction?.let { setLoading( false ); handleClickAction( context, it ) } }
                )
            }
            ActionType.LAUNCH_DIALOG -> {
                // A fresh DialogState is set, and no data from the click action is passed to it.
                dialogState.value = DialogState()
            }


            ActionType.EXPAND_THUMBNAIL_AND_OPEN_VIDEO_PREVIEW -> {
                videoPlayer.value = clickAction.videoPlayer
                videoPlayerVisible.value = true
            }

            ActionType.CLOSE_VIDEO_PLAYER -> {
                // The player is hidden only when the current video model has an id; the model
                // itself stays set.
                if (videoPlayer.value?.id != null) {
                    videoPlayerVisible.value = false
                }
            }


            ActionType.RAPID_FIRE -> {
                bottomSheet.value = clickAction.bottomSheet
                rapidFireCamera.value = clickAction.rapidFireCameraScreen

                // When rapid fire is available, the front camera is checked first. Otherwise
                // rapidFireStarted is set directly, skipping the camera check.
                if (rapidFireAvailable.value) {
                    checkFrontCamera(context)
                } else {
                    rapidFireStarted.value = true
                }
            }
            ActionType.VIDEO_KYC ->{

                // Without navigateToScreen nothing happens and the button keeps its current state.
                clickAction.navigateToScreen?.let { navigateToScreen ->
                    setButtonState(ButtonState.LOADING)
                    viewModelScope.launch {
                        NavigateToScreenCoroutine3( navigateToScreen, this@VideoKycViewModel, false ).run()
                    }
                }
            }

            ActionType.UPLOAD_VIDEO_TO_S3_AND_SUBMIT_RESPONSE ->{
                // The button switches to loading and requestInFlight is set before the upload
                // begins, so a repeat tap during the upload does nothing.
                if (!requestInFlight) {
                    setButtonState(ButtonState.LOADING)
                    requestInFlight = true
                    kycVideoUploadAction( context, clickAction, this@VideoKycViewModel )

                }
            }

            ActionType.OPEN_SYSTEM_SETTINGS -> {
                // This opens this app's details page in system settings, with the package URI
                // built from the found activity.
                AppUtils.findActivity( context )?.let { activity ->
                    val intent = Intent( android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS ).apply {
                        data = Uri.fromParts( "package", activity.packageName, null )
                    }
                    activity.startActivity( intent )
                }
            }

            ActionType.SHOW_FINAL_OFFER ->{

                clickAction.navigateToScreen?.let { navigateToScreen ->
                    setButtonState(ButtonState.LOADING)
                    // This runs directly, not in a coroutine launched here, right after the button
                    // is set to loading.
                    CopyResponseAndNavigate( this@VideoKycViewModel, navigateToScreen )
                }

            }

            ActionType.OPEN_BOTTOM_SHEET ->{
                clickAction.bottomSheet?.let {
                    bottomSheet.value = it
                    bottomSheetVisible.value = true
                }
            }

            ActionType.SHOW_SNACKBAR ->{
                // The snackbar's own loading flag is switched on, then any nested action runs at
                // once with this view model's guard cleared.
                clickAction.snackBar?.let { snackBar ->
                    SnackBarManager.setSnackBar( snackBar )
                    val nestedAction = snackBar.action
                    SnackBarManager.setLoading( true )
                    nestedAction?.let {
                        setLoading( false )
                        handleClickAction( context, it )
                    }
                }
            }

            ActionType.DISABLE_SCREEN_FOR_ACTION ->{
                // This clears SnackBarManager's loading flag, which the snackbar branch sets, and
                // leaves this view model's loading flag as it is.
                SnackBarManager.setLoading( false )
            }

            ActionType.OPEN_AUXILIARY_SCREEN ->{
                auxiliaryScreen.value = clickAction.auxiliaryScreen
                auxiliaryVisible.value = true
            }

            ActionType.OPEN_INSTAGRAM ->{
                // A fixed profile path is used when the action has no url.
                val instaUrl = "https://instagram.com/${clickAction.url ?: "example.profile"}"
                // setPackage limits the intent to the Instagram app, which makes startActivity
                // throw when that app is missing.
                try {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setPackage("com.instagram.android")
                        data = Uri.parse(instaUrl)
                    }
                    context.startActivity(intent)
                } catch (e: android.content.ActivityNotFoundException) {
                    // Instagram app not installed, open in browser
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(instaUrl)))
                }
            }

            else ->{

            }
        }
    }

    /**
     * Stores the response, then decides the next step. If the UI map holds a model with a video
     * KYC screen for the response's screen id, video KYC starts; an empty map, a missing model or
     * a model without that screen all lead to fetchScreen. For example, ui = {a: model with
     * videoKycScreen} with currentScreenId = a starts KYC, while currentScreenId = b fetches
     * instead.
     */
    fun loadScreen(screenResponse: ScreenResponseObject?, context: Context){
        this.screenResponse.value = screenResponse
        uiModels = screenResponse?.ui ?: mapOf()
        screenResponse?.currentScreenId?.let {
            currentScreenId = it
        }
        if( uiModels.isNotEmpty() ){
            // The lookup uses the response's id, not the currentScreenId field, so a response
            // without an id matches only a model stored under a null key.
            val model = uiModels.getOrDefault( screenResponse?.currentScreenId, null )
            TrackingUtils.track( model?.screenConfig?.trackingData )
            videoKycModel.value = model?.videoKycScreen
            if( videoKycModel.value != null )
                startVideoKyc( context )
            else
                fetchScreen( context )
        }else{
            fetchScreen( context )
        }
    }

    /**
     * Each call launches a new loader coroutine; overlapping calls are not merged.
     */
    fun fetchScreen( context: Context ){
        viewModelScope.launch{
            VideoKycScreenLoader( this@VideoKycViewModel, context ).run()
        }
    }

    fun checkFrontCamera( context: Context ) {
        if( RapidFireUtils.isFrontCameraAvailable( context ) ){
            frontCameraReady.value = true} else{
            // Setting LiveData.value directly must happen on the main thread, unlike the postValue
            // calls above.
            messageSource.value = ToastMessage( "Front camera unavailable. Please restart device and try again." )
        }
    }

    fun startVideoKyc( context: Context ){
        // Repeat starts are ignored while videoKycLoading is true.
        if( videoKycLoading.value )
            return


        // VideoKycScreenLoad is passed as the coroutine's block.
        viewModelScope.launch( block = VideoKycScreenLoad( context, this@VideoKycViewModel ) )
    }

    fun setButtonState( state: ButtonState ){
        buttonState.value = state
    }

    fun setLoading( isLoading: Boolean ){
        loading.value = isLoading
    }

    fun setScreenState( state: ScreenState ){
        screenState.value = state

    }

    /**
     * This is true when either the tap guard or the button's own loading state is on.
     */
    fun isButtonLoading(): Boolean = loading.value || buttonState.value == ButtonState.LOADING

    fun updateButtonState(){
        // The order of the checks matters. An enabled button with no request is enabled, and any
        // request in flight shows loading whether or not the button is enabled. Only a disabled
        // button with no request becomes disabled.
        setButtonState(
            when {
                buttonEnabled.value && !requestInFlight -> ButtonState.ENABLED
                requestInFlight -> ButtonState.LOADING
                else -> ButtonState.DISABLED
            } )
    }
}
