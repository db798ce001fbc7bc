/*
 * Holds the Compose state for a server-driven login flow: the screen response, the UI model map it
 * carries, the login screen picked from that map, the phone number being typed and the OTP state.
 * A response enters through updateScreenResponse, which replaces the map and calls loadScreen.
 * loadScreen either shows an entry already in the map through showScreen or launches
 * LoadScreenAction to fetch one. handleClick drops clicks while navigating is set, tracks the
 * action and dispatches on its type; longer work runs in viewModelScope through action classes
 * given this view model.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.AppUtils
import app.location.TrackingUtils
import app.navigation2.DialogState
import app.navigation2.NavigationCommand
import app.network.NetworkProvider
import app.network.api.UserApi
import app.remote.calls.UserRepository
import app.remote.calls.LoginRepository
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ScreenState
import app.upload.ToastMessage
import com.renvobex.juleo.R
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.components.Country
import com.renvobex.juleo.models.dataModels.components.OtpVerificationState
import com.renvobex.juleo.models.dataModels.properties.ScreenConfig
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.models.dataModels.screens.LoginScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.renvobex.juleo.models.dataModels.types.ErrorType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {
  internal val tag = LoginViewModel::class.simpleName

  internal val helper = LoginRepository()
  private val queue = UserRepository()
  /**
   * The cast is unchecked: if the holder's value is null or not a UserApi, creating the view model
   * throws.
   */
  private val api =
          NetworkProvider.apiHolder.value as UserApi

  internal val _loading = mutableStateOf(false)
  private val _screenState =
      mutableStateOf<ScreenState>(LoadingState)
  internal val _loginScreen = mutableStateOf<LoginScreenModel?>(null)

  internal val _dialogEvent = mutableStateOf<NavigationCommand?>(null)
  val dialogEvent = _dialogEvent
  // Event for one time events
  internal val _events = MutableLiveData<Any>()
  val events: LiveData<Any> = _events

  internal var lastScreenType: String? = null
  private val _uIUModels = mutableStateOf<Map<String?, UIModel?>>(emptyMap())
  internal var lastRequestedPath: String? = null
  internal var currentScreenId: String = ""

  private val _action = mutableStateOf<ClickActionModel?>(null)
  /** The prefetched response of the screen being navigated to. */
  val pendingScreenResponse = mutableStateOf<ScreenResponseObject?>(null)
  /** The country last picked in the country bottom sheet; LoginCountryUpdateLambda copies it into the picker. */
  val selectedCountry = mutableStateOf<Country?>(null)
  internal val _screenResponse = mutableStateOf<ScreenResponseObject?>(null)
  private val _dismissed = mutableStateOf(false)
  val _isAuxiliaryScreenShowing = mutableStateOf(false)
  val _auxiliaryScreen = mutableStateOf<AuxiliaryScreenModel?>(null)
  internal val _bottomSheet = mutableStateOf<BottomSheetModel?>(null)
  internal val _bottomSheetState = mutableStateOf(false)

  /**
   * Starts true; SEND_OTP sets it from the validation result, and updateButtonState sets it back
   * to true once the number is long enough.
   */
  internal val _validState = mutableStateOf(true)

  internal val _buttonState = mutableStateOf(ButtonState.DISABLED)
  internal val _phoneDigits = mutableStateOf("")
  internal val _phonePrefix = mutableStateOf("")
  /**
   * The config shown last, compared in showScreen so the UI map loader is relaunched only when the
   * config changes.
   */
  private var screenConfig: ScreenConfig? = null

  internal val _isProcessing = mutableStateOf(false)

  internal val _otpState = MutableStateFlow(OtpVerificationState.Default)
  val otpStateFlow: StateFlow<OtpVerificationState> = _otpState

  internal var submitting: Boolean = false

  /**
   * Set on each accepted click; while true, handleClick drops further clicks and isBusy reports
   * true.
   */
  internal val navigating = mutableStateOf(false)

  /**
   * Only the combined length counts: prefix "+1" with six digits gives 8 characters and enables
   * the button, with five digits 7 and disables it. A short number never sets _validState to
   * false.
   */
  internal fun updateButtonState() {
    val fullPhoneNumber = _phonePrefix.value + getPhoneDigits()
    if (fullPhoneNumber.length < 8) {
      setButtonState(ButtonState.DISABLED)
    } else {
      setButtonState(ButtonState.ENABLED)
      _validState.value = true
    }
  }

  fun getUiModels(): Map<String?, UIModel?> = _uIUModels.value

  fun setUiModels(value: Map<String?, UIModel?>) {
    _uIUModels.value = value
  }

  fun getLoginScreen(): LoginScreenModel? = _loginScreen.value

  private fun setLoginScreen(value: LoginScreenModel?) {
    _loginScreen.value = value
  }

  fun getPhoneDigits(): String = _phoneDigits.value

  fun setPhonePrefix(value: String) {
    _phonePrefix.value = value
  }

  fun getScreenState() = _screenState.value

  fun isProcessing(): Boolean = _isProcessing.value

  fun getScreenResponse(): ScreenResponseObject? = _screenResponse.value

  val isSubmitting: Boolean
    get() = submitting

  fun isBusy(): Boolean = navigating.value || _buttonState.value == ButtonState.LOADING

  internal fun setLoading(value: Boolean) {
    _loading.value = value
  }


  internal fun setScreenState(value: ScreenState) {
    _screenState.value = value
  }

  /**
   * A null response, as NAVIGATE_TO_PREV_SCREEN passes, leaves the UI map untouched and ends in
   * loadScreen(null), which launches LoadScreenAction.
   */
  internal fun updateScreenResponse(screenResponse: ScreenResponseObject?) {
    _screenResponse.value = screenResponse
    val configs = screenResponse?.ui
    val screenId = screenResponse?.currentScreenId

    // A missing or empty map keeps the previous one, so loadScreen looks the id up in the old map.
    if (configs != null && configs.isNotEmpty()) {
      setUiModels(configs)
      val loginScreen = configs.getOrDefault(screenId, null)?.loginScreen
      if (loginScreen != null) {
        // The same login screen as the one held only marks the state loaded; a different one goes
        // through loadScreen, which finds the id in the new map and shows it. A null screenId here
        // changes nothing.
        if (loginScreen != getLoginScreen()) {
          screenId?.let {
            currentScreenId = it
            loadScreen(it)
          }
        } else {
          setScreenState(LoadedState)
        }
      } else {
        // If the id is a key whose entry has no login screen, showScreen ends in an error state;
        // if the id is not a key, LoadScreenAction fetches it.
        loadScreen(screenId)
      }
    } else {
      loadScreen(screenId)
    }
  }

  /**
   * Fetches through LoadScreenAction when the id is null, empty or not a key of the UI map;
   * otherwise the screen comes straight from the map. For example, an id absent from the map is
   * fetched, one present is shown at once.
   */
  private fun loadScreen(screenId: String?) {
    if (screenId?.let {
          val screen = getUiModels()
          return@let screen.containsKey(it)
        } != true || screenId == null || screenId.isEmpty()) {
      viewModelScope.launch { LoadScreenAction(this@LoginViewModel).run() }
    } else {
      showScreen(screenId)
    }
  }

  /**
   * A second click while a navigation is in flight is dropped. The flag clears after 500 ms,
   * whether or not the action has finished.
   */
  fun handleClick(context: Context, clickAction: ClickActionModel) {
    if (navigating.value) return
    navigating.value = true
    viewModelScope.launch {
      resetFlagAfterDelay(this@LoginViewModel)
    }
    // Tracking and the OTP reset happen for every accepted click before the type is checked, so
    // types that reach the empty else branch are tracked too.
    TrackingUtils.track(clickAction.trackingData)
    _otpState.value = OtpVerificationState.Default

    when (ActionType.getType(clickAction.type)) {
      ActionType.NAVIGATE_TO_SCREEN -> {
        clickAction.navigateToScreen?.let { navigateToScreen(it) }
      }
      ActionType.NAVIGATE_TO_PREV_SCREEN -> {
        updateScreenResponse(null)
      }
      ActionType.OPEN_BOTTOM_SHEET ->
          clickAction.bottomSheet?.let {
            _bottomSheet.value = it
            _bottomSheetState.value = true
          }
      ActionType.OPEN_AUXILIARY_SCREEN ->
          {
            clickAction.auxiliaryScreen?.let {
              _auxiliaryScreen.value = it
            }
            _isAuxiliaryScreenShowing.value = true}
      ActionType.CLOSE_SCREEN -> _dialogEvent.value = DialogState()
      ActionType.SEND_OTP -> {
        _isProcessing.value = false
        val fullPhoneNumber = _phonePrefix.value + getPhoneDigits()

        // No login screen gives false; a missing screenConfig or an empty regex accepts any
        // number; otherwise prefix plus digits must match the whole pattern, e.g. "+1" and
        // "5551234567" pass "\\+1[0-9]{10}" but fail "[0-9]{10}". An empty number fails.
        _validState.value =
            getLoginScreen()?.let {
              screenConfig?.validationRegex.let { regex ->
                if (regex.isNullOrEmpty()) return@let true
                else return@let if (fullPhoneNumber.isNotEmpty())
                    fullPhoneNumber.matches(Regex(regex))
                else false
              }
            }
                    ?: false

        // On a failed check the button keeps its state and no request is sent.
        if (!_validState.value) return

        // LOADING makes isBusy true until the button state is changed again; SendOtpAction
        // receives the click model.
        setButtonState(ButtonState.LOADING)
        viewModelScope.launch { SendOtpAction(this@LoginViewModel, clickAction).run() }
      }
      ActionType.SEND_EMAIL -> {
        val emailModel = clickAction.emailModel
        // A missing email model shows an error toast through events; setting LiveData.value must
        // happen on the main thread.
        if (emailModel == null) {
          _events.value =
              ToastMessage(
                  context.getString(R.string.action_error_message)
              )
        } else {
          // With no activity behind the context nothing happens; the callback given to sendEmail
          // clears the loading flag.
          AppUtils.findActivity(context)?.let { activity -> AppUtils.sendEmail(activity, emailModel) { setLoading(false) } }
        }
      }
      ActionType.START_CALL -> {
        val phoneModel = clickAction.phoneModel
        if (phoneModel == null) {
          _events.value =
              ToastMessage(
                  context.getString(R.string.action_error_message)
              )
        } else {
          AppUtils.findActivity(context)?.let { activity -> AppUtils.dialPhone(activity, phoneModel) { setLoading(false) } }
        }
      }
      ActionType.OPEN_INSTAGRAM -> openSocialHandle(
          context ,clickAction.url ?: "sample_handle")
      else -> {}
    }
  }

  fun navigateToScreen(navigateToScreenModel: NavigateToScreenModel) {
    // Returning to the login screen keeps the digits already typed by writing them into the
    // text field's text. The model is also written back into the ui map, so loadScreen shows the updated
    // copy.
    if (navigateToScreenModel.nextScreenType == ScreenType.LOGIN_SCREEN.type) {
      val screenModel =
          getLoginScreen()?.copy(
              body =
                  getLoginScreen()?.body?.let {
                    it.copy(
                        layout =
                            it.layout.copy(
                                mobileNumber =
                                    it.layout.mobileNumber?.copy(
                                        textField = it.layout.mobileNumber?.textField?.copy(text = getPhoneDigits())))
                    )
                  })
      setLoginScreen(screenModel)

      // The edited map is written back; if no entry exists for currentScreenId, that key is stored
      // with a null value.
      val uiModels = getUiModels().toMutableMap()
      uiModels[currentScreenId] =
          uiModels[currentScreenId]?.copy(loginScreen = getLoginScreen())
      setUiModels(uiModels)

      // Shows nextScreenId from the map, or fetches it when the id is absent.
      loadScreen(navigateToScreenModel.nextScreenId)

    } else viewModelScope.launch { nextScreen(navigateToScreenModel, this@LoginViewModel) }
  }

  /**
   * Tries the Instagram app first by pinning its package; on ActivityNotFoundException the same
   * URL is opened with any app that handles it.
   */
  private fun openSocialHandle(context:Context , handle: String) {
    val url = "https://instagram.com/$handle"
    try {
      val intent =
          Intent(Intent.ACTION_VIEW).apply {
            setPackage("com.instagram.android")
            data = Uri.parse(url)
          }
      context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
      context.startActivity(intent)
    }
  }

  fun setButtonState(value: ButtonState) {
    _buttonState.value = value
  }

  internal fun showScreen(screenId: String?) {
    // A null id keeps currentScreenId, so the current entry is shown again.
    if (screenId != null) currentScreenId = screenId
    setLoginScreen(getUiModels().get(currentScreenId)?.loginScreen)

    val screenConfig = getUiModels().get(currentScreenId)?.screenConfig

    TrackingUtils.track(screenConfig?.trackingData)

    if (this.screenConfig != screenConfig) {
      // The loader runs on the IO dispatcher and is not awaited; it is handed the new config, and
      // the field is updated right after the launch.
      viewModelScope.launch(Dispatchers.IO) { screenUiMapLoader(screenConfig, this@LoginViewModel) }
      this.screenConfig = screenConfig
    }

    val screenState =
        if (getLoginScreen() == null) {
          // An id with no login screen in the map is tracked as an error and shown as ErrorState2
          // with ErrorType.GENERAL.
          TrackingUtils.trackError(
              "/gw/ui/login",     JuleoResult.Error(
              Exception("unable_to_find_screen_from_screen_id: $currentScreenId")
          ))
          ErrorState2(ErrorType.GENERAL)
        } else {
          LoadedState
        }

    setScreenState(screenState)
  }


}
