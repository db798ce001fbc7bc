package com.renvobex.juleo.models.dataModels.properties

/**
 * The state of a selectable item. The DISABLED states are locked: a tap does not change them, and
 * DISABLED_SELECTED still counts as selected.
 */
enum class SelectionState {
    ENABLED,
    DISABLED,
    SELECTED,
    DISABLED_SELECTED
}
