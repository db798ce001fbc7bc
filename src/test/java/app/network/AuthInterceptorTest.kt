package app.network

import android.os.Looper
import app.location.AnalyticsTracker
import app.remote.calls.UserRepository
import app.remote.calls.LoginRepository
import app.remote.calls.verifyOtpContinuation
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.SendOtpRequest
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import com.renvobex.juleo.start.StartSupport

/**
 * The Authorization header and the 401 handling of AuthInterceptor, against the backend stand-in:
 * a signed-in user's calls carry the access token, an expired token is refreshed and the call
 * sent again, and a refresh the server refuses leaves the caller with the 401.
 */
@RunWith(RobolectricTestRunner::class)
class AuthInterceptorTest {
    private lateinit var backend: BackendStandIn
    private val phone = "+91 9876543210"

    @Before
    fun setUp() {
        backend = StartSupport.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun signedInCallsCarryTheAccessToken() {
        signIn()

        val result = awaitOnIo { UserRepository().getNextScreen("splash_screen", emptyList(), "", true) }

        assertTrue("$result", result is JuleoResult.Success)
        assertEquals("question_screen_1", (result as JuleoResult.Success).data?.currentScreenId)
        val call = backend.submissions().last()
        assertEquals(backend.user(phone).id, call.userId)
        assertEquals("/gw/ui/getnextscreen", call.path)
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheCallRetried() {
        signIn()
        val oldAccess = AnalyticsTracker.getPreference("KEY_ACCESS_TOKEN")
        val oldRefresh = AnalyticsTracker.getPreference("KEY_REFRESH_TOKEN")
        backend.expireAccessTokens()

        val result = awaitOnIo { UserRepository().getScreen("email", "email_screen") }

        assertTrue("$result", result is JuleoResult.Success)
        assertEquals("email", (result as JuleoResult.Success).data?.currentScreenId)
        val newAccess = AnalyticsTracker.getPreference("KEY_ACCESS_TOKEN")
        assertNotNull(newAccess)
        assertNotEquals(oldAccess, newAccess)
        assertNotEquals(oldRefresh, AnalyticsTracker.getPreference("KEY_REFRESH_TOKEN"))
        // The retried call reached the server with the new token.
        assertEquals("/gw/ui/getscreen", backend.submissions().last().path)
    }

    @Test
    fun aRefusedRefreshLeavesTheCallerWithThe401() {
        signIn()
        AnalyticsTracker.setPreference("KEY_REFRESH_TOKEN", "rt-revoked")
        backend.expireAccessTokens()
        val expired = AnalyticsTracker.getPreference("KEY_ACCESS_TOKEN")

        val result = awaitOnIo { UserRepository().getScreen("email", "email_screen") }

        assertTrue("$result", result is JuleoResult.Error)
        assertEquals(401, (result as JuleoResult.Error).errorCode)
        assertEquals(expired, AnalyticsTracker.getPreference("KEY_ACCESS_TOKEN"))
        assertTrue(backend.submissions().isEmpty())
    }

    private fun signIn() = signIn(backend, phone)

    companion object {
        /** Signs in through the app's own calls with the OTP the stand-in sent, keeping the tokens. */
        fun signIn(backend: BackendStandIn, phone: String) {
            val login = LoginRepository()
            val sent = awaitOnIo { login.sendOtp(SendOtpRequest(phoneNo = phone)) }.getOrThrow()!!
            assertEquals("OK", sent.status)
            val verified = awaitOnIo {
                verifyOtpContinuation(phone, "", backend.otpFor(phone), sent.preAuthSessionId!!, sent.deviceId!!, login)
            }.getOrThrow()
            val headers = verified.second.headers()
            AnalyticsTracker.setPreference("KEY_ACCESS_TOKEN", headers["St-Access-Token"])
            AnalyticsTracker.setPreference("KEY_REFRESH_TOKEN", headers["St-Refresh-Token"])
        }

        /** Runs block off the main thread, as the view models do, idling the main looper meanwhile. */
        @OptIn(DelicateCoroutinesApi::class)
        fun <T> awaitOnIo(block: suspend () -> T): T {
            val deferred = GlobalScope.async(Dispatchers.IO) { block() }
            val deadline = System.currentTimeMillis() + 30_000
            while (!deferred.isCompleted && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            return runBlocking { deferred.await() }
        }
    }
}
