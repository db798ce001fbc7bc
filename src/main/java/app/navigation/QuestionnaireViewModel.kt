/*
 * Runs a questionnaire whose screens, actions and question order come from server responses, and
 * holds the Compose state that the screens read. handleClickAction is the central dispatcher. It
 * maps an action's type string to a branch that changes state, calls a repository, starts a
 * coroutine helper that is handed this view model, or re-enters itself with a nested action.
 * Navigation goes through navigateToScreenId, which fetches a screen when its id is not cached in
 * uiModels, and then through showScreen, which sets the question screen, runs a changed screen
 * config once and sets screenState. Answers gather in currentResponses, are merged per screen into
 * responseMap and are posted as JSON by submitResponse. Bottom-sheet selections are staged by
 * updateSelectedItems and applied by commitSelections.
 */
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
import app.navigation2.DialogState
import app.navigation2.NavigationCommand
import app.remote.calls.UserRepository
import app.remote.calls.ActionRepository
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ScreenState
import app.location.AppUtils
import app.location.TrackingUtils
import app.upload.SnackBarManager
import app.upload.ToastMessage
import app.upload.NavListStore
import app.ui.screens.getDeniedPermissions
import app.ui.screens.getGrantedPermissions
import com.google.gson.Gson
import com.renvobex.juleo.R
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.Direction
import com.renvobex.juleo.models.dataModels.action.PermissionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.action.extractTextFromMap
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.components.ChangeSelectionConfig
import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.ScreenConfig
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.models.dataModels.screens.QuestionScreenModel
import com.renvobex.juleo.models.dataModels.snippets.SnippetModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.renvobex.juleo.models.dataModels.types.ErrorType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import com.renvobex.juleo.models.dataModels.types.SnippetType
import com.renvobex.juleo.network.inputParams.UserResponse
import com.renvobex.juleo.ui.util.SelectionStateManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlin.math.ceil

/**
 * Observable UI state is held in Compose MutableState or LiveData. The plain var fields
 * (questionIndex, permissions, the pending selection fields, pollingJob) are not observable, and
 * are read only when the view model's own methods run.
 */
class QuestionnaireViewModel : ViewModel() {

    /**
     * Log tag for the Log calls in the action branches.
     */
    val tag = QuestionnaireViewModel::class.simpleName
    /**
     * Used only by submitResponse, on the IO dispatcher.
     */
    val repository = ActionRepository()
    /**
     * Used by navigateToScreenId to fetch a screen whose id is missing from uiModels, or when no
     * id is given.
     */
    val storage = UserRepository()

    /**
     * CLOSE_BOTTOM_SHEET and NAVIGATE_TO_PREV_SCREEN_AND_REFRESH_PAGE write a fresh DialogState
     * here.
     */
    val _navigationEvent = mutableStateOf<NavigationCommand?>(null)
    /**
     * Refers to the same state object as _navigationEvent, so a write through either name is seen
     * through both.
     */
    val navigationEvents: MutableState<NavigationCommand?> = _navigationEvent

    /**
     * Starts as LoadingState. showScreen moves it to LoadedState, or to ErrorState2 with GENERAL
     * when the id has no question screen.
     */
    val screenState = mutableStateOf<ScreenState>(LoadingState)

    /**
     * SEND_EMAIL and START_CALL post a ToastMessage here when their model is missing. setValue
     * must be called on the main thread.
     */
    val _errorEvents = MutableLiveData<ToastMessage>()
    val errorEventsLive: MutableLiveData<ToastMessage> = _errorEvents

    /**
     * The JVM getter is renamed because the default name would clash with the explicit
     * getQuestionScreen() function declared below.
     */
    @get:JvmName("getQuestionScreenState")
    val questionScreen = mutableStateOf<QuestionScreenModel?>(null)
    /**
     * Empty until a screen is shown. It is the key into uiModels, the selection managers and
     * responseMap. CLOSE_SCREEN re-handles the whole screen response while it is empty.
     */
    var currentScreenId: String = ""

    /**
     * Set to LOADING around submits and tap API calls. isBusy counts LOADING as busy.
     */
    val buttonState = mutableStateOf(ButtonState.ENABLED)

    /**
     * Read by updateButtonState only after every selection manager meets its minimum.
     */
    val _isNextEnabled = mutableStateOf(true)

    /**
     * Outer key is a screen id, inner key a layout id. Lookups here always use currentScreenId.
     */
    val _selectionManagers =
        mutableStateOf<Map<String, Map<String, SelectionStateManager>>>(emptyMap())

    /**
     * Used by NAVIGATE_TO_SCREEN when the navigation model has no current screen id of its own.
     */
    val _screenId = mutableStateOf<String?>(null)
    /**
     * Ordered question screen ids used for back and forward moves. It is replaced by
     * handleScreenResponse and by a submit response that carries an order.
     */
    var questionOrder: List<String> = emptyList()

    /**
     * OPEN_BOTTOM_SHEET and OPEN_WEIGHT_BOTTOM_SHEET set this together with bottomSheetVisible.
     */
    val _bottomSheet = mutableStateOf<BottomSheetModel?>(null)

    val _auxiliaryScreen = mutableStateOf<AuxiliaryScreenModel?>(null)

    /**
     * Only the two open-sheet branches set this here. Both set it to true.
     */
    val bottomSheetVisible = mutableStateOf(false)

    /**
     * OPEN_AUXILIARY_SCREEN sets this to true even when the action carries no auxiliary screen.
     */
    val auxiliaryVisible = mutableStateOf(false)

    /**
     * FINISH_ACTIVITY only raises this flag. Closing the activity is left to whoever observes it.
     */
    val finishActivity = mutableStateOf(false)

    /**
     * -1 means not yet seeded. navigateToScreenId resets it, showScreen then seeds it from the
     * screen's lastItemIndex or 0, and updateQuestionSnippet adds one per inserted snippet.
     */
    var questionIndex = -1

    // map for the responses of the current screen
    val currentResponses = mutableStateOf<Map<String, Any>>(emptyMap())

    // map for the responses of all screens, keyed by screen id
    val responseMap = mutableStateOf<Map<String, Any>>(emptyMap())

    /**
     * Raised by ASK_PERMISSION when at least one requested permission is still denied.
     */
    val permissionRequired = mutableStateOf(false)
    /**
     * Holds only the still-denied permissions, as returned by getDeniedPermissions. It is null
     * when the permission type is empty.
     */
    var permissions: Array<String>? = null
    val locationPermissionGranted = mutableStateOf(false)
    /**
     * Kept so onPermissionPositive can run the positive action or the location submit after the
     * user grants the request.
     */
    var permissionRequest: PermissionModel? = null
    /**
     * Set by GET_USER_LOCATION instead of permissionRequired when the location permission is
     * denied.
     */
    var awaitingPermission = false

    /**
     * A key present here lets navigateToScreenId show that screen without a network call.
     */
    val uiModels = mutableStateOf<Map<String?, UIModel?>>(emptyMap())

    /**
     * handleClickAction ignores new actions while this is true. Nested dispatches clear it first
     * so the entry check does not drop them.
     */
    val busy = mutableStateOf(false)
    /**
     * START_BUMP raises this flag after storing any postData the action carries.
     */
    var postRequested = mutableStateOf(false)
    var postData: String? = null

    // For ClickAction.CLICK_ACTION
    var clickActionRequested = mutableStateOf(false)

    /**
     * The last screen response handled. NAVIGATE_TO_SCREEN and the submit fallback derive from it.
     */
    val screenResponse = mutableStateOf<ScreenResponseObject?>(null)
    /**
     * Holds a copy of screenResponse retargeted to another screen with refreshPage set. The
     * current screen is not changed here.
     */
    val pendingScreenResponse = mutableStateOf<ScreenResponseObject?>(null)

    // Selection tracking
    var pendingSelection: Map<String, String>? = null
    /**
     * Id path used by commitSelections. The last entry is the item id and the one before it is the
     * layout id.
     */
    var pendingSelectionKeys: List<String>? = null
    /**
     * Compared with the last index of pendingSelectionKeys to decide whether commitSelections may
     * proceed when added is true.
     */
    var pendingIndex: Int = 0
    /**
     * Set by updateSelectedItems when an item's selected flag would change, and cleared by
     * commitSelections.
     */
    var selectionChanged: Boolean = false
    var changeSelectionConfigs: List<ChangeSelectionConfig>? = null

    // Job handle for active polling loop; can be cancelled via STOP_POLL action
    var pollingJob: Job? = null

    /**
     * showScreen runs a config's action and ScreenConfigJob only when the new config is not equal
     * to this one. The submit branches clear it so the next screen's config always runs.
     */
    var lastScreenConfig: ScreenConfig? = null

    /**
     * Plain reads of the current state values. The helpers and other methods use these instead of
     * the fields.
     */
    fun getBottomSheet(): BottomSheetModel? = _bottomSheet.value
    fun getQuestionScreen(): QuestionScreenModel? = questionScreen.value
    fun getScreenId(): String? = _screenId.value
    fun getScreenResponse(): ScreenResponseObject? = screenResponse.value
    fun getSelectionManagers(): Map<String, Map<String, SelectionStateManager>> = _selectionManagers.value
    fun isBottomSheetVisible(): Boolean = bottomSheetVisible.value
    fun getUiModels(): Map<String?, UIModel?> = uiModels.value

    /**
     * Dispatches one server-defined action. The pair's second value carries extra values from the
     * UI, such as input responses or the height string. Branches that hold a nested action clear
     * busy and call this method again, so actions chain without an explicit queue.
     */
    fun handleClickAction(action: Pair<ClickActionModel, Map<String, Any?>?>, ctx: Context) {
        Log.d(tag, "${action.first.type}")
        // Any action that arrives while busy is true is dropped, not queued.
        if (busy.value) return
        setLoading(true)
        // The coroutine runs setLoading(false) on the view model scope's main dispatcher, so busy
        // is cleared without waiting for the branch below.
        viewModelScope.launch { setLoading(false) }
        // Tracking runs for every action that gets past the busy check, including unknown types.
        TrackingUtils.track(action.first.trackingData)
        when (ActionType.Companion.getType(action.first.type)) {

            ActionType.NAVIGATE_TO_SCREEN -> {

                action.first.navigateToScreen?.let { navModel ->

                    // A question screen target moves back or forward within the question order.
                    if (navModel.nextScreenType == ScreenType.QUESTION_SCREEN.type) {

                        // indexOf gives -1 for an id missing from questionOrder. A forward move
                        // from -1 lands on index 0, and a backward move to -2 is dropped by the
                        // range check.
                        val currentIndex = questionOrder.indexOf(
                            navModel.currentScreenId ?: getScreenId()
                        )

                        val targetIndex = when (navModel.directionType) {
                            // Example: order [a, b, c] with current b. BACKWARD gives index 0, so
                            // the target is a. Any other direction gives 2, so the target is c.
                            Direction.BACKWARD -> currentIndex - 1
                            else -> currentIndex + 1
                        }

                        // At the first question going back, or the last going forward, the index
                        // falls outside the list and nothing happens.
                        if (targetIndex in 0..questionOrder.size - 1) {
                            navigateToScreenId(ctx, questionOrder[targetIndex])
                        }
                    } else {
                        // Any other target screen is loaded as a new screen.
                        screenResponse.value =
                            screenResponse.value?.copy(currentScreenId = navModel.nextScreenId)
                        // The copy above retargets the stored response only when one exists. A
                        // null screenResponse stays null.
                        viewModelScope.launch {
                            loadScreenContinuation(navModel, this@QuestionnaireViewModel)
                        }
                    }
                }
            }

            // The button is set to LOADING before navigateQuestion runs in a coroutine.
            ActionType.NAVIGATE_TO_NEXT_SCREEN -> {
                action.first.navigateToScreen?.let { navModel ->
                    setButtonState(ButtonState.LOADING)
                    viewModelScope.launch {
                        navigateQuestion(navModel)
                    }
                }
            }

            // Submits the current answers plus the action's extra values, then continues with the
            // server's next action or with the stored screen response.
            ActionType.SUBMIT_QUESTION_RESPONSE -> {
                setButtonState(ButtonState.LOADING)
                // When questionIndex has been seeded, the copy records it as the auxiliary
                // config's lastItemIndex. Only the screen id is read from the result below.
                val updatedScreen = questionScreen.value
                    ?.takeIf { questionIndex > -1 }
                    ?.let { it.copy(auxiliaryItemConfig = it.auxiliaryItemConfig?.copy(lastItemIndex = questionIndex)) }
                    ?: questionScreen.value

                viewModelScope.launch {
                    // In the map sum, entries from action.second replace currentResponses entries
                    // that have the same key. The default path is used when the action has no url.
                    val networkState = submitResponse(
                        action.first.url ?: "/gw/api/submitresponse",
                        updatedScreen?.id.orEmpty(),
                        currentResponses.value + (action.second ?: emptyMap()),
                        action.first.postData
                    )
                    // The button is re-enabled whether the submit succeeded or failed.
                    setButtonState(ButtonState.ENABLED)
                    // On an Error result nothing further runs, so the user stays on the current
                    // screen.
                    if (networkState !is JuleoResult.Error) {
                        // A question order in the response is applied even when the response has
                        // no action, and that case falls through to handleScreenResponse.
                        lastScreenConfig = null
                        // The server's question order and next action win over re-showing the current response.
                        (networkState as? JuleoResult.Success)?.data?.response?.let { r -> r.apiData?.questionOrder?.let { questionOrder = it }; r.action }?.let { handleClickAction(action(it), ctx) } ?: handleScreenResponse(getScreenResponse(), ctx)
                    }
                }

            }

            // Unlike SUBMIT_QUESTION_RESPONSE, this sends only the action's own values and not
            // currentResponses. On success it goes straight to the action's next screen id.
            ActionType.SUBMIT_RESPONSE_EXPERIMENT -> {
                setButtonState(ButtonState.LOADING)
                val updatedScreen = questionScreen.value
                    ?.takeIf { questionIndex > -1 }
                    ?.let { it.copy(auxiliaryItemConfig = it.auxiliaryItemConfig?.copy(lastItemIndex = questionIndex)) }
                    ?: questionScreen.value

                viewModelScope.launch {
                    val networkState = submitResponse(
                        action.first.url ?: "/gw/api/submitresponse",
                        updatedScreen?.id.orEmpty(),
                        action.second ?: emptyMap(),
                        action.first.postData
                    )
                    setButtonState(ButtonState.ENABLED)
                    if (networkState !is JuleoResult.Error) {
                        val nextScreen = action.first.navigateToScreen?.nextScreenId
                        lastScreenConfig = null
                        // A null nextScreenId makes navigateToScreenId fetch a screen with an
                        // empty id.
                        navigateToScreenId(ctx, nextScreen)
                    }
                }

            }

            ActionType.API_CALL_ON_TAP -> {
                val apiCallOnTap = action.first.apiCallOnTap
                // The state is captured before LOADING is set, so the button goes back to what it
                // was, not always to ENABLED.
                val currentState = buttonState.value
                viewModelScope.launch {
                    setButtonState(ButtonState.LOADING)
                    apiCallOnTapAction(apiCallOnTap, this@QuestionnaireViewModel, currentState, ctx, action)
                    setButtonState(currentState)
                }
            }

            ActionType.DELETE_ACCOUNT -> {
                viewModelScope.launch {
                    deleteAccountAction(this@QuestionnaireViewModel)
                }
            }

            ActionType.LOG_OUT -> {
                viewModelScope.launch {
                    loadWalkthrough()
                }
            }

            // Shows the snackbar, marks it loading, and then runs the snackbar's own action, if it
            // has one, through this dispatcher.
            ActionType.SHOW_SNACKBAR -> {
                action.first.snackBar?.let { snackbarModel ->
                    SnackBarManager.setSnackBar(snackbarModel)
                    val nestedAction = snackbarModel.action
                    SnackBarManager.setLoading(true)
                    nestedAction?.let { inner ->
                        setLoading(false)
                        handleClickAction(action(inner), ctx)
                    }
                }
            }

            ActionType.DISMISS_SNACKBAR -> {
                // Only clears the snackbar's loading flag.
                SnackBarManager.setLoading(false)
            }

            ActionType.CLOSE_BOTTOM_SHEET -> {
                _navigationEvent.value = DialogState()
            }

            // Stages a refresh of another screen in pendingScreenResponse and emits a DialogState.
            // The shown screen is not changed here.
            ActionType.NAVIGATE_TO_PREV_SCREEN_AND_REFRESH_PAGE -> {
                action.first.navigateToScreen?.let { navModel ->
                    pendingScreenResponse.value =
                        getScreenResponse()?.copy(
                            currentScreenId = navModel.nextScreenId,
                            refreshPage = true
                        )

                    _navigationEvent.value = DialogState()
                }
            }

            ActionType.CLOSE_SCREEN -> {
                // A next screen id in the action replaces currentScreenId before the emptiness
                // check below.
                action.first.navigateToScreen?.nextScreenId?.let { nextId ->
                    currentScreenId = nextId
                }
                // With no screen id at all, the stored screen response is handled again, and this
                // may fetch a screen.
                if (currentScreenId.isEmpty()) {
                    handleScreenResponse(getScreenResponse(), ctx)
                } else {
                    navigateToScreenId(ctx, currentScreenId)
                }
            }

            // Deselects one item in the named layout of the current screen. A missing item id,
            // layout or manager map makes this a no-op.
            ActionType.REMOVE_SELECTION -> {
                action.first.removeSelection?.let { sel ->
                    val mgrId = sel.id
                    mgrId?.let { id ->
                        getSelectionManagers()[currentScreenId]?.let { layoutMgrs ->
                            layoutMgrs[sel.layoutId]?.select(id, false)
                        }
                    }
                }
            }

            ActionType.OPEN_BOTTOM_SHEET -> {
                action.first.bottomSheet?.let { bs ->
                    _bottomSheet.value = bs
                    bottomSheetVisible.value = true
                }
            }

            // The sheet opens only when action.second is present. Its SELECT_ITEM rows get titles
            // computed from the height value in that map.
            ActionType.OPEN_WEIGHT_BOTTOM_SHEET -> {
                action.first.bottomSheet?.let { bs ->
                    action.second?.let { map ->
                        val weight = (map["height"] as? String).orEmpty().let { h ->
                            val pattern = Regex("\\((\\d+)\\s?cm\\)")
                            (pattern.find(h)
                                ?.groups?.get(1)?.value
                                ?.toInt() ?: 0) / 100.0
                        }

                        // Each range's bounds are multiplied by the parsed value squared and
                        // rounded up. Example: "(170 cm)" gives 1.7 and bounds 54, 72, 87 and 116,
                        // so the labels are "Less than 54 kg", "54 - 72 kg", "72 - 87 kg" and
                        // "More than 87 kg".
                        val intervals = listOf(0.0..18.4, 18.4..24.9, 24.9..29.9, 29.9..40.0)

                        val formatted =
                            intervals.mapIndexed { i, r ->
                                val min = ceil(r.start * weight * weight).toInt()
                                val max = ceil(r.endInclusive * weight * weight).toInt()
                                // The first range shows only its upper bound, the last only its
                                // lower bound, and the middle ones both. A height string with no
                                // match gives 0 for every bound.
                                when (i) {
                                    0 -> "Less than $max kg"
                                    intervals.lastIndex -> "More than $min kg"
                                    else -> "$min - $max kg"
                                }
                            }

                        // indexRef is shared across nested lists, so titles are handed out in
                        // depth-first order. Rows beyond the fourth keep their own titles.
                        val ownerQuestionJson = bs.bottomSheetScreen?.body?.layout?.vList
                        val indexRef = Ref.IntRef()

                        val updatedItems = ownerQuestionJson
                            ?.items
                            .applyTitlesToSnippets(indexRef, formatted)

                        // Each level is rebuilt with copy. A null at any level leaves the chain
                        // below it null in the stored sheet.
                        val updatedVList = ownerQuestionJson?.copy(items = updatedItems)

                        val updatedLayout =
                            bs.bottomSheetScreen?.body?.layout?.copy(vList = updatedVList)

                        val updatedBody = bs.bottomSheetScreen?.body?.copy(layout = updatedLayout)

                        val updatedScreen =
                            bs.bottomSheetScreen?.copy(body = updatedBody)

                        _bottomSheet.value = bs.copy(bottomSheetScreen = updatedScreen)

                        bottomSheetVisible.value = true
                    }
                }
            }

            ActionType.OPEN_MAPS -> {
                // AppUtils decides when to invoke the lambda. The lambda shows a short toast with
                // the generic error string.
                AppUtils.openMaps(ctx, action.first.openMaps) {
                    Toast.makeText(
                        ctx,
                        ctx.getString(R.string.an_unknown_error_occurred),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            ActionType.OPEN_INSTAGRAM -> {
                // The action's url field is used as the profile id, and a fixed default is used
                // when it is null.
                var id = action.first.url
                if (id == null) {
                    id = "example_profile"
                }
                val url = "https://instagram.com/$id"

                // The first intent targets the app's package. When no activity handles it, the
                // catch below opens the same link without a package so any browser can handle it.
                try {

                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setPackage("com.instagram.android")
                    intent.data = Uri.parse(url)
                    ctx.startActivity(intent)

                } catch (e: ActivityNotFoundException) {

                    val fallbackIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    ctx.startActivity(fallbackIntent)
                }
            }

            // With no email model, a generic error toast event is posted. With no activity found
            // from ctx, nothing happens. The callback clears busy.
            ActionType.SEND_EMAIL -> {
                if (action.first.emailModel == null) {
                    val errorMessage = ctx.getString(R.string.an_unknown_error_occurred)
                    _errorEvents.setValue(
                        ToastMessage(
                            errorMessage
                        )
                    )
                } else {
                    val activity = AppUtils.findActivity(ctx)
                    activity?.let { act ->
                        AppUtils.sendEmail(
                            act, action.first.emailModel
                        ) { setLoading(false) }
                    }
                }
            }

            // Same shape as SEND_EMAIL, using the phone model and dialPhone.
            ActionType.START_CALL -> {
                if (action.first.phoneModel == null) {
                    val errorMessage = ctx.getString(R.string.an_unknown_error_occurred)
                    _errorEvents.setValue(
                        ToastMessage(
                            errorMessage
                        )
                    )
                } else {
                    val activity = AppUtils.findActivity(ctx)
                    activity?.let { act ->
                        AppUtils.dialPhone(
                            act, action.first.phoneModel
                        ) { setLoading(false) }
                    }
                }
            }

            // An id without "#" gets "#" and questionIndex appended, so one auxiliary screen gets
            // a distinct id per question. Example: id "tips" at index 2 becomes "tips#2". An id
            // that already contains "#" is kept as it is.
            ActionType.OPEN_AUXILIARY_SCREEN -> {
                action.first.auxiliaryScreen?.let { auxScreen ->
                    val newAux = auxScreen.id?.takeIf { it.contains("#") }?.let { auxScreen }
                        ?: auxScreen.copy(id = auxScreen.id + "#" + questionIndex)
                    _auxiliaryScreen.value = newAux
                }
                auxiliaryVisible.value = true
            }

            ActionType.START_BUMP -> {
                // An action without postData leaves the earlier postData in place.
                action.first.postData?.let { data ->
                    postData = data
                }
                postRequested.value = true
            }

            ActionType.STOP_BUMP -> {
                // The flag is raised before the nested click action, if any, runs.
                clickActionRequested.value = true
                action.first.clickAction?.let { nested ->
                    setLoading(false)
                    handleClickAction(action(nested), ctx)
                }
            }

            ActionType.START_POLLING -> {
                action.first.pollingData?.let { pollingData ->
                    if (pollingData.url == null) {
                        // Polling is not started without a url, and no error is shown to the user.
                        Log.e(tag, "polling url null")
                    } else {
                        // The job is kept so STOP_POLLING can cancel it; each action a response
                        // carries runs while polling goes on.
                        pollingJob = viewModelScope.launch {
                            PollingLoop(pollingData, this@QuestionnaireViewModel, ctx).run()
                            // This is reached only if the loop was not cancelled. Cancellation in
                            // STOP_POLLING clears the field itself.
                            pollingJob = null
                        }
                    }
                }
            }

            ActionType.STOP_POLLING -> {
                // Cancelling a job that has already ended, or a null job, is harmless.
                pollingJob?.cancel()
                pollingJob = null
                Log.i(tag, "Polling cancelled")
                // After cancellation, propagate down the action chain (if any) and hide loader
                action.first.clickAction?.let { nested ->
                    setLoading(false)
                    handleClickAction(action(nested), ctx)
                }
            }

            ActionType.ASK_PERMISSION -> {
                // The request is stored before the denied check so onPermissionPositive can use it
                // after the permission prompt.
                permissionRequest = action.first.askPermission
                permissions = action.first.askPermission?.permissionType
                    ?.takeIf { it != "" }
                    ?.let { getDeniedPermissions(ctx, it) }

                // An empty or null denied list counts as granted, and this includes an empty
                // permission type.
                if (!permissions.isNullOrEmpty()) {
                    permissionRequired.value = true
                } else {
                    // Stores the granted permissions in NavListStore and their JSON array form in
                    // lastKey, then runs the positive action directly.
                    NavListStore.setList(getGrantedPermissions())
                    NavListStore.lastKey =
                        Moshi.Builder().build().adapter<List<String>>(
                            Types.newParameterizedType(List::class.java, String::class.java)
                        ).toJson(
                            NavListStore.getList()
                        )
                    action.first.askPermission?.positiveAction?.let { nested ->
                        setLoading(false)
                        handleClickAction(action(nested), ctx)
                    }
                }
            }

            ActionType.GET_USER_LOCATION -> {
                // An askPermission from the action keeps its other fields, but its type, positive
                // action, url and postData are always replaced by this action's values.
                val locationRequest = action.first.askPermission?.copy(
                    permissionType = "location",
                    positiveAction = action.first.clickAction,
                    url = action.first.url,
                    postData = action.first.postData
                ) ?: PermissionModel(
                    permissionType = "location",
                    positiveAction = action.first.clickAction,
                    url = action.first.url,
                    postData = action.first.postData
                )
                permissionRequest = locationRequest

                permissions = locationRequest.permissionType?.let {
                    if (it != "") getDeniedPermissions(ctx, it) else null
                }
                // When location is denied, only awaitingPermission is raised. When it is granted,
                // locationPermissionGranted is raised and the caller continues from that state.
                if (permissions?.isNotEmpty() == true) {
                    awaitingPermission = true
                } else {
                    locationPermissionGranted.value = true
                }
            }

            ActionType.OPEN_SYSTEM_SETTINGS -> {
                // Opens the app's own details page in system settings. Nothing happens when no
                // activity is found from ctx.
                AppUtils.findActivity(ctx)?.let { activity ->
                    val uri = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
                }
            }

            ActionType.FINISH_ACTIVITY -> {
                finishActivity.value = true
            }

            else -> {
                // Unrecognised action types only clear busy, and they have already been tracked.
                setLoading(false)
            }
        }
    }

    /**
     * Commit deferred selection changes after user accepts bottom sheet
     */
    fun commitSelections(added: Boolean) {
        // Proceeds only when selection keys are staged. When added is true and pendingIndex is
        // still below the last key index, it returns without changing anything. Example: three
        // keys with pendingIndex 0.
        val keys = pendingSelectionKeys ?: return
        // stop early while this is not the last pending selection
        if ((keys.size - 1) > pendingIndex && added) {
            return
        }
        // Needs at least two keys here, because the item id is the last key and the layout id the
        // one before it.
        if (selectionChanged) {
            val itemId = keys.last()
            val layoutId = keys[keys.size - 2]
            val layoutManagers = getSelectionManagers()[currentScreenId]
            layoutManagers?.get(layoutId)?.select(itemId, true)
        }

        // Update response map with preserved prev input content
        pendingSelection?.let {
            // Staged values replace same-key answers in currentResponses, and are then copied into
            // responseMap for the current screen.
            if (it.isNotEmpty()) {
                currentResponses.value = currentResponses.value + it
                saveResponses()
            }
        }

        // Update any dependent selections as configured
        changeSelectionConfigs?.forEach { cfg ->
            val layoutId = cfg.layoutId ?: return@forEach
            // A config missing its layout id, item id or selected flag is skipped.
            val itemId = cfg.itemId ?: return@forEach
            val selected = cfg.isSelected ?: return@forEach
            getSelectionManagers()[currentScreenId]?.get(layoutId)
                ?.select(itemId, selected)
        }
        // The staged state is reset so the next bottom sheet starts clean.
        selectionChanged = false
        pendingSelection = null
        changeSelectionConfigs = null
        pendingIndex = 0
    }

    /**
     * Stores the response, caches its UI models and question order, and then shows the response's
     * current screen. When the model matches the one already shown, the screen is only marked
     * loaded.
     */
    fun handleScreenResponse(obj: ScreenResponseObject?, ctx: Context) {
        screenResponse.value = obj

        val questionScreen = obj?.ui
        val currentScreenId = obj?.currentScreenId

        // With no UI models in the response, the screen is resolved by id, and this fetches from
        // storage when the id is missing or null.
        if (questionScreen.isNullOrEmpty()) {
            navigateToScreenId(ctx, currentScreenId)
        } else {
            // The response's models replace the whole cache, not merge into it.
            setUiModels(questionScreen)
            val uiModel = currentScreenId?.let { questionScreen[it] }
            // A response without an order clears questionOrder, so later back and forward moves
            // find no index.
            questionOrder = obj?.questionOrder ?: emptyList()

            val model = uiModel?.questionScreen

            if (model != null) {
                // When the model equals the one on screen, the screen is only marked loaded, and
                // showScreen does not run, so currentResponses and questionIndex are left as they
                // are.
                if (model == getQuestionScreen()) {
                    setScreenState(LoadedState)
                } else {
                    currentScreenId?.let {
                        // The local val shadows the field, so this. is needed to update the field.
                        this.currentScreenId = it
                        navigateToScreenId(ctx, it)
                    }
                }
            } else {
                // When the id has no question screen model, navigateToScreenId lets showScreen set
                // the error state, or fetches the screen first.
                navigateToScreenId(ctx, currentScreenId)
            }
        }
    }

    fun onPermissionPositive(ctx: Context) {
        // A configured positive action takes priority. Without one the location is submitted to
        // the permission's url.
        if (permissionRequest?.positiveAction != null) {
            // Cleared before re-entering handleClickAction so the busy check does not drop the
            // positive action.
            setLoading(false)
            permissionRequest?.positiveAction?.let { nested ->
                handleClickAction(action(nested), ctx)
            }
        } else {
            viewModelScope.launch {
                locationSubmitContinuation(ctx, this@QuestionnaireViewModel)
            }
        }
    }

    fun setButtonState(state: ButtonState) {
        buttonState.value = state
    }

    fun setQuestionScreen(screen: QuestionScreenModel?) {
        questionScreen.value = screen
    }

    fun setLoading(loading: Boolean) {
        busy.value = loading
    }

    /**
     * Begin transition to specified screen ID (may trigger network load)
     */
    fun navigateToScreenId(ctx: Context, screenId: String?) {
        // Both parameters stay usable inside the coroutine. nextScreenId may be replaced by the id
        // the server returns.
        var nextScreenId = screenId
        // Reset so showScreen reseeds the index from the new screen's lastItemIndex.
        questionIndex = -1
        // Because && binds tighter than ||, this fetches when the id is set but not cached, or
        // when it is null or empty. Any other id is shown at once.
        if (screenId != null && !getUiModels().containsKey(screenId) || screenId.isNullOrEmpty()) {
            viewModelScope.launch {
                // A non-Success result leaves the cache unchanged and shows the requested id,
                // which may end in the error state.
                val nextScreenResponse = (storage.getScreen(nextScreenId.orEmpty(), ScreenType.QUESTION_SCREEN.type) as? JuleoResult.Success)?.data
                // A fetched screen's models replace the whole uiModels map.
                nextScreenResponse?.ui?.let { setUiModels(it) }
                nextScreenId = nextScreenResponse?.currentScreenId ?: nextScreenId
                showScreen(ctx, nextScreenId)
            }
        } else {
            showScreen(ctx, screenId)
        }
    }

    fun setScreenState(state: ScreenState) {
        screenState.value = state
    }

    fun setUiModels(models: Map<String?, UIModel?>) {
        uiModels.value = models
    }

    /**
     * Counts as busy while an action is dispatching or the button is LOADING.
     */
    fun isBusy(): Boolean = busy.value || buttonState.value == ButtonState.LOADING

    /**
     * Disables the button when any selection manager on the current screen is below its minimum.
     * Otherwise it follows _isNextEnabled. A screen with no managers skips the minimum check.
     */
    fun updateButtonState() {
        val layoutManagers = getSelectionManagers()[currentScreenId]
        if (layoutManagers != null && layoutManagers.isNotEmpty()) {
            if (layoutManagers.values.any { !it.meetsMinimum() }) {
                setButtonState(ButtonState.DISABLED)
                return
            }
        }
        val newState = if (_isNextEnabled.value) ButtonState.ENABLED else ButtonState.DISABLED
        setButtonState(newState)
    }

    /**
     * Display the given screen ID (already loaded in map) or fallback current
     */
    fun showScreen(ctx: Context, screenId: String?) {
        // Entering a screen starts with no answers. A null screenId keeps currentScreenId, so the
        // current screen is shown again.
        currentResponses.value = emptyMap()
        screenId?.let { currentScreenId = it }
        val uiModel = getUiModels()[currentScreenId]
        setQuestionScreen(uiModel?.questionScreen)
        // Seeds the index only after navigateToScreenId has reset it to -1. Repeat calls keep the
        // current index.
        if (questionIndex < 0)
            questionIndex = getQuestionScreen()?.auxiliaryItemConfig?.lastItemIndex ?: 0
        val screenConfig = getUiModels()[currentScreenId]?.screenConfig
        TrackingUtils.track(screenConfig?.trackingData)
        // A null config after a non-null one still counts as a change, so the job runs once with
        // null.
        if (screenConfig != lastScreenConfig) {
            screenConfig?.let { config ->
                config.action?.let { act ->
                    handleClickAction(action(act), ctx)
                }
            }
            // The config's action is dispatched first on the caller's thread, and ScreenConfigJob
            // then runs on the IO dispatcher.
            viewModelScope.launch(Dispatchers.IO) {
                ScreenConfigJob(screenConfig, this@QuestionnaireViewModel).run()
            }
            lastScreenConfig = screenConfig
        }
        // Answers are cleared again after the config action has run, and the screen is marked
        // loaded. A missing question screen is tracked as an error and shown as ErrorState2.
        val newState: ScreenState = getQuestionScreen()?.let {
            currentResponses.value = emptyMap()
            LoadedState
        } ?: run {
            // track unable to find screen from screen id
            TrackingUtils.trackError(
                "/gw/ui/getnextnquestions",
                JuleoResult.Error(
                    Exception(
                        "unable_to_find_screen_from_screen_id: $currentScreenId"
                    )
                )
            )
            ErrorState2(ErrorType.GENERAL)
        }
        setScreenState(newState)
    }

    /**
     * Merge current screen responses into global response map
     */
    fun saveResponses() {
        // Replaces, not merges, the entry for the current screen. With an empty currentScreenId
        // the entry is stored under the empty key.
        val sid = currentScreenId
        val updated = responseMap.value.toMutableMap()
        updated[sid] = currentResponses.value
        responseMap.value = updated
        // Prints to standard output, not through Log.
        println("updated_response_map")
        println(responseMap.value)
    }

    /**
     * Updates the question UI with the latest state.
     */
    fun updateQuestionUi() {
        // Writes the edited question screen back into uiModels so a later showScreen of this id
        // sees the edits. If the id is not cached, the map gets a null entry under it.
        getQuestionScreen()?.let { question ->
            val uiModel =
                getUiModels()[question.id]?.copy(questionScreen = getQuestionScreen())
            val updatedUiModels =
                getUiModels() + (question.id to uiModel)
            setUiModels(updatedUiModels)
            setScreenState(LoadedState)
        }
    }

    /**
     * Serialises the answers to one JSON string with Gson and posts it with the screen id and
     * postData on the IO dispatcher. The repository's result is returned unchanged.
     */
    suspend fun submitResponse(
        url: String,
        screenId: String,
        responses: Map<String, Any?>,
        postData: String?,
    ): JuleoResult<ApiResponse?> {

        val userResponse = UserResponse(
            Gson().toJson(responses)
        )

        return withContext(Dispatchers.IO) {
            repository.submitResponse(url, screenId, userResponse, postData)
        }
    }

    /**
     * Returns a copy of the list in which the item whose id is the last entry of data reflects the
     * bottom sheet's inputs. While doing so it stages pendingSelection, changeSelectionConfigs and
     * selectionChanged for commitSelections. It is declared inside the class so it can write those
     * fields.
     */
    fun VListModel.updateSelectedItems(
        data: List<String>,
        layerIndex: Int,
        bs: BottomSheetModel,
        selectedMap: Map<String, String>?,
        added: Boolean,
    ): VListModel {

        // Each nested list raises layerIndex by one, so the search goes no deeper than data's
        // size. Example: a path of three ids stops at the fourth level.
        if (layerIndex > data.size - 1) return this

        val targetId = data.last()
        val updatedItems = items?.map { snippet ->

            when {

                // Leaf snippet matching targetId
                snippet.listItem?.id == targetId -> {

                    // A single empty input counts as no selection. Example: [""] gives not
                    // selected, and ["a", "b"] gives selected, with subtitle "a, b" when added is
                    // true.
                    val inputs = extractTextFromMap(selectedMap)

                    val isSelected = inputs.isNotEmpty() &&
                            !(inputs.size == 1 && inputs.first().isEmpty())

                    val selectedText =
                        if (added && inputs.isNotEmpty())
                            inputs.joinToString(", ")
                        else ""

                    // Only a change of the selected flag sets selectionChanged. A false value is
                    // never written back from here.
                    if (snippet.listItem!!.isSelected != isSelected) {
                        selectionChanged = true
                    }

                    if (isSelected) pendingSelection = selectedMap
                    // Every matching item overwrites the configs with the ones from this sheet.
                    changeSelectionConfigs = bs.changeSelectionConfig

                    // The click action now carries the current sheet, so reopening the item shows
                    // the latest state. The subtitle is replaced only when there is text.
                    snippet.copy(

                        listItem = snippet.listItem!!.copy(

                            clickAction = snippet.listItem!!.clickAction
                                ?.copy(bottomSheet = bs),

                            selectedProperties =
                                if (selectedText.isNotEmpty()) {
                                    snippet.listItem!!.selectedProperties
                                        ?.copy(
                                            subtitle =
                                                snippet.listItem!!.selectedProperties?.subtitle
                                                    ?.copy(text = selectedText)
                                        )
                                } else {
                                    snippet.listItem!!.selectedProperties
                                }
                        )
                    )
                }

                // Recurse into nested VList
                snippet.vList != null -> {
                    // The id check comes first, so a snippet whose item matches is not searched
                    // further even if it also has a nested list.
                    snippet.copy(
                        vList = snippet.vList!!.updateSelectedItems(
                            data = data,
                            layerIndex = layerIndex + 1,
                            bs = bs,
                            selectedMap = selectedMap,
                            added = added
                        )
                    )
                }

                else -> snippet
            }
        }

        return copy(items = updatedItems)
    }

    companion object {

        /**
         * Walks snippets depth-first and gives the next title to each list item whose click action
         * is SELECT_ITEM, on both its normal and its selected heading. Once titles run out, the
         * remaining items are returned unchanged.
         */
        private fun List<SnippetModel>?.applyTitlesToSnippets(
            indexRef: Ref.IntRef,
            titles: List<String>,
        ): List<SnippetModel>? {

            return this?.map { snippet ->

                val type =
                    SnippetType.Companion.getType(
                        snippet.snippetConfig?.snippetType
                    )

                when (type) {

                    SnippetType.LIST_ITEM -> {

                        val list = snippet.listItem ?: return@map snippet

                        list
                            .takeIf {
                                // Items with any other click action neither take a title nor
                                // advance the counter.
                                ActionType.Companion.getType(it.clickAction?.type) ==
                                        ActionType.SELECT_ITEM
                            }
                            ?.takeIf { indexRef.element < titles.size }
                            ?.let { list ->

                                val updatedList =
                                    list.copy(
                                        properties =
                                            list.properties?.copy(
                                                heading = list.properties?.heading?.copy(
                                                    title = list.properties?.heading?.title?.copy(
                                                        text = titles[indexRef.element]
                                                    )
                                                )
                                            ),
                                        selectedProperties =
                                            list.selectedProperties?.copy(
                                                heading = list.selectedProperties?.heading?.copy(
                                                    title = list.selectedProperties?.heading?.title?.copy(
                                                        text = titles[indexRef.element]
                                                    )
                                                )
                                            )
                                    )

                                // The counter advances only after a title is used, and it is
                                // shared with the recursive calls for nested lists.
                                indexRef.element++

                                snippet.copy(listItem = updatedList)
                            } ?: snippet
                    }

                    SnippetType.V_LIST -> {

                        // Nested lists reuse indexRef, so numbering continues across levels
                        // instead of restarting.
                        val updatedItems =
                            snippet.vList?.items.applyTitlesToSnippets(
                                indexRef,
                                titles
                            )

                        snippet.copy(
                            vList = snippet.vList?.copy(items = updatedItems)
                        )
                    }

                    else -> snippet
                }
            }
        }

        /**
         * Puts replacement into every list whose id equals uid, or into this top-level list when
         * uid is empty. An item with the same snippet config id is replaced in place. Otherwise
         * the replacement is inserted first.
         */
        private fun VListModel.replaceSnippetInList(
            uid: String,
            replacement: SnippetModel,
        ): VListModel {
            val items = this.items
            if (uid == this.id || uid == "") {
                val targetId = replacement.snippetConfig?.id
                val updated =
                    if (targetId != null) {
                        val targetIndex =
                            items?.indexOfFirst { it.snippetConfig?.id == targetId }
                        if (targetIndex != null && targetIndex != -1) {
                            // items is non-null here because targetIndex came from a non-null
                            // list.
                            items.toMutableList().also { it[targetIndex] = replacement }
                        } else {
                            // With no match, or with a null config id, the replacement goes first.
                            // When items is null, the result stays null.
                            items?.toMutableList()?.apply { add(0, replacement) }
                        }
                    } else {
                        items?.toMutableList()?.apply { add(0, replacement) }
                    }
                return this.copy(items = updated)
            }

            val updated =
                items?.map { snip ->
                    if (snip.vList != null) {
                        val replaced =
                            snip.vList!!.replaceSnippetInList(uid = uid, replacement = replacement)
                        // A nested list is rebuilt only when its content changed, and unchanged
                        // snippets keep their original objects.
                        if (replaced != snip.vList) snip.copy(vList = replaced) else snip
                    } else {
                        snip
                    }
                }
            return this.copy(items = updated)
        }
    }

    /**
     * Does nothing when the screen has no vList. Otherwise it advances questionIndex by one and
     * syncs uiModels, which also sets LoadedState.
     */
    fun updateQuestionSnippet(uid: String, snippet: SnippetModel) {
        getQuestionScreen()?.body?.layout?.vList?.let { vList ->
            val updatedVList = vList.replaceSnippetInList(uid, snippet)
            val updatedLayout = getQuestionScreen()?.body?.layout?.copy(vList = updatedVList)
            val updatedBody = getQuestionScreen()?.body?.copy(layout = updatedLayout)
            setQuestionScreen(getQuestionScreen()?.copy(body = updatedBody))
            questionIndex += 1
            updateQuestionUi()
        }
    }
}
