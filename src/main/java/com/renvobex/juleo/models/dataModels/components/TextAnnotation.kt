/*
 * Describes one styled span of text, with its index range, link or click action, color and font,
 * and maps its type string to an AnnotationType.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.FontDecoder

@JsonClass(generateAdapter = true)
data class TextAnnotation(
    val type: String? = "normal",
    val url: String? = null,
    @Json(name = "click_action") val clickAction: ClickActionModel? = null,
    @Json(name = "start_index") val startIndex: Int = 0,
    @Json(name = "end_index") val endIndex: Int = 0,
    val color: ColorDecoder? = null,
    val font: FontDecoder? = null,
) {
    /**
     * Matching ignores case, so "Bold" and "BOLD" both give BOLD.
     */
    fun getAnnotationType(): AnnotationType {
        return when (type?.lowercase()) {
            "italic" -> AnnotationType.ITALIC
            "underline" -> AnnotationType.UNDERLINE
            "strikethrough" -> AnnotationType.STRIKETHROUGH
            "url" -> AnnotationType.URL
            "bold" -> AnnotationType.BOLD
            else -> AnnotationType.NORMAL
        }
    }
}
