package app.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.navigation.NavBackStackEntry

/**
Picks one of the route's four transitions by index.
 **/
class ColorSelector(
    private val palette: NavTransitions,
    private val selectorIndex: Int
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> Any {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): Any = when (selectorIndex) {
        // The selector index modulo 4 picks the value, so index 9 gives exitTransition; anything past 28
        // gives exitTransition.
        0,4,8,12,16,20,24,28 -> palette.enterTransition
        1,5,9,13,17,21,25 -> palette.exitTransition
        2,6,10,14,18,22,26 -> palette.popEnterTransition
        3,7,11,15,19,23,27 -> palette.popExitTransition
        else -> palette.exitTransition
    }
}
