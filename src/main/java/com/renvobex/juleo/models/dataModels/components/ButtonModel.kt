/*
 * Describes one button parsed from JSON: its text, icon, padding, click action, and optional
 * property sets for the default, disabled and loading looks. The size string selects a fixed width
 * and inner padding. The raw button_state integer maps to a ButtonState. All three are worked out
 * again on each read rather than stored.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

/**
 * Moshi pairs this class with ButtonModelJsonAdapter, and the defaults below are the values used
 * when a JSON key is absent.
 */
@JsonClass(generateAdapter = true)
data class ButtonModel(
    val id: String = "1",
    val size: String = "large", // Enum: small, medium, large, icon, icon_button
    val padding: PaddingModel? = null,
    val type: String? = null,

    val title: TextModel? = null,
    val icon: IconModel? = null,

    @Json(name = "is_disabled")
    val isDisabled: Boolean = false,

    @Json(name = "button_state")
    val buttonState: Int = 1, // 0: Disabled, 1: Enabled, 2: Loading

    @Json(name = "click_action")
    val clickAction: ClickActionModel? = null,

    @Json(name = "properties")
    val defaultProperties: ButtonProperties? = null,

    @Json(name = "disabled_properties")
    val disabledProperties: ButtonProperties? = null,

    @Json(name = "loading_properties")
    val loadingProperties: ButtonProperties? = null
) {
    // Maps the raw button_state value to a ButtonState
    val buttonStatus: ButtonState
        get() = when (buttonState) {
            0 -> ButtonState.DISABLED
            1 -> ButtonState.ENABLED
            // Codes outside 0 to 2, such as 7 or -1, fall through to ENABLED, the same as the
            // default of 1.
            2 -> ButtonState.LOADING
            else -> ButtonState.ENABLED
        }

    companion object {
        // Button widths per size
        val WidthIcon = 0.0
        val WidthLarge = 328.0
        val WidthMedium = 328.0
        val WidthSmall = 143.0
        val WidthIconButton = 80.0
    }

    /**
     * Matching ignores case, so "Small" gives 143.0, and an unknown size gives 0.0, the same as
     * "icon".
     */
    val width: Double
        get() = when (size.lowercase()) {
            "small" -> WidthSmall
            "large" -> WidthLarge
            "medium" -> WidthMedium
            "icon" -> WidthIcon
            "icon_button" -> WidthIconButton
            else -> 0.0
        }

    /**
     * Inner padding also ignores case, so "LARGE" gives 18.0, and unknown sizes give 0.0.
     */
    val paddingValue: Double
        get() = when (size.lowercase()) {
            "small" -> 8.0
            "medium" -> 12.0
            "large" -> 18.0
            "icon" -> 0.0
            "icon_button" -> 4.0
            else -> 0.0
        }
}
