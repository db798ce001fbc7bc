/*
 * Runs an email-entry screen: it loads the screen response, reads the email screen model and
 * configs from it, checks the typed address to enable the button, and dispatches click actions.
 * onScreenLoaded stores the response and its ui map, runs any screen-level action, and then either
 * marks the screen loaded or reloads when no email screen is present. handleClickAction maps each
 * action type to one step: navigation, reload, email submit, back navigation through a dialog
 * event, store review, Instagram, mail or phone. Compose state fields carry screen, button and
 * navigation state to the UI, while toast messages go out through LiveData.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.AppUtils
import app.location.TrackingUtils
import app.ui.screens.FormValueReader
import app.navigation2.DialogState
import app.navigation2.NavigationCommand
import app.remote.calls.UserRepository
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ScreenState
import app.upload.ToastMessage
import com.renvobex.juleo.R
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.ScreenConfig
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.EmailScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EmailViewModel : ViewModel() {

    val tag = EmailViewModel::class.simpleName
    val repository = UserRepository()

    /**
     * Both configs are filled by onScreenLoaded. Until then, onValueChanged returns without
     * reading anything because emailConfig is null.
     */
    var screenConfig: ScreenConfig? = null
    var emailConfig: EmailScreenModel.EmailConfigModel? = null
    // The address typed into the email field, read from the form values as they change.
    var email: String = ""

    /**
     * Set from the SUBMIT_EMAIL action just before the submit coroutine is launched.
     */
    var postData: String? = null

    val _screenState = mutableStateOf<ScreenState>(LoadingState)

    private val _navigationEvent = mutableStateOf<NavigationCommand?>(null)
    val navigationEvents = _navigationEvent

    val _screenResponse = mutableStateOf<ScreenResponseObject?>(null)
    /**
     * Filled by the back-and-refresh action with a copy of the loaded response, before a
     * DialogState event is posted.
     */
    val _pendingScreenResponse = mutableStateOf<ScreenResponseObject?>(null)

    val _emailScreen = mutableStateOf<EmailScreenModel?>(null)
    /**
     * Updated by onScreenLoaded from the response, and by REFRESH_PAGE before it reloads.
     */
    var currentScreenId = ""

    val _buttonState = mutableStateOf<ButtonState>(ButtonState.DISABLED)
    val _isScreenVisible = mutableStateOf<Boolean>(true)
    /**
     * Keyed by screen id. onScreenLoaded looks up the entry for the response's current screen id.
     */
    var uiModels: Map<String?, UIModel?> = emptyMap()
    var screenTag = ""

    private val _messages = MutableLiveData<ToastMessage>()
    val publicMessages = _messages

    val _isActionInProgress = mutableStateOf(false)

    fun handleClickAction(
        clickActionPair: Pair<ClickActionModel, Map<String, Any?>?>,
        context: Context
    ) {
        // Double-tap guard: the flag is cleared by a timer and not when the action finishes. For
        // example, a tap at 0 ms is handled, one at 300 ms is dropped and one at 600 ms is
        // handled. Nested actions re-entering this method fall under the same window.
        if (_isActionInProgress.value)
            return

        _isActionInProgress.value = true

        viewModelScope.launch {
            delay(500)
            _isActionInProgress.value = false
        }

        val clickAction = clickActionPair.first
        TrackingUtils.track(clickAction.trackingData)

        when (ActionType.getType(clickAction.type)) {
            // No step beyond the tracking above.
            ActionType.NORMAL_TEXT_CLICK -> {
            }

            ActionType.NAVIGATE_TO_SCREEN -> {
                val screenModel = clickAction.navigateToScreen
                if (screenModel != null) {
                    NavigateToScreenAction2(this@EmailViewModel, screenModel)
                }
            }

            ActionType.REFRESH_PAGE -> {
                val screenModel = clickAction.navigateToScreen
                if (screenModel != null) {
                    // A null nextScreenId keeps the current id, so the same screen is fetched
                    // again.
                    screenModel.nextScreenId?.let {
                        currentScreenId = it
                    }
                }
                loadCurrentScreen()
            }

            ActionType.SUBMIT_EMAIL -> {
                postData = clickAction.postData
                val action = clickAction.clickAction
                // The button shows loading before the coroutine starts.
                setButtonState(ButtonState.LOADING)
                viewModelScope.launch {
                    EmailSubmitCoroutine(this@EmailViewModel, action, context).run()
                }
            }

            ActionType.NAVIGATE_TO_PREV_SCREEN_AND_REFRESH_PAGE -> {
                val screenModel = clickAction.navigateToScreen
                if (screenModel != null) {
                    // The pending response copies the last loaded response with the target id and
                    // refreshPage set. It stays null if no screen has loaded yet.
                    _pendingScreenResponse.value = _screenResponse.value?.copy(currentScreenId = screenModel.nextScreenId, refreshPage = true)
                    _navigationEvent.value = DialogState()
                }
            }

            ActionType.APP_STORE_REVIEW -> {
                // Each callback wraps the nested action in a new pair with null values and
                // re-enters handleClickAction. A callback that fires within 500 ms of the tap is
                // dropped by the guard.
                AppUtils.requestAppReview(
                    context,
                    clickAction.appStoreReview,
                    { clickAction.appStoreReview?.positiveAction?.let { handleClickAction(action(it, null), context) } },
                    { clickAction.appStoreReview?.negativeAction?.let { handleClickAction(action(it, null), context) } }
                )
            }

            ActionType.OPEN_INSTAGRAM -> {
                // A null url uses the fixed fallback path after the Instagram host.
                val instaUrl = "https://instagram.com/${clickAction.url ?: "example.page"}"
                // The Instagram app is tried first. If no activity can handle it, the same link
                // opens through a plain ACTION_VIEW without a package.
                try {
                    val instaIntent = Intent(Intent.ACTION_VIEW).apply {
                        setPackage("com.instagram.android")
                        data = Uri.parse(instaUrl)
                    }
                    context.startActivity(instaIntent)
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(instaUrl)))
                }
            }

            ActionType.SEND_EMAIL -> {
                val emailModel = clickAction.emailModel
                // A missing email model posts the generic error toast. When no activity is found
                // from the context, nothing happens.
                if (emailModel == null) {
                    _messages.setValue(
                        ToastMessage(context.getString(R.string.something_went_wrong))
                    )
                } else {
                    val activity = AppUtils.findActivity(context)
                    if (activity != null) {
                        AppUtils.sendEmail(activity, emailModel) { _messages.value = ToastMessage(it) }
                    }
                }
            }

            ActionType.START_CALL -> {
                val phoneModel = clickAction.phoneModel
                if (phoneModel == null) {
                    _messages.setValue(
                        ToastMessage(context.getString(R.string.something_went_wrong))
                    )
                } else {
                    val activity = AppUtils.findActivity(context)
                    if (activity != null) {
                        AppUtils.dialPhone(activity, phoneModel) { _messages.value = ToastMessage(it) }
                    }
                }
            }

            // A null navigation model leaves the button state unchanged.
            ActionType.NAVIGATE_TO_NEXT_SCREEN -> {
                val screenModel = clickAction.navigateToScreen
                if (screenModel != null) {
                    setButtonState(ButtonState.LOADING)
                    viewModelScope.launch {
                        navigateToScreenCoroutine2(screenModel, this@EmailViewModel)
                    }
                }
            }

            ActionType.NAVIGATE_TO_PREV_SCREEN -> {
                // Unlike the refresh variant, this posts a new DialogState without touching the
                // pending response.
                _navigationEvent.value = DialogState()
            }

            else -> {
            }
        }
    }

    fun loadCurrentScreen() {
        viewModelScope.launch {
            LoadEmailScreenTask(this@EmailViewModel).run()
        }
    }

    fun onScreenLoaded(screenResponse: ScreenResponseObject?, context: Context) {
        _screenResponse.value = screenResponse
        // A null response gives an empty map, which leads to the reload branch below.
        uiModels = screenResponse?.ui ?: emptyMap()
        screenResponse?.currentScreenId?.let { currentScreenId = it }

        if (uiModels.isNotEmpty()) {
            val model = screenResponse?.currentScreenId?.let { uiModels[it] }
            screenConfig = model?.screenConfig
            emailConfig = model?.emailScreen?.emailConfig

            TrackingUtils.track(screenConfig?.trackingData)
            // The screen-level action runs before the email screen is published and goes through
            // the same tap guard.
            screenConfig?.action?.let {
                handleClickAction(action(it, null), context)
            }
            _emailScreen.value = model?.emailScreen

            if (_emailScreen.value == null) {
                // The reload fetches the current screen id again.
                loadCurrentScreen()
            } else {
                setScreenState(LoadedState)
            }
        } else {
            // An empty ui map also triggers a reload of the current screen id.
            loadCurrentScreen()
        }
    }

    fun setButtonState(value: ButtonState) {
        _buttonState.value = value
    }

    /**
     * Reads the email field from the changed form values and enables the button only when the
     * whole address matches the screen's validation regex (no regex: always enabled). Without a
     * configured field id nothing is read.
     */
    fun onValueChanged(formValues: Map<String, Any>) {
        val textFieldId = emailConfig?.textFieldId ?: return
        email = FormValueReader.readValue(textFieldId, formValues)
        val validationRegex = screenConfig?.validationRegex
        // Regex.matches needs the whole string to match. With a pattern such as .+@.+, "a@b"
        // enables the button and "a@" disables it.
        setButtonState(
            if (validationRegex.isNullOrEmpty() || Regex(validationRegex).matches(email)) ButtonState.ENABLED
            else ButtonState.DISABLED
        )
    }

    fun setScreenState(value: ScreenState) {
        _screenState.value = value
    }

}
