/*
 * Minimal contract for items that can be selected or disabled, identified by a nullable id.
 */
package com.renvobex.juleo.models.dataModels.types

interface SelectableItem {
    val id: String?
    val isSelected: Boolean
    val isDisabled: Boolean
}
