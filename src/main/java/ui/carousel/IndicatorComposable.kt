package ui.carousel

import androidx.compose.runtime.Composable
import app.ui.PagerComposables
import com.renvobex.juleo.models.dataModels.components.IndicatorPropertiesModel

// Calls the indicator again with the captured arguments when its scope is recomposed.
class IndicatorComposable(
    private val isActive: Boolean,
    private val indicatorModel: IndicatorPropertiesModel,
    private val selectedPage: Int,
    private val changed: Int,
    private val defaults: Int
) {
    @Composable
    operator fun invoke() {
        // Bit 4 of the defaults marks the third argument as omitted, so the indicator's own
        // default is used for it.
        if ((defaults and 4) != 0) {
            PagerComposables.renderIndicator(isActive, indicatorModel)
        } else {
            PagerComposables.renderIndicator(isActive, indicatorModel, selectedPage)
        }
    }
}
