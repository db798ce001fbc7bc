/*
 * Maps server type strings to API types; getType returns null for null or unmatched strings.
 */
package com.renvobex.juleo.models.dataModels.types

enum class ApiType(val type: String) {
    QUESTION_SCREENS("question_screens"),
    RAPID_FIRE_SCREENS("rapid_fire_screens"),
    PAYMENT_SCREEN("payment_screen");

    companion object {
        fun getType(type: String?) = entries.firstOrNull { it.type == type }
    }
}
