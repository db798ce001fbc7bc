/*
 * Forwards one value into the splash view model, and kind picks the target. Kinds 0, 2, 3 and 5
 * set navigationEvent, and kinds 1 and 4 set uiState. Any other kind posts the value as the text
 * of a toast message. Only kinds 2 and 5 accept a null command.
 */
package app.navigation

import app.navigation2.NavigationCommand
import app.textfield.ScreenState
import app.upload.ToastMessage

class ScreenStateLambda(
    private val owner: SplashViewModel,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> owner.navigationEvent.value = p1 as NavigationCommand
            1 -> owner.uiState.value = p1 as ScreenState
            2 -> owner.navigationEvent.value = p1 as NavigationCommand?
            3 -> owner.navigationEvent.value = p1 as NavigationCommand
            4 -> owner.uiState.value = p1 as ScreenState
            5 -> owner.navigationEvent.value = p1 as NavigationCommand?
            else -> owner.mutableResult.postValue(ToastMessage(p1 as String))
        }
    }
}
