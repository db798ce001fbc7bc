package ui.carousel

import B0.B_2
import B0.o_2
import app.ui.PagerComposables
import com.renvobex.juleo.models.dataModels.components.IndicatorPropertiesModel

// Calls the indicator again with the captured arguments when its scope is recomposed.
class IndicatorComposable(
    private val isActive: Boolean,
    private val indicatorModel: IndicatorPropertiesModel,
    private val selectedPage: Int,
    private val changed: Int,
    private val defaults: Int
) : (o_2, Int) -> Unit {
    override fun invoke(composer: o_2, ignored: Int) {
        // Bit 1 is forced on in the changed flags before they are passed back for recomposition.
        PagerComposables.renderIndicator(isActive, indicatorModel, selectedPage, composer, B_2.V(changed or 1), defaults)
    }
}
