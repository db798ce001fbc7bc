/*
 * Adapts one-argument callbacks into writes on a ScreenViewModel. The integer type fixed at
 * construction picks which field the argument is cast to and stored in.
 */
package app.navigation

import app.upload.ToastMessage
import app.navigation2.NavigationCommand
import app.textfield.ScreenState
import com.renvobex.juleo.models.dataModels.components.ButtonState

// Shared callback handlers of the view model, picked by type
class ScreenEventHandler(private val owner: ScreenViewModel, private val type: Int) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            // Every cast except the fallback throws when the argument does not fit, null included;
            // the fallback accepts a null command.
            when (type) {
                0, 2, 5, 10, 13, 15, 17 -> owner.state = p1 as ScreenState
                4, 12 -> owner.clickNavCommand.value = p1 as NavigationCommand
                7 -> owner.errorMessage = p1 as String
                // postValue can be called from any thread and delivers on the main thread.
                8, 9 -> owner.messageEvents.postValue(ToastMessage(p1 as String))
                14 -> {
                    owner.clickNavCommand.value = p1 as NavigationCommand
                    owner.buttonState = ButtonState.ENABLED
                }
                else -> owner.clickNavCommand.value = p1 as NavigationCommand?
            }
        }
    }
