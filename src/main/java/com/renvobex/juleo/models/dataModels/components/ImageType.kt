/*
 * Lists the image shapes, each paired with its lowercase string form.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ImageType(val type: String) {
  Circle("circle"),
  Rectangle("rectangle"),
  Rounded("rounded"),
}
