package app.ui.screens

import app.animation.Composition
import app.animation.content.GradientColor
import app.animation.json.JsonReader
import app.animation.json.JsonStreamReader
import app.animation.model.AnimatableFloatValue
import app.animation.model.AnimatableValue
import app.animation.parser.GradientColorParser
import app.animation.parser.KeyframesParser
import app.animation.parser.ValueParser
import app.animation.utils.ScreenUtils
import app.animation.value.Keyframe
import app.ui.actions.ClickActionRunner
import app.ui.actions.runClickAction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import java.util.Arrays

@Composable
fun handleClickAction(
    model: ClickActionModel?,
    handleBackAction: (ClickActionModel?) -> Unit
) {
    // Remembered across recompositions so runClickAction can compare against the last click time
    // to ignore rapid repeats.
    val lastClickTime = remember { mutableStateOf(0L) }
    val context = LocalContext.current
    ClickActionRunner(onBack = { runClickAction(model, handleBackAction, context, lastClickTime) })

}

/**
 * The trailing integer passed to AnimatableValue tags the value kind: 0 integer, 1 gradient
 * colour, 2 scale, 3 point.
 */
fun parseInteger(reader: JsonReader, composition: Composition): AnimatableValue {
    return AnimatableValue(KeyframesParser.parse(reader, composition, 1.0f, ValueParser.INTEGER, false), 0)
}

/**
 * Float values are scaled by the screen density only when isDp is set; otherwise they keep their
 * raw units.
 */
fun parseFloat(reader: JsonStreamReader, composition: Composition, isDp: Boolean): AnimatableFloatValue {
    return AnimatableFloatValue(
        0,
        KeyframesParser.parse(reader, composition, if (isDp) ScreenUtils.dpScale() else 1.0f, ValueParser.FLOAT, false)
    )
}

fun parseGradientColor(reader: JsonReader, composition: Composition, colorPointCount: Int): AnimatableValue {
    val parser = GradientColorParser()
    parser.colorPointCount = colorPointCount
    // The parser has to know the colour point count before parsing, because each keyframe's colour
    // array is split by it.
    val keyframes = KeyframesParser.parse(reader, composition, 1.0f, parser, false)
    for (i in 0 until keyframes.size) {
        var keyframe = keyframes[i] as Keyframe
        val start = keyframe.startValue as GradientColor?
        val end = keyframe.endValue as GradientColor?
        if (start != null && end != null) {
            val startPositions = start.positions
            val endPositions = end.positions
            // Both colors must share the same stop positions, so merge them when they differ.
            if (startPositions.size != endPositions.size) {
                val total = startPositions.size + endPositions.size
                val merged = FloatArray(total)
                System.arraycopy(startPositions, 0, merged, 0, startPositions.size)
                System.arraycopy(endPositions, 0, merged, startPositions.size, endPositions.size)
                // Sorting puts duplicates next to each other, so one pass that compares against
                // the last kept value removes them. For example, [0, 0.5, 1] and [0, 1] merge to
                // [0, 0.5, 1].
                Arrays.sort(merged)
                // NaN never equals any float, so the first position is always kept.
                var last = Float.NaN
                var count = 0
                for (j in 0 until total) {
                    val position = merged[j]
                    if (position != last) {
                        merged[count] = position
                        count++
                        last = merged[j]
                    }
                }
                val positions = Arrays.copyOfRange(merged, 0, count)
                val newStart = start.copyWithPositions(positions)
                val newEnd = end.copyWithPositions(positions)
                keyframe = Keyframe(newStart, newEnd)
            }
        }
        // The loop writes every keyframe back, rebuilt or not, so the list order stays the same.
        keyframes[i] = keyframe
    }
    return AnimatableValue(keyframes, 1)
}

fun parseScale(reader: JsonReader, composition: Composition): AnimatableValue {
    return AnimatableValue(KeyframesParser.parse(reader, composition, 1.0f, ValueParser.SCALE, false), 2)
}

fun parsePoint(reader: JsonReader, composition: Composition): AnimatableValue {
    // Points are density-scaled, and the true flag selects the spatial keyframe parsing that the
    // other kinds do not use.
    return AnimatableValue(KeyframesParser.parse(reader, composition, ScreenUtils.dpScale(), ValueParser.POINT, true), 3)
}
