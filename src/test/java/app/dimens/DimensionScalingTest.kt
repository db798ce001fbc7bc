package app.dimens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.location.DimensionConverter
import app.location.heightDp
import app.location.widthDp
import com.renvobex.juleo.start.StartSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Design sizes (a 360 x 800 dp frame) scaled to the screen: each side's factor is rounded down to
 * two decimals and falls back to 1 above 1.2.
 */
@RunWith(RobolectricTestRunner::class)
class DimensionScalingTest {
    @After
    fun endActivities() = StartSupport.endActivities()

    private fun measure(): Map<String, Dp> {
        val seen = mutableMapOf<String, Dp>()
        val activity = StartSupport.launch(ComponentActivity::class.java).get()
        activity.setContent {
            seen["width"] = scaledWidth(100.0)
            seen["height"] = scaledHeight(100)
            seen["toDp"] = DimensionConverter.toDp(100f)
            seen["widthDp"] = 100.0.widthDp
            seen["heightDp"] = 100.0.heightDp
            seen["px"] = pxToDp(300f)
        }
        ShadowLooper.idleMainLooper()
        return seen
    }

    private fun assertDp(expected: Float, actual: Dp?) = assertEquals(expected, actual!!.value, 0.001f)

    @Test
    @Config(qualifiers = "w411dp-h900dp-xhdpi")
    fun scalesEachSideByItsOwnRoundedDownFactor() {
        val seen = measure()
        assertDp(114f, seen["width"])     // 411 / 360 = 1.1416 -> 1.14
        assertDp(112f, seen["height"])    // 900 / 800 = 1.125 -> 1.12
        assertDp(114f, seen["toDp"])      // server sizes follow the width
        assertDp(114f, seen["widthDp"])
        assertDp(112f, seen["heightDp"])
        assertDp(150f, seen["px"])        // 300 px at density 2
    }

    @Test
    @Config(qualifiers = "w480dp-h1000dp")
    fun keepsDesignSizesOnScreensMoreThanAFifthLarger() {
        val seen = measure()
        assertDp(100f, seen["width"])     // 1.33 is over the cap
        assertDp(100f, seen["height"])    // 1.25 too
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    fun shrinksOnSmallScreens() {
        val seen = measure()
        assertDp(88f, seen["width"])      // 320 / 360 = 0.888 -> 0.88
        assertDp(80f, seen["height"])     // 640 / 800 = 0.8
        assertEquals(88.dp, seen["toDp"])
    }
}
