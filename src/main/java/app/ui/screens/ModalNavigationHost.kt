package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.navigation2.NavigationCommand
import app.upload.handleNavigationCommand

/**
 * Carries out the navigation command a screen's view model publishes: a NavigationEvent navigates
 * to its route, a DialogState goes back. Runs again whenever a new command object arrives (the
 * commands have no equals, so each one counts); [onNavigated] runs after a navigation so the view
 * model can clear the command.
 */
@Composable
fun ModalNavigationHost(
    navController: NavController,
    command: NavigationCommand?,
    restoreState: Boolean = false,
    popUpToCurrent: Boolean = false,
    onNavigated: () -> Unit = {},
) {
    val context = LocalContext.current
    LaunchedEffect(command) {
        handleNavigationCommand(command, navController, onNavigated, context, restoreState, popUpToCurrent)
    }
}
