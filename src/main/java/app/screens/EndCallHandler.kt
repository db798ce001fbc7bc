/*
 * Performs one action on a VideoCallViewModel, picked by caseId: toggling the loading flag,
 * leaving the call, setting the screen state, or setting the dialog and button state. Each case
 * casts p1 to the type it needs.
 */
package app.screens

import android.util.Log
import app.navigation.ActionResultListener
import app.navigation.VideoCallViewModel
import app.navigation2.NavigationCommand
import app.textfield.ScreenState
import com.renvobex.juleo.models.dataModels.components.ButtonState

class EndCallHandler(private val caseId: Int, private val viewModel: VideoCallViewModel) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(caseId) {
            0 -> { viewModel.isLoading.value = !viewModel.isLoading.value }
            1 -> { viewModel.isLoading.value = !viewModel.isLoading.value }
            2 -> {
                Log.d(viewModel.logTag, "endCall() invoked")
                // The SDK leave call runs only when hmsSdk is non-null, but the peer lists and the
                // joined flag are cleared in either case.
                viewModel.hmsSdk?.leave(ActionResultListener(viewModel))
                viewModel._peers.value = emptyList<Any>()
                viewModel._remotePeers.value = emptyList<Any>()
                viewModel._isCallJoined.value = false
            }
            3 -> { viewModel.setScreenState(p1 as ScreenState) }
            // Case 4 accepts a null command.
            4 -> { viewModel.dialogState.value = p1 as NavigationCommand?
            }
            5 -> { viewModel.setScreenState(p1 as ScreenState) }
            else -> {
                // This cast is to a non-null type, so a null argument here throws instead of
                // clearing the dialog.
                viewModel.dialogState.value = p1 as NavigationCommand
                viewModel.buttonState.value = ButtonState.ENABLED
            }
        }
    }
}
