/*
 * Maps layout strings to layouts through getType, which returns null when nothing matches.
 * RAGE_SELECTOR is matched by the string range_selector.
 */
package com.renvobex.juleo.models.dataModels.types

enum class LayoutType(val type: String) {
    GRID("grid"),
    V_LIST("v_list"),
    V_LIST_2("v_list_2"),
    MOBILE_NUMBER("mobile_number"),
    OTP_LAYOUT("otp_layout"),
    TEXT_FIELD("text_field"),
    HEIGHT_AND_WEIGHT("height_and_weight"),
    PICKER("picker"),
    RAGE_SELECTOR("range_selector"),
    SEARCH_FIELDS("search_fields");

    companion object {
        fun getType(type: String?) = entries.firstOrNull { it.type == type }
    }
}
