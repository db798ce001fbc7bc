package com.airbnb.lottie.parser

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.model.content.GradientColor
import com.airbnb.lottie.parser.moshi.JsonReader
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.model.animatable.AnimatableGradientColorValue
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatablePointValue
import com.airbnb.lottie.model.animatable.AnimatableScaleValue
import com.airbnb.lottie.model.animatable.AnimatableValue
import com.airbnb.lottie.utils.Utils
import java.util.Arrays

// Lottie's animatable value parsing (split out of app/ui/screens/ClickActionScreen.kt): it needs
// lottie's package-private KeyframesParser, so it lives in lottie's parser package.

/**
 * Each kind of value gets its own Animatable class: integer, gradient colour, scale, point.
 */
fun parseInteger(reader: JsonReader, composition: LottieComposition): AnimatableValue<*, *> {
    return AnimatableIntegerValue(KeyframesParser.parse(reader, composition, 1.0f, IntegerParser.INSTANCE, false))
}

/**
 * Float values are scaled by the screen density only when isDp is set; otherwise they keep their
 * raw units.
 */
fun parseFloat(reader: JsonReader, composition: LottieComposition, isDp: Boolean): AnimatableFloatValue {
    return AnimatableFloatValue(
        KeyframesParser.parse(reader, composition, if (isDp) Utils.dpScale() else 1.0f, FloatParser.INSTANCE, false)
    )
}

fun parseGradientColor(reader: JsonReader, composition: LottieComposition, colorPointCount: Int): AnimatableValue<*, *> {
    val parser = GradientColorParser(colorPointCount)
    // The parser has to know the colour point count before parsing, because each keyframe's colour
    // array is split by it.
    val keyframes = KeyframesParser.parse(reader, composition, 1.0f, parser, false)
    for (i in 0 until keyframes.size) {
        var keyframe = keyframes[i]
        val start: GradientColor? = keyframe.startValue
        val end: GradientColor? = keyframe.endValue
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
                keyframe = keyframe.copyWith(newStart, newEnd)
            }
        }
        // The loop writes every keyframe back, rebuilt or not, so the list order stays the same.
        keyframes[i] = keyframe
    }
    return AnimatableGradientColorValue(keyframes)
}

fun parseScale(reader: JsonReader, composition: LottieComposition): AnimatableValue<*, *> {
    return AnimatableScaleValue(KeyframesParser.parse(reader, composition, 1.0f, ScaleXYParser.INSTANCE, false))
}

fun parsePoint(reader: JsonReader, composition: LottieComposition): AnimatableValue<*, *> {
    // Points are density-scaled, and the true flag selects the spatial keyframe parsing that the
    // other kinds do not use.
    return AnimatablePointValue(KeyframesParser.parse(reader, composition, Utils.dpScale(), PointFParser.INSTANCE, true))
}
