/*
 * Describes a vertical list layout decoded from JSON by Moshi, holding its header texts, styling,
 * selection limits, refresh action, snippet items, spacing, scroll and grid settings. The overlay
 * field nests another VListModel of the same shape, so a list can carry a second list with its own
 * alignment string. The raw selection code is kept as an Int and is turned into a SelectionType
 * only when resolvedSelectionType is read.
 */
package com.renvobex.juleo.models.dataModels.layouts

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.SnippetModel
import com.renvobex.juleo.models.dataModels.types.SelectionType

/**
 * Keys absent from the JSON take the Kotlin defaults shown, such as top_start alignment and
 * selection limits of 1.
 */
@JsonClass(generateAdapter = true)
data class VListModel(
    val id:String? =null,
    val title : TextModel? = null,
    val subtitle : TextModel? = null,
    val padding: PaddingModel? = null,
    val border: BorderDecoder = BorderDecoder.default,
    @Json(name = "bg_color") val bgColor: ColorDecoder = ColorDecoder.default,
    @Json(name = "selection_type") val selectionType :Int?,
    @Json(name = "max_no_of_items_selectable") val maxItemsSelectable :Int = 1,
    @Json(name = "min_no_of_items_selectable") val minItemsSelectable :Int = 1,
    @Json(name = "pull_to_refresh") val pullToRefresh : ClickActionModel? = null,
    val items : List<SnippetModel>? = null,
    @Json(name = "vertical_spacing") val verticalSpacing : Double? = null,
    @Json(name = "should_scroll") val shouldScroll :Boolean = false,
    @Json(name = "grid_config") val gridConfig : GridConfig? = null,
    @Json(name = "overlay_v_list") val overlayVList : VListModel? = null,
    @Json(name = "overlay_view_alignment") val overlayViewAlignment :String = "top_start",
    @Json(name = "match_parent_size") val matchParentSize :Boolean = false,
){
    // Maps the raw selection code to its type; unknown or missing codes fall back to single select
    val resolvedSelectionType:SelectionType
        get() = when(selectionType){
            0->SelectionType.UnSelectable
            1->SelectionType.SingleSelect
            // Code 2 with max_no_of_items_selectable 3, for example, gives MultiSelect while
            // maxItemsSelectable holds 3.
            2->SelectionType.MultiSelect

            else-> SelectionType.SingleSelect
        }
}
