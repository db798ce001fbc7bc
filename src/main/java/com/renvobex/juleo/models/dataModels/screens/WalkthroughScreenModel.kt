/*
 * Describes a walkthrough screen read from JSON: an optional header, body and footer, plus
 * background and status bar colours that fall back to ColorDecoder.beige10 and white100 when their
 * keys are missing. generateAdapter has Moshi's code generation build the adapter for this class
 * and for Body.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.components.ChatBubbleModel
import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

@JsonClass(generateAdapter = true)
data class WalkthroughScreenModel(
    @Json(name = "header") val header: HeaderModel? = null,
    @Json(name = "body") val body: Body? = null,
    @Json(name = "footer") val footer: FooterModel? = null,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.beige10,
    @Json(name = "status_bar_color") val statusBarColor: ColorDecoder = ColorDecoder.white100,
) {
  @JsonClass(generateAdapter = true)
  data class Body(
      @Json(name = "chat_bubble") val chatBubble: ChatBubbleModel? = null,
      val titles: List<TextModel>? = null,
      val subtitles: List<TextModel>? = null,
      val points: List<List<TextModel>>? = null,
      val images: List<ImageModel>? = null,
  )
}
