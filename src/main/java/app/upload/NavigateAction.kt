/*
 * Builds navigation options from two flags: restoreState clears the back stack up to and including
 * the graph root, and popUpToCurrent removes the current destination, so going back does not
 * return to it.
 */
package app.upload

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

class NavigateAction(
    private val restoreState: Boolean,
    private val navController: NavController,
    private val popUpToCurrent: Boolean
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        if (restoreState) {
            builder.popUpTo(navController.graph.id) {
                InclusivePopUpTo.invoke(this)
            }
        }
        if (popUpToCurrent) {
            val currentRoute = navController.currentBackStackEntry?.destination?.route ?: ""
            builder.popUpTo(currentRoute, InclusivePopUpTo)
        }
    }
}
