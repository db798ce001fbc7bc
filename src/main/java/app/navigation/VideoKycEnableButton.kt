/*
 * Waits 700 milliseconds, then enables the video KYC button; if the calling coroutine is cancelled
 * during the delay, the button stays as it was.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class VideoKycEnableButton(private val viewModel: VideoKycViewModel): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope){
        delay(700)
        viewModel.setButtonState(ButtonState.ENABLED)
    }
}
