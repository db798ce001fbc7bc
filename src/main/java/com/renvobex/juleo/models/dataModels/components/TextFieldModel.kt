/*
 * Holds the settings for one text field, read from JSON through a Moshi adapter that maps the
 * snake_case keys onto Kotlin properties. It covers input limits, validation, labels and separate
 * property sets for the default, focus, unfocus, disabled and error looks. The raw errorState
 * string is turned into the ErrorState enum by getErrorState, which lowercases it first, so any
 * value other than the three listed gives NONE.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter uses a constructor default only when a key is missing. So an explicit null
 * for max_paste_limit gives null, while a missing key gives Int.MAX_VALUE. Likewise,
 * "EMPTY_STRING" maps to EMPTY, but "invalid" maps to NONE.
 */
@JsonClass(generateAdapter = true)
data class TextFieldModel(
    val id: String? = null,
    @Json(name = "is_multi_line") val isMultiLine: Boolean = true,
    @Json(name = "min_lines") val minLines: Int = 1,
    @Json(name = "max_lines") val maxLines: Int = Int.MAX_VALUE,
    val text: String? = null,
    val alignment: String = "start",
    @Json(name = "request_focus") val requestFocus: Boolean = false,
    val label: TextModel? = null,
    @Json(name = "error_label") val errorLabel: TextModel? = null,
    @Json(name = "validation_regex") val validationRegex: String? = null,
    @Json(name = "max_character_limit") val maxCharacterLimit: Int? = null,
    @Json(name = "take_last") val takeLast: Boolean = false,
    val padding: PaddingModel = PaddingModel(16.0),
    @Json(name = "max_paste_limit") val maxPasteLimit: Int? = Int.MAX_VALUE,
    @Json(name = "error_state") val errorState: String = ErrorState.NONE.toString(),
    val labels: Map<String, String>? = null,
    @Json(name = "keyboard_type") val keyboardType: String? = null,
    @Json(name = "is_disabled") val isDisabled: Boolean = false,
    @Json(name = "show_error") val showError: Boolean = false,
    @Json(name = "properties") val defaultProperties: TextFieldProperties = TextFieldProperties(),
    @Json(name = "focus_properties") val focusProperties: TextFieldProperties = TextFieldProperties(),
    @Json(name = "un_focus_properties") val unFocusProperties: TextFieldProperties = TextFieldProperties(),
    @Json(name = "disabled_properties") val disabledProperties: TextFieldProperties = TextFieldProperties(),
    @Json(name = "error_properties") val errorProperties: TextFieldProperties = TextFieldProperties(),
) {
    // Maps the raw error state string (case-insensitive) to its enum value.
    val getErrorState: ErrorState
        get() = when (errorState.lowercase()) {
            "invalid_string" -> ErrorState.INVALID
            "empty_string" -> ErrorState.EMPTY
            "max_limit_reached" -> ErrorState.MAX_LIMIT_REACH
            else -> ErrorState.NONE
        }
}
