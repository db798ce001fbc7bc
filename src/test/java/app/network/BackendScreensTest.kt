package app.network

import app.network.AuthInterceptorTest.Companion.awaitOnIo
import app.network.AuthInterceptorTest.Companion.signIn
import app.remote.calls.UserRepository
import app.remote.calls.LoginRepository
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn
import com.renvobex.juleo.start.StartSupport

/**
 * Every screen the stand-in serves parses into the app's models, and answering a screen moves the
 * user's flow on to the next one.
 */
@RunWith(RobolectricTestRunner::class)
class BackendScreensTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = StartSupport.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun signedOutScreensParse() {
        val walkthrough = screen(awaitOnIo { LoginRepository().getWalkthroughScreens() })
        assertNotNull(walkthrough.ui?.get("walkthrough")?.walkthroughScreen)
        val login = screen(awaitOnIo { LoginRepository().getLoginScreen() })
        assertNotNull(login.ui?.get("login")?.loginScreen?.body?.layout?.mobileNumber)
    }

    @Test
    fun everyFlowScreenParsesAndSubmissionsMoveTheFlowOn() {
        signIn(backend, "+91 9555555555")
        val types = mapOf(
            "login_otp" to "login_screen", "question_screen_1" to "question_screen", "info_intro" to "info_screen",
            "email" to "email_screen", "media" to "media_picker_screen", "checkout" to "checkout_screen",
            "verification" to "verification_screen", "lounge" to "lounge_screen",
        )
        for ((id, type) in types) {
            val ui = screen(awaitOnIo { UserRepository().getScreen(id, type) }).ui?.get(id)
            assertEquals(id, ui?.screenConfig?.id)
            assertEquals(type, ui?.screenConfig?.screenType)
        }

        assertEquals("question_screen_1", screen(awaitOnIo { UserRepository().getNextScreen("splash_screen", null, null, false) }).currentScreenId)
        awaitOnIo { UserRepository().callApi("/gw/api/submitresponse", null) }
        assertEquals("question_screen_2", screen(awaitOnIo { UserRepository().getNextScreen("question_screen", null, null, false) }).currentScreenId)
    }

    private fun screen(result: JuleoResult<ScreenResponseObject?>): ScreenResponseObject {
        assertTrue("$result", result is JuleoResult.Success)
        return (result as JuleoResult.Success).data!!
    }
}
