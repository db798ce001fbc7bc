/*
 * Tracks the selection state of SelectableItem keys in a Compose MutableState map. The map is
 * replaced on each change, never mutated, so observers recompose. Items are found by id, and
 * SELECTED and DISABLED_SELECTED both count as selected in every count and query. select and
 * updateSelection collect only the changed entries and merge them into a new map, bounded by
 * maxSelectableItems and the selectionType rules. The Moshi annotation pairs the class with an
 * adapter that stores only the three settings, not items.
 */
package com.renvobex.juleo.ui.util

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.types.SelectableItem
import com.renvobex.juleo.models.dataModels.types.SelectionType
import com.renvobex.juleo.models.dataModels.types.getTitle

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SelectionStateManager {
    /**
     * Starts empty, so every id lookup misses until a caller assigns a filled map.
     */
    val items: MutableState<Map<SelectableItem, SelectionState>> = mutableStateOf(emptyMap())
    /**
     * Read only by canSelectMore and the MultiSelect branch of updateSelection; SingleSelect
     * ignores it.
     */
    var maxSelectableItems = 1
    var minSelectableItems = 0
    var selectionType = SelectionType.UnSelectable

    /**
     * For every type other than SingleSelect, including UnSelectable, this compares a count with
     * the maximum; with max 2, one SELECTED and one DISABLED_SELECTED, 2 is not below 2, so it
     * returns false.
     */
    private fun canSelectMore(): Boolean {
        return when (selectionType) {
            SelectionType.SingleSelect -> true // Can always replace in single selection
            else -> items.value.count {
                it.value == SelectionState.SELECTED || it.value == SelectionState.DISABLED_SELECTED
            } < maxSelectableItems
        }
    }

    /**
     * Items whose id is null are dropped, so the list can be shorter than the selected count.
     */
    fun getSelectedIds(): List<String> = items.value
        .filterValues { it == SelectionState.SELECTED || it == SelectionState.DISABLED_SELECTED }
        .entries
        .toList()
        .map { it.key }
        .mapNotNull { it.id }

    /**
     * An id that matches no item returns ENABLED, so an absent item reads like an enabled one;
     * when ids repeat, the first match wins.
     */
    fun getSelectionState(itemId: String?): SelectionState = items
        .value
        .keys
        .find { it.id == itemId }
        ?.let { items.value[it] } ?: SelectionState.ENABLED

    /**
     * Returns "" when no item has this id.
     */
    fun getItemTitle(itemId: String): String = items.value.keys.find { it.id == itemId }?.getTitle() ?: ""

    /**
     * With the default minimum of 0 this is always true.
     */
    fun meetsMinimum(): Boolean = items.value.count {
        it.value == SelectionState.SELECTED || it.value == SelectionState.DISABLED_SELECTED
    } >= minSelectableItems

    /**
     * A missing item gives a null state, which matches neither selected state, so the result is
     * false.
     */
    fun isSelected(itemId: String): Boolean = items.value.keys.find { it.id == itemId }
        ?.let { items.value[it] }.let {
            it == SelectionState.SELECTED || it == SelectionState.DISABLED_SELECTED
        }

    /**
     * Ignores disabled states. In single select a new pick clears the old one. A refused select
     * writes ENABLED, which clears any earlier selection of that item.
     */
    fun select(itemId: String, selected: Boolean) {
        val newItems = mutableMapOf<SelectableItem, SelectionState>()
        // An unknown id returns without writing anything.
        val item = items.value.keys.find { it.id == itemId } ?: return
        if (selected && canSelectMore()) {
            if (selectionType == SelectionType.SingleSelect) {
                // DISABLED_SELECTED entries are left as they are; for example, with A SELECTED,
                // select(B, true) gives A ENABLED and B SELECTED.
                items.value.forEach { (key, state) -> if (state == SelectionState.SELECTED) newItems[key] = SelectionState.ENABLED }
            }
            newItems[item] = SelectionState.SELECTED
        } else {
            // This is reached for a deselect or when the limit is hit; with MultiSelect, max 1 and
            // A selected, select(B, true) writes B as ENABLED.
            newItems[item] = SelectionState.ENABLED
        }
        if (newItems.isNotEmpty()) {
            items.value = items.value + newItems
        }
    }

    fun updateSelection(itemId: String, deleteOnMatch: Boolean) {
        // Only this method checks for UnSelectable; select does not.
        if (selectionType === SelectionType.UnSelectable) return

        val item = items.value.keys.find { it.id == itemId } ?: return
        val currentState = items.value[item] ?: return
        // Disabled items are frozen here, whether or not they are selected.
        if (currentState === SelectionState.DISABLED || currentState === SelectionState.DISABLED_SELECTED) {
            return
        }

        val newItems = mutableMapOf<SelectableItem, SelectionState>()

        // Count the items currently in the SELECTED or DISABLED_SELECTED state

        val selectedCount = items.value.filterValues {
            it == SelectionState.SELECTED || it == SelectionState.DISABLED_SELECTED
        }.size

        when (selectionType) {
            SelectionType.SingleSelect -> {
                // Tapping an unselected item moves the single selection to it; tapping the
                // selected one clears it only when deleteOnMatch is true.
                if (currentState != SelectionState.SELECTED) {
                    // Deselect all currently selected items
                    items.value.forEach { (id, state) ->
                        if (state == SelectionState.SELECTED) {
                            newItems[id] = SelectionState.ENABLED
                        }
                    }
                    // Select the new item
                    newItems[item] = SelectionState.SELECTED
                } else if (deleteOnMatch) {
                    // Only deselect if deleteOnMatch is true
                    newItems[item] = SelectionState.ENABLED
                }
                // If currentState is SELECTED and deleteOnMatch is false, do nothing
            }
            SelectionType.MultiSelect -> {
                // In MultiSelect, deleteOnMatch is ignored, and tapping a selected item always
                // deselects it.
                if (currentState == SelectionState.SELECTED) {
                    newItems[item] = SelectionState.ENABLED
                } else {
                    // For example, with max 3 and three items counted (DISABLED_SELECTED
                    // included), the tap does nothing.
                    if (selectedCount < maxSelectableItems) {
                        newItems[item] = SelectionState.SELECTED
                    }
                }
            }
            else -> {}
        }

        // newItems can be empty here, at the limit or on a kept single selection, and then no new
        // map is assigned and nothing recomposes.
        if (newItems.isNotEmpty()) {
            items.value = items.value + newItems
        }
    }
}
