/*
 * Extensions that read display data from a SelectableItem; only ListItemModel supplies any, and
 * every other implementation yields null.
 */
@file:JvmName("SelectableItemKt")

package com.renvobex.juleo.models.dataModels.types

import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

fun SelectableItem.getClickActionOrNull() = when (this) {
    is ListItemModel -> this.clickAction
    else -> null
}

fun SelectableItem.getTitle(): String? {
    return when (this) {
        is ListItemModel -> {
            // Title precedence for a ListItemModel is heading title text first, then subtitle
            // text, then title text, with an empty string when none is found.
            this.selectedProperties?.heading?.title?.text?.let { return it }
            // A present subtitle wins even when its text is empty
            this.selectedProperties?.subtitle?.let { return it.text }
            this.selectedProperties?.title?.text ?: ""
        }
        else -> {
            null
        }
    }
}
