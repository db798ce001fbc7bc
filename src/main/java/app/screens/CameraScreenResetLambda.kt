/*
 * Acts as a no-argument callback whose action is picked by kind: 0 hides the bottom sheet, 1 hides
 * the auxiliary view, 2 starts VideoKycEnableButton in the view model's scope and then clears the
 * dialog state, and any other value reads frontCameraReady.
 */
package app.screens

import androidx.lifecycle.viewModelScope
import app.navigation.VideoKycViewModel
import app.navigation.VideoKycEnableButton
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0

class CameraScreenResetLambda(
    val viewModel: VideoKycViewModel,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val bottomSheetVisible = viewModel.bottomSheetVisible
                bottomSheetVisible.value = false
                Unit
            }
            1 -> {
                val auxiliaryVisible = viewModel.auxiliaryVisible
                auxiliaryVisible.value = false
                Unit
            }
            2 -> {
                val scope = viewModel.viewModelScope
                scope.launch(block = VideoKycEnableButton(viewModel))
                val dialogState = viewModel.dialogState
                dialogState.value = null
                Unit
            }
            else -> {
                val frontCameraReady = viewModel.frontCameraReady
                // Only this branch returns a real value; the other branches yield Unit.
                frontCameraReady.value
            }
        }
    }
}
