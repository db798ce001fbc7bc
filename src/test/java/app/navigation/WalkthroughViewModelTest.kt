package app.navigation

import android.os.Looper
import app.navigation2.NavigationEvent
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The walkthrough view model's action dispatch (page forward/back by the server's action types)
 * and its fallback when no walkthrough content arrives.
 */
@RunWith(RobolectricTestRunner::class)
class WalkthroughViewModelTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun click(type: ActionType) =
        ClickActionModel(type = type.type, navigateToScreen = NavigateToScreenModel(nextScreenId = "login"))

    @Test
    fun nextInSameScreenMovesOnePageForward() {
        val vm = WalkthroughViewModel()
        vm.handleClickAction(context, click(ActionType.NAVIGATE_NEXT_IN_SAME_SCREEN))
        assertEquals(1, vm.pageIndex)
    }

    @Test
    fun backInSameScreenStaysOnTheFirstPage() {
        val vm = WalkthroughViewModel()
        vm.handleClickAction(context, click(ActionType.NAVIGATE_BACK_IN_SAME_SCREEN))
        assertEquals(0, vm.pageIndex)
    }

    @Test
    fun aSecondTapWhileProcessingIsDropped() {
        val vm = WalkthroughViewModel()
        vm.handleClickAction(context, click(ActionType.NAVIGATE_NEXT_IN_SAME_SCREEN))
        vm.handleClickAction(context, click(ActionType.NAVIGATE_NEXT_IN_SAME_SCREEN))
        assertEquals(1, vm.pageIndex)
    }

    @Test
    fun missingWalkthroughContentFallsBackToSplash() {
        val vm = WalkthroughViewModel()
        vm.loadScreen(null)
        shadowOf(Looper.getMainLooper()).idle()
        val event = vm.navigationEvent.value
        assertTrue("$event", event is NavigationEvent)
        assertEquals(ScreenType.SPLASH_SCREEN.route, (event as NavigationEvent).nextScreenId)
    }
}
