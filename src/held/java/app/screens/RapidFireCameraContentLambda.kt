package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.renvobex.juleo.models.dataModels.screens.RapidFireCameraScreenModel
import kotlin.jvm.functions.Function2

/**
 * Composable wrapper that picks one of two camera renderers by kind.
 */
class RapidFireCameraContentLambda(
    val model: RapidFireCameraScreenModel,
    val content: (Composer, Int) -> Unit,
    val changed: Int,
    val kind: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            // Bit 1 is forced into the changed flags so the call recomposes with the stored flags.
            0 -> renderCameraScreen(model, content, composer, updateChangedFlags(changed or 1))
            else -> showRapidFireCamera(model, content, composer, updateChangedFlags(changed or 1))
        }
    }
}
