package com.renvobex.juleo.models.dataModels.screens

import E8.i_2
import E8.l_2
import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

/**
 * Every field has a default, so a payload with no keys still builds a screen. minNumOfPhotos falls
 * back to 1, and the nested cropping model is read from the "image_cropping_screen" key.
 */
@l_2(generateAdapter = true)
data class MediaPickerScreenModel(
    val id: String? = null,
    val header: HeaderModel? = null,
    val body: Body? = null,
    @i_2(name = "image_cropping_screen")
    val croppingScreenModel: CroppingScreenModel? = null,
    val footer: FooterModel? = null,
    @i_2(name = "bg_color")
    val bgColor: ColorDecoder = ColorDecoder.default,
    @i_2(name = "minimum_number_of_photos")
    val minNumOfPhotos: Int = 1,
    @i_2(name = "status_bar_color")
    val statusBarColor: ColorDecoder = ColorDecoder.default,
    val border: BorderDecoder = BorderDecoder.default,
    val padding: PaddingModel = PaddingModel()
) {
    /**
     * All parts are optional. The two bottom list items are separate keys, "bottom_list_item" and
     * "bottom_list_item_2".
     */
    @l_2(generateAdapter = true)
    data class Body(
        val layout: LayoutModel? = null,
        @i_2(name = "bottom_list_item")
        val bottomListItem: ListItemModel? = null,
        @i_2(name = "bottom_list_item_2")
        val bottomListItem2: ListItemModel? = null,
    )

    /**
     * Cropper defaults are 312 wide by 416 high, a 3:4 ratio, so changing one without the other
     * alters the crop shape. The cropping bgColor has no key mapping, unlike the outer screen's
     * "bg_color", and defaults to white100 rather than ColorDecoder.default.
     */
    @l_2(generateAdapter = true)
    data class CroppingScreenModel(
        val id: String? = null,
        val header: HeaderModel? = null,
        val footer: FooterModel? = null,
        val bgColor: ColorDecoder = ColorDecoder.white100,
        val border: BorderDecoder = BorderDecoder.default,
        val padding: PaddingModel = PaddingModel(),
        @i_2(name = "no_of_horizontal_lines")
        val noOfHorizontalLines: Int = 2,
        @i_2(name = "no_of_vertical_lines")
        val noOfVerticalLines: Int = 2,
        @i_2(name = "line_color")
        val lineColor: ColorDecoder = ColorDecoder.white100,
        @i_2(name = "line_width")
        val lineWidth: Double = 1.0,
        @i_2(name = "cropper_border")
        val cropperBorder: BorderDecoder = BorderDecoder.default,
        @i_2(name = "cropper_height")
        val cropperHeight: Double = 416.0,
        @i_2(name = "cropper_width")
        val cropperWidth: Double = 312.0,

        )
}
