/*
 * Renders one navigation destination as a composable lambda. The screenIndex fixed at construction
 * picks which screen composable invoke calls, and every branch passes on the same navController
 * and viewModel along with the caller's composer. The scope, backStackEntry and changed parameters
 * are never read. So the screen shown depends only on the index and not on the back stack entry.
 */
package app.nav

import H3.J_2
import H3.m_2
import androidx.compose.runtime.Composer
import app.navigation.MotionDetectionViewModel
import app.screens.CheckoutScreen
import app.screens.DestinationScreen
import app.screens.EmailScreenHost
import app.screens.InfoScreen
import app.screens.LoginScreen
import app.screens.LoungeScreen
import app.screens.MediaPickerScreen
import app.screens.QuestionScreen
import app.screens.RapidFireScreen
import app.screens.VerificationScreenComposables
import app.screens.VideoCallCardView
import app.screens.VideoKycScreen
import app.screens.WalkthroughScreen
import app.ui.screens.CompassScreen
import app.ui.screens.SettingsScreen
import com.renvobex.juleo.models.dataModels.types.ScreenType
import g0.l_2

/**
Shows the screen of a navigation destination, chosen by index.
 **/
class NavScreenContent(
    private val navController: J_2,
    private val viewModel: MotionDetectionViewModel,
    private val screenIndex: Int
) : (l_2, m_2, Composer, Int) -> Unit {
    override fun invoke(scope: l_2, backStackEntry: m_2, composer: Composer, changed: Int) {
        // Indices 0 to 17 each map to one screen. Any other value, including a negative one, falls
        // through to QuestionScreen rather than failing.
        when (screenIndex) {
            // Every branch that does not call InfoScreen passes this same trailing integer pair
            // unchanged, so a new branch of that kind should copy its neighbours' pair.
            0  -> CompassScreen.showCompass(navController, viewModel, null, composer, 72, 4)
            1  -> SettingsScreen.Content(navController, viewModel, null, composer, 72, 4)
            // InfoScreen serves indices 2, 3, 4, 8 and 9, and only the ScreenType argument tells
            // those destinations apart. Adding another ScreenType-driven page therefore means
            // adding a branch here with its own type.
            2  -> InfoScreen(navController, viewModel, ScreenType.INFO_SCREEN, null, composer, 456, 8)
            3  -> InfoScreen(navController, viewModel, ScreenType.EVENTS_SCREEN, null, composer, 456, 8)
            4  -> InfoScreen(navController, viewModel, ScreenType.EVENT_LIST_SCREEN, null, composer, 456, 8)
            5  -> LoungeScreen.Content(navController, viewModel, null, composer, 72, 4)
            6  -> WalkthroughScreen(navController, viewModel, null, composer, 72, 4)
            7  -> VideoCallCardView.Content(navController, viewModel, null, composer, 72, 4)
            8  -> InfoScreen(navController, viewModel, ScreenType.INVITES_SCREEN, null, composer, 456, 8)
            9  -> InfoScreen(navController, viewModel, ScreenType.PROFILE_SCREEN, null, composer, 456, 8)
            10 -> MediaPickerScreen.MediaPickerContent(navController, viewModel, null, composer, 72, 4)
            11 -> RapidFireScreen(navController, viewModel, null, composer, 72, 4)
            12 -> DestinationScreen(navController, viewModel, null, composer, 72, 4)
            13 -> VideoKycScreen(navController, viewModel, null, composer, 72, 4)
            14 -> LoginScreen(navController, viewModel, null, composer, 72, 4)
            15 -> EmailScreenHost.EmailScreen(navController, viewModel, null, composer, 72, 4)
            16 -> VerificationScreenComposables.VerificationScreen(navController, viewModel, null, composer, 72, 4)
            17 -> CheckoutScreen(navController, viewModel, null, composer, 72, 4)
            else -> QuestionScreen(navController, viewModel, null, composer, 72, 4)
        }
    }
}
