/*
 * Each behaviour constant carries the snake_case string that identifies it in data. Unlike the
 * neighbouring type enums, this one defines no getType lookup from that string.
 */
package com.renvobex.juleo.models.dataModels.types

/*
This enum class defines all of the available types of behaviour
 */
enum class BehaviourType(val type: String) {

    OTHER_GENDER_SELECTION("other_gender_selection"),

    CITY_SELECTION("city_selection"),

    ASK_PERMISSION("ask_permission"),
    OPEN_BOTTOM_SHEET("open_bottom_sheet"),
    SAVE_BOTTOM_SHEET("save_bottom_sheet"),

    UPDATE_TITLE("update_title"),
    UPDATE_SUBTITLE("update_subtitle"),
    UPDATE_ITEM("update_item"),
    SAVE_SELECTION("save_selection"),
    UPDATE_SELECTION("update_selection"),
    UPDATE_COUNTRY_PICKER("update_country_picker");
}
