/*
 * Routes an untyped event into the view model by the action type fixed at construction, casting it
 * to the type each branch expects; an event of another type fails the cast.
 */
package app.screens

import app.navigation.AuxiliaryScreenViewModel
import app.navigation2.NavigationCommand
import app.textfield.ScreenState

/** Forwards an event to the view model according to the action type. */
class WalkthroughActionHandler(private val viewModel: AuxiliaryScreenViewModel, private val actionType: Int) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (actionType) {
            // Types 0 to 2 each expect a Pair for handleClick.
            0 -> viewModel.handleClick((event as Pair<*, *>))
            1 -> viewModel.handleClick((event as Pair<*, *>))
            2 -> viewModel.handleClick((event as Pair<*, *>))
            3 -> viewModel.screenState = event as ScreenState
            else -> viewModel.dialogState.value = event as NavigationCommand?
        }
    }
}
