/*
 * Draws a country picker button from its model, and separately formats a microsecond count as
 * clock text. renderCountryPickerButton builds one modifier chain for shape, colour, border, an
 * optional click and padding. It then lays out the optional country icon, title and right icon in
 * a vertically centred row. formatDuration peels hours, minutes, seconds and milliseconds off a
 * single total.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.location.DimensionConverter
import app.textfield.ComponentRenderer
import app.ui.screens.SpacerComposable
import com.renvobex.juleo.models.dataModels.components.CountryPickerButtonModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import java.util.Locale
import java.util.concurrent.TimeUnit

object CountryPickerButtonRenderer {

    @Composable
    fun renderCountryPickerButton(
        model: CountryPickerButtonModel,
        onClick: (CountryPickerButtonModel) -> Unit
    ) {
        val backgroundShape = Modifier.applyShape(model.border)
        val bordered =
            backgroundShape.applyColor(model.bgColor).applyBorder(model.border)
        // The click handler is attached only when the model has a clickAction, and the callback
        // receives the whole model rather than the action.
        val clickModifier =
            model.clickAction?.let { bordered.then(Modifier.clickable { onClick(model) }) }
                ?: bordered
        // Padding comes after the background and border in the chain, so the 16 horizontal units
        // sit inside the coloured, bordered area.
        val finalModifier =
            clickModifier.applyPadding(PaddingModel(horizontal = 16.0))

        Box(modifier = finalModifier) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                model.countryIcon?.let {
                    ComponentRenderer.renderText(it)
                    // Each spacer is emitted only together with its own element, so a missing icon
                    // or title leaves no stray gap.
                    SpacerComposable(Modifier.width(DimensionConverter.toDp(4.0)))
                }
                model.title?.let {
                    ComponentRenderer.renderText(it)
                    SpacerComposable(Modifier.width(DimensionConverter.toDp(8.0)))
                }
                model.rightIcon?.let { ComponentRenderer.renderIcon(it) }
            }
        }
    }

    fun formatDuration(duration: Long): String {
        // The input is read as microseconds and truncated to whole milliseconds. For example,
        // 3,723,456,000 gives 3,723,456 ms, which splits into 1 h, 2 min, 3 s and 456 ms and
        // prints as 01:02:03.456. Hours are not wrapped, so 100 h prints as three digits.
        val milliseconds: Long = TimeUnit.MICROSECONDS.toMillis(duration)
        val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds - TimeUnit.HOURS.toMillis(hours))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(
            milliseconds - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes)
        )
        val millis = milliseconds - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(
            minutes
        ) - TimeUnit.SECONDS.toMillis(seconds)
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", hours, minutes, seconds, millis)
    }
}
