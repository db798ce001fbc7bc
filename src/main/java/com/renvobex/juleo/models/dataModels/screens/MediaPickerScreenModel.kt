/*
 * Describes a media picker screen and its nested image cropping screen as immutable data that
 * Moshi decodes from JSON through generated adapters. Snake_case keys map to properties through
 * @Json, and unannotated properties use their own names as keys. When a key is absent, the Kotlin
 * default applies, so a screen decoded from an empty object still has colors, border, padding and
 * a minimum photo count of 1.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

@JsonClass(generateAdapter = true)
data class MediaPickerScreenModel(
    val id: String? = null,
    val header: HeaderModel? = null,
    val body: Body? = null,
    @Json(name = "image_cropping_screen")
    val croppingScreenModel: CroppingScreenModel? = null,
    val footer: FooterModel? = null,
    @Json(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "minimum_number_of_photos")
    val minNumOfPhotos: Int = 1,
    @Json(name = "status_bar_color")
    val statusBarColor: ColorDecoder = ColorDecoder.default,
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel()
) {
    /**
     * Every field is optional and null by default, so an empty body object decodes to a Body with
     * no layout and no list items.
     */
    @JsonClass(generateAdapter = true)
    data class Body(
        val layout: LayoutModel? = null,
        @Json(name = "bottom_list_item")
        val bottomListItem: ListItemModel? = null,
        @Json(name = "bottom_list_item_2")
        val bottomListItem2: ListItemModel? = null,
    )

    @JsonClass(generateAdapter = true)
    data class CroppingScreenModel(
        val id: String? = null,
        val header: HeaderModel? = null,
        val footer: FooterModel? = null,
        val bgColor: ColorDecoder = ColorDecoder.white100,
        val border: BorderDecoder = BorderDecoder.default,
        val padding: PaddingModel = PaddingModel(),
        @Json(name = "no_of_horizontal_lines")
        val noOfHorizontalLines: Int = 2,
        @Json(name = "no_of_vertical_lines")
        val noOfVerticalLines: Int = 2,
        @Json(name = "line_color")
        val lineColor: ColorDecoder = ColorDecoder.white100,
        @Json(name = "line_width")
        val lineWidth: Double = 1.0,
        @Json(name = "cropper_border")
        val cropperBorder: BorderDecoder = BorderDecoder.default,
        @Json(name = "cropper_height")
        val cropperHeight: Double = 416.0,
        @Json(name = "cropper_width")
        val cropperWidth: Double = 312.0,

        )
}
