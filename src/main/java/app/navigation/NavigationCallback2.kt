/*
 * Wraps one MediaPickerViewModel setter as a single-argument function, chosen by an integer kind,
 * so it can be passed where NavigationUtil expects a callback.
 */
package app.navigation

import app.navigation2.NavigationCommand
import app.textfield.ScreenState
import app.upload.ToastMessage

internal class NavigationCallback2(
    private val viewModel: MediaPickerViewModel,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // Each kind casts the value to the type its target needs, so a value of another type
        // throws ClassCastException. Any unlisted kind, negative ones included, sets mediaCount
        // from a Number.
        when (kind) {
            0, 3, 8, 11, 13, 16 -> {
                viewModel.setScreenState(value as ScreenState)
            }

            1, 2, 4, 9, 10, 12, 14, 17, 18 -> {
                viewModel.dialogState.value = value as NavigationCommand?
            }

            5, 6, 7 -> {
                viewModel.toasts.postValue(ToastMessage(value as String))
            }

            15 -> {
                viewModel.isSubmitting = false
                viewModel.setScreenState(value as ScreenState)
            }

            else -> {
                viewModel.mediaCount.intValue = (value as Number).toInt()
            }
        }
    }
}
