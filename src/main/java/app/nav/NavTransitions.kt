package app.nav

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition

/** How a group of navigation routes animates; animationsFor maps each type to its NavTransitions. */
enum class AnimationType {
    DEFAULT,
    FADE,
    SLIDE,
    NONE,
    CUSTOM
}

/**
 * The four transitions of a route. Without arguments nothing animates; the pop transitions default
 * to the forward ones, so a set given only enter and exit plays the same on back.
 */
class NavTransitions(
    val enterTransition: EnterTransition = EnterTransition.None,
    val exitTransition: ExitTransition = ExitTransition.None,
    val popEnterTransition: EnterTransition = enterTransition,
    val popExitTransition: ExitTransition = exitTransition,
)
