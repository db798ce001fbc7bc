/*
 * Draws an alert as one full-width row: an icon box, a title that fills the remaining width, and
 * an optional button after it. The row's shape, color, border and padding come from the model,
 * with padding 12 when none is set. Icon, title and button all report clicks through the same
 * onClicked callback.
 */
package app.bottomsheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dimens.scaledWidth
import app.textfield.ComponentRenderer
import com.renvobex.juleo.models.dataModels.components.AlertsModel
import com.renvobex.juleo.models.dataModels.components.AlertsType
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape

object AlertComposables {
	@Composable
	fun Alert(model: AlertsModel, onClicked: (Any?) -> Unit) {
		// IntrinsicSize.Min bounds the row height by its children, so a fillMaxHeight icon box
		// matches the tallest child rather than all available space.
		Row(
			Modifier.fillMaxWidth().applyShape(model.border).applyColor(model.bgColor).height(IntrinsicSize.Min).applyBorder(model.border).applyPadding(model.padding ?: PaddingModel(12.0)),
			verticalAlignment = Alignment.CenterVertically
		) {
			// Icon
			Box(modifier = when (model.alertsType) {
				// Warning stretches its icon box to the row height with default padding 10. Sticky
				// keeps its natural height with default padding 9. Any other type gets an unstyled
				// box.
				AlertsType.Warning -> Modifier.fillMaxHeight().applyShape(model.iconBorder).applyColor(model.iconBgColor).applyBorder(model.iconBorder).applyPadding(model.iconPadding ?: PaddingModel(10.0))
				AlertsType.Sticky -> Modifier.applyShape(model.iconBorder).applyColor(model.iconBgColor).applyBorder(model.iconBorder).applyPadding(model.iconPadding ?: PaddingModel(9.0))
				else -> Modifier
			}, contentAlignment = Alignment.Center) {
				ComponentRenderer.renderIcon(model.icon, onClicked);
			}

			// The title takes the width that the icon and the button after it leave.
			Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
				ComponentRenderer.renderText(model.title, onClicked)
			}

			// Copied into a local so the null check smart-casts it.
			val button = model.button
			if (button != null) {
				Spacer(modifier = Modifier.height(scaledWidth(8.0)))
				Box(contentAlignment = Alignment.CenterStart) {
					ButtonComposables.renderButton(button, onClicked)
				}
			}
		}
	}
}
