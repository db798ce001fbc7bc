package app.bottomsheet

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.renvobex.juleo.models.dataModels.components.PickerModel
import com.renvobex.juleo.models.dataModels.components.SliderModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.start.StartSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SliderComposablesTest {
    @After
    fun endActivities() = StartSupport.endActivities()

    private fun show(model: SliderModel, onValueChange: (Any?) -> Unit): List<String> {
        val activity = StartSupport.launch(ComponentActivity::class.java).get()
        activity.setContent { SliderComposables.Slider(model, onValueChange) }
        ShadowLooper.idleMainLooper()
        return texts(activity.window.decorView)
    }

    private fun showPicker(model: PickerModel): List<String> {
        val activity = StartSupport.launch(ComponentActivity::class.java).get()
        activity.setContent { PickerField(model) {} }
        ShadowLooper.idleMainLooper()
        return texts(activity.window.decorView)
    }

    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(true)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun rangeStartsClampedToBoundsAndTitleNamesBothEnds() {
        val reported = mutableListOf<Any?>()
        val shown = show(
            SliderModel(type = "range_slider", min = 10, max = 100, state = "0-120", title = TextModel(text = "Age")),
        ) { reported.add(it) }
        // The starting range is reported once, clamped to min..max.
        assertEquals(listOf<Any?>(10f..100f), reported)
        assertTrue(shown.toString(), "Age 10 and 100" in shown)
    }

    @Test
    fun singleSliderTitleShowsTheTruncatedValue() {
        val shown = show(
            SliderModel(type = "slider", min = 0, max = 100, state = "30.6-50", title = TextModel(text = "Age")),
        ) {}
        assertTrue(shown.toString(), "Age 30" in shown)
    }

    /** A time picker starting off its minute step, or with a maximum before now and no minimum, still shows its wheels. */
    @Test
    fun timePickerShowsItsWheelsForAnOffStepStartOrAnEarlyMaximum() {
        val offStep = showPicker(PickerModel(type = "time", currentVal = "10:07 AM", minVal = "12:00 AM", maxVal = "11:59 PM", step = 15))
        assertTrue(offStep.toString(), "00" in offStep && "AM" in offStep)
        val earlyMaximum = showPicker(PickerModel(type = "time", currentVal = "10:00 AM", maxVal = "12:00 AM", step = 15))
        assertTrue(earlyMaximum.toString(), "AM" in earlyMaximum)
    }
}
