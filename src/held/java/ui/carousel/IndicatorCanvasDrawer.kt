package ui.carousel

import B0.j1_2
import D1.b_2
import D1.e_2
import M5.o2
import T0.c_2
import U0.r_2
import W0.d_2
import app.ui.PagerComposables
import com.renvobex.juleo.models.dataModels.components.IndicatorPropertiesModel

class IndicatorCanvasDrawer(
    private val density: b_2,
    private val indicatorModel: IndicatorPropertiesModel,
    private val colorState: j1_2<*>,
    private val offsetState: j1_2<*>,
    private val sizePx: Float
) : (d_2) -> Unit {
    override fun invoke(drawScope: d_2) {
        // The active colour is read from the colour state each time the drawer runs, so a colour
        // change shows on the next draw.
        val activeCol = (colorState.value as r_2).a
        // Width comes from the state, height from the fixed value; both are converted to pixels.
        val size = PagerComposables.sizeOf(density.c0((offsetState.value as e_2).a), density.c0(sizePx))
        // The rectangle's corner radius uses the model radius for both axes, giving evenly rounded
        // corners.
        d_2.f0(
            drawScope,
            activeCol,
            c_2.b,
            size,
            o2.a(
                indicatorModel.radius.toFloat(),
                indicatorModel.radius.toFloat()
            ),
            240
        )
    }
}
