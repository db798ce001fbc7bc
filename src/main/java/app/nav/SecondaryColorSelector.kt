package app.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.navigation.NavBackStackEntry

/**
Picks one of the route's four transitions by index.
**/
class SecondaryColorSelector(
    private val palette: NavTransitions,
    private val selectorIndex: Int
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> Any {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): Any = when (selectorIndex) {
        // Unlike ColorSelector, this is a fixed mapping; indexes above 4 or below 0 give popExitTransition.
        0,4 -> palette.popEnterTransition
        1 -> palette.popExitTransition
        2 -> palette.enterTransition
        3 -> palette.exitTransition
        else -> palette.popExitTransition
    }
}
