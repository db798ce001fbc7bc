package app.screens

import app.navigation.StatefulViewModel

/**
 * The () -> Unit callback app/screens hands on as BottomSheetShowLambda(kind, viewModel); kind
 * picks the view model and the state it clears. Kind 5 (ScreenContent's navigation host) clears
 * the view model's navigation command once the navigation has been carried out, so the same
 * command is not replayed.
 */
class BottomSheetShowLambda(private val kind: Int, private val viewModel: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5 -> (viewModel as StatefulViewModel).navigationCommand.value = null
        }
    }
}
