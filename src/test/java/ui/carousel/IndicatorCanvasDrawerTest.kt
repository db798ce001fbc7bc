package ui.carousel

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.renvobex.juleo.models.dataModels.components.IndicatorPropertiesModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IndicatorCanvasDrawerTest {
    @Test
    fun drawsARoundedBarOfTheStateWidthInTheActiveColour() {
        val density = Density(1f)
        val width = mutableStateOf(30.dp)
        val colour = mutableStateOf(Color.Red)
        val drawer = IndicatorCanvasDrawer(density, IndicatorPropertiesModel(radius = 10.0), colour, width, 10f)
        val bitmap = ImageBitmap(40, 20)
        CanvasDrawScope().draw(density, LayoutDirection.Ltr, Canvas(bitmap), Size(40f, 20f)) { drawer(this) }
        val pixels = bitmap.toPixelMap()
        assertEquals(Color.Red, pixels[15, 5])
        // Nothing beyond the 30 px width or the 10 px height, and the corners are rounded off.
        assertEquals(Color.Transparent, pixels[35, 5])
        assertEquals(Color.Transparent, pixels[15, 15])
        assertNotEquals(Color.Red, pixels[0, 0])
    }
}
