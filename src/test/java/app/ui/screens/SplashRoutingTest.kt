package app.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.renvobex.juleo.models.dataModels.types.ScreenType
import com.renvobex.juleo.start.StartSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import stubs.backend.BackendStandIn

/**
 * The splash screen (showCompass with SplashViewModel and SplashLoadCoroutine) against the backend
 * stand-in: a new user is sent to the walkthrough, a signed-in one (token refreshed, also when expired) to the screen
 * /gw/ui/getnextscreen names, here the first question screen.
 */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        ShadowLog.stream = System.out
        backend = StartSupport.startBackend()
    }

    @After
    fun stopBackend() {
        StartSupport.endActivities()
        backend.stop()
    }

    /** Hosts the splash screen in a graph whose other routes only name themselves. */
    private fun routeAfterSplash(): String? {
        val activity = StartSupport.launch(ComponentActivity::class.java).get()
        var nav: NavHostController? = null
        activity.setContent {
            val controller = rememberNavController().also { nav = it }
            NavHost(controller, startDestination = ScreenType.SPLASH_SCREEN.route) {
                composable(ScreenType.SPLASH_SCREEN.route) { showCompass(controller) }
                ScreenType.entries.filter { it != ScreenType.SPLASH_SCREEN }.forEach { type ->
                    composable(type.route) { Text(type.route) }
                }
            }
        }
        StartSupport.idleUntil { nav?.currentDestination?.route.let { it != null && it != ScreenType.SPLASH_SCREEN.route } }
        return nav?.currentDestination?.route
    }

    @Test
    fun newUserGoesToTheWalkthrough() {
        assertEquals(ScreenType.WALKTHROUGH_SCREEN.route, routeAfterSplash())
    }

    @Test
    fun signedInUserGoesToTheNextScreen() {
        StartSupport.signIn(backend, "+919800000001")
        assertEquals(ScreenType.QUESTION_SCREEN.route, routeAfterSplash())
        // the splash refreshed the session before asking for the next screen
        assertEquals(listOf("/gw/ui/getnextscreen"), backend.submissions().map { it.path })
    }

    @Test
    fun expiredSessionIsRefreshedFirst() {
        StartSupport.signIn(backend, "+919800000002")
        backend.expireAccessTokens()
        assertEquals(ScreenType.QUESTION_SCREEN.route, routeAfterSplash())
    }
}
