package app.navigation

import app.navigation2.NavigationCommand
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject

/**
 * Returns the callback that receives a navigation command and a screen response:
 * the response goes to [VerificationViewModel.pendingScreenResponse], the command to
 * [VerificationViewModel.navigationEvent]. Every [kind] behaves the same.
 */
fun ScreenResultHandler(
    viewModel: VerificationViewModel,
    kind: Int
): (NavigationCommand, ScreenResponseObject?) -> Unit = { action, response ->
    when (kind) {
        // Both branches assign the response before the command, so an observer of the command
        // already sees the matching response.
        0 -> {
            viewModel.pendingScreenResponse.value = response
            viewModel.navigationEvent.value = action
        }
        else -> {
            viewModel.pendingScreenResponse.value = response
            viewModel.navigationEvent.value = action
        }
    }
}
