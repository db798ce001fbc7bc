package app.navigation2

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ScreenState
import com.renvobex.juleo.models.dataModels.types.ErrorType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * Navigation commands as the view models publish them, the routes NavigationUtil turns screen
 * types into, and the screen states its error handling sets.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationCommandTest {
    @Test
    fun aNavigationEventCarriesTheRouteToOpen() {
        val event = NavigationEvent(ScreenType.SPLASH_SCREEN.route)
        assertEquals(ScreenType.SPLASH_SCREEN.route, event.nextScreenId)
        assertNull(NavigationEvent(null).nextScreenId)
        val commands: List<NavigationCommand> = listOf(event, DialogState())
        assertTrue(commands[0] is NavigationEvent && commands[1] is DialogState)
    }

    @Test
    fun republishingTheSameCommandIsStillAChange() {
        // Observers of a command state must see every new command, even one that looks the same.
        val state = mutableStateOf<NavigationCommand?>(DialogState())
        var changes = 0
        val handle = Snapshot.registerApplyObserver { _, _ -> changes++ }
        state.value = DialogState()
        Snapshot.sendApplyNotifications()
        state.value = NavigationEvent("walkthrough")
        Snapshot.sendApplyNotifications()
        state.value = NavigationEvent("walkthrough")
        Snapshot.sendApplyNotifications()
        handle.dispose()
        assertEquals(3, changes)
        assertNotEquals(NavigationEvent("a"), NavigationEvent("a"))
    }

    @Test
    fun screenStatesCompareByWhatTheyShow() {
        val states: List<ScreenState> = listOf(LoadingState, LoadedState, ErrorState2(ErrorType.NO_INTERNET))
        assertEquals(ErrorState2(ErrorType.NO_INTERNET), states[2])
        assertEquals(ErrorType.NO_INTERNET, (states[2] as ErrorState2).errorType)
        assertNotEquals(ErrorState2(ErrorType.GENERAL), states[2])
        assertTrue(states[0] === LoadingState)
    }

    private fun routeFor(type: ScreenType?): String? {
        val commands = mutableListOf<NavigationCommand>()
        NavigationUtil.navigateTo(type, null) { commands.add(it) }
        return (commands.single() as NavigationEvent).nextScreenId
    }

    @Test
    fun navigateToOpensTheTypesRouteOrTheErrorScreen() {
        assertEquals("walkthrough", routeFor(ScreenType.WALKTHROUGH_SCREEN))
        assertEquals("login", routeFor(ScreenType.LOGIN_SCREEN))
        // No target and no current screen to fall back on.
        assertEquals(ScreenType.ERROR_SCREEN.route, routeFor(null))
    }

    private fun handle(error: JuleoResult.Error): Pair<ScreenState?, NavigationCommand?> {
        var state: ScreenState? = null
        var command: NavigationCommand? = null
        NavigationUtil.handleError(error, { state = it }, { command = it })
        return state to command
    }

    @Test
    fun failuresBecomeErrorStatesAndAnUnauthorisedUserGoesToTheWalkthrough() {
        assertEquals(ErrorState2(ErrorType.NO_INTERNET) to null, handle(JuleoResult.Error(ConnectException())))
        assertEquals(ErrorState2(ErrorType.NO_INTERNET) to null, handle(JuleoResult.Error(UnknownHostException())))
        assertEquals(ErrorState2(ErrorType.GENERAL) to null, handle(JuleoResult.Error(IOException("reset"))))
        assertEquals(ErrorState2(ErrorType.GENERAL) to null, handle(JuleoResult.Error(errorCode = 500)))

        val (state, command) = handle(JuleoResult.Error(errorCode = 401))
        assertNull(state)
        assertEquals("walkthrough", (command as NavigationEvent).nextScreenId)
    }
}
