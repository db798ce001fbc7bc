/*
 * Describes one text component read from JSON, covering its content, styling, line and character
 * limits, icons, annotations and spacing. The overflow and baseline-shift settings are kept as raw
 * strings and turned into Compose types only when their getters are called. Those getters look up
 * nothing else, so they can be called in any order.
 */
package com.renvobex.juleo.models.dataModels.components

import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.FontDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextModel(
    var id: String? = null,
    var text: String = "",
    val icon: IconModel? = null,
    val font: FontDecoder = FontDecoder.default,
    val color: ColorDecoder = ColorDecoder.default,
    val alignment: String = "start",
    @Json(name = "line_height")
    val lineHeight: Double? = null,
    @Json(name = "min_number_of_lines")
    val minNumberOfLines: Int? = null,
    @Json(name = "max_number_of_lines")
    val maxNumberOfLines: Int? = null,
    @Json(name = "is_copying_enabled")
    val isCopyingEnabled: Boolean = false,
    @Json(name = "max_truncation_line_limit")
    val maxTruncationLineLimit: Int? = null,
    @Json(name = "max_character_limit")
    val maxCharacterLimit: Int? = null,
    @Json(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "border")
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel(),
    @Json(name = "left_icon")
    val leftIcon: IconModel? = null,
    val leftIconSpacing: String = "Spacing8",
    @Json(name = "right_icon")
    val rightIcon: IconModel? = null,
    val annotations: List<TextAnnotation>? = null,
    val overflow: String = "clip",
    @Json(name = "baseline_shift")
    val baselineShift: String = "none",
    @Json(name = "horizontal_spacing_1")
    val horizontalSpacing1: Double = 0.0,
    @Json(name = "horizontal_spacing_2")
    val horizontalSpacing2: Double = 0.0
) {
    /**
     * The value is lowercased before matching, so "Ellipsis" or "ELLIPSIS" both give Ellipsis. Any
     * value that is not recognised falls back to Clip, the same result as the default.
     */
    fun getOverflowType(): TextOverflow {
        return when (overflow.lowercase()) {
            "clip" -> TextOverflow.Clip
            "ellipsis" -> TextOverflow.Ellipsis
            else -> TextOverflow.Clip
        }
    }


    /**
     * A null lineHeight becomes a concrete 0.sp, not an unspecified unit. A value of 18.0 becomes
     * 18.sp.
     */
    fun getLineHeightSp(): TextUnit {
        return lineHeight?.sp ?: 0.sp
    }


    /**
     * Matching ignores case, so "Superscript" gives BaselineShift.Superscript. Any value that is
     * not recognised falls back to None.
     */
    fun getBaselineShiftType(): BaselineShift {
        return when (baselineShift.lowercase()) {
            "none" -> BaselineShift.None
            "superscript" -> BaselineShift.Superscript
            "subscript" -> BaselineShift.Subscript
            else -> BaselineShift.None
        }
    }
}
