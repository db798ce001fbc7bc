/*
 * Handles walkthrough callbacks by kind: kind 0 supplies the disposable action for an effect
 * scope, kind 1 shows a toast, and higher kinds emit a navigation event.
 */
package app.screens

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.MutableLiveData
import app.upload.ToastMessage
import app.navigation.WalkthroughViewModel
import app.navigation2.NavigationCommand

internal class DialCallback(
    private val viewModel: WalkthroughViewModel,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        when (kind) {
            0 -> {
                v as DisposableEffectScope
                // The scope argument is only cast, and the returned DisposableAction gets the
                // fixed argument 3 and the view model.
                return DisposableAction(3, viewModel)
            }
            1 -> {
                val message = v as String
                @Suppress("UNCHECKED_CAST")
                (viewModel.message as MutableLiveData<ToastMessage?>).value = ToastMessage(message)
                return Unit
            }
            else -> {
                // Any kind above 1 takes a NavigationCommand and publishes it as the navigation
                // event.
                val command = v as NavigationCommand
                viewModel._navigationEvent.value = command
                return Unit
            }
        }
    }
}
