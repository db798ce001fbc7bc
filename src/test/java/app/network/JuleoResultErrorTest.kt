package app.network

import app.network.AuthInterceptorTest.Companion.awaitOnIo
import app.network.AuthInterceptorTest.Companion.signIn
import app.remote.calls.UserRepository
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn
import com.renvobex.juleo.start.StartSupport

/**
 * Failures come back as JuleoResult.Error, never as a throw: an HTTP error keeps its code and
 * message, a transport failure keeps the exception.
 */
@RunWith(RobolectricTestRunner::class)
class JuleoResultErrorTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = StartSupport.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun anUnknownScreenIsAnErrorWithTheHttpCode() {
        signIn(backend, PHONE)

        val result = awaitOnIo { UserRepository().getScreen("no_such_screen", "info_screen") }

        assertTrue("$result", result is JuleoResult.Error)
        result as JuleoResult.Error
        assertEquals(404, result.errorCode)
        assertNotNull(result.errorMessage)
        assertNull(result.exception)
    }

    @Test
    fun aRejectedSubmissionIsAnError() {
        signIn(backend, PHONE)

        val result = awaitOnIo { UserRepository().submitEmail("not an email", "email") }

        assertEquals(400, (result as JuleoResult.Error).errorCode)
        assertNull(backend.user(PHONE).email)
    }

    @Test
    fun anUnreachableServerIsAnErrorWithTheException() {
        backend.stop()

        val result = awaitOnIo { UserRepository().logOut() }

        assertTrue("$result", result is JuleoResult.Error)
        result as JuleoResult.Error
        assertNull(result.errorCode)
        assertNotNull(result.exception)
        backend = BackendStandIn.start(0, "stubs/backend/data")
    }

    companion object {
        const val PHONE = "+91 9123456780"
    }
}
