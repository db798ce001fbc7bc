package app.navigation

import app.navigation2.NavigationEvent
import app.textfield.ErrorState2
import com.renvobex.juleo.models.dataModels.types.ErrorType
import app.textfield.ScreenState
import com.renvobex.juleo.models.dataModels.action.ApiCallOnTapModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.PollingDataModel
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import com.renvobex.juleo.start.StartSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn

/**
 * Each view model's tap-API dispatch against the backend stand-in: the call's follow-up action runs
 * (here its positive action, on the stand-in's "OK"), a refused call (400) shows the general error
 * with the button enabled again, and an unauthorised one (401, no session) sends the user to the
 * walkthrough. Grouped by view model; then the verification view model's config fetch (which has no
 * refusal, so its error path is the server out of reach), and each polling view model's start and stop.
 */
@RunWith(RobolectricTestRunner::class)
class ViewModelDispatchTest {
    private lateinit var backend: BackendStandIn
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun start() { backend = StartSupport.startBackend() }

    @After
    fun stop() = backend.stop()

    private fun signedIn() = StartSupport.signIn(backend, "+919800000088")

    private val sheet = ClickActionModel(type = ActionType.OPEN_BOTTOM_SHEET.type, bottomSheet = BottomSheetModel(id = "after_call"))

    /** A tap that asks [url] and, when the reply's status is OK, runs [positive]. */
    private fun apiTap(url: String, positive: ClickActionModel = sheet) = ClickActionModel(
        type = ActionType.API_CALL_ON_TAP.type,
        apiCallOnTap = ApiCallOnTapModel(url = url, postData = "tap", positiveAction = positive)
    )

    /** Answers OK without an action of its own. */
    private val ok = "/gw/api/poll"
    /** Refuses a body without an email with 400. */
    private val refused = "/gw/api/submitemail"

    private fun await(what: () -> Boolean) = assertTrue(StartSupport.idleUntil(10_000, what))

    private val generalError: ScreenState = ErrorState2(ErrorType.GENERAL)

    private fun isWalkthrough(command: Any?) = (command as? NavigationEvent)?.nextScreenId == ScreenType.WALKTHROUGH_SCREEN.route

    private fun posted(url: String) = backend.submissions().filter { it.path == url }.map { it.body["post_data"] }

    // ---- info screen (ScreenViewModel)

    @Test
    fun infoTapCallsTheApiThenRunsThePositiveAction() {
        signedIn()
        val vm = ScreenViewModel()
        vm.handleClickAction(apiTap(ok) to null, context)
        await { vm.bottomSheetVisible }
        assertEquals(listOf("tap"), posted(ok))
        assertEquals(ButtonState.ENABLED, vm.buttonState)
    }

    @Test
    fun infoRefusedCallShowsTheGeneralError() {
        signedIn()
        val vm = ScreenViewModel()
        vm.handleClickAction(apiTap(refused) to null, context)
        await { vm.state == generalError }
        assertEquals(ButtonState.ENABLED, vm.buttonState)
    }

    @Test
    fun infoUnauthorisedCallGoesToTheWalkthrough() {
        val vm = ScreenViewModel()
        vm.handleClickAction(apiTap(ok) to null, context)
        await { isWalkthrough(vm.clickNavCommand.value) }
    }

    // ---- checkout (CheckoutViewModel): its sheet action is open_sheet

    private val paymentSheet = ClickActionModel(type = ActionType.OPEN_SHEET.type)

    @Test
    fun checkoutTapCallsTheApiThenRunsThePositiveAction() {
        signedIn()
        val vm = CheckoutViewModel()
        vm.handleClickAction(apiTap(ok, paymentSheet) to null, context)
        await { vm.paymentSheetOpen.value }
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
    }

    @Test
    fun checkoutRefusedCallShowsTheGeneralError() {
        signedIn()
        val vm = CheckoutViewModel()
        vm.handleClickAction(apiTap(refused, paymentSheet) to null, context)
        await { vm.checkoutState.value == generalError }
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
    }

    @Test
    fun checkoutUnauthorisedCallGoesToTheWalkthrough() {
        val vm = CheckoutViewModel()
        vm.handleClickAction(apiTap(ok, paymentSheet) to null, context)
        await { isWalkthrough(vm.navigationEvent.value) }
    }

    // ---- questionnaire (QuestionnaireViewModel)

    @Test
    fun questionTapCallsTheApiThenRunsThePositiveAction() {
        signedIn()
        val vm = QuestionnaireViewModel()
        vm.handleClickAction(apiTap(ok) to null, context)
        await { vm.bottomSheetVisible.value }
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
    }

    @Test
    fun questionRefusedCallShowsTheGeneralError() {
        signedIn()
        val vm = QuestionnaireViewModel()
        vm.handleClickAction(apiTap(refused) to null, context)
        await { vm.screenState.value == generalError }
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
    }

    @Test
    fun questionUnauthorisedCallGoesToTheWalkthrough() {
        val vm = QuestionnaireViewModel()
        vm.handleClickAction(apiTap(ok) to null, context)
        await { isWalkthrough(vm.navigationEvents.value) }
    }

    // ---- lounge (LoungeViewModel)

    @Test
    fun loungeTapCallsTheApiThenRunsThePositiveAction() {
        signedIn()
        val vm = LoungeViewModel()
        vm.performClickAction(apiTap(ok) to null, context)
        await { vm.bottomSheetVisible.value }
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
    }

    @Test
    fun loungeRefusedCallShowsTheGeneralError() {
        signedIn()
        val vm = LoungeViewModel()
        vm.performClickAction(apiTap(refused) to null, context)
        await { vm.screenState.value == generalError }
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
    }

    @Test
    fun loungeUnauthorisedCallGoesToTheWalkthrough() {
        val vm = LoungeViewModel()
        vm.performClickAction(apiTap(ok) to null, context)
        await { isWalkthrough(vm.overlay.value) }
    }

    // ---- rapid fire (RapidFireViewModel)

    @Test
    fun rapidFireTapCallsTheApiThenRunsThePositiveAction() {
        signedIn()
        val vm = RapidFireViewModel()
        vm.handleClickAction(context, apiTap(ok))
        await { vm.isBottomSheetVisible.value }
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
    }

    @Test
    fun rapidFireRefusedCallShowsTheGeneralError() {
        signedIn()
        val vm = RapidFireViewModel()
        vm.handleClickAction(context, apiTap(refused))
        await { vm.screenState.value == generalError }
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
    }

    @Test
    fun rapidFireUnauthorisedCallGoesToTheWalkthrough() {
        val vm = RapidFireViewModel()
        vm.handleClickAction(context, apiTap(ok))
        await { isWalkthrough(vm.dialogState.value) }
    }

    // ---- media picker (MediaPickerViewModel)

    @Test
    fun mediaTapCallsTheApiThenRunsThePositiveAction() {
        signedIn()
        val vm = MediaPickerViewModel()
        vm.handleClickAction(apiTap(ok) to null, context)
        await { vm.bottomSheetVisible.value }
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
    }

    @Test
    fun mediaRefusedCallShowsTheGeneralError() {
        signedIn()
        val vm = MediaPickerViewModel()
        vm.handleClickAction(apiTap(refused) to null, context)
        await { vm.screenState.value == generalError }
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
    }

    @Test
    fun mediaUnauthorisedCallGoesToTheWalkthrough() {
        val vm = MediaPickerViewModel()
        vm.handleClickAction(apiTap(ok) to null, context)
        await { isWalkthrough(vm.dialogState.value) }
    }

    // ---- video KYC (VideoKycViewModel)

    @Test
    fun kycTapCallsTheApiThenRunsThePositiveAction() {
        signedIn()
        val vm = VideoKycViewModel()
        vm.handleClickAction(context, apiTap(ok))
        await { vm.bottomSheetVisible.value }
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
    }

    @Test
    fun kycRefusedCallShowsTheGeneralError() {
        signedIn()
        val vm = VideoKycViewModel()
        vm.handleClickAction(context, apiTap(refused))
        await { vm.screenState.value == generalError }
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
    }

    @Test
    fun kycUnauthorisedCallGoesToTheWalkthrough() {
        val vm = VideoKycViewModel()
        vm.handleClickAction(context, apiTap(ok))
        await { isWalkthrough(vm.dialogState.value) }
    }

    // ---- verification (VerificationViewModel): start_verification_flow fetches the KYC config

    private val startVerification = ClickActionModel(type = ActionType.START_VERIFICATION_FLOW.type)

    @Test
    fun verificationStartFetchesTheConfigAndBeginsVerifying() {
        signedIn()
        val vm = VerificationViewModel()
        vm.handleClickAction(startVerification to null, context)
        await { vm.isVerifying.value }
        assertTrue(vm.verificationConfig?.transactionId.orEmpty().startsWith(backend.user("+919800000088").id))
    }

    @Test
    fun verificationWithTheServerUnreachableShowsNoInternet() {
        signedIn()
        backend.stop()
        val vm = VerificationViewModel()
        vm.handleClickAction(startVerification to null, context)
        await { vm.screenState.value == ErrorState2(ErrorType.NO_INTERNET) }
        assertEquals(ButtonState.ENABLED, vm.buttonState.value)
        backend = StartSupport.startBackend()
    }

    @Test
    fun verificationUnauthorisedGoesToTheWalkthrough() {
        val vm = VerificationViewModel()
        vm.handleClickAction(startVerification to null, context)
        await { isWalkthrough(vm.navigationEvent.value) }
    }

    // ---- polling: start_polling asks the url at its interval until stop_polling cancels it

    private val startPolling = ClickActionModel(
        type = ActionType.START_POLLING.type,
        pollingData = PollingDataModel(url = "/gw/api/poll", postData = "status", pollingInterval = 100, pollingExpiry = 60_000)
    )
    private val stopPolling = ClickActionModel(type = ActionType.STOP_POLLING.type)

    /** Starts polling through [dispatch], stops it once the tap guard is free again, and checks no ask follows. */
    private fun pollsUntilStopped(dispatch: (ClickActionModel) -> Unit) {
        signedIn()
        dispatch(startPolling)
        await { backend.submissions().count { it.path == "/gw/api/poll" } >= 2 }
        StartSupport.idleUntil(1_200) { false }
        dispatch(stopPolling)
        StartSupport.idleUntil(500) { false }
        val asked = posted("/gw/api/poll").size
        StartSupport.idleUntil(1_000) { false }
        assertEquals(asked, posted("/gw/api/poll").size)
        assertTrue(posted("/gw/api/poll").all { it == "status" })
    }

    @Test
    fun infoPollingStopsOnStopPolling() {
        val vm = ScreenViewModel()
        pollsUntilStopped { vm.handleClickAction(it to null, context) }
    }

    @Test
    fun questionPollingStopsOnStopPolling() {
        val vm = QuestionnaireViewModel()
        pollsUntilStopped { vm.handleClickAction(it to null, context) }
    }

    @Test
    fun loungePollingStopsOnStopPolling() {
        val vm = LoungeViewModel()
        pollsUntilStopped { vm.performClickAction(it to null, context) }
    }

    @Test
    fun sharedPollingStopsOnStopPolling() {
        val vm = MotionDetectionViewModel()
        pollsUntilStopped { vm.handleClickAction(it to null) }
    }
}
