/*
 * Lists six text annotation styles; no generated Moshi adapter is requested.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AnnotationType {
    URL,
    UNDERLINE,
    ITALIC,
    BOLD,
    STRIKETHROUGH,
    NORMAL
}
