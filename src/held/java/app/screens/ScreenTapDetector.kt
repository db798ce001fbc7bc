/*
 * Forwards each tap in a pointer-input scope to onScreenTap; detect suspends while tap detection
 * runs, until its coroutine is cancelled.
 */
package app.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import app.navigation.VideoCallViewModel

private class ScreenTapDetector(private val  vm:VideoCallViewModel){


    suspend fun detect(scope: PointerInputScope){
        scope.detectTapGestures(onTap = {
            vm.onScreenTap()
        })
    }
}
