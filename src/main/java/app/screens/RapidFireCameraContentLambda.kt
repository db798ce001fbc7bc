package app.screens

import androidx.compose.runtime.Composable
import com.renvobex.juleo.models.dataModels.screens.RapidFireCameraScreenModel

/**
 * Composable wrapper that picks one of two camera renderers by kind.
 */
class RapidFireCameraContentLambda(
    val model: RapidFireCameraScreenModel,
    val content: (Result<*>?, List<*>?) -> Any?,
    val changed: Int,
    val kind: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (kind) {
            // 0 is the rapid fire camera, any other kind the video KYC one.
            0 -> renderCameraScreen(model, content)
            else -> showRapidFireCamera(model, content)
        }
    }
}
