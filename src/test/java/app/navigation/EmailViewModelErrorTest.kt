package app.navigation

import android.os.Looper
import app.navigation2.NavigationEvent
import com.renvobex.juleo.models.dataModels.types.ScreenType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import com.renvobex.juleo.start.StartSupport

/**
 * The email view model's load against the backend stand-in without a session: the 401 sends the
 * user to the walkthrough; without a screen id the user goes back to splash.
 */
@RunWith(RobolectricTestRunner::class)
class EmailViewModelErrorTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun start() {
        backend = StartSupport.startBackend()
    }

    @After
    fun stop() = backend.stop()

    private fun awaitCommand(vm: EmailViewModel): Any? {
        val deadline = System.currentTimeMillis() + 10_000
        while (vm.navigationEvents.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return vm.navigationEvents.value
    }

    @Test
    fun unauthorisedLoadNavigatesToWalkthrough() {
        val vm = EmailViewModel()
        vm.currentScreenId = "email"
        vm.loadCurrentScreen()
        val command = awaitCommand(vm)
        assertTrue("$command", command is NavigationEvent)
        assertEquals(ScreenType.WALKTHROUGH_SCREEN.route, (command as NavigationEvent).nextScreenId)
    }

    @Test
    fun noScreenIdGoesBackToSplash() {
        val vm = EmailViewModel()
        vm.loadCurrentScreen()
        val command = awaitCommand(vm)
        assertEquals(ScreenType.SPLASH_SCREEN.route, (command as NavigationEvent).nextScreenId)
    }
}
