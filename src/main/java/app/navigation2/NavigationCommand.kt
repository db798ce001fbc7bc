package app.navigation2

/**
 * A command for the nav controller, handled by app.upload.handleNavigationCommand.
 *
 * Both kinds are plain classes (no equals), so assigning a new instance to a state always counts
 * as a change, even when the previous command looked the same.
 */
sealed class NavigationCommand

/** Navigate to the route [nextScreenId]; a null route leads to the error screen. */
class NavigationEvent(val nextScreenId: String?) : NavigationCommand()

/** Go back: pop the back stack, or finish the activity when nothing can be popped. */
class DialogState : NavigationCommand()
