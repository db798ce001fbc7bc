/*
 * Holds a video call screen's state and listens to the HMS SDK session. onScreenLoaded picks the
 * UI model for the response's screen id, stores the call settings, and either marks the screen
 * loaded or fetches again. VideoCallJoinCoroutine then joins with this object as listener, and the
 * SDK callbacks keep the peer lists and mute state in Compose state. Taps go through
 * onClickAction, which lets one action run at a time via isActionInProgress. Ending a call stops
 * the notification service and posts on EventBus, whose observer sets isCallEnded.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.EventBus
import app.location.TrackingUtils
import app.navigation2.DialogState
import app.navigation2.NavigationCommand
import app.remote.calls.UserRepository
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ScreenState
import app.ui.AppContextHolder
import app.upload.ToastMessage
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.components.VideoCallModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.VideoCallScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.renvobex.juleo.service.notification.CallNotificationService
import com.renvobex.juleo.ui.util.SelectionStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSLocalPeer
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRemovedFromRoom
import live.hms.video.sdk.models.HMSRoleChangeRequest
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import live.hms.video.sdk.models.trackchangerequest.HMSChangeTrackStateRequest

/**
 * VideoCallViewModel: HMS SDK lifecycle + VideoCall screen state.
 */
class VideoCallViewModel : ViewModel(), HMSUpdateListener {

    /**
     * The simple class name tags every log line here and in VideoCallJoinCoroutine.
     */
    val logTag = VideoCallViewModel::class.simpleName

    val mutableEvents = MutableLiveData<ToastMessage?>()
    /**
     * This is the same LiveData object as mutableEvents under a second name, so writes through
     * either name reach all observers.
     */
    val events: MutableLiveData<ToastMessage?> = mutableEvents

    val isConnecting = mutableStateOf(false)
    val isCallInitiated = mutableStateOf(false)
    internal val _isCallJoined = mutableStateOf(false)
    private val _bottomSheet = mutableStateOf<BottomSheetModel?>(null)
    val isBottomSheetVisible = mutableStateOf(false)
    internal val _peers = mutableStateOf<List<*>>(emptyList<Any>())
    internal val _remotePeers = mutableStateOf<List<*>>(emptyList<Any>())
    val localPeer = mutableStateOf<HMSLocalPeer?>(null)
    /**
     * Holds per-peer colors keyed by peer id, in insertion order; onJoin replaces the local peer's
     * entry.
     */
    val peerColors = linkedMapOf<String, Color>()
    var uiMap: Map<String?, UIModel?> = emptyMap()
        internal set
    private val _screenState = mutableStateOf<ScreenState>(LoadingState)
    val actionQueue = UserRepository()
    val dialogState = mutableStateOf<NavigationCommand?>(null)
    /**
     * This is an alias of dialogState, not a copy: both names refer to one state holder.
     */
    val dialogStateCopy = dialogState
    val isCallStarted = mutableStateOf(false)
    val isActionInProgress = mutableStateOf(false)
    val screenResponse = mutableStateOf<ScreenResponseObject?>(null)
    /**
     * It stays empty until onScreenLoaded gets a response with a non-null screen id; a null id
     * keeps the previous value.
     */
    var currentScreenId = ""
        internal set
    val buttonState = mutableStateOf(ButtonState.ENABLED)
    val isLoading = mutableStateOf(false)
    val pendingScreenResponse = mutableStateOf<ScreenResponseObject?>(null)
    val isCallEnded = mutableStateOf(false)
    /**
     * onError uses this for its retryable terminal codes, and only the values 0 and 1 are ever
     * set.
     */
    val retryCount = mutableStateOf(0)

    var videoCallScreen: VideoCallScreenModel? = null
    var videoCallModel: VideoCallModel? = null
    var selectionStateManager: SelectionStateManager? = null
    var hmsSdk: HMSSDK? = null
    /**
     * VideoCallJoinCoroutine assigns this right before join; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hmsConfig: HMSConfig
    var hmsLocalPeer: HMSLocalPeer? = null
    /**
     * Kept in a field so the same instance can be passed to removeObserver in onCleared.
     */
    private val callEndedObserver = Observer<Any?> { isCallEnded.value = true }

    /**
     * observeForever has no lifecycle owner, so the registration lasts until onCleared removes it.
     * Every live instance receives the event, not only the one that ended the call.
     */
    init {
        // Observe call end from notification action and react in the active VM
        EventBus.callEnded.observeForever(callEndedObserver)
    }

    override fun onCleared() {
        EventBus.callEnded.removeObserver(callEndedObserver)
        super.onCleared()
    }

    /**
     * postValue delivers on the main thread later, where callEndedObserver sets isCallEnded.
     * isCallEnded is therefore not yet true when this returns.
     */
    fun endCallAndNotification() {
        Log.d(logTag, "endCallAndNotification() invoked")
        val application = AppContextHolder.getInstance()
        val intent = Intent(application, CallNotificationService::class.java)
        AppContextHolder.getInstance().stopService(intent)
        EventBus.callEnded.postValue(Unit)
    }

    fun getBottomSheet(): BottomSheetModel? = _bottomSheet.value

    fun getPeers() = _peers.value

    fun getScreenState() = _screenState.value

    fun isCallJoined(): Boolean = _isCallJoined.value

    /**
     * A tap is ignored while another action is marked in progress. Each branch decides the flag's
     * fate: the toggles clear it at once, END_CALL clears it only before chaining, and the other
     * branches leave it set here.
     */
    fun onClickAction(clickAction: Pair<ClickActionModel, *>, context: Context) {
        if (isActionInProgress.value) {
            return
        }
        setActionInProgress(true)
        viewModelScope.launch {
            dismissAfterDelay()
        }
        TrackingUtils.track(clickAction.first.trackingData)
        val action = clickAction.first
        when (ActionType.getType(action.type)) {
            ActionType.NAVIGATE_WITH_LOADING -> {
                val navigateToScreen = action.navigateToScreen
                if (navigateToScreen != null) {
                    // The state is set before the launch, so it already reads LOADING while
                    // NavigateScreenJob runs.
                    buttonState.value = ButtonState.LOADING
                    viewModelScope.launch {
                        NavigateScreenJob(this@VideoCallViewModel, navigateToScreen)()
                    }
                }
            }

            ActionType.NAVIGATE_TO_SCREEN -> {
                val navigateToScreen = action.navigateToScreen
                if (navigateToScreen != null) {
                    viewModelScope.launch {
                        VideoCallNavigateCoroutine(navigateToScreen, this@VideoCallViewModel)
                    }
                }
            }

            ActionType.SHOW_CONFIRMATION -> {
                val navigateToScreen = action.navigateToScreen
                if (navigateToScreen != null) {
                    // Navigation is deferred: the target is stored as a copy of the current
                    // response with refreshPage set, and a dialog opens. Nothing here navigates,
                    // and a null screenResponse leaves the pending value null.
                    pendingScreenResponse.value = screenResponse.value?.copy(
                        currentScreenId = navigateToScreen.nextScreenId,
                        refreshPage = true
                    )
                    dialogState.value = DialogState()
                }
            }

            ActionType.TOGGLE_AUDIO -> {
                setActionInProgress(false)
                // This flips the current mute state. It does nothing until onJoin has set
                // hmsLocalPeer, or when the peer has no audio track.
                hmsLocalPeer?.audioTrack?.setMute(!(hmsLocalPeer?.audioTrack?.isMute ?: true))
            }

            ActionType.TOGGLE_VIDEO -> {
                setActionInProgress(false)
                hmsLocalPeer?.videoTrack?.setMute(!(hmsLocalPeer?.videoTrack?.isMute ?: true))
            }

            ActionType.END_CALL -> {
                endCallAndNotification()
                val nextClickAction = action.clickAction
                if (nextClickAction != null) {
                    // The flag is cleared before the nested call, otherwise the guard at the top
                    // would reject it; with no nested action the flag stays set.
                    setActionInProgress(false)
                    onClickAction(action(nextClickAction), context)
                }
            }

            ActionType.REFRESH_SCREEN -> fetchScreen(context, false)

            else -> {}
        }
    }

    /**
     * Starts videoCallLoadContinuation in viewModelScope without waiting. onScreenLoaded also
     * takes this path when no usable screen model arrives.
     */
    fun fetchScreen(context: Context, isForeground: Boolean) {
        viewModelScope.launch {
            videoCallLoadContinuation(this@VideoCallViewModel, isForeground, context)
        }
    }

    /**
     * Stores the response and its UI map, then chooses an outcome. A video call screen under the
     * response's id yields LoadedState; an empty map or a missing screen calls fetchScreen again
     * with isCurrentScreenRefresh as isForeground. For example, ui = {"a": model} with
     * currentScreenId "b" finds no model, so it fetches again.
     */
    fun onScreenLoaded(
        response: ScreenResponseObject?,
        isCurrentScreenRefresh: Boolean,
        context: Context
    ) {
        screenResponse.value = response
        this.uiMap = response?.ui ?: emptyMap()
        val responseScreenId = response?.currentScreenId
        if (responseScreenId != null) {
            this.currentScreenId = responseScreenId
        }
        if (uiMap.isNotEmpty()) {
            // With a null response id this looks up the null key, which a map with String? keys
            // can hold.
            val uiModel = uiMap.getOrDefault(responseScreenId, null)

            val trackingData = uiModel?.screenConfig?.trackingData

            TrackingUtils.track(trackingData)
            this.videoCallScreen = uiModel?.videoCallScreen
            _bottomSheet.value = uiModel?.videoCallScreen?.body?.bottomSheet
            val callModel = this.videoCallScreen?.body?.videoCallModel
            // A screen without a call model keeps the previous videoCallModel instead of clearing
            // it.
            if (callModel != null) {
                this.videoCallModel = callModel
                isConnecting.value = true
            }

            if (videoCallScreen == null) {
                fetchScreen(context, isCurrentScreenRefresh)
            } else {
                setScreenState(LoadedState)
            }

        } else {
            fetchScreen(context, isCurrentScreenRefresh)
        }
    }

    fun showError(errorMsg: String?) {
        // Runs the block from ResetStateCoroutine for this message on the main dispatcher.
        viewModelScope.launch(Dispatchers.Main, block = ResetStateCoroutine(errorMsg, this@VideoCallViewModel, null) as suspend CoroutineScope.() -> Unit)
    }

    fun setActionInProgress(value: Boolean) {
        isActionInProgress.value = value
    }

    fun setScreenState(state: ScreenState) {
        _screenState.value = state
    }

    /**
     * Rebuilds both peer lists from the SDK's current view instead of applying a delta; before an
     * SDK exists, both end up empty.
     */
    fun refreshPeers() {
        _peers.value = emptyList<Any>()
        _remotePeers.value = emptyList<Any>()
        val currentPeers = hmsSdk?.getPeers() ?: emptyList()
        _peers.value = currentPeers
        val currentRemotePeers = hmsSdk?.getRemotePeers() ?: emptyList()
        _remotePeers.value = currentRemotePeers
    }

    override fun onChangeTrackStateRequest(details: HMSChangeTrackStateRequest) {
    }

    /**
     * Every error first ends the call and its notification. The first terminal error with code
     * 1003, 4005 or 2003 only logs and sets retryCount to 1, with no error shown. A later one, or
     * any other terminal code, shows the connection error, and non-terminal errors show a generic
     * message.
     */
    override fun onError(error: HMSException) {
        Log.e(
            logTag,
            "Error occurred " + error + " & isTerminal = " + error.isTerminal
        )
        endCallAndNotification()
        if (error.isTerminal) {
            // These terminal errors get a single retry before failing
            if (error.code == 1003 ||
                error.code == 4005 ||
                error.code == 2003
            ) {
                if (retryCount.value == 0) {
                    Log.e(logTag, "retrying/refreshing VideoCallScreen")
                    retryCount.value = 1
                } else {
                    showError("Error connecting to call.")
                }
            } else {
                showError("Error connecting to call.")
            }
        } else {
            showError("Something went wrong")
        }
    }

    /**
     * Applies the screen's initial mute settings. Each track defaults to muted when the screen or
     * call model is missing; for example, a null audioMute gives setMute(true).
     */
    override fun onJoin(room: HMSRoom) {
        Log.d(logTag, "onJoin() invoked")
        isCallStarted.value = true
        _isCallJoined.value = true
        refreshPeers()
        hmsLocalPeer = hmsSdk?.getLocalPeer()
        hmsLocalPeer?.audioTrack?.setMute(
            videoCallScreen?.body?.videoCallModel?.audioMute ?: true
        )
        hmsLocalPeer?.videoTrack?.setMute(
            videoCallScreen?.body?.videoCallModel?.videoMute ?: true
        )
        // Removes the color under localPeer's id, then stores a fixed color under hmsLocalPeer's
        // id, or under an empty key when there is no local peer.
        peerColors.remove(localPeer.value?.peerID)
        peerColors[hmsLocalPeer?.peerID ?: ""] = ColorDecoder("120", "wine").color
    }

    override fun onMessageReceived(message: HMSMessage) {
    }

    /**
     * The update type and peer are ignored; the whole peer list is read again.
     */
    override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {
        Log.d(logTag, "onPeerUpdate() invoked")
        refreshPeers()
    }

    override fun onRemovedFromRoom(notification: HMSRemovedFromRoom) {
        Log.d(logTag, "onRemovedFromRoom() invoked")
        showError(null)
        super.onRemovedFromRoom(notification)
    }

    override fun onRoleChangeRequest(request: HMSRoleChangeRequest) {
    }

    override fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom) {
        Log.d(logTag, "onRoomUpdate() invoked")
    }

    /**
     * Like onPeerUpdate, this ignores its arguments and rereads both peer lists.
     */
    override fun onTrackUpdate(type: HMSTrackUpdate, track: HMSTrack, peer: HMSPeer) {
        Log.d(logTag, "onTrackUpdate() invoked")
        refreshPeers()
    }

}
