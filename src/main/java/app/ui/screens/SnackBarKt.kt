/*
 * Draws a snackbar pinned to the bottom of the screen, with an optional title and button. It ties
 * the bar to SnackBarManager's loading flag: the flag is set when the bar first composes and
 * cleared by a timer when the model gives a dismiss time. The title takes the row's free width, so
 * the button sits at the end. A fraction validator is also kept here.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.bottomsheet.ButtonComposables
import app.location.DimensionConverter
import app.textfield.ComponentRenderer
import app.upload.SnackBarManager
import kotlinx.coroutines.delay
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.snippets.SnackBarModel

@Composable
fun SnackBar(
    model: SnackBarModel,
    clickAction: (Any?) -> Unit,
) {
    // Remembered as true and never reassigned, so the first effect always reports the bar as
    // shown.
    val isVisible by remember { mutableStateOf(true) }

    // Keyed on a constant, so it runs once each time the bar enters composition.
    LaunchedEffect(true) {
        handleVisibility(
            isVisible = isVisible,
        )
    }

    // Restarts the countdown when timeToDismiss changes; leaving composition cancels the pending
    // delay.
    LaunchedEffect(model.timeToDismiss) {
        DismissTimerAction(
            model = model,
            onEvent = clickAction,
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = DimensionConverter.toDp(model.bottomOffset))
            .padding(horizontal = DimensionConverter.toDp(16f)),
        contentAlignment = Alignment.TopStart,

        ) {
        // The row's own align places it at the bottom centre, overriding the box's TopStart
        // content alignment.
        val modf = Modifier
            .fillMaxWidth()
            .applyShape(model.border)
            .applyColor(model.color)
            .applyBorder(model.border)
            .applyPadding(model.padding)
            .align(Alignment.BottomCenter)
        Row(
            modifier = modf,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            model.title?.let {
                // Weight 1f lets the title take whatever width the button leaves.
                Box(Modifier.weight(1f)) {
                    ComponentRenderer.renderText(
                        model = it,
                    )
                }
                SpacerComposable(modifier = Modifier.height(DimensionConverter.toDp(12.0)))

            }

            model.button?.let {
                ButtonComposables.renderButton(
                    model = it,
                    onClick = clickAction,
                )
            }
        }
    }
}

fun isValidFraction(value: Double?, zero: Boolean): Boolean {
    // A null value returns the zero flag as given. NaN and anything outside 0.0 to 1.0 fail, so
    // 1.0 passes and 1.01 does not.
    if (value == null) return zero
    return !value.isNaN() && value >= 0.0 && value <= 1.0
}

// The global snackbar flag (SnackBarManager's loading state) follows this bar while it is shown.
private fun handleVisibility(isVisible: Boolean) {
    SnackBarManager.setLoading(isVisible)
}

// After timeToDismiss seconds the bar is dismissed, as a dismiss_snackbar action would; without a
// time it stays until dismissed. onEvent is the bar's click handler, which the timer does not use.
private suspend fun DismissTimerAction(model: SnackBarModel, onEvent: (Any?) -> Unit) {
    val seconds = model.timeToDismiss ?: return
    // Seconds become milliseconds, so 3 waits 3000 ms.
    delay(seconds * 1000L)
    SnackBarManager.setLoading(false)
}
