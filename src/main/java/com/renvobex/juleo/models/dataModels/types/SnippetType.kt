/*
 * Maps a snippet's type string to an enum constant and falls back to ERROR_SNIPPET when no
 * constant matches.
 */
package com.renvobex.juleo.models.dataModels.types

enum class SnippetType(val type: String) {
    IMAGE_CARD("image_card"),
    V_LIST("v_list"),
    OPTION_CARD("option_card"),
    BADGE("badge"),
    LIST_ITEM("list_item"),
    LIST_ITEM_1("list_item_1"),
    LIST_ITEM_2("list_item_2"),
    LIST_ITEM_3("list_item_3"),
    LIST_ITEM_LARGE("list_item_large"),
    LIST_ITEM_SMALL("list_item_small"),
    LIST_ITEM_WITH_CONNECTOR("list_item_with_connector"),
    SEPARATOR("separator"),
    ERROR_SNIPPET("error_snippet"),
    CARD("card");

    companion object {
        fun getType(type: String?): SnippetType {
            // The match is exact and case-sensitive, so getType(null) and getType("Card") both
            // return ERROR_SNIPPET.
            return entries.find { it.type == type } ?: ERROR_SNIPPET
        }
    }
}
