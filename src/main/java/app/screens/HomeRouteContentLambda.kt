/*
 * Fills the available space, applies the scaffold's padding and hosts the nested navigation graph
 * with both nav controllers and the view model. The start route comes from looking up the home
 * screen model's first screen type; when that lookup yields null, the event list route is used
 * instead, so the host always receives a start route.
 */
package app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.renvobex.juleo.models.dataModels.screens.HomeScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

import app.navigation.MotionDetectionViewModel
import app.ui.screens.AppNavHost

/**
 * The home scaffold's content: the nested screen graph inside the scaffold's padding, started at
 * the home screen's first screen type.
 */
class HomeRouteContentLambda(
    @JvmField val navController: NavHostController,
    @JvmField val homeNavController: NavHostController,
    @JvmField val viewModel: MotionDetectionViewModel,
    @JvmField val homeScreenModel: HomeScreenModel
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Padding is applied after fillMaxSize, so the content fills the area left inside the
        // scaffold's padding.
        val modifier = Modifier.fillMaxSize().padding(paddingValues)
        Box(modifier) {
            val screenType = ScreenType.getType(homeScreenModel.firstScreenType)
            AppNavHost(
                navController,
                homeNavController,
                viewModel,
                (screenType?.route ?: ScreenType.EVENT_LIST_SCREEN.route),
            )
        }
    }
}
