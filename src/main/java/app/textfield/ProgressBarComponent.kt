package app.textfield

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import com.renvobex.juleo.models.dataModels.components.ProgressBarModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyShape

/**
 * Draws a server progress bar: a linear bar across the width or a circle, showing `progress` (a
 * fraction, 0 to 1) or, for the infinite types, an indeterminate animation. `height` is the bar
 * height (linear) or the diameter (circular); 0 keeps the Material default.
 */
object ProgressBarComponent {
    @Composable
    fun renderProgressBar(model: ProgressBarModel) {
        val progress = model.progress.toFloat().coerceIn(0f, 1f)
        val color = model.color.color
        val trackColor = model.bgColor.color
        val shaped = Modifier.applyShape(model.border).applyBorder(model.border)
        when (model.progressType) {
            ProgressBarModel.ProgressType.Linear, ProgressBarModel.ProgressType.LinearInfinite -> {
                val modifier = shaped.fillMaxWidth()
                    .then(if (model.height > 0) Modifier.height(scaledHeight(model.height)) else Modifier)
                if (model.progressType == ProgressBarModel.ProgressType.Linear) {
                    LinearProgressIndicator(progress = { progress }, modifier = modifier, color = color, trackColor = trackColor)
                } else {
                    LinearProgressIndicator(modifier = modifier, color = color, trackColor = trackColor)
                }
            }
            ProgressBarModel.ProgressType.Circular, ProgressBarModel.ProgressType.CircularInfinite -> {
                val modifier = shaped
                    .then(if (model.height > 0) Modifier.size(scaledWidth(model.height)) else Modifier)
                val strokeWidth = scaledWidth(model.strokeWidth)
                if (model.progressType == ProgressBarModel.ProgressType.Circular) {
                    CircularProgressIndicator(progress = { progress }, modifier = modifier, color = color, strokeWidth = strokeWidth, trackColor = trackColor)
                } else {
                    CircularProgressIndicator(modifier = modifier, color = color, strokeWidth = strokeWidth, trackColor = trackColor)
                }
            }
        }
    }
}
