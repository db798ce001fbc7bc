/*
 * Detects taps on the pointer input scope, and on a long press toggles the view model's isLoading
 * flag through EndCallHandler case 0.
 */
package app.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import app.navigation.VideoCallViewModel

private suspend fun PointerInputScope.CollectFlowCoroutine(viewModel: VideoCallViewModel) {
    detectTapGestures(onLongPress = EndCallHandler(0, viewModel))
}
