/*
 * Maps three button states to integer codes that don't follow declaration order.
 */
package com.renvobex.juleo.models.dataModels.components

enum class ButtonState {
    ENABLED, DISABLED, LOADING;

    fun toInt() = when (this) {
        ENABLED -> 1
        DISABLED -> 0
        LOADING -> 2
    }
}
