/*
 * Selection modes with fixed integer codes 0, 1 and 2 from toInt, which do not depend on
 * declaration order.
 */
package com.renvobex.juleo.models.dataModels.types

enum class SelectionType {
    UnSelectable,
    SingleSelect,
    MultiSelect,
    ;
    fun toInt() = when (this) {
        UnSelectable -> 0
        SingleSelect -> 1
        MultiSelect -> 2
    }
}
